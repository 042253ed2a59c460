package com.galralor.tellato.user.fragment

import android.content.res.Configuration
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
class OrderListFragment2 : BaseFragment<FragmentUserOrderBinding>() {

    /**
     * Set in observeViewModel. List callbacks that fire before then do nothing.
     */
    private var viewModel: UserOrderViewModel? = null
    private var adapter: OrderAdapter? = null
    private var layoutManager: GridLayoutManager? = null
    /**
     * Last page shown. It is reset to 1 on a fresh load and raised only when a further page
     * arrives, so a failed load-more asks for the same page again.
     */
    private var pageNum: Int = 1

    override fun loadFirstPage() {
        pageNum = 1
        viewModel?.loadFirstPageOrders()
    }

    override fun observeViewModel() {
        viewModel = ViewModelProvider(this).get(UserOrderViewModel::class.java)

        viewModel?.let { vm ->
            vm.pageStateLiveData.observe(viewLifecycleOwner) {
                it ?: return@observe

                binding?.pageState?.showPageState(it.pageState, it.pageMsg)
                // Every state update ends a pending pull-to-refresh or load-more.
                finishRefreshing()
                //退出加载状态 但数据仍未获取
                if (it.pageState != PageStateLayoutView.PageState2.CONTENT &&
                    it.pageState != PageStateLayoutView.PageState2.ING
                ) {
                    binding?.refreshLayout?.J(false)
                    binding?.refreshLayout?.I(false)
                    // Clear old rows so the error or empty state is not left over a stale list.
                    adapter?.setItems(arrayListOf())
                }
            }

            vm.orderLiveData.observe(viewLifecycleOwner) {
                it ?: return@observe

                // A first page replaces the whole list, never appends.
                adapter?.setItems(it.rows)

                // An empty first page switches to the EMPTY state, whose retry reloads page 1.
                if (it.rows.isEmpty()) {
                    vm.pageStateLiveData.m(PageStateInfo(PageStateLayoutView.PageState2.EMPTY))
                } else {
                    //请求数据成功
                    vm.pageStateLiveData.m(PageStateInfo(PageStateLayoutView.PageState2.CONTENT))
                }
            }

            vm.moreOrderLiveData.observe(viewLifecycleOwner) {
                it ?: return@observe

                adapter?.appendItems(it.rows)
                // Counted only after rows were appended. See pageNum.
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
            // Two columns in landscape, one otherwise. onConfigurationChanged must keep the same
            // rule.
            val spanCount = when (resources.configuration.orientation) {
                Configuration.ORIENTATION_LANDSCAPE -> 2
                else -> 1
            }
            val layoutManager = GridLayoutManager(requireContext(), spanCount)
            layoutManager.F2(GridLayoutManager.VERTICAL)
            this.layoutManager = layoutManager

            it.recyclerView.layoutManager = layoutManager

            // Reuse the adapter kept by this fragment when the view is rebuilt.
            if (adapter == null) {
                adapter = OrderAdapter()
            }
            it.recyclerView.adapter = adapter

            adapter?.setOnItemClickListener { v, item ->
                // 点击条目不做处理
            }

            //刷新
            it.refreshLayout.L(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    pageNum = 1
                    viewModel?.loadFirstPageOrders()
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // Asks for the page after the last one shown, e.g. pageNum 2 requests page 3.
                    viewModel?.loadMoreOrders(pageNum = pageNum + 1)
                }
            })
        }
    }

    private fun finishRefreshing() {
        binding?.refreshLayout?.x()
        binding?.refreshLayout?.s()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        //监听屏幕旋转 设置列表的列数
        val spanCount = when (resources.configuration.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> 2
            else -> 1
        }
        // Does nothing until setupList has created the layout manager.
        layoutManager?.h3(spanCount)
    }
}
