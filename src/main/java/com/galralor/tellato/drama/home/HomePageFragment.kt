/*
 * Shows a grid of short dramas under category tabs, with pull-to-refresh and paged loading driven
 * by HomeViewModel LiveData. User actions such as picking a tab, pulling, scrolling near the end,
 * retrying or pressing D-pad center on an error call the view model's load methods. Its observers
 * then update the page-state view, the adapter's items and the refresh layout's enabled and
 * finished state. The page counter is shared: refresh and loadContent reset it to 1, load-more
 * asks for page + 1, and each page result increments it. Opening an item or search starts another
 * activity and posts PlayHistoryFloatEvent(false).
 */
package com.galralor.tellato.drama.home

import android.content.Intent
import android.content.res.Configuration
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding4.FragmentHomepageBinding
import app.flag.PlayHistoryFloatEvent
import app.flag.CollectStateEvent
import app.logging.AppLogger
import com.galralor.tellato.R
import app.util.TouchScaleUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.google.gson.Gson
import com.galralor.tellato.common.entity.PageStateInfo
import com.galralor.tellato.common.entity.PlayTellaToInfo
import com.galralor.tellato.common.view.pagestates.PageStateLayoutView
import com.galralor.tellato.common.vo.Type
import com.galralor.tellato.common.vo.TypeListVo
import com.galralor.tellato.drama.searchpage.SearchTellaToActivity
import com.galralor.tellato.drama.view.TabView
import com.galralor.tellato.network.track.EventHelper
import com.galralor.tellato.network.track.TrackEvent
import com.galralor.tellato.player.activity.TellaToPlayActivity
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import org.greenrobot.eventbus.EventBus
import tellato.ui.TellaToAdapter
import util.ToastHelper
import base.BaseFragment

class HomePageFragment : BaseFragment<FragmentHomepageBinding>() {

    /**
     * Created in initData only when null. Every use goes through a safe call, so a load requested
     * before initData does nothing.
     */
    private var viewModel: HomeViewModel? = null
    /**
     * Kept across view recreation: initList builds an adapter only when none exists, then attaches
     * it to the new RecyclerView.
     */
    private var adapter: TellaToAdapter? = null
    private var layoutManager: GridLayoutManager? = null
    /**
     * Source of the id and title sent with every load. While no tab is selected, loads send id 0
     * and an empty title.
     */
    private var selectedTab: TabView.TabItem? = null
    /**
     * Last page merged into the list. Refresh and loadContent reset it to 1, and only the
     * pageResult observer advances it.
     */
    private var page = 1

