/*
 * Shows the signed-in user's collected dramas as a paged grid with pull-to-refresh and load-more,
 * and routes to a login flow when no user is stored. The fragment observes four LiveData streams
 * on its CollectViewModel: page state drives the state overlay, first-page and more-page results
 * fill the adapter, and a login QR code opens a scan dialog. Loading always starts at loadData,
 * which checks BaseApplication.userInfo before asking the view model for page one. pageIndex is
 * shared between the refresh listener and the more-data observer, which together keep it equal to
 * the last page received.
 */
package com.galralor.tellato.user.fragment

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.view.KeyEvent
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.flag.CollectStateEvent
import app.ui.binding.FragmentUserCollectBinding
import base.BaseFragment
import com.google.gson.Gson
import com.galralor.tellato.common.app.BaseApplication
import com.galralor.tellato.common.entity.PageStateInfo
import com.galralor.tellato.common.entity.PlayTellaToInfo
import com.galralor.tellato.common.view.pagestates.PageStateLayoutView.PageState
import com.galralor.tellato.common.vo.UserInfoVo
import com.galralor.tellato.network.activity.LoginActivity
import com.galralor.tellato.network.dialog.LoginQrDialog
import com.galralor.tellato.network.track.EventHelper
import com.galralor.tellato.network.track.TrackEvent
import com.galralor.tellato.network.viewmodel.UserAuthViewModel
import com.galralor.tellato.player.activity.TellaToPlayActivity
import com.galralor.tellato.user.viewmodel.CollectViewModel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.tencent.mmkv.MMKV
import ui.adapter.CollectAdapter

/**
 * 我的 - 收藏
 */
class UserCollectFragment : BaseFragment<FragmentUserCollectBinding>() {

    private var viewModel: CollectViewModel? = null
    private var adapter: CollectAdapter? = null
    private var layoutManager: GridLayoutManager? = null

    /**
     * Last page number delivered to the adapter; reset to 1 on every first-page load and raised by
     * one only after more data actually arrives.
     */
    private var pageIndex = 1

    /**
     * Registered in initData; the login branches that launch an activity rely on that
     * registration.
     */
    private lateinit var loginLauncher: ActivityResultLauncher<Intent>

