/*
 * Shows an orders screen where a flip tab switches one container between a whole-series order list
 * and a single-episode order list. loadContent shows the series list first. After that, the tab
 * listener swaps lists through showFragment, which creates each fragment once, then hides and
 * shows them instead of removing them. Tab selections and each resume send track events through
 * EventHelper under the same page name.
 */
package com.galralor.tellato.user.activity

import androidx.fragment.app.Fragment
import app.res.ids.DrawableRes
import app.res2.ViewIdTable
import app.ui.binding.TellaToOrderBinding
import app.util.TouchScaleUtils
import com.galralor.tellato.common.activity.BaseActivity
import com.galralor.tellato.common.view.FlipTabView
import com.galralor.tellato.network.track.EventHelper
import com.galralor.tellato.network.track.TrackEvent
import com.galralor.tellato.user.fragment.OrderListFragment
import com.galralor.tellato.user.fragment.SeriesOrderListFragment

class TellaToOrderActivity : BaseActivity<TellaToOrderBinding>() {
    /**
     * Created on first need, either in loadContent or on tab selection, then reused so its list
     * keeps its state across tab switches.
     */
    private var wholeSeriesFragment: SeriesOrderListFragment? = null
    private var singleEpisodeFragment: OrderListFragment? = null
    /**
     * Fragment now visible in the container; null until the first showFragment call, which hides
     * it before showing the next one.
     */
    private var currentFragment: Fragment? = null

    override fun initData() {
    }

    override fun initView() {
        binding?.let { vb ->
            vb.tellaToOrderBack.apply {
                TouchScaleUtils.addScaleEffect(this)
                setOnClickListener { finish() }
            }
            vb.tellaToOrderFlipTab
                .setTabSelectedListener(object : FlipTabView.OnTabSelectedListener {
                    // A true selectedState always maps to the series list and false to the
                    // single-episode list; tabTextValue is not used.
                    override fun onTabSelected(selectedState: Boolean, tabTextValue: String) {
                        if (selectedState) {
                            if (wholeSeriesFragment == null) {
                                wholeSeriesFragment = SeriesOrderListFragment()
                            }
                            showFragment(wholeSeriesFragment!!)
                        } else {
                            if (singleEpisodeFragment == null) {
                                singleEpisodeFragment = OrderListFragment()
                            }
                            showFragment(singleEpisodeFragment!!)
                        }
                        // The label depends on selectedState, and the last argument matches the
                        // page name sent in onResume.
                        EventHelper.getInstance().addTrackEvent(TrackEvent().clickEvent("click_ev", "click",
                            if (selectedState) "点击了整集按钮" else "点击了单集按钮", "短剧订单"))
                    }

                    override fun onTabUnselected(selectedState: Boolean, tabTextValue: String) {
                    }

                })
            // Tapping the whole tab view picks whichever tab is not selected now, so each tap
            // toggles between the two.
            vb.tellaToOrderFlipTab.setOnClickListener {
                // 点击时切换到另一个标签
                if (vb.tellaToOrderFlipTab.isFirstTabSelected()) {
                    vb.tellaToOrderFlipTab.selectSecondTab(true)
                } else {
                    vb.tellaToOrderFlipTab.selectFirstTab(true)
                }
            }
            // The focus drawable is shown only while the tab has focus; losing focus clears the
            // background entirely.
            vb.tellaToOrderFlipTab.setOnFocusChangeListener { view, hasFocus ->
                if (hasFocus) {
                    view.setBackgroundResource(DrawableRes.select_item_focus_bg)
                } else {
                    view.background = null
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to this screen logs another page view.
        EventHelper.getInstance().addTrackEvent(TrackEvent().pageEvent("page_ev", "show", "短剧订单"))
    }

    override fun loadContent() {
        if (wholeSeriesFragment == null) {
            wholeSeriesFragment = SeriesOrderListFragment()
        }
        showFragment(wholeSeriesFragment!!)
    }

    /**
     * Does everything in one transaction: hide the previous fragment, then show or add the target.
     * Example: the series list is visible and the user selects single episode, so series is hidden
     * and the new list is added; switching back hides single and shows series, which is already
     * added. If the target is currentFragment, the hide and show in the same transaction leave it
     * visible.
     */
    private fun showFragment(fragment: Fragment) {
        val ft = supportFragmentManager.beginTransaction()

        if (currentFragment !== null) {
            ft.hide(currentFragment!!)
        }

        // Adding an already added fragment again would throw, so fragments that were attached
        // before are only shown.
        if (fragment.isAdded) {
            ft.show(fragment)
        } else {
            ft.add(ViewIdTable.tellaToOrderFragmentContainer, fragment)
        }

        // commit schedules the transaction, but currentFragment is updated straight away.
        ft.commit()

        currentFragment = fragment
    }
}
