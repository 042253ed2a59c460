/*
 * Shows a vertical paged list of short dramas using one shared PlayerView from ExPlayerManager.
 * PagerLayoutManager page events move that view into the selected page's container, and bindDrama
 * either reuses the PlayUrlVo cached on the row or asks RecommendViewModel for one. Fetched URLs
 * come back through PlayUrlObserver, which caches them and calls playCurrent. A Player.Listener
 * maps player states onto the current page's state view, a 30-second buffering timeout and a
 * once-per-second progress loop, all on a main-thread Handler. The per-page control fields are
 * re-pointed on each page change, so the helpers act on whichever page is current. Lifecycle
 * callbacks stop and resume playback, and onDestroyView releases the player and clears the
 * Handler.
 */
package com.galralor.tellato.player.fragment

import adapter.ShortDramaAdapter
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import base.BaseFragment
import com.galralor.tellato.common.app.BaseApplication
import com.galralor.tellato.common.view.pagestates.PageStateLayoutView
import com.galralor.tellato.common.vo.PlayUrlVo
import com.galralor.tellato.common.vo.RecommendTellaTo
import com.galralor.tellato.network.activity.LoginActivity
import com.galralor.tellato.network.track.EventHelper
import com.galralor.tellato.network.track.TrackEvent
import com.galralor.tellato.player.manager.PagerLayoutManager
import com.galralor.tellato.player.viewmodel.RecommendViewModel
import app.databinding.FragmentRecommendBinding
import app.dialog.ConfirmDialog
import app.flag.CollectStateEvent
import app.res.ids.ColorIds
import app.res.ids.StringRes
import listener.PageEventListener
import app.logging.AppLogger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.player.ExPlayerManager
import app.res.DrawableRes
import app.res.IdRes
import utils.ClickUtils
import util.ToastHelper

/**
 * 短剧推荐 Tab 页面。
 *
 * 使用单个 [PlayerView]，每次选中新的一页时把它移到该页的容器中，
 * 并更换媒体项进行播放。
 */
class RecommendFragment : BaseFragment<FragmentRecommendBinding>() {
    /**
     * Internal so PlayUrlObserver can log under the same tag.
     */
    internal val logTag: String = RecommendFragment::class.java.simpleName

    /**
     * Set in initData; the playUrlResult and loginQrCode observers there use it with !! right
     * after it is assigned.
     */
    private var viewModel: RecommendViewModel? = null

    /**
     * The one player view moved between pages; set in initView and cleared in releasePlayer, after
     * which the playback helpers return early on null.
     */
    private var playerView: PlayerView? = null

    private var adapter: ShortDramaAdapter? = null

    private var layoutManager: PagerLayoutManager? = null

    /**
     * Row bound by the most recent bindDrama; collect-state toggles, the collect icon and
     * retryPlayUrl all read it.
     */
    private var currentDrama: RecommendTellaTo? = null
    // 是否已完成首次页面初始化
    private var pageInitialized: Boolean = false

    /**
     * Index of the bound page. onPageSelected ignores a selection equal to it, and PlayUrlObserver
     * starts playback only when the fetched URL belongs to this index.
     */
    internal var currentPosition: Int = 0

    // 当前页面是否可见
    private var isPageVisible: Boolean = true

    /**
     * Created once by showLoginDialog and reused on later calls; dismissed in onDestroyView.
     */
    private var loginDialog: ConfirmDialog? = null

    /**
     * 当前页面中的各个 UI 控件。
     */
    private var seekBar: SeekBar? = null
    private var coverImage: ImageView? = null
    private var pageStateView: PageStateLayoutView? = null
    /**
     * Internal because PlayUrlObserver hides it when a fetched URL starts playing.
     */
    internal var playOrPauseBtn: ImageView? = null
    private var collectIv: ImageView? = null
    private var completeWorksView: TextView? = null