    override fun onDestroyView() {
        // Undoes the addOnScrollListener call made in initList for this view.
        binding?.let {
            it.recyclerView.removeOnScrollListener(scrollListener)
        }
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            // Hides the play-history float while the fragment is hidden. The dramaList observer
            // posts true again when a list arrives.
            EventBus.getDefault().post(PlayHistoryFloatEvent(false))
        }
    }

    override fun onResume() {
        super.onResume()
        // Sends a page-show tracking event on every resume, not only the first.
        EventHelper.getInstance()
            .addTrackEvent(TrackEvent().pageEvent("page_ev", "show", "首页"))
    }

    /**
     * Triggers load-more once the last visible item is within one row's worth of items of the list
     * end.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val layoutManager = recyclerView.layoutManager as GridLayoutManager
            val totalItemCount = layoutManager.itemCount
            // The +1 turns an index into a count. Portrait example: 40 items with last visible
            // index 36 gives 37 + 4 = 41 > 40, so loading starts; index 35 gives 40, which does
            // not.
            val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition() + 1
            // Column count is read again on every scroll, so it agrees with the span count set in
            // onConfigurationChanged.
            val screenColumns = if (resources.configuration.orientation ==
                Configuration.ORIENTATION_LANDSCAPE
            ) {
                6
            } else 4
            // Start loading the next page when close to the end of the list
            if (lastVisibleItemPosition + screenColumns > totalItemCount) {
                binding?.let {
                    // Starts load-more programmatically, which reaches onLoadMore in the listener
                    // set in initList.
                    it.refreshLayout.autoLoadMore(0, 1000, 0f, false)
                }
            }
        }
    }

    override fun initView() {
        binding?.let {
            TouchScaleUtils.addScaleEffect(it.searchIcon)
            it.searchIcon.setOnClickListener { onSearchClicked(it) }
            // A tab change is accepted only while the refresh layout is idle; otherwise a toast is
            // shown and the selection stays as it was.
            it.tabView.selectListener = { position ->
                if (it.refreshLayout.getState() === RefreshState.None) {
                    it.tabView.selectTab(position)
                    selectedTab = it.tabView.selectTab
                    // Refresh may have been disabled by an empty or error state, so it is enabled
                    // again before autoRefresh triggers onRefresh for the new tab.
                    it.refreshLayout.setEnableRefresh(true)
                    it.refreshLayout.autoRefresh()
                } else {
                    ToastHelper.showToast(resources.getString(R.string.wait_page_refresh))
                }
            }
            // The error view's retry button reloads through retryLoad.
            it.pageStateView.setErrorStateRetryListener { retryLoad() }
        }
        initList()
    }

    private fun initList() {
        binding?.let {
            // Six spans in landscape, four otherwise, matching the scroll listener's column count.
            layoutManager = GridLayoutManager(
                requireContext(), if (
                    resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
                ) 6 else 4
            )
            layoutManager!!.orientation = GridLayoutManager.VERTICAL
            it.recyclerView.layoutManager = layoutManager
            if (adapter == null) {
                adapter = TellaToAdapter()
            }
            it.recyclerView.adapter = adapter
            // Prices go to static setters on TellaToPlayActivity before it starts, while the rest
            // of the play info travels as JSON in the intent.
            adapter?.setOnItemClickListener { position, data ->
                EventBus.getDefault().post(PlayHistoryFloatEvent(false))
                val intent = Intent(requireContext(), TellaToPlayActivity::class.java)

                TellaToPlayActivity.setDramaPrice(data.price)
                TellaToPlayActivity.setSinglePrice(data.singlePay)
                TellaToPlayActivity.setSingleEpisodePrice(data.singleEpisodePay)

                // Null text fields get defaults. The sequence becomes zero-based: sequence 3 gives
                // index 2, and a null sequence gives 0. A null playSecond gives position 0.
                intent.putExtra(
                    "intent_short_drama_play_info", Gson().toJson(
                        PlayTellaToInfo(
                            data.id, data.coverUrl ?: "", data.title ?: "", data.introduction ?: "无",
                            "0", data.platform, (data.sequence ?: 1) - 1,
                            playPosition = data.playSecond?.toLong() ?: 0L, isCollect = data.isCollection
                        )
                    )
                )
                startActivity(intent)
                val event = TrackEvent()
                event.dramaId = data.id
                EventHelper.getInstance().addTrackEvent(
                    event.clickEvent(
                        "click_ev", "click", "点击短剧列表", "首页"
                    )
                )
            }
            it.recyclerView.addOnScrollListener(scrollListener)
        }
        binding?.let {
            it.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Pull-to-refresh restarts at page 1 and passes true, while loadContent passes
                    // false.
                    page = 1
                    viewModel?.loadShortDramas(true, selectedTab?.id?.toLong() ?: 0L, selectedTab?.title ?: "")
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // Requests the page after the last merged one. The page counter itself only
                    // changes when the result arrives.
                    viewModel?.loadPage(page + 1, selectedTab?.id?.toLong() ?: 0L, selectedTab?.title ?: "")
                }
            })
        }
    }


    override fun initData() {

        if (viewModel == null) {
            viewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
        }

        viewModel?.let {

            // Any state other than CONTENT hides the list, stops both indicators and disables both
            // gestures, so nothing can be pulled while loading, empty or failed.
            it.pageState.observe(viewLifecycleOwner, Observer { pageStateModel ->
                if (pageStateModel == null) {
                    return@Observer
                }
                binding?.let {
                    it.pageStateView.setState(pageStateModel.pageState, pageStateModel.pageMsg)
                }
                if (pageStateModel.pageState != PageStateLayoutView.PageState.CONTENT) {
                    binding?.let {
                        it.recyclerView.visibility = View.INVISIBLE
                    }
                    finishRefreshAndLoadMore()

                    binding?.let {
                        it.refreshLayout.setEnableRefresh(false)
                    }
                    binding?.let {
                        it.refreshLayout.setEnableLoadMore(false)
                    }

                    // For EMPTY, the empty layout's refresh view is hidden and its text is
                    // recolored. Both are looked up by id and may be absent.
                    if (pageStateModel.pageState === PageStateLayoutView.PageState.EMPTY) {
                        binding?.let {
                            val refreshTv = it.root.findViewById<View>(R.id.text_status_layout_empty_refresh)
                            refreshTv?.visibility = View.GONE

                            val emptyTv = it.root.findViewById<TextView>(
                                R.id.text_status_layout_empty_tv
                            )
                            emptyTv?.setTextColor(resources.getColor(R.color.black_90))
                        }
                    } else {
                        binding?.let {
                            // Loading and error states move focus to the state view. While the
                            // state is ERROR, D-pad center reaches onKeyDown and reloads.
                            it.pageStateView.requestFocus()
                        }
                    }
                } else {
                    binding?.let {
                        it.recyclerView.visibility = View.VISIBLE
                    }
                }
            })

            // Tabs are built only once a non-null type list arrives.
            it.typeList.observe(viewLifecycleOwner, Observer {
                showTypes(it ?: return@Observer)
            })

            // Replaces the whole list. Non-empty rows re-enable both gestures, while empty or null
            // rows clear the list and disable them.
            it.dramaList.observe(viewLifecycleOwner, Observer { data ->
                if (data == null) {
                    return@Observer
                }
                finishRefreshAndLoadMore()
                EventBus.getDefault().post(PlayHistoryFloatEvent(true))
                if (data.rows.isNullOrEmpty().not()) {
                    binding?.let {
                        it.refreshLayout.setEnableRefresh(true)
                    }
                    binding?.let {
                        it.refreshLayout.setEnableLoadMore(true)
                    }
                    adapter?.setItems(data.rows!!)
                } else {
                    adapter?.setItems(arrayListOf())
                    binding?.let {
                        it.refreshLayout.setEnableRefresh(false)
                    }
                    binding?.let {
                        it.refreshLayout.setEnableLoadMore(false)
                    }
                }
            })


            // Appends a later page to the existing items and advances the page counter.
            it.pageResult.observe(viewLifecycleOwner, Observer { pageResultVo ->
                if (pageResultVo == null) {
                    return@Observer
                }
                pageResultVo.rows?.let {
                    adapter?.appendItems(it)
                }
                page += 1
                // A page with fewer than 20 rows, or null rows, takes the first branch. Example:
                // 12 rows goes to finishLoadMoreWithNoMoreData; exactly 20 rows goes to finishRefreshAndLoadMore.
                if ((pageResultVo.rows?.size ?: 0) < 20) {
                    binding?.let {
                        it.refreshLayout.finishLoadMoreWithNoMoreData()
                    }
                } else {
                    finishRefreshAndLoadMore()
                }
            })
            // Only a true value acts: it ends load-more with the failed flag. Null and false are
            // ignored.
            it.loadFinished.observe(viewLifecycleOwner, Observer {
                if (it == null) {
                    return@Observer
                }
                if (it) {
                    binding?.let {
                        it.refreshLayout.finishLoadMore(false)
                    }
                }
            })
        }
    }

    override fun loadContent() {
        // Shows the loading state first, which the pageState observer turns into a hidden list
        // with gestures off.
        viewModel?.pageState?.setValue(PageStateInfo(PageStateLayoutView.PageState.ING))
        page = 1
        viewModel?.loadShortDramas(false, selectedTab?.id?.toLong() ?: 0L, selectedTab?.title ?: "")
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Updates the existing layout manager in place. The list is not rebuilt.
        layoutManager?.setSpanCount(
            if (resources.configuration.orientation ==
                Configuration.ORIENTATION_LANDSCAPE
            ) 6 else 4
        )
    }

    fun onKeyDown(keyCode: Int) {
        when (keyCode) {
            // Only D-pad center is handled, and it reloads only while the current page state is
            // ERROR.
            KeyEvent.KEYCODE_DPAD_CENTER -> {
                if (viewModel?.pageState?.value?.pageState ===
                    PageStateLayoutView.PageState.ERROR
                ) {
                    loadContent()
                }
            }
        }
    }

    /**
     * Ends both indicators together, since observers do not track which one is active.
     */
    private fun finishRefreshAndLoadMore() {
        binding?.let {
            it.refreshLayout.finishRefresh()
        }
        binding?.let {
            it.refreshLayout.finishLoadMore()
        }
    }

    /**
     * Copies the type rows into a new list for the tab view. The tabs and the search icon become
     * focusable and visible only at that point.
     */
    private fun showTypes(typeListVo: TypeListVo) {
        val types = arrayListOf<Type>()
        typeListVo.rows.forEach {
            types.add(it)
        }
        binding?.let {
            it.tabView.setTabs(types)
            it.tabView.setFocusable(true)
            it.searchIcon.setFocusable(true)
            it.topBackground.visibility = View.VISIBLE
            it.searchIcon.visibility = View.VISIBLE
        }
    }

    private fun onSearchClicked(view: View) {
        val intent = Intent(requireContext(), SearchTellaToActivity::class.java)
        context?.startActivity(intent)
        // Hides the play-history float as the search screen opens, as the item click does for
        // playback.
        EventBus.getDefault().post(PlayHistoryFloatEvent(false))

        EventHelper.getInstance().addTrackEvent(
            TrackEvent().clickEvent(
                "click_ev", "click", "点击搜索", "首页"
            )
        )
    }

    private fun retryLoad() {
        viewModel?.pageState?.setValue(PageStateInfo(PageStateLayoutView.PageState.ING))
        // Passes true only when a tab with a non-empty title is selected. With no tab the call
        // matches loadContent: false, id 0 and an empty title.
        viewModel?.loadShortDramas(!selectedTab?.title.isNullOrEmpty(), selectedTab?.id?.toLong() ?: 0L, selectedTab?.title ?: "")
    }

    /**
     * Sets isCollection to the event's code on every loaded item whose id matches the event's
     * tellaToId. Items are changed in place.
     */
    fun onCollectionEvent(message: CollectStateEvent) {
        AppLogger.debug("收到eventBus消息了  HomePageFragment " + message.message)

        adapter?.getItems()?.forEach {
            if (it.id == message.tellaToId) {
                it.isCollection = message.code
            }
        }
    }

    // Intentionally does nothing.
    fun updateFocus(isFocus: Boolean, isRequestFocus: Boolean) {}
}
