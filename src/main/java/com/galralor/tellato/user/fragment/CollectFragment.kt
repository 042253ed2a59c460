/*
 * Hosts two child pages, a collect list and a play history list, inside one container and switches
 * between them as the FlipTabView changes tab. A tab selection creates the matching child on first
 * use, and switchFragment then hides the visible child and shows or adds the target.
 * currentFragment records which child is visible, and the focus, key and hidden-state calls are
 * routed to it by its type. Collect-state events go to every child created so far, whether or not
 * it is visible. The companion tabMode chooses the tab whenever the activity-scoped ViewModel
 * emits showCollectTab.
 */
package com.galralor.tellato.user.fragment

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import base.BaseFragment
import com.galralor.tellato.common.view.FlipTabView
import com.galralor.tellato.network.track.EventHelper
import com.galralor.tellato.network.track.TrackEvent
import com.galralor.tellato.network.viewmodel.UserAuthViewModel
import databinding.FragmentCollectBinding
import app.flag.CollectStateEvent
import app.res2.ViewIdTable
import app.logging.AppLogger
import app.res.ids.DrawableRes

class CollectFragment : BaseFragment<FragmentCollectBinding>() {

    /**
     * Obtained from the host activity in initData, so it is shared with the activity and its other
     * fragments.
     */
    private var viewModel: UserAuthViewModel? = null //viewmodel

    /**
     * Set only by switchFragment and null until the first switch, so the forwarding calls below do
     * nothing before any page is shown.
     */
    private var currentFragment: Fragment? = null

    /**
     * Created on first use and then reused, so switching tabs keeps the page's state instead of
     * rebuilding it.
     */
    private var collectFragment: UserCollectFragment? = null

    private var historyFragment: PlayHistoryFragment? = null

    /**
     * Set by updateFocus and read by loadContent, so a focus request made before the content loads
     * is applied once it does.
     */
    private var pendingFocus: Boolean = false //Tab 获取焦点

    // 切换到目标子页面，并记录为当前页面
    private fun switchFragment(targetFragment: Fragment) {
        // Children go through childFragmentManager, so they live in this fragment's container.
        val fragmentManager = childFragmentManager
        // Hiding the previous child in the same transaction keeps only one child visible, and on
        // the first switch there is nothing to hide.
        val transaction = fragmentManager.beginTransaction()
        if (currentFragment != null) {
            transaction.hide(currentFragment!!)
        }

        // A child already added is reused via show; otherwise it is placed into the container via add,
        // so each child is added at most once.
        if (targetFragment.isAdded) {
            transaction.show(targetFragment)
        } else {
            transaction.add(ViewIdTable.collectFragmentContainer, targetFragment)
        }
        // The commit runs asynchronously, but currentFragment is updated at once, so the calls
        // routed through it already target the new page.
        transaction.commit()
        currentFragment = targetFragment
    }

    /**
     * 应用焦点背景色
     *
     * @param target  目标
     * @param isFocus true（有焦点）false（无焦点）
     */
    private fun applyFocusBackground(target: View, isFocus: Boolean) {
        // A focused view gets the focus drawable, and losing focus clears the background entirely.
        if (isFocus) {
            target.setBackgroundResource(DrawableRes.select_item_focus_bg)
        } else {
            target.setBackgroundDrawable(null)
        }
    }

    private fun toggleTab(binding: FragmentCollectBinding, view: View) {
        // Each click moves to the tab that is not selected and logs a click event naming the page
        // being switched to.
        if (binding.flipTabView.isFirstTabSelected()) {
            binding.flipTabView.selectSecondTab(true)
            EventHelper.getInstance().addTrackEvent(
                TrackEvent().clickEvent("click_ev", "click", "点击切换观看历史", "收藏页面")
            )
        } else {
            binding.flipTabView.selectFirstTab(true)
            EventHelper.getInstance().addTrackEvent(
                TrackEvent().clickEvent("click_ev", "click", "点击切换收藏", "观看历史")
            )
        }
    }

    override fun initData() {
        viewModel = ViewModelProvider(requireActivity()).get(UserAuthViewModel::class.java)
        viewModel?.apply {
            // The ViewModel is activity scoped and shared; when showCollectTab arrive, a tabMode of 2
            // selects history and any other value selects collect.
            showCollectTab.observe(viewLifecycleOwner) {
                // tabMode is the static companion value, so 2 selects the history tab and 1 or any
                // other value selects the collect tab.
                if (tabMode == 2) {
                    binding?.flipTabView?.selectSecondTab(true)
                } else {
                    binding?.flipTabView?.selectFirstTab(true)
                }
            }
        }
    }

    override fun initView() {
        binding?.let {
            it.flipTabView.setOnFocusChangeListener { v: View, hasFocus: Boolean ->
                applyFocusBackground(v, hasFocus)
            }

            it.flipTabView.setOnClickListener { v: View -> toggleTab(it, v) }

            it.flipTabView.setTabSelectedListener(object : FlipTabView.OnTabSelectedListener {
                override fun onTabSelected(isCollectTab: Boolean, tabTextValue: String) {
                    if (isCollectTab) {
                        if (collectFragment == null) {
                            collectFragment = UserCollectFragment()
                        }
                        switchFragment(collectFragment!!)
                    } else {
                        if (historyFragment == null) {
                            historyFragment = PlayHistoryFragment()
                        }
                        switchFragment(historyFragment!!)
                    }
                }

                // Selecting the tab that is already selected has no effect.
                override fun onTabReselected(isCollectTab: Boolean, tabTextValue: String) {
                }
            })
        }
    }

    /**
     * The collect page is shown first here, whatever tabMode holds.
     */
    override fun loadContent() {
        if (pendingFocus) {
            binding?.flipTabView?.requestFocus()
        }
        if (collectFragment == null) {
            collectFragment = UserCollectFragment()
        }
        switchFragment(collectFragment!!)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Only the visible child is told, and a hidden sibling does not receive this change.
        currentFragment?.onHiddenChanged(hidden)
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        AppLogger.debug("CollectFragment:可见:$menuVisible")
    }

    /**
     * 更新可获取焦点状态
     *
     * @param isFocus        是否可获取焦点
     * @param isRequestFocus true（设置获取焦点）false（未获取焦点）
     */
    fun updateFocus(isFocus: Boolean, isRequestFocus: Boolean) {
        // Both children are checked by type, so only the one currently visible receives the new
        // focusable state.
        binding?.flipTabView?.isFocusable = isFocus
        (currentFragment as? UserCollectFragment)?.onFocusChanged(isFocus)
        (currentFragment as? PlayHistoryFragment)?.onFocusChanged(isFocus)
        pendingFocus = isRequestFocus
        if (isRequestFocus) {
            binding?.flipTabView?.requestFocus()
        }
    }

    /**
     * 处理事件Event
     *
     * @param event 事件Event
     */
    fun dispatchEvent(event: CollectStateEvent) {
        // A child that has not been created yet is skipped, and one that exists receives the event
        // even while hidden.
        collectFragment?.onCollectChanged(event)
        historyFragment?.onCollectionChanged(event)
    }

    /**
     * 处理按下事件
     *
     * @param keyCode 键code
     */
    fun dispatchKeyCode(keyCode: Int) {
        (currentFragment as? UserCollectFragment)?.onKeyDown(keyCode)
        (currentFragment as? PlayHistoryFragment)?.handleDpadCenter(keyCode)
    }

    companion object {
        /**
         * The companion holds a single value shared by every instance, and it is read each time
         * showCollectTab emits.
         */
        var tabMode: Int = 1 // 1收藏,2观看历史 tabMode
    }
}