    // 主线程 Handler，用于定时更新进度条和缓冲超时检测
    private val handler = Handler(Looper.getMainLooper())
    // 缓冲超时 Runnable
    private val timeoutRunnable = Runnable {
        // Posted 30 seconds after each BUFFERING state and removed on IDLE, READY and ENDED, so it
        // runs only if buffering lasts that long.
        onPlayTimeout()
    }

    /**
     * 监听各页面的初始化和页面选中事件。
     */
    private val pagerCallback = object : PageEventListener {
        // Leaving a page resets the shared state view to CONTENT so no loading or error overlay
        // carries over.
        override fun onPageRelease(isNext: Boolean, position: Int, itemView: View?) {
            Log.i(logTag, "onPageRelease===" + isNext + " | " + position)
            updatePageState(PageStateLayoutView.PageState.CONTENT)
        }

        /**
         * 每个页面初始化时，查找各个控件，并绑定当前剧集的数据。
         * @param itemView 当前页面
         */
        override fun onPageInit(itemView: View?) {
            // Points the control fields at the views of the page being laid out; this is how the
            // first page gets its controls before any selection event.
            seekBar = itemView?.findViewById(IdRes.shortVideoSeekBar)
            coverImage = itemView?.findViewById(IdRes.shortVideoCover)
            pageStateView = itemView?.findViewById(IdRes.shortVideoPageState)
            playOrPauseBtn = itemView?.findViewById(IdRes.shortVideoPlayOrPauseBtn)
            collectIv = itemView?.findViewById(IdRes.shortVideoCollectIv)
            completeWorksView = itemView?.findViewById(IdRes.shortVideoCompleteWorks)

            collectIv?.isFocusable = true
            completeWorksView?.apply {
                isFocusable = true
                isFocusableInTouchMode = true
                requestFocus()
            }

            // The first init binds row 0. Later inits, such as a page laid out after scrollToItem,
            // bind currentPosition.
            if (pageInitialized) {
                bindDrama(currentPosition, itemView)
            } else {
                bindDrama(0, itemView)
            }

            // 标记已完成首次初始化
            pageInitialized = true
        }

        /**
         * 页面切换并选中时的回调。
         * @param position  新选中的页面索引
         * @param isBottom  是否滑到底部
         * @param itemView  当前选中的页面
         */
        override fun onPageSelected(position: Int, isBottom: Boolean, itemView: View?) {
            Log.i(logTag, "onPageSelected===" + position + " | " + isBottom + " | " + adapter?.itemCount)
            // Drops positions outside the adapter, including every position while adapter is null
            // (item count taken as 0).
            if (position < 0 || position >= (adapter?.itemCount ?: 0)) {
                return
            }
            // Since currentPosition starts at 0, a first selection of page 0 is skipped here and
            // left to onPageInit.
            if (position == currentPosition) {
                return
            }

            seekBar = itemView?.findViewById(IdRes.shortVideoSeekBar)

            // 恢复封面为可见
            coverImage?.visibility = View.VISIBLE
            // 滚动之前保存列表的焦点状态
            val keepFocus = binding?.shortVideoRv?.isFocused == true

            // 暂时禁用收藏和查看全集控件的焦点
            collectIv?.isFocusable = false
            completeWorksView?.isFocusable = false
            completeWorksView?.isFocusableInTouchMode = false

            // Up to this point the control fields still referred to the outgoing page, so the
            // cover reset and focus removal above acted on the old page's views.
            pageStateView = itemView?.findViewById(IdRes.shortVideoPageState)
            coverImage = itemView?.findViewById(IdRes.shortVideoCover)
            coverImage?.requestFocus()

            playOrPauseBtn = itemView?.findViewById(IdRes.shortVideoPlayOrPauseBtn)

            collectIv = itemView?.findViewById(IdRes.shortVideoCollectIv)
            completeWorksView = itemView?.findViewById(IdRes.shortVideoCompleteWorks)

            // Updated before bindDrama so a URL that arrives through PlayUrlObserver is matched
            // against the new page. stop() halts the old media before the shared view is moved.
            currentPosition = position
            playerView?.player?.stop()

            // 重新启用焦点控件
            completeWorksView?.isFocusable = true
            collectIv?.isFocusable = true

            // 如果列表之前持有焦点，把焦点交给查看全集按钮
            if (keepFocus) {
                // Only when the list itself held focus before the swap is focus handed to the new
                // page's watch-all view; otherwise focus stays on the cover requested above.
                completeWorksView?.apply {
                    isFocusableInTouchMode = true
                    requestFocus()
                }
            }

            // Moves the shared player into this page and starts loading or playing its URL.
            bindDrama(position, itemView)
        }
    }

