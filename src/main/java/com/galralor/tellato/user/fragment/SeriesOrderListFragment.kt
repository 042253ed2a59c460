/*
 * Shows the user's orders in a paged list driven by UserOrderViewModel. initData must run before
 * any load so the view model exists and its observers are bound. The first load, retry buttons and
 * pull-to-refresh all call loadFirstPageOrders, and the result replaces the list and sets the page
 * state. The page-state observer shows that state and stops the refresh animations, and load-more
 * appends rows and advances pageNum. Span count follows screen orientation at setup and on
 * rotation.
 */
package com.galralor.tellato.user.fragment

import android.content.res.Configuration
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import app.ui.binding.FragmentUserOrderBinding
import com.galralor.tellato.common.entity.PageStateInfo
import com.galralor.tellato.common.view.pagestates.PageStateLayoutView
import com.galralor.tellato.user.viewmodel.UserOrderViewModel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import ui.adapter.OrderAdapter
import base.BaseFragment

/**
 * 用户订单列表页
 */
class SeriesOrderListFragment : BaseFragment<FragmentUserOrderBinding>() {

    private var viewModel: UserOrderViewModel? = null
    private var adapter: OrderAdapter? = null
    private var layoutManager: GridLayoutManager? = null
    /**
     * Last page loaded into the list; reset to 1 on each first-page load and raised by one only
     * when moreOrderLiveData emits, so a load-more that yields no value leaves it unchanged and
     * the next attempt asks for the same page again.
     */
    private var pageNum: Int = 1

    override fun loadContent() = loadFirstPage()

    fun loadFirstPage() {
        pageNum = 1
        viewModel?.loadFirstPageOrders()
    }

    override fun initData() {
        viewModel = ViewModelProvider(this).get(UserOrderViewModel::class.java)

        viewModel?.let { vm ->
            vm.pageStateLiveData.observe(viewLifecycleOwner) {
                // Null values are ignored.
                it ?: return@observe

                binding?.pageState?.showPageState(it.pageState, it.pageMsg)
                // Every state update ends both the pull-to-refresh and the load-more animation,
                // whichever was running.
                finishRefreshing()
                //退出加载状态 但数据仍未获取
                if (it.pageState != PageStateLayoutView.PageState.CONTENT &&
                    it.pageState != PageStateLayoutView.PageState.ING
                ) {
                    // Any state other than content or loading disables both gestures, clears the
                    // rows and hides the RecyclerView.
                    binding?.refreshLayout?.setEnableRefresh(false)
                    binding?.refreshLayout?.setEnableLoadMore(false)
                    adapter?.setItems(arrayListOf())
                    // As on the history page, an empty list gives the focus to the state's button.
                    binding?.rv?.visibility = View.GONE
                }
            }

            vm.orderLiveData.observe(viewLifecycleOwner) {
                it ?: return@observe

                // Replaces the whole list with the first page.
                adapter?.setItems(it.rows)

                if (it.rows.isEmpty()) {
                    // setValue runs the page-state observer at once, which for EMPTY clears the
                    // list again, disables refresh and hides the RecyclerView.
                    vm.pageStateLiveData.setValue(PageStateInfo(PageStateLayoutView.PageState.EMPTY))
                } else {
                    //请求数据成功
                    binding?.rv?.visibility = View.VISIBLE
                    vm.pageStateLiveData.setValue(PageStateInfo(PageStateLayoutView.PageState.CONTENT))
                }
            }

            vm.moreOrderLiveData.observe(viewLifecycleOwner) {
                it ?: return@observe

                // Appends without changing page state, so an empty extra page adds nothing and
                // still advances pageNum.
                adapter?.appendItems(it.rows)
                pageNum++
                finishRefreshing()
            }
        }
    }

    override fun initView() {
        //显示错误页面时 点击重试按钮监听
        binding?.pageState?.setErrorStateRetryListener {
            loadFirstPage()
        }
        //显示空页面时 点击重试按钮监听
        binding?.pageState?.setEmptyStateRetryListener {
            loadFirstPage()
        }
        setupList()
    }

    private fun setupList() {
        binding?.let {
            // Two columns in landscape and one otherwise, the same rule onConfigurationChanged
            // applies.
            val spanCount = when (resources.configuration.orientation) {
                Configuration.ORIENTATION_LANDSCAPE -> 2
                else -> 1
            }
            val layoutManager = GridLayoutManager(requireContext(), spanCount)
            layoutManager.orientation = GridLayoutManager.VERTICAL
            this.layoutManager = layoutManager

            it.rv.layoutManager = layoutManager

            // The adapter is created once per fragment instance and reattached to the new
            // RecyclerView when setupList runs again.
            if (adapter == null) {
                adapter = OrderAdapter()
            }
            it.rv.adapter = adapter

            adapter?.setOnItemClickListener { v, item ->
                // 点击条目不做处理
            }

            //刷新
            it.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    pageNum = 1
                    viewModel?.loadFirstPageOrders()
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // Asks for the page after pageNum, e.g. pageNum 2 requests page 3, and pageNum
                    // becomes 3 only when moreOrderLiveData delivers it.
                    viewModel?.loadMoreOrders(pageNum = pageNum + 1)
                }
            })
        }
    }

    private fun finishRefreshing() {
        binding?.refreshLayout?.finishRefresh()
        binding?.refreshLayout?.finishLoadMore()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        //监听屏幕旋转 设置列表的列数
        val spanCount = when (resources.configuration.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> 2
            else -> 1
        }
        // Null until setupList has run, in which case the rotation is ignored.
        layoutManager?.setSpanCount(spanCount)
    }
}
