/*
 * Shows the signed-in user's play history as a paged grid and keeps the list, the page-state
 * layout and the pull-to-refresh control in step with HistoryViewModel. initData registers
 * observers on the view model's LiveData, initView wires the retry listeners and the list, and
 * loadContent, visibility changes and resume trigger refreshData. Loading runs from refreshData or
 * a pull gesture into loadFirstPage or loadMorePage, and results come back through the
 * firstPageData and moreData observers. The page counter is shared between the load-more listener
 * and the moreData observer. Login paths either launch LoginActivity or show a QR dialog, and both
 * end in refreshData.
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
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.google.gson.Gson
import com.galralor.tellato.common.app.BaseApplication
import com.galralor.tellato.common.entity.PageStateInfo
import com.galralor.tellato.common.entity.PlayTellaToInfo
import base.BaseFragment
import com.galralor.tellato.common.view.pagestates.PageStateLayoutView
import com.galralor.tellato.common.vo.PlayHistory
import com.galralor.tellato.common.vo.UserPlayHistoryVo
import com.galralor.tellato.network.activity.LoginActivity
import com.galralor.tellato.network.dialog.LoginQrDialog
import com.galralor.tellato.network.track.EventHelper
import com.galralor.tellato.network.track.TrackEvent
import com.galralor.tellato.network.viewmodel.UserAuthViewModel
import com.galralor.tellato.player.activity.TellaToPlayActivity
import com.galralor.tellato.user.viewmodel.HistoryViewModel
import com.tencent.mmkv.MMKV
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import app.flag.CollectStateEvent
import app.res.ids.StringRes
import app.ui.binding.FragmentUserHistoryBinding
import ui.adapter.PlayHistoryAdapter
import util.ToastHelper

class PlayHistoryFragment : BaseFragment<FragmentUserHistoryBinding>() {

    private var viewModel: HistoryViewModel? = null
    private var adapter: PlayHistoryAdapter? = null
    private var layoutManager: GridLayoutManager? = null
    /**
     * Item position of the last collect tap; the collectState observer marks whichever position
     * was tapped most recently.
     */
    private var clickedPosition: Int? = null
    /**
     * Lateinit, so initData must have run before any login path launches it.
     */
    private lateinit var loginLauncher: ActivityResultLauncher<Intent>
    /**
     * One-based number of the last page merged into the list; it is reset to 1 on every first-page
     * load.
     */
    private var page: Int = 1

    private fun setupRecyclerView() {
        // Without a view binding there is no list to configure, so nothing is set up.
        binding ?: return

        // Three columns in landscape and two in portrait; onConfigurationChanged applies the same
        // rule when the device rotates.
        val spanCount = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) 3 else 2
        layoutManager = GridLayoutManager(requireContext(), spanCount).apply {
            orientation = GridLayoutManager.VERTICAL
        }
        binding?.rv?.layoutManager = layoutManager

        // The adapter is kept across view recreation so its items survive, while the layout
        // manager is rebuilt each time.
        if (adapter == null) {
            adapter = PlayHistoryAdapter()
        }
        binding?.rv?.adapter = adapter
        adapter?.setOnItemClickListener { position, tellaTo ->
            val intent = Intent(requireContext(), TellaToPlayActivity::class.java)
            // Missing prices fall back to "0.00" and 1 before the player opens.
            TellaToPlayActivity.setDramaPrice(tellaTo.price ?: "0.00")
            TellaToPlayActivity.setSinglePrice(tellaTo.singlePay ?: 1)
            TellaToPlayActivity.setSingleEpisodePrice(tellaTo.singleEpisodePay ?: 1)
            // The server sequence is one-based and the player position is zero-based, so sequence
            // 3 opens episode index 2 and a missing sequence opens index 0.
            val vo = PlayTellaToInfo(
                tellaToId = tellaTo.tellaToId ?: "",
                tellaToCoverUrl = tellaTo.coverUrl ?: "",
                tellaToName = tellaTo.tellaToName ?: "",
                tellaToIntroduction = tellaTo.introduction ?: "无",
                tellaToEpisodeId = tellaTo.tellaToEpisodeId ?: "",
                tellaToPlatform = 0,
                tellaToEpisodePosition = (tellaTo.sequence ?: 1) - 1,
                playPosition = tellaTo.playSecond?.toLong() ?: 0L,
                isCollect = tellaTo.isCollection ?: 0,
            )
            // The player receives this info as a JSON string under this extra key.
            intent.putExtra("intent_short_drama_play_info", Gson().toJson(vo))
            startActivity(intent)
            // The watched item moves to the top of the list right away, before any reload.
            adapter?.moveToTop(position, 0)
        }
        adapter?.setOnCollectClickListener { position, tellaTo ->
            clickedPosition = position
            // The result arrives through the collectState observer, which uses clickedPosition to
            // update the row.
            viewModel?.collectTellaTo(tellaTo.tellaToId ?: "0")
            TrackEvent().apply {
                dramaId = tellaTo.tellaToId.toString()
                episodeId = tellaTo.tellaToEpisodeId.toString()
            }.let {
                EventHelper.getInstance().addTrackEvent(
                    it.clickEvent(
                        "click_ev",
                        "click",
                        "点击收藏",
                        "观看历史"
                    )
                )
            }
        }

        binding?.refreshLayout?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A pull-to-refresh starts again from page 1.
                this@PlayHistoryFragment.page = 1
                viewModel?.loadFirstPage()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page counter is not raised here; only the moreData observer raises it, so a
                // failed load requests the same page again next time.
                viewModel?.loadMorePage(page + 1)
            }

        })
    }

    override fun loadContent() = refreshData()

    /**
     * When logged out, it switches to the login state and loads nothing; otherwise it shows
     * loading and fetches page 1.
     */
    fun refreshData() {
        if (BaseApplication.userInfo == null) {
            viewModel?.pageState?.setValue(
                PageStateInfo(pageState = PageStateLayoutView.PageState.LOGIN)
            )
        } else {
            viewModel?.pageState?.setValue(
                PageStateInfo(pageState = PageStateLayoutView.PageState.ING)
            )
            page = 1
            viewModel?.loadFirstPage()
        }
    }

    /**
     * A cancelled login leaves the page in its login state.
     */
    private fun onLoginResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            refreshData()
        }
    }

    private fun onErrorRetry() = refreshData()
    private fun onEmptyRetry() = refreshData()

    private fun onLoginRetry() {
        // Login type "0" polls the login status and "2" opens LoginActivity. Any other value loads
        // the login QR code, and the loginQrCode observer then shows the QR dialog.
        when (BaseApplication.loginType) {
            "0" -> ViewModelProvider(requireActivity())[UserAuthViewModel::class.java].loadWxSign()
            "2" -> loginLauncher.launch(Intent(context, LoginActivity::class.java))
            else -> viewModel?.loadLoginQrCode()
        }
    }

    /**
     * Both animations are stopped because a state change can end either a refresh or a load-more.
     */
    private fun finishRefreshing() {
        binding?.refreshLayout?.finishRefresh()
        binding?.refreshLayout?.finishLoadMore()
    }

    private fun setNoMoreDataIfShort(listSize: Int) {
        // A result of 20 rows or fewer ends paging; for example, 12 rows turn off further
        // load-more, while 21 rows leave it on.
        if (listSize <= 20) {
            binding?.refreshLayout?.finishLoadMoreWithNoMoreData()
        }
    }

    /**
     * Every row with a matching id takes the event code as its collect flag and is redrawn on its
     * own.
     */
    fun onCollectionChanged(event: CollectStateEvent) {
        adapter?.getItems()?.forEachIndexed { index, historyItem ->
            if (historyItem.tellaToId == event.tellaToId) {
                historyItem.isCollection = event.code
                adapter?.notifyItemChanged(index)
            }
        }
    }

    /**
     * Only the centre key acts: it starts login from the login state, or reloads from the error or
     * empty state. Any other state or key is ignored.
     */
    fun handleDpadCenter(keyCode: Int) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            val pageState = viewModel?.pageState?.value?.pageState
            if (pageState == PageStateLayoutView.PageState.LOGIN) {
                // The loading state is set first so the login screen is replaced while the login
                // request runs.
                viewModel?.pageState?.setValue(
                    PageStateInfo(pageState = PageStateLayoutView.PageState.ING)
                )
                when (BaseApplication.loginType) {
                    "0" -> ViewModelProvider(requireActivity())[UserAuthViewModel::class.java].loadWxSign()
                    "2" -> loginLauncher.launch(Intent(context, LoginActivity::class.java))
                    else -> viewModel?.loadLoginQrCode()
                }
            } else if (
                viewModel?.pageState?.value?.pageState == PageStateLayoutView.PageState.ERROR ||
                viewModel?.pageState?.value?.pageState == PageStateLayoutView.PageState.EMPTY
            ) {
                refreshData()
            }
        }
    }

    override fun initData() {
        viewModel = ViewModelProvider(this)[HistoryViewModel::class.java]
        viewModel?.let { viewModel ->
            viewModel.pageState.observe(viewLifecycleOwner, Observer { state ->
                state ?: return@Observer
                binding?.pageState?.setState(state.pageState, state.pageMsg)
                // Every state change ends any running refresh or load-more animation.
                finishRefreshing()
                // Any state other than content or loading turns off both gestures and hides the
                // list; the firstPageData observer turns them back on.
                if (state.pageState != PageStateLayoutView.PageState.CONTENT && state.pageState != PageStateLayoutView.PageState.ING) {
                    binding?.refreshLayout?.setEnableRefresh(false)
                    binding?.refreshLayout?.setEnableLoadMore(false)
                    binding?.rv?.visibility = View.GONE
                }
            })
            viewModel.firstPageData.observe(viewLifecycleOwner, Observer { rows ->
                rows ?: return@Observer
                // An empty first page becomes the empty state rather than an empty grid.
                if (rows.rows.isEmpty()) {
                    viewModel.pageState.setValue(PageStateInfo(PageStateLayoutView.PageState.EMPTY))
                } else {
                    adapter?.setItems(rows.rows)
                    binding?.rv?.visibility = View.VISIBLE
                    binding?.refreshLayout?.setEnableRefresh(true)
                    binding?.refreshLayout?.setEnableLoadMore(true)
                    // Content state is set before the no-more-data check, so the observer that
                    // reacts to the state change has already ended the animations.
                    viewModel.pageState.setValue(PageStateInfo(PageStateLayoutView.PageState.CONTENT))
                    setNoMoreDataIfShort(rows.rows.size)
                }
            })
            viewModel.moreData.observe(viewLifecycleOwner, Observer { rows ->
                rows ?: return@Observer
                adapter?.appendItems(rows.rows)
                // The counter rises only after a page has actually been appended.
                page += 1
                finishRefreshing()
                setNoMoreDataIfShort(rows.rows.size)
            })

            viewModel.collectState.observe(viewLifecycleOwner, Observer { isCollected ->
                isCollected ?: return@Observer
                // A false result is ignored; no message and no row change.
                if (isCollected) {
                    clickedPosition?.let { adapter?.markCollected(it) }
                    ToastHelper.showToast(resources.getString(StringRes.collect_success))
                }
            })

            viewModel.loginQrCode.observe(viewLifecycleOwner, Observer { info ->
                info ?: return@Observer
                // Leaving the loading state before showing the dialog keeps the spinner from
                // staying behind it.
                viewModel.pageState.setValue(
                    PageStateInfo(pageState = PageStateLayoutView.PageState.CONTENT)
                )
                val dialog = LoginQrDialog()
                dialog.setQrCodeInfo(info)
                dialog.setOnLoginSuccess { vo ->
                    if (vo.token.isNullOrEmpty()) {
                        vo.token = BaseApplication.userInfo?.token
                    }
                    // The user is stored and the list reloaded only when a token exists; otherwise
                    // the login is ignored.
                    if (!vo.token.isNullOrEmpty()) {
                        // The user is saved as JSON under this key, then made the in-memory user
                        // before the reload reads it.
                        MMKV.defaultMMKV().encode("kv_user_info", Gson().toJson(vo))
                        BaseApplication.userInfo = vo
                        refreshData()
                    }
                }
                dialog.show(requireActivity().supportFragmentManager, "")
            })
        }
        loginLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ::onLoginResult
        )
    }

    override fun initView() {
        binding?.pageState?.setErrorStateRetryListener { onErrorRetry() }
        binding?.pageState?.setEmptyStateRetryListener { onEmptyRetry() }
        binding?.pageState?.setLoginStateRetryListener { onLoginRetry() }

        setupRecyclerView()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The span count is recomputed from the current resources using the same three-or-two rule
        // as setupRecyclerView.
        layoutManager?.setSpanCount(if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) 3 else 2)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // When shown again, a login screen reloads only if a user now exists, and a missing user
        // forces the login state. An empty first page reloads fully, and any other case runs a
        // pull-to-refresh.
        if (!hidden) {
            if (binding?.pageState?.getPageState() == PageStateLayoutView.PageState.LOGIN) {
                if (BaseApplication.userInfo != null) {
                    refreshData()
                }
            } else if (BaseApplication.userInfo == null) {
                viewModel?.pageState?.setValue(
                    PageStateInfo(pageState = PageStateLayoutView.PageState.LOGIN)
                )
            } else if (viewModel?.firstPageData?.value?.rows?.isEmpty() == true) {
                refreshData()
            } else {
                binding?.refreshLayout?.autoRefresh()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        EventHelper.getInstance().addTrackEvent(TrackEvent().pageEvent("page_ev", "show", "观看历史"))
        // With rows already on screen, the list jumps to the top and refreshes, so a history item
        // played meanwhile shows first.
        if (viewModel?.firstPageData?.value?.rows.isNullOrEmpty().not()) {
            binding?.rv?.scrollToPosition(0)
            binding?.refreshLayout?.autoRefresh()
        }
    }

    fun onFocusChanged(isFocus: Boolean) {

    }

}