    /**
     * 监听播放器状态变化，调整播放进度条位置
     */
    private val playerListener = object : Player.Listener {
        // Any playback error shows ERROR, whose retry (set in updatePageState) fetches the play
        // URL again.
        override fun onPlayerError(error: PlaybackException) {
            super.onPlayerError(error)
            updatePageState(PageStateLayoutView.PageState.ERROR)
            Log.e(logTag, "onPlayerError:error == $error ")
        }

        // Maps each playback state onto the current page's cover, button and state view, and arms
        // or clears the buffering timeout.
        override fun onPlayerStateChanged(
            playWhenReady: Boolean,
            playbackState: Int
        ) {
            Log.i(
                logTag,
                "onPlayerStateChanged playWhenReady == $playWhenReady | playbackState:$playbackState"
            )
            val playerPosition = playerView?.player?.bufferedPosition ?: 0
            when (playbackState) {
                Player.STATE_IDLE -> {
                    //系统停止播放时进入此状态，可能是Player.stop()被调用，也可能是一个异常停止
                    handler.removeCallbacks(timeoutRunnable)
                }
                Player.STATE_BUFFERING -> {
                    //缓冲中：隐藏播放按钮，开始超时检测
                    playOrPauseBtn?.visibility = View.INVISIBLE
                    updatePageState(PageStateLayoutView.PageState.ING)
                    // 30_000 ms; if no IDLE, READY or ENDED arrives within 30 seconds,
                    // onPlayTimeout stops the player and shows the timeout error.
                    handler.postDelayed(timeoutRunnable, 30_000)
                }
                Player.STATE_READY -> {
                    //播放器可以立即从当前位置开始播放
                    coverImage?.visibility = View.INVISIBLE
                    // Playback can start, so the cover is hidden and the state view shows CONTENT.
                    updatePageState(PageStateLayoutView.PageState.CONTENT)
                    handler.removeCallbacks(timeoutRunnable)
                }
                Player.STATE_ENDED -> {
                    //播放结束
                    handler.removeCallbacks(timeoutRunnable)
                    // Fills the bar to its max, because the progress loop stops updating once the
                    // player is no longer playing.
                    seekBar?.progress = seekBar?.max ?: 0
                    // 单集播放完成，显示封面和播放按钮
                    coverImage?.visibility = View.VISIBLE
                    playOrPauseBtn?.visibility = View.VISIBLE
                    // 通知 ViewModel 开始播放并上报埋点
                    val drama = adapter?.getItem(currentPosition)
                    drama?.let {
                        // Unless ClickUtils.isFastClick(100, 1000) reports a recent call, the
                        // finished row goes to viewModel.startPlay with true and start position 0,
                        // and a play event carrying the player's current position is tracked.
                        if (!ClickUtils.isFastClick(100, 1000)) {
                            viewModel?.startPlay(requireContext(),
                                true, it, 0)

                            playerView?.player?.let { player ->
                                // 埋点事件
                                val trackEvent = TrackEvent()
                                EventHelper.getInstance().addTrackEvent(trackEvent.videoEvent(
                                    "video_ev", "play",
                                    it.id?:"", it.tellaToEpisodeId?:"", "",
                                    it.platform?: -1,
                                    player.currentPosition, true)
                                )
                            }
                        }
                    }
                }
            }
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            super.onIsPlayingChanged(isPlaying)
            if (isPlaying) {
                // Starts the 1-second progress loop; the else branch removes it so it stops while
                // paused or stopped.
                handler.post(progressRunnable)
                // 播放中保持屏幕常亮
                requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            } else {
                handler.removeCallbacks(progressRunnable)
                requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
            Log.i(logTag, "onIsPlayingChanged isPlaying == $isPlaying ")
        }
    }

    // 定时更新播放进度条
    private val progressRunnable = object : Runnable {
        // Reschedules itself every 1000 ms until removed by onIsPlayingChanged or releasePlayer.
        // It leaves the bar alone while not playing and stops rescheduling once playerView is
        // null.
        override fun run() {
            val player = playerView?.player ?: return
            if (player.isPlaying) {
                seekBar?.progress = player.currentPosition.toInt()
                seekBar?.max = player.duration.toInt()
            }
            handler.postDelayed(this, 1000)
        }
    }

    /**
     * 获取 ExPlayerManager 中缓存的 PlayerView 实例
     */
    private fun attachPlayerView() {
        // Must run before setupRecycler so that the first onPageInit has a player view to place in
        // its container.
        playerView = ExPlayerManager.getOrCreate().getPlayerView()
    }

    /**
     * 初始化 RecyclerView，配置分页布局和页面切换监听器，
     * 并为封面、收藏、播放等按钮绑定点击事件。
     */
    private fun setupRecycler() {
        // Skipped when the binding is not available.
        val dataBinding = binding ?: return
        adapter = ShortDramaAdapter()
        // A vertical, non-reversed pager; its page events drive all binding through pagerCallback.
        layoutManager = PagerLayoutManager(requireContext(), RecyclerView.VERTICAL, false).apply {
            setPageEventListener(pagerCallback)
        }

        dataBinding.shortVideoRv.layoutManager = layoutManager
        dataBinding.shortVideoRv.adapter = adapter

        // Cover and play/pause clicks share togglePlayback.
        adapter?.setOnCoverClick {
            // 点击封面也能播放/暂停
            togglePlayback()
        }

        // Collect needs login (see collect); the click is tracked whether or not the toggle runs.
        adapter?.setOnCollectClick { drama ->
            collect(drama)
            // 埋点事件
            val trackEvent = TrackEvent()
            trackEvent.dramaId = drama?.id ?: ""
            trackEvent.episodeId = drama?.tellaToEpisodeId ?: ""
            EventHelper.getInstance().addTrackEvent(
                trackEvent.clickEvent(
                    "click_ev", "click",
                    "点击收藏", "推荐页面")
            )
        }
        adapter?.setOnPlayPauseClick {
            togglePlayback()
        }
        // 点击重试，重新播放当前位置的视频
        adapter?.setOnRetryClick {
            // Replays the cached playUrlVo without fetching a new URL, unlike the ERROR-state
            // retry in updatePageState.
            updatePageState(PageStateLayoutView.PageState.ING)
            Log.i(logTag, "position:" + currentPosition + ", playUrl:" + playUrlVo)
            playCurrent()
        }
        adapter?.setOnWatchAllClick { drama ->
            drama?.let {
                // Passes false and the current playback position, so the full episode list can
                // continue from where this preview is.
                viewModel?.startPlay(requireContext(), false, it,
                    playerView?.player?.currentPosition ?: 0)
                // 埋点事件
                val trackEvent = TrackEvent()
                trackEvent.dramaId = it.id ?: ""
                trackEvent.episodeId = it.tellaToEpisodeId ?: ""
                EventHelper.getInstance().addTrackEvent(
                    trackEvent.clickEvent(
                    "click_ev", "click",
                    "点击查看全集", "推荐页面")
                )
            }
        }
    }

    /**
     * 切换播放/暂停状态。
     */
    private fun togglePlayback() {
        // Without a player nothing happens and the button is left as it is.
        val player = playerView?.player ?: return
        if (player.isPlaying) {
            player.pause()
            playOrPauseBtn?.visibility = View.VISIBLE
        } else {
            // 已播放到结尾时重新开始播放
            if (player.currentPosition >= player.duration) {
                // At or past the end, for example position 60000 with duration 60000, the media
                // item is set again from playUrlVo, so playback restarts from the beginning.
                playCurrent()
            } else {
                player.play()
            }
            playOrPauseBtn?.visibility = View.INVISIBLE
        }
    }

    /**
     * 显示相应的页面状态，错误状态时绑定重试事件
     * @param pageState 页面状态
     */
    internal fun updatePageState(pageState: PageStateLayoutView.PageState) {
        // Only ERROR installs a retry listener, and that one fetches the URL again. onPlayTimeout
        // installs a different listener that only re-prepares.
        pageStateView?.showState(pageState)
        if (pageState == PageStateLayoutView.PageState.ERROR) {
            //点击重新加载按钮
            pageStateView?.setErrorStateRetryListener {
                retryPlayUrl()
            }
        }
    }

    /**
     * 重试请求播放地址
     */
    private fun retryPlayUrl() {
        // Without an episode id there is nothing to request, so a toast is shown instead.
        val episodeId = currentDrama?.tellaToEpisodeId
        if (!episodeId.isNullOrEmpty()) {
            updatePageState(PageStateLayoutView.PageState.ING)
            viewModel?.requestPlayUrl(episodeId)
        } else {
            ToastHelper.showToast(resources.getString(StringRes.get_play_url_failed))
        }
    }

    /**
     * 播放超时回调，显示错误并允许用户重试
     */
    private fun onPlayTimeout() {
        // stop() moves the player to IDLE, which also removes any timeout callback still queued.
        playerView?.player?.stop()
        pageStateView?.showState(PageStateLayoutView.PageState.ERROR, "网络连接超时，请检测网络状况")
        pageStateView?.setErrorStateRetryListener {
            retryPlayback()
        }
    }

    /**
     * 重试视频播放，重新准备并播放
     */
    private fun retryPlayback() {
        // Seeks to the current position, then prepares and plays, so loading resumes where it
        // stalled instead of from the start.
        playerView?.player?.let {
            it.seekTo(it.currentPosition)
            it.prepare()
            it.play()
        }
    }

    /** 释放当前 PlayerView 的播放资源并移除监听器。 */
    private fun releasePlayer() {
        // 立刻清除handler中的所有消息和回调
        handler.removeCallbacksAndMessages(null)
        // Callbacks are cleared first so neither the progress loop nor the timeout runs against a
        // released player; the listener is removed before release.
        playerView?.player?.let {
            it.playWhenReady = false
            it.removeListener(playerListener)
            it.release()
        }
        playerView?.adViewGroup?.removeAllViews()
        // Detaching the player and clearing the field makes the later helpers return early on a
        // null playerView.
        playerView?.player = null
        playerView = null
        // 让管理器也释放引用
        ExPlayerManager.getOrCreate().release()
    }

    /**
     * 将 PlayerView 绑定到指定位置的页面，触发 URL 获取并开始播放。
     *
     * @param position 要绑定的索引
     * @param view 承载播放器的页面
     */
    private fun bindDrama(position: Int, view: View?) {

        // Pages without a view are skipped; onPageInit binds them once they are laid out.
        if (view == null) {
            return
        }

        val drama = adapter?.getItem(position) ?: return

        // A play event with position 0 and false is tracked on each bind, before any URL is known.
        val trackEvent = TrackEvent()
        EventHelper.getInstance().addTrackEvent(
            trackEvent.videoEvent(
                "video_ev", "play",
                drama.id?:"", drama.tellaToEpisodeId?:"", "",
                drama.platform?: -1,
                0, false)
        )
        currentDrama = drama
        updateCollectIcon()
        (playerView?.parent as? FrameLayout)?.removeAllViews()
        // The shared view is first removed from the FrameLayout that held it, because a View can
        // have only one parent; it is then added to this page's container.
        val container = view.findViewById<FrameLayout>(IdRes.shortVideoContainer)
        container?.addView(playerView)
        val cached = drama.playUrl
        // No cached URL means a fetch; playUrlVo is cleared so the later comparison cannot match a
        // stale address.
        if (cached == null) {
            // 没有缓存URL，需要请求
            playUrlVo = null
            updatePageState(PageStateLayoutView.PageState.ING)
            viewModel?.requestPlayUrl(drama.tellaToEpisodeId ?: "")
        } else {
            // An equal PlayUrlVo is already loaded, so only the state view is refreshed and the
            // media is not restarted.
            if (playUrlVo == drama.playUrl) {
                // 与当前播放地址相同
                updatePageState(PageStateLayoutView.PageState.CONTENT)
            } else {
                updatePageState(PageStateLayoutView.PageState.ING)
                playOrPauseBtn?.visibility = View.INVISIBLE
                Log.i(logTag, "position:" + position + ", playUrl:" + drama.playUrl)
                playUrlVo = drama.playUrl
                playCurrent()
            }
        }
        // Set even while a URL is being fetched, so the player plays as soon as playCurrent
        // prepares the media.
        playerView?.player?.playWhenReady = true
    }

    /**
     * Address currently loaded or being loaded into the player. bindDrama and PlayUrlObserver set
     * it before playCurrent, and bindDrama clears it when a fetch starts.
     */
    internal var playUrlVo: PlayUrlVo? = null

    /** 更新收藏图标以反映当前剧的收藏状态。 */
    private fun updateCollectIcon() {
        val drama = currentDrama
        // Only isCollection == 1 shows the collected icon; 0, null or any other value shows the
        // uncollected one.
        collectIv?.setImageResource(if (drama?.isCollection == 1) DrawableRes.ic_collected_start else DrawableRes.ic_collect_start)
    }

    /**
     * 收藏/取消收藏当前短剧。
     * 收藏操作需要登录，未登录则弹出登录对话框。
     * @param tellaTo 短剧实体
     */
    fun collect(tellaTo: RecommendTellaTo?) {
        // Login is judged only by BaseApplication.userInfo being non-null.
        if (BaseApplication.userInfo == null) {
            // 为空，未登录，弹出登陆对话框
            showLoginDialog()
            return
        }

        tellaTo?.id?.let {
            // toLong() throws NumberFormatException for a non-numeric id.
            val dramaId = it.toLong()
            viewModel?.toggleCollect(dramaId)
        }
    }

    /**
     * Called from outside with focus flags; it has no effect.
     */
    fun onFocusChanged(isFocus: Boolean, isRequestFocus: Boolean) {

    }

    /**
     * 更新当前行的收藏状态，以响应来自其他页面的 EventBus 消息。
     * @param event 含有 tellaToId 和收藏标志的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CollectStateEvent) {
        // Writes the flag on every row with a matching id and refreshes the icon only for the
        // current row. This fragment's own collectState observer posts this event too, so the
        // current row receives the same value again.
        val message = event.message
        AppLogger.debug("收到eventBus消息了  RecommendFragment  $message")
        adapter?.rows?.forEachIndexed { index, tellaTo ->
            val newCollect = event.code
            if (tellaTo.id == event.tellaToId) {
                tellaTo.isCollection = newCollect
                if (index == currentPosition) {
                    currentDrama?.isCollection = newCollect
                    updateCollectIcon()
                }
            }
        }
    }

    override fun initData() {
        viewModel = ViewModelProvider(this).get(RecommendViewModel::class.java)
        // A null list is ignored, so the adapter keeps its old rows.
        viewModel?.recommendList?.observe(viewLifecycleOwner) {
            if (it != null) {
                adapter?.submitRows(it.rows)
            }
        }

        // Whole-list state, shown on the fragment-level view from the binding; playUrlState below
        // goes to the current page's view.
        viewModel?.pageState?.observe(viewLifecycleOwner) {
            if (it != null) {
                binding?.shortVideoPageState?.showState(it.pageState, it.pageMsg)
            }
        }

        viewModel?.playUrlState?.observe(viewLifecycleOwner) {
            if (it != null) {
                pageStateView?.showState(it.pageState, it.pageMsg)
                // An ERROR or EMPTY page gets white_90 text on its error or empty view.
                if (it.pageState == PageStateLayoutView.PageState.ERROR) {
                    playOrPauseBtn?.visibility = View.INVISIBLE
                }
                if (it.pageState == PageStateLayoutView.PageState.EMPTY) {
                    pageStateView?.getEmptyView()?.setContentTextColor(resources.getColor(ColorIds.white_90))
                } else if (it.pageState == PageStateLayoutView.PageState.ERROR) {
                    pageStateView?.getErrorView()?.setContentTextColor(resources.getColor(ColorIds.white_90))
                }
            }
        }

        // true means a toggle request succeeded; the flag flips 0 to 1 and any other value to 0,
        // and the new flag is posted so other pages update their rows.
        viewModel?.collectState?.observe(viewLifecycleOwner) {
            if (it) {
                val drama = currentDrama
                if (drama != null) {
                    drama.isCollection = if (drama.isCollection == 0) 1 else 0
                    EventBus.getDefault().post(CollectStateEvent(message = "", tellaToId = drama.id?:"", tellaToEpisodeId = "", code = drama.isCollection))
                }
                updateCollectIcon()
            }
        }
        // viewModel was assigned just above, so !! does not fail here.
        viewModel?.playUrlResult?.observe(viewLifecycleOwner, PlayUrlObserver(viewModel!!, this))
        val loginQrObserver = LoginQrObserver(viewModel!!, this)
        viewModel?.loginQrCode?.observe(viewLifecycleOwner) { loginQrObserver.invoke(it) }
    }

    /**
     * Returns true only when a key turns the page: up with focus on collect and a previous page,
     * or down with focus on watch-all and a next page. For example, with 5 items at position 4,
     * down returns false.
     */
    fun onKeyDown(keyCode: Int): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> {
                if (currentPosition > 0 &&
                    collectIv?.isFocused == true) {
                    // 焦点在收藏上，按上翻页
                    binding?.shortVideoRv?.let {
                        scrollToItem(currentPosition - 1)
                    }
                    return true
                }
            }
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                binding?.shortVideoRv?.let {
                    if (currentPosition < (it.adapter?.itemCount ?: 0) - 1
                        && completeWorksView?.isFocused == true) {
                        // 焦点在查看全集上，按下翻页
                        scrollToItem(currentPosition + 1)
                        return true
                    }
                }
            }
        }

        return false
    }

    /** 滚动到指定索引的项目，并更新页面状态。 */
    private fun scrollToItem(index: Int) {
        // Selection is driven by calling the page callback directly. The new page is laid out only
        // on the next layout pass, so no view is found for it yet and onPageInit binds it then.
        layoutManager?.scrollToPosition(index)
        pagerCallback.onPageSelected(index, false, layoutManager?.findViewByPosition(index))
    }

    /**
     * Player first, then the list, so the first page init can place the player.
     */
    override fun initView() {
        attachPlayerView()
        setupRecycler()

        // Error and empty retries on the whole-page view reload the recommendation list.
        binding?.shortVideoPageState?.setErrorStateRetryListener { loadContent() }
        binding?.shortVideoPageState?.setEmptyStateRetryListener { loadContent() }
    }

    override fun loadContent() {
        viewModel?.loadRecommendList()
    }

    /**
     * 使用当前缓存的 [playUrlVo] 开始播放。
     */
    fun playCurrent() {
        // With no playUrlVo the media item is built from an empty string.
        Log.i(logTag, "position:" + currentPosition + ", playUrl:" + playUrlVo)
        val player = playerView?.player ?: return
        val playUrl = playUrlVo?.playUrl ?: ""
        player.setMediaItem(MediaItem.fromUri(playUrl))
        player.repeatMode = Player.REPEAT_MODE_OFF
        // Removing before adding keeps playerListener registered only once, although playCurrent
        // runs on every page change and retry.
        player.removeListener(playerListener)
        player.addListener(playerListener)
        player.prepare()
        player.playWhenReady = true
    }

    /**
     * 停止播放后，在上次位置恢复播放。
     * 用于页面重新显示或恢复后的状态恢复。
     */
    private fun resumePlayback() {
        // The position is read before stop(), which keeps the current media, so the saved position
        // can be restored.
        playerView?.player?.apply {
            val timeNow = currentPosition
            stop()

            // An unknown duration is reported as negative, so the media is set again from
            // playUrlVo. If the saved position is at or past the duration, the player stays
            // stopped.
            duration.let {
                // 视频时长<0则重新设置播放地址播放
                if (duration < 0) {
                    playCurrent()
                } else {
                    // 未播放至结尾才恢复播放
                    if (timeNow < it) {
                        seekTo(timeNow)
                        prepare()
                        playWhenReady = true
                    }
                }
            }
        }
    }

    /** 显示登录提示对话框，支持登录和取消操作。 */
    private fun showLoginDialog() {
        // The dialog is built on the first call only; if it is already showing it is dismissed,
        // and onConfirm is set again before it is shown.
        var dialog = loginDialog
        if (dialog == null) {
            dialog = ConfirmDialog(requireContext())
            dialog?.content = resources.getText(StringRes.login_for_collect).toString()
            dialog?.confirmText = resources.getText(StringRes.login).toString()
            dialog?.cancelText = resources.getText(StringRes.collect_later).toString()
        } else if (dialog.isShowing) {
            dialog.dismiss()
        }
        loginDialog = dialog
        // On confirm the choice follows BaseApplication.loginType: "0" calls loadWxSign, "2" opens
        // LoginActivity, and any other value requests a login QR code, which LoginQrObserver then
        // shows.
        dialog?.onConfirm = {
            loginDialog?.dismiss()
            when (BaseApplication.loginType) {
                "0" -> {
                    viewModel?.loadWxSign()
                }
                "2" -> {
                    // 登录页面
                    val intent = Intent(context, LoginActivity::class.java)
                    startActivity(intent)
                }
                else -> {
                    viewModel?.loadLoginQrCode()
                }
            }
        }
        loginDialog?.show()
    }

    /** 释放播放资源并关闭对话框，Fragment 销毁时调用。 */
    override fun onDestroyView() {
        // Releases the player before super so the Handler and player are cleared while views still
        // exist.
        releasePlayer()
        loginDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        super.onDestroyView()
    }

    /**
     * 页面显示/隐藏时回调。
     * 隐藏时停止播放，显示时恢复播放。
     * @param hidden 是否被隐藏
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // onResume reads this to avoid resuming while the fragment is hidden.
        isPageVisible = !hidden
        if (hidden) {
            // 页面隐藏，暂停并停止播放
            playerView?.player?.playWhenReady = false
            playerView?.player?.stop()
        } else {
            resumePlayback()
        }
    }

    /** 页面暂停时停止播放。 */
    override fun onPause() {
        super.onPause()
        // The player is stopped only if it was playing, but playWhenReady is cleared in every
        // case; resumePlayback restores the position later.
        if (playerView?.player?.isPlaying == true) {
            // 切换应用到后台，停止播放
            playerView?.player?.stop()
        }
        // 切换应用到后台，暂停播放
        playerView?.player?.playWhenReady = false
    }

    /** 页面恢复时恢复播放并记录页面显示埋点。 */
    override fun onResume() {
        super.onResume()
        // Resumes only if the player is not playing and the fragment is not hidden, so a hidden
        // tab stays silent when the activity resumes.
        if (playerView?.player?.isPlaying != true && isPageVisible) {
            resumePlayback()
        }
        // 埋点事件
        val trackEvent = TrackEvent()
        EventHelper.getInstance()
            .addTrackEvent(trackEvent.pageEvent("page_ev", "show", "推荐页面"))
    }
}