    override fun initData() {
        viewModel = ViewModelProvider(this)[CollectViewModel::class.java]?.apply {
            pageState.observe(viewLifecycleOwner) { state ->
                val pageInfo = state as? PageStateInfo ?: return@observe
                // Every state change also ends any running refresh or load-more animation, so a
                // failed request does not leave the spinner running.
                binding?.pageState?.setState(pageInfo.pageState, pageInfo.pageMsg)
                finishRefreshing()
                if (pageInfo.pageState == PageState.CONTENT ||
                    pageInfo.pageState == PageState.ING) {
                    //内容或请求中状态不处理
                    return@observe
                }
                // Any state other than content or loading, such as EMPTY, ERROR or LOGIN, hides
                // the list and disables both gestures; a non-empty first page turns refresh back
                // on.
                binding?.refreshLayout?.setEnableRefresh(false)
                binding?.refreshLayout?.setEnableLoadMore(false)
                binding?.rv?.visibility = View.GONE
            }
            firstPageData.observe(viewLifecycleOwner) {
                val vo = it ?: return@observe
                // Every row from this list is marked as collected, since the view model delivers
                // it as the user's collection.
                vo.rows.forEach { item -> item.isCollection = 1 }
                if (vo.rows.isEmpty()) {
                    // An empty first page is turned into the EMPTY state, which the state observer
                    // above then uses to hide the list.
                    pageState.value = PageStateInfo(PageState.EMPTY)
                } else {
                    adapter?.setItems(vo.rows)
                    binding?.rv?.visibility = View.VISIBLE
                    binding?.refreshLayout?.setEnableRefresh(true)
                    pageState.value = PageStateInfo(PageState.CONTENT)
                    onListLoaded(vo.rows.size)
                }
            }
            moreData.observe(viewLifecycleOwner) {
                val vo = it ?: return@observe
                vo.rows.forEach { item -> item.isCollection = 1 }
                adapter?.appendItems(vo.rows)
                // Example: after page 1, load-more requests page 2; once it arrives pageIndex
                // becomes 2, so the next request asks for page 3.
                pageIndex++
                finishRefreshing()
                onListLoaded(vo.rows.size)
            }
            loginQrCode.observe(viewLifecycleOwner) {
                val vo = it ?: return@observe
                // Content state clears the overlay before the scan dialog appears.
                pageState.value = PageStateInfo(PageState.CONTENT)
                //扫码登录
                val dialog = LoginQrDialog()
                dialog.setQrCodeInfo(vo)
                dialog.setOnLoginSuccess { loginInfo: UserInfoVo ->
                    if (loginInfo.token.isNullOrEmpty()) loginInfo.token = BaseApplication.userInfo?.token
                    if (!loginInfo.token.isNullOrEmpty()) {
                        // Persisted as JSON under this key so the login survives restarts.
                        MMKV.defaultMMKV().encode("kv_user_info", Gson().toJson(loginInfo))
                        BaseApplication.userInfo = loginInfo
                        loadData()
                    }
                }
                dialog.show(requireActivity().supportFragmentManager, "")
            }
        }
        //登录结果
        loginLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Only RESULT_OK leads to a reload; see onLoginResult.
            onLoginResult(it)
        }
    }

    override fun initView() {
        binding?.pageState?.apply {
            setErrorStateRetryListener {
                loadData()
            }
            setEmptyStateRetryListener {
                loadData()
            }
            setLoginStateRetryListener {

                // The login path depends on BaseApplication.loginType: "0" asks the
                // activity-scoped UserAuthViewModel, "2" opens LoginActivity for a result, and any
                // other value fetches a QR code through this fragment's view model.
                when (BaseApplication.loginType) {
                    "0" ->  {
                        ViewModelProvider(requireActivity())[UserAuthViewModel::class.java].loadWxSign()
                    }
                    "2" ->  {
                        val intent = Intent(this@UserCollectFragment.context, LoginActivity::class.java)
                        loginLauncher.launch(intent)
                    }
                    else -> {
                        viewModel?.loadLoginQrCode()
                    }
                }
            }
        }
        initList()
    }

    override fun loadContent() = loadData()

    fun loadData() {
        // Without a stored user no request is made; the LOGIN state shows the login prompt
        // instead.
        if (BaseApplication.userInfo == null) {//未登录
            viewModel?.pageState?.value = PageStateInfo(PageState.LOGIN)
            return
        }
        viewModel?.pageState?.value = PageStateInfo(PageState.ING)
        pageIndex = 1
        // pageIndex is reset before the request so a later load-more asks for page 2.
        viewModel?.loadFirstPage()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Matches initList: 6 columns in landscape, 4 otherwise.
        layoutManager?.spanCount = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) 6 else 4
    }

    fun onFocusChanged(isFocus: Boolean) {

    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // On becoming visible: a login prompt reloads only if a user has since signed in; a
            // signed-out user gets the login prompt; otherwise an empty previous result reloads
            // through loadData and a filled list refreshes in place.
            if (binding?.pageState?.pageState == PageState.LOGIN) {
                if (BaseApplication.userInfo != null) {
                    loadData()
                }
            } else if (BaseApplication.userInfo == null) {
                viewModel?.pageState?.value = PageStateInfo(PageState.LOGIN)
            } else {
                if (viewModel?.firstPageData?.value?.rows?.isEmpty() == true) {
                    //之前是空的，重新刷新
                    loadData()
                } else {
                    binding?.refreshLayout?.autoRefresh()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        EventHelper.getInstance().addTrackEvent(TrackEvent().pageEvent("page_ev", "show", "收藏页面"))
        // Only a list that already has rows scrolls to the top and refreshes; an empty or unloaded
        // list is left to loadData.
        if (viewModel?.firstPageData?.value?.rows?.isNotEmpty() == true) {
            binding?.rv?.scrollToPosition(0)
            binding?.refreshLayout?.autoRefresh()
        }
    }

    private fun initList() {
        binding?.apply {
            layoutManager = GridLayoutManager(requireContext(), if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) 6 else 4)
            layoutManager?.orientation = RecyclerView.VERTICAL
            rv.layoutManager = layoutManager

            if (adapter == null) {
                adapter = CollectAdapter()
            }
            rv.adapter = adapter
            adapter?.setOnItemClickListener { _, tellaTo ->
                //播放短剧
                val it = Intent(requireContext(), TellaToPlayActivity::class.java)
                // Prices are placed on TellaToPlayActivity's companion before the activity starts,
                // falling back to "0.00" and 1 when the item lacks them.
                TellaToPlayActivity.apply {
                    dramaPrice = tellaTo.price ?: "0.00"
                    singlePrice = tellaTo.singlePay ?: 1
                    singleEpisodePrice = tellaTo.singleEpisodePay ?: 1
                }
                // The sequence is turned into a zero-based index, so sequence 3 becomes 2 and a
                // missing sequence becomes 0; the info travels as JSON in the intent.
                val playInfo = PlayTellaToInfo(
                    tellaTo.tellaToId ?: "0",
                    tellaTo.coverUrl ?: "",
                    tellaTo.tellaToName ?: "",
                    tellaTo.introduction ?: "无",
                    "0",
                    0,
                    (tellaTo.sequence ?: 1) - 1,
                    playPosition = (tellaTo.playSecond ?: 0).toLong(),
                    isCollect = tellaTo.isCollection)
                it.putExtra("intent_short_drama_play_info", Gson().toJson(playInfo))
                startActivity(it)
            }
            refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    pageIndex = 1
                    viewModel?.loadFirstPage()
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // Asks for the page after the last one received; pageIndex itself only moves
                    // when the more-data observer runs.
                    viewModel?.loadMorePage(pageIndex + 1)
                }
            })
        }
    }

    fun onCollectChanged(event: CollectStateEvent) {
        // Each item in the adapter is first set to 1, and only the item whose id matches the event
        // then takes event.code.
        adapter?.getItems()?.forEach {
            it.isCollection = 1
            if (it.tellaToId == event.tellaToId) {
                it.isCollection = event.code
            }
        }
    }

    private fun finishRefreshing() {
        // Both calls are made because the caller may not know whether a refresh or a load-more was
        // running.
        binding?.refreshLayout?.finishRefresh(true)
        binding?.refreshLayout?.finishLoadMore(true)
    }

    private fun onListLoaded(dataSize: Int) {
        // Example: a batch of 15 or 20 rows marks the end of the list, while 21 rows leaves
        // load-more enabled.
        if (dataSize <= 20) {
            binding?.refreshLayout?.finishLoadMoreWithNoMoreData()
        }
    }

    fun onKeyDown(keyCode: Int) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            // The center key acts as the on-screen retry: from LOGIN it first shows the loading
            // state and then takes the same login path as the login retry listener, while ERROR or
            // EMPTY simply reload.
            if (viewModel?.pageState?.value?.pageState == PageState.LOGIN) {
                viewModel?.pageState?.value = PageStateInfo(PageState.ING)
                //登录
                when (BaseApplication.loginType) {
                    "0" ->  {
                        ViewModelProvider(requireActivity())[UserAuthViewModel::class.java].loadWxSign()
                    }
                    "2" ->  {
                        val intent = Intent(context, LoginActivity::class.java)
                        loginLauncher.launch(intent)
                    }
                    else ->
                        viewModel?.loadLoginQrCode()
                }
            } else if (viewModel?.pageState?.value?.pageState == PageState.ERROR
                || viewModel?.pageState?.value?.pageState == PageState.EMPTY) {
                loadData()
            }
        }
    }

    private fun onLoginResult(result: ActivityResult) {
        // Any result other than RESULT_OK, including a cancelled login, leaves the current page
        // state as it is.
        when (result.resultCode) {
            Activity.RESULT_OK -> {
                loadData()
            }
            else -> {
                //不处理
            }
        }
    }
}
