/*
 * Shows the user's orders in a grid with pull-to-refresh and paged loading. The pull-to-refresh,
 * loadContent and retry paths ask the ViewModel for the first page, while load-more asks for page
 * + 1. The first-page result replaces the list and sets the page state, and each later page is
 * appended and advances page. Any page state other than content or loading clears and hides the
 * list and turns off both gestures.
 */
package com.galralor.tellato.user.fragment

import ui.adapter.OrderAdapter
import android.content.res.Configuration
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import base.BaseFragment
import com.galralor.tellato.common.entity.PageStateInfo
import com.galralor.tellato.common.view.pagestates.PageStateLayoutView.PageState
import com.galralor.tellato.common.vo.OrderVo
import com.galralor.tellato.common.vo.UserOrderVo
import com.galralor.tellato.user.viewmodel.UserOrderViewModel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import app.ui.binding.FragmentUserOrderBinding

class OrderListFragment : BaseFragment<FragmentUserOrderBinding>() {

    /**
     * Scoped to this fragment, so a new fragment instance gets its own ViewModel.
     */
    private var viewModel: UserOrderViewModel? = null

    private var adapter: OrderAdapter? = null

    /**
     * Holds the last page that was loaded. It is reset to 1 on a first load or refresh and
     * increases only when the result of a load-more arrives.
     */
    private var page: Int = 1 //页码
    private var layoutManager: GridLayoutManager? = null //网格布局管理器

    // 结束下拉刷新与上拉加载状态
    private fun finishRefreshAndLoad() {
        // Both indicators are stopped on every page-state change and after each appended page, so
        // neither spinner is left running.
        binding?.refreshLayout?.finishRefresh()
        binding?.refreshLayout?.finishLoadMore()
    }

    override fun initData() {
        viewModel = ViewModelProvider(this).get(UserOrderViewModel::class.java)
        viewModel?.apply {
            pageStateLiveData.observe(viewLifecycleOwner,
                Observer { pageStateInfo: PageStateInfo? ->
                    if (pageStateInfo == null) return@Observer
                    binding?.pageState?.showState(pageStateInfo.pageState, pageStateInfo.pageMsg)
                    finishRefreshAndLoad()
                    // Only states other than CONTENT and ING reach this branch, such as the EMPTY
                    // state posted below, and they clear the list, hide it and disable both
                    // gestures.
                    if (pageStateInfo.pageState !== PageState.CONTENT && pageStateInfo.pageState !== PageState.ING) {
                        binding?.refreshLayout?.setEnableRefresh(false)
                        binding?.refreshLayout?.setEnableLoadMore(false)
                        adapter?.setItems(ArrayList())
                        // As on the history page, an empty list gives the focus to the state's button.
                        binding?.rv?.visibility = View.GONE
                    }
                })

            orderLiveData.observe(viewLifecycleOwner, Observer { data: UserOrderVo? ->
                if (data == null) return@Observer
                adapter?.setItems(data.rows)
                // An empty first page posts EMPTY, and the observer above then hides the list and
                // disables refresh.
                if (data.rows.isEmpty()) {
                    // 空数据
                    pageStateLiveData.setValue(PageStateInfo(PageState.EMPTY))
                } else {
                    // 有数据
                    binding?.rv?.visibility = View.VISIBLE
                    pageStateLiveData.setValue(PageStateInfo(PageState.CONTENT))
                    finishLoad(data.rows.size)
                }
            })

            moreOrderLiveData.observe(viewLifecycleOwner,
                Observer { data: UserOrderVo? ->
                    if (data == null) return@Observer
                    adapter?.appendItems(data.rows)

                    // page advances only after the rows have arrived, so a failed load-more leaves
                    // it unchanged and the next attempt asks for the same page again.
                    page++
                    finishRefreshAndLoad()
                    finishLoad(data.rows.size)
                })
        }
    }

    override fun initView() {
        // Both retry buttons restart from the first page.
        binding?.pageState?.setErrorStateRetryListener { loadData() }
        binding?.pageState?.setEmptyStateRetryListener { loadData() }

        initRecyclerView()
    }

    override fun loadContent() = loadData()

    fun loadData() {
        page = 1

        viewModel?.loadFirstPageOrders(true)
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The span count is read from the fragment's current resources rather than from newConfig.
        val configuration = resources.configuration
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutManager?.setSpanCount(2)
        } else {
            layoutManager?.setSpanCount(1)
        }
    }

    /**
     * With 20 rows or fewer, loading is marked as finished with no more data, so 20 rows stops
     * further loading while 21 rows keeps it enabled.
     */
    fun finishLoad(listSize: Int) {
        if (listSize <= 20) {
            binding?.refreshLayout?.finishLoadMoreWithNoMoreData()
        }
    }

    /**
     * 初始化recyclerView
     */
    fun initRecyclerView() {
        val binding = this.binding
        if (binding == null) {
            return
        }
        // Uses the same rule as rotation: two columns in landscape and one otherwise.
        layoutManager = GridLayoutManager(
            requireContext(),
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) 2 else 1
        )
        layoutManager!!.orientation = GridLayoutManager.VERTICAL
        binding.rv.setLayoutManager(layoutManager)

        // The adapter outlives the view, so its items are reused when the view is recreated and it
        // is attached again here.
        if (adapter == null) {
            adapter = OrderAdapter()
        }
        binding.rv.setAdapter(adapter)
        adapter?.setOnItemClickListener { _: Int, tellaTo: OrderVo ->
            // 订单列表点击
        }
        binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                viewModel?.loadFirstPageOrders(true)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Example: with page at 1 this requests page 2, and page becomes 2 only once that
                // result is observed.
                val nextPage = page + 1
                viewModel?.loadMoreOrders(true, nextPage)
            }
        })
    }
}
