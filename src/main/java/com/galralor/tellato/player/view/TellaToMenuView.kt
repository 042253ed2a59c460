/*
 * Builds a two-page menu for the player: a pager whose page 0 lists episodes and page 1 shows the
 * introduction, with a two-tab switcher kept in step with it. initView must run first, because it
 * creates the binding and both fragments and wires the listeners. After that, the public setters
 * mostly forward to the episode fragment. The tab selection drives the pager page, and a
 * page-change callback registered while attached drives the tab back. The same tab selection also
 * toggles focus on the episode list.
 */
package com.galralor.tellato.player.view

import app.ui.FragmentListPagerAdapter
import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.galralor.tellato.common.view.FlipTabView
import com.galralor.tellato.common.vo.Episode
import com.galralor.tellato.network.track.EventHelper
import com.galralor.tellato.network.track.TrackEvent
import com.galralor.tellato.player.fragment.EpisodeListFragment
import com.galralor.tellato.player.fragment.TellaToIntroFragment
import app.databinding.TellaToMenuBinding
import app.resources2.DimenIds
import app.res.ids.DrawableRes
import app.res.LayoutRes
import skin.support.widget.SkinCompatLinearLayout
import app.ads.AppInfoProvider

//短剧播放页选集菜单
class TellaToMenuView : SkinCompatLinearLayout {

    /**
     * Set only in initView; adjustForOrientation, setMenuVisible and setFocusableState with
     * isOnlyRecyclerView false all read it, so calling them earlier throws.
     */
    lateinit var binding: TellaToMenuBinding
    /**
     * Null until initView, so the delegating setters below do nothing if called before it.
     */
    private var introFragment: TellaToIntroFragment? = null
    private var episodeFragment: EpisodeListFragment? = null

    //监听筛选选中
    var onMenuSelectionsListener: ((position: Int, episode: Episode) -> Unit)? = null

    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    fun initView(activity: AppCompatActivity) {
        // Inflated without attaching to this layout, then added by the next line, so the root is
        // added exactly once.
        binding = TellaToMenuBinding.bind(LayoutInflater.from(context).inflate(LayoutRes.layout_short_drama_menu, this, false))
        addView(binding.root)

        val data = arrayListOf<Fragment>()
        //第一个选集菜单
        val mEpisodeFragment = EpisodeListFragment()
        data.add(mEpisodeFragment)
        // Reads onMenuSelectionsListener at click time, so the listener can be assigned after
        // initView and clicks are dropped while it is null.
        mEpisodeFragment.onEpisodeClick = { position, episode -> onMenuSelectionsListener?.invoke(position, episode) }
        episodeFragment = mEpisodeFragment
        //简介
        val mIntroFragment = TellaToIntroFragment()
        data.add(mIntroFragment)
        introFragment = mIntroFragment

        // The pager order is episode list at index 0, introduction at 1; the tab listener and
        // pageChangeListener both map positions on this order.
        binding.tellaToMenuVp.adapter = FragmentListPagerAdapter(activity, data)

        //两个tab
        binding.tellaToMenuTab.setTabSelectedListener(object : FlipTabView.OnTabSelectedListener {
            override fun onTabSelected(selected: Boolean, tabTextValue: String) {
                // A selected first tab maps to page 0; otherwise page 1.
                binding.tellaToMenuVp.currentItem = if (selected) 0 else 1
                if (selected) {
                    // Passes true for isOnlyRecyclerView, so only the episode list's focus changes
                    // and the tab keeps its own focusability.
                    setFocusableState(true, true)
                } else {
                    setFocusableState(false, true)
                }
                // The label of the click event depends on which tab was chosen.
                EventHelper.getInstance().addTrackEvent(
                    TrackEvent().clickEvent(
                        "click_ev", "click", if (selected) "点击选集" else "点击简介",
                        "播放详情页面"
                    )
                )
            }

            override fun onTabReselected(selected: Boolean, tabTextValue: String) {

            }
        })
        // While the tab holds focus it shows the focus background and the episode list's focus is
        // disabled; losing focus clears the background.
        binding.tellaToMenuTab.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                v.setBackgroundResource(DrawableRes.select_item_focus_bg)
                episodeFragment?.disableListFocus()
            } else {
                v.setBackgroundDrawable(null)
            }
        }
        //点击tabview选中另一个tab
        binding.tellaToMenuTab.setOnClickListener { v ->
            if (binding.tellaToMenuTab.isFirstTabSelected()) {
                // A click flips to whichever tab is not currently selected.
                binding.tellaToMenuTab.selectSecondTab(true)
            } else {
                binding.tellaToMenuTab.selectFirstTab(true)
            }
        }
        //去除overscroll
        binding.tellaToMenuVp.getChildAt(0)?.overScrollMode = View.OVER_SCROLL_NEVER
        //防止viewpager2 child recycleview拿到焦点
        binding.tellaToMenuVp.getChildAt(0)?.setOnFocusChangeListener { v, hasFocus -> if (hasFocus) v.isFocusable = false }
    }

    fun setPlayingPosition(position: Int) {
        episodeFragment?.unlockAllAndSelect(position)
    }

    fun setSelectedPosition(position: Int) {
        episodeFragment?.selectEpisode(position)
    }

    fun scrollToPosition(position: Int) {
        episodeFragment?.selectAndScroll(position)
    }

    /**
     * Unlike tab switching, this also sets the tab's own focusability.
     */
    fun setMenuVisible(isShow: Boolean) {
        if (isShow) {
            setFocusableState(true, false)
        } else {
            setFocusableState(false, false)
        }
    }

    /**
     * Landscape example: with a screen height of 1080 px and a density of 2, 80 dp is 160 px, so
     * the pager gets 920 px. Portrait uses half the x2160 dimension, minus the y160 dimension for
     * the pager.
     */
    fun adjustForOrientation(orientation: Int) {
        episodeFragment?.updateSpanCount(orientation)
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val vlp = layoutParams
            vlp.height = AppInfoProvider.screenHeight()
            layoutParams = vlp

            val clp = binding.tellaToMenuVp.layoutParams
            // The dp offset is truncated to whole pixels by toInt.
            clp.height = vlp.height - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80f, resources.displayMetrics).toInt()
            binding.tellaToMenuVp.layoutParams = clp
        } else {
            val vlp = layoutParams
            //屏幕高度1/2
            vlp.height = (resources.getDimensionPixelOffset(DimenIds.x2160) / 2)
            layoutParams = vlp

            val clp = binding.tellaToMenuVp.layoutParams
            clp.height = vlp.height - resources.getDimensionPixelOffset(DimenIds.y160)
            binding.tellaToMenuVp.layoutParams = clp
        }
    }

    fun setFocusableState(isFocusable: Boolean, isOnlyRecyclerView: Boolean) {
        episodeFragment?.setFocusEnabled(isFocusable)
        // The early return leaves the tab's focusability unchanged.
        if (isOnlyRecyclerView) return
        binding.tellaToMenuTab.isFocusable = isFocusable
    }

    /**
     * Both fragments get their data here; if called before initView, the data is dropped.
     */
    fun setData(episodeList: ArrayList<Episode>, tellaToName: String, introduction: String) {
        episodeFragment?.setEpisodes(episodeList)
        introFragment?.setDramaInfo(tellaToName, introduction)
    }

    /**
     * A swipe to a page selects the matching tab, so tab and page stay in step whichever side
     * changes.
     */
    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            if (position == 0) {
                binding.tellaToMenuTab.selectFirstTab(true)
            } else {
                binding.tellaToMenuTab.selectSecondTab(true)
            }
        }
    }

    /**
     * initView must run before the view is attached, because this reads binding and a lateinit that
     * is not yet set throws here.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Paired with the unregister in onDetachedFromWindow, so repeated attach and detach cycles
        // keep at most one registration.
        binding.tellaToMenuVp.registerOnPageChangeCallback(pageChangeListener)
    }

    override fun onDetachedFromWindow() {
        binding.tellaToMenuVp.unregisterOnPageChangeCallback(pageChangeListener)
        super.onDetachedFromWindow()
    }

}
