/*
 * Extends the media3 PlayerView with a custom control overlay, inflated from a binding, that
 * replaces the built-in controller and reports user actions through PlayEventListener instead of
 * acting on them itself. A Player.Listener attached in setPlayer drives the loading, error and
 * content page states and the seek bar range, and starts a one-second progress loop that runs only
 * while the player is playing. Two handlers carry the delayed work: one for the five-second
 * control auto-hide, URL expiry, the 30-second buffering timeout and the ad timers, and a
 * main-looper one for progress. Touches go first to a GestureDetector, whose listener turns
 * vertical flings in the middle third into next or previous and turns scrolls into volume or
 * brightness changes. In landscape, when there is enough spare width beside the video, up to two
 * side ad bars are inflated once. playVideo needs a player already set, and releasePlayer clears
 * the pending handler work and drops the player.
 */
package com.galralor.tellato.player.view

import android.content.Context
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar

import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.VideoSize
import androidx.media3.ui.PlayerView

import app.ads.AdManager
import app.res.ids.DrawableRes as CommonDrawableRes
import app.databinding.VideoBlankAdBinding
import app.databinding.VideoPlayerControlBinding
import app.gesture.VolumeBrightnessGestureHelper
import app.logging.AppLogger
import app.res.DrawableRes
import app.res.IdRes
import app.res.LayoutRes
import app.util.AspectRatioCalculator
import app.util.FormatUtils
import app.util.SlideAnimations
import app.util.TouchScaleUtils

import com.bumptech.glide.Glide
import com.galralor.tellato.common.app.BaseApplication
import com.galralor.tellato.common.view.pagestates.PageStateLayoutView
import com.galralor.tellato.common.view.pagestates.PageStateLayoutView.PageState
import com.galralor.tellato.common.vo.AdvertisementVo
import com.galralor.tellato.network.track.EventHelper
import com.galralor.tellato.network.track.TrackEvent
import com.galralor.tellato.player.view.player.VideoProgressLayout
import com.galralor.tellato.player.view.player.VolumeBrightnessProgressLayout

/**
 * 短剧视频播放器视图，继承自androidx.media3.ui.PlayerView
 *
 * - 支持双击/滑动手势（音量、亮度、上下滑动切换）。
 * - 控制栏5秒后自动隐藏。
 * - 底部SeekBar进度更新（每秒刷新）。
 * - 播放控制：播放/暂停、下一个、返回、选集、收藏。
 * - 加载中与错误态显示，重试播放或URL过期处理。
 * - 横屏时在视频两侧的空白区域展示广告栏。
 */
class TellaToVideoPlayerView : PlayerView, View.OnClickListener, View.OnFocusChangeListener {
    /** 日志标签 */
    private val logTag: String = TellaToVideoPlayerView::class.java.simpleName

    /** 音量/亮度手势监听 */
    private val volumeBrightnessListener: VolumeBrightnessGestureHelper.GestureListener =
        object : VolumeBrightnessGestureHelper.GestureListener {
            /** 手势拖动进度回调（不使用） */
            override fun onSeek(progress: Int) {
            }

            /** 亮度调节回调，显示亮度进度UI */
            override fun onBrightnessChanged(brightness: Float) {
                // Setting touchConsumed makes onTouchEvent skip super.onTouchEvent for the rest of
                // this gesture, so a brightness drag is not also handled by PlayerView's own touch
                // logic.
                touchConsumed = true
                // The brightness value is multiplied by 100 and truncated, so 0.456 shows as
                // progress 45.
                volumeBrightnessLayout?.setProgress((brightness * 100).toInt())
                volumeBrightnessLayout?.setImageResource(CommonDrawableRes.superplayer_ic_light_max)
                volumeBrightnessLayout?.show()
            }

            /** 音量调节回调，显示音量进度UI */
            override fun onVolumeChanged(volume: Float) {
                touchConsumed = true
                volumeBrightnessLayout?.setImageResource(CommonDrawableRes.superplayer_ic_volume_max)
                // Unlike brightness, the volume value is passed on without scaling and is only
                // truncated to an Int.
                volumeBrightnessLayout?.setProgress(volume.toInt())
                volumeBrightnessLayout?.show()
            }
        }

    /** 是否忽略下一次播放结束事件 */
    private var ignoreNextEnded = true

    /** 控制栏自动隐藏Handler */
    private val handler = Handler()
    /** 自动隐藏延迟时间（毫秒）5s */
    private val hideDelayMillis = 5000L

    /** 自动隐藏Runnable */
    private val hideRunnable = Runnable {
        // Runs five seconds after the last restart of the timer. It can only hide the controls,
        // never show them, because autoHideControls checks visibility first.
        autoHideControls()
    }

    /** URL过期Runnable（延迟expiresIn秒触发） */
    private val urlExpiredRunnable = Runnable {
        // This only raises the flag. Nothing is reloaded until a retry reads urlExpired in
        // retryPlayback.
        markUrlExpired()
    }

    /** 控制栏显示/隐藏状态，0显示，8隐藏 */
    private var controlsState = View.VISIBLE

    /** 控制栏绑定 */
    private lateinit var mControlView: VideoPlayerControlBinding

    /** 主线程Handler，用于进度更新 */
    private val mainHandler = Handler(Looper.getMainLooper())

    /** 进度更新间隔（1秒） */
    private val progressUpdateInterval = 1000L

    /** 进度更新Runnable */
    private val progressUpdater = object : Runnable {
        override fun run() {
            // The repost sits inside the let, so the loop ends on its own once player is null.
            // onIsPlayingChanged also removes it when playback stops.
            player?.let {
                // Progress and the time label are only written while isPlaying is true. Either way the
                // loop keeps running.
                if (it.isPlaying) {
                    // The position is in milliseconds and is cut to an Int, the same unit as the
                    // seek bar max set from the duration in onTimelineChanged.
                    mControlView.videoSeekBar.progress = it.currentPosition.toInt()
                    mControlView.videoCurrentTime.text = FormatUtils.formatDuration(it.currentPosition.toInt())
                }
                mainHandler.postDelayed(this, progressUpdateInterval)
            }
        }
    }

    /** 视频播放地址 */
    private var playUrl: String? = null

    /** 是否是拖拽进度条操作 */
    private var userSeeking = false

    /** 网络超时Runnable，30秒超时 */
    private val networkTimeoutRunnable = Runnable {
        // Posted by the buffering branch of playerListener and removed in the idle, ready and
        // ended branches, so it fires only when buffering lasts 30 seconds without leaving that
        // state.
        onNetworkTimeout()
    }

    /** 网络超时处理 */
    private fun onNetworkTimeout() {
        // The player is stopped before the error page is shown, so the retry action on that page
        // goes through retryPlayback, which prepares the player again.
        player?.stop()
        getPlayStatePageView().showState(PageState.ERROR, "网络连接超时，请检测网络状况")
    }

    /** 音量亮度显示视图 */
    private var volumeBrightnessLayout: VolumeBrightnessProgressLayout? = null
    /** 视频进度显示视图 */
    private var videoProgressLayout: VideoProgressLayout? = null
    /** 音量亮度手势处理 */
    private var gestureController: VolumeBrightnessGestureHelper? = null
    /** 手势检测 */
    private var gestureDetector: GestureDetector? = null
    /** 触摸事件是否已消耗，防止重复处理 */
    private var touchConsumed = false

    /** 是否显示播放列表 */
    var playListIsShow = false

    /** 视频剩余宽度，用于广告栏宽度适配 */
    private var spareWidth = 0
    /** 视频URL是否过期 */
    private var urlExpired = false

    /** 第一个广告栏绑定 */
    private var leftAdView: VideoBlankAdBinding? = null
    /** 第二个广告栏绑定 */
    private var rightAdView: VideoBlankAdBinding? = null

    /** 第一个广告栏是否已关闭 */
    private var leftAdDismissed = false
    /** 第二个广告栏是否已关闭 */
    private var rightAdDismissed = false

    /** 播放事件监听 */
    private var playEventListener: PlayEventListener? = null

    /** 构造函数 */
    constructor(context: Context) : super(context) {
        // Every constructor runs initViews after the PlayerView constructor, so the overlay is
        // added after PlayerView's own children and sits on top of them.
        initViews(context)
    }

    /** 构造函数 */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)
    }

    /** 构造函数 */
    constructor(context: Context, attrs: AttributeSet?, defaultStyle: Int) : super(
        context,
        attrs,
        defaultStyle
    ) {
        initViews(context)
    }

    /** 自动隐藏控制栏 */
    private fun autoHideControls() {
        // The visibility check keeps this path hide-only, because toggleControls on hidden
        // controls would show them.
        if (isControlsVisible()) {
            toggleControls()
        }
    }

    /** 控制栏是否处于显示状态 */
    fun isControlsVisible(): Boolean {
        return controlsState == View.VISIBLE
    }

    /** 空态重试播放 */
    private fun retryEmptyState() {
        // Both retry paths reset the page to CONTENT first. retryPlayback may switch it straight
        // back to ERROR when the URL is empty.
        mControlView.stateLayout.showState(PageState.CONTENT)
        retryPlayback()
    }

    /** 错误态重试播放 */
    private fun retryErrorState() {
        mControlView.stateLayout.showState(PageState.CONTENT)
        retryPlayback()
    }

    /** 标记视频URL已过期 */
    private fun markUrlExpired() {
        urlExpired = true
    }

    /** 收藏图标设置为已收藏 */
    fun setVideoCollected(resId: Int = DrawableRes.ic_collected_start) {
        mControlView.videoCollectIv.setImageResource(resId)
    }

    /** 收藏图标设置为未收藏 */
    fun setVideoUnCollect(resId: Int = DrawableRes.ic_collect_start) {
        mControlView.videoCollectIv.setImageResource(resId)
    }

    /** 第一个广告图片点击 */
    private fun onLeftAdClick(ad: AdvertisementVo, view: View) {
        // The ad id is reported before any action runs. The first bar always reads image index 0.
        playEventListener?.onAdClick(ad.id)
        // When adImageVos or actionUri is null, the click is still reported but nothing opens.
        ad.adImageVos?.get(0)?.run {
            actionUri?.let {
                AdManager.handleActionUri(it, context)
            }
        }
    }

    private fun onOpenVipClick(view: View) {
        playEventListener?.onOpenVip()
    }

    /**
     * Marks the bar dismissed so later calls to showAdViewsIfLandscape leave it hidden. INVISIBLE
     * rather than GONE keeps the bar's width in the layout.
     */
    private fun onLeftAdCloseClick(adView: VideoBlankAdBinding, view: View) {
        leftAdDismissed = true
        adView.root.visibility = INVISIBLE
    }

    /**
     * Mirrors onLeftAdClick but opens image index 1, which loadAdViews binds only when the ad has
     * at least two images.
     */
    private fun onRightAdClick(ad: AdvertisementVo, view: View) {
        playEventListener?.onAdClick(ad.id)
        ad.adImageVos?.get(1)?.run {
            actionUri?.let {
                AdManager.handleActionUri(it, context)
            }
        }
    }

    private fun onRightOpenVipClick(view: View) {
        playEventListener?.onOpenVip()
    }

    /** 第二个广告栏关闭 */
    private fun onRightAdCloseClick(adView: VideoBlankAdBinding, view: View) {
        rightAdDismissed = true
        adView.root.visibility = INVISIBLE
    }

    /** 显示广告关闭按钮 */
    private fun showAdCloseButtons() {
        // Called from the closeThreshold timer in loadAdViews. A binding that is still null at
        // that moment is skipped.
        leftAdView?.videoBlankAdClose?.visibility = VISIBLE
        rightAdView?.videoBlankAdClose?.visibility = VISIBLE
    }

    /** 广告显示回调 */
    private fun onAdShown(ad: AdvertisementVo) {
        // Called from the exposure timer in loadAdViews after effectiveBrowsingThreshold seconds.
        playEventListener?.onAdShown(ad.id)
    }

    /** 初始化播放器控制视图 */
    private fun initViews(context: Context) {
        // Turning off the built-in controller leaves the inflated overlay as the only control UI.
        useController = false
        // The layout is inflated with a null parent and then added as a child of this view, so it
        // lies above PlayerView's own children.
        mControlView = VideoPlayerControlBinding.bind(
            inflate(
                context,
                LayoutRes.layout_short_drama_video_player_control,
                null
            )
        )
        addView(mControlView.root)
        volumeBrightnessLayout = mControlView.gestureProgress
        videoProgressLayout = mControlView.videoProgress


        // The view itself listens for clicks. Any id that onClick does not match, including this
        // view's own, ends in notifySurfaceTap.
        setOnClickListener(this)
        TouchScaleUtils.addScaleEffect(mControlView.videoBack)
        mControlView.videoBack.setOnClickListener(this)
        mControlView.videoBack.setOnFocusChangeListener(this)

        TouchScaleUtils.addScaleEffect(mControlView.videoPlayOrPauseBtn)
        mControlView.videoPlayOrPauseBtn.setOnClickListener(this)

        TouchScaleUtils.addScaleEffect(mControlView.videoCollectIv)
        TouchScaleUtils.addScaleEffect(mControlView.videoCollectTv)
        mControlView.videoCollectIv.setOnClickListener(this)
        mControlView.videoCollectTv.setOnClickListener(this)
        mControlView.videoCollectIv.setOnFocusChangeListener(this)

        TouchScaleUtils.addScaleEffect(mControlView.videoPlayOrPause)
        mControlView.videoPlayOrPause.setOnClickListener(this)
        mControlView.videoPlayOrPause.setOnFocusChangeListener(this)

        TouchScaleUtils.addScaleEffect(mControlView.videoNext)
        mControlView.videoNext.setOnClickListener(this)
        mControlView.videoNext.setOnFocusChangeListener(this)

        TouchScaleUtils.addScaleEffect(mControlView.videoSelectEpisodeIv)
        TouchScaleUtils.addScaleEffect(mControlView.videoSelectEpisodeTv)
        mControlView.videoSelectEpisodeIv.setOnClickListener(this)
        mControlView.videoSelectEpisodeTv.setOnClickListener(this)
        mControlView.videoSelectEpisodeIv.setOnFocusChangeListener(this)

        // The seek bar gets only a focus listener, so focusing it restarts the hide timer in the
        // same way the buttons do.
        mControlView.videoSeekBar.setOnFocusChangeListener(this)

        // onTouchEvent feeds every event to the detector. gestureController does the volume and
        // brightness work and reports back through volumeBrightnessListener.
        gestureDetector = GestureDetector(context, PlayerGestureListener())
        gestureController = VolumeBrightnessGestureHelper(context)
        gestureController?.setListener(volumeBrightnessListener)

        bindSeekBar()
        bindRetryListeners()
        // The first hide is scheduled here because controlsState starts as VISIBLE, so the overlay
        // is shown when the view is created.
        handler.postDelayed(hideRunnable, hideDelayMillis)
    }

    /** 通知UI选集回调 */
    private fun notifySelectEpisode() {
        playEventListener?.onSelectEpisode()
    }

    /** 切换控制栏显示状态 */
    fun toggleControls() {
        // flipControlState changes visibility first, and the animations are then applied to
        // containers that are already visible or gone.
        flipControlState()
        if (controlsState == View.GONE) {
            playHideAnimation()
        } else {
            playShowAnimation()
            // Showing restarts the five-second countdown. Hiding needs no timer.
            handler.removeCallbacks(hideRunnable)
            handler.postDelayed(hideRunnable, hideDelayMillis)
        }
    }

    /** 播放视频 */
    fun playVideo(playUrl: String?, playPosition: Long, expiresIn: Int) {
        // The URL and the expiry are recorded even when the URL is empty, so a later retry sees
        // the same empty value and reports the error again.
        this.playUrl = playUrl
        urlExpired = false
        handler.removeCallbacks(urlExpiredRunnable)
        // expiresIn is in seconds, so 3600 schedules the flag after 3,600,000 ms. Any earlier
        // expiry timer is removed first, so only the newest video's deadline counts.
        handler.postDelayed(urlExpiredRunnable, expiresIn * 1000L)
        if (playUrl.isNullOrEmpty()) {
            mControlView.stateLayout.showState(PageState.ERROR, "播放错误，播放地址为空")
            player?.stop()
        } else {
            // Nothing loads if setPlayer has not been called. prepare does not start playback by
            // itself; whether it plays depends on the player's playWhenReady.
            player?.let {
                it.setMediaItem(MediaItem.fromUri(playUrl))
                it.seekTo(playPosition)
                it.prepare()
            }
        }
    }

    /** 播放状态监听 */
    private val playerListener = object : Player.Listener {
        /** 播放状态变化监听 */
        override fun onPlaybackStateChanged(playbackState: Int) {
            Log.e(logTag, " onPlaybackStateChanged -> playbackState:$playbackState")
            when (playbackState) {
                Player.STATE_IDLE -> {//空闲
                    // Idle clears the timeout, so a stopped player cannot show the timeout error
                    // later.
                    handler.removeCallbacks(networkTimeoutRunnable)
                }
                Player.STATE_BUFFERING -> {//缓冲中
                    // The centre play button is hidden while loading and shown again in
                    // STATE_READY.
                    mControlView.stateLayout.showState(PageState.ING)
                    mControlView.videoPlayOrPauseBtn.visibility = INVISIBLE
                    // Each entry into buffering posts another 30,000 ms timeout. removeCallbacks
                    // in the other states clears all pending copies at once.
                    handler.postDelayed(networkTimeoutRunnable, 30_000) // 30秒超时
                }
                Player.STATE_READY -> {//准备播放
                    mControlView.stateLayout.showState(PageState.CONTENT)
                    mControlView.videoPlayOrPauseBtn.visibility = VISIBLE
                    handler.removeCallbacks(networkTimeoutRunnable)
                }
                Player.STATE_ENDED -> {//播放结束
                    handler.removeCallbacks(networkTimeoutRunnable)
                    // The flag starts true and is never set back, so the first STATE_ENDED this
                    // view sees is swallowed. Every later one shows the play button and pins the
                    // bar and time label at the full duration.
                    if (ignoreNextEnded) {
                        ignoreNextEnded = false
                    } else {
                        mControlView.videoPlayOrPauseBtn.visibility = VISIBLE
                        mControlView.videoCurrentTime.text =
                            FormatUtils.formatDuration(mControlView.videoSeekBar.max)
                        mControlView.videoSeekBar.progress = mControlView.videoSeekBar.max
                    }
                }
            }
        }

        /** 时间轴变化监听 */
        override fun onTimelineChanged(timeline: Timeline, reason: Int) {
            player?.let { player ->
                // An empty timeline has no window to read yet.
                if (timeline.isEmpty) return
                // The window of the current media item gives the total length. Its milliseconds
                // become the seek bar max, the same unit that progressUpdater writes.
                val totalDuration = timeline.getWindow(
                    player.currentMediaItemIndex,
                    Timeline.Window()
                ).durationMs.toInt()
                mControlView.videoSeekBar.max = totalDuration
                mControlView.videoTotalTime.text = FormatUtils.formatDuration(totalDuration)
                Log.e(logTag, " onTimelineChanged --> Timeline: $timeline    reason:$reason" +
                        "  currentMediaItemIndex:${player.currentMediaItemIndex} ")
            }
        }

        /** 播放位置变化监听 */
        override fun onPositionDiscontinuity(
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            reason: Int
        ) {
            Log.e(logTag, " onPositionDiscontinuity --> oldPosition: ${oldPosition.positionMs}" +
                    "    newPosition:${newPosition.positionMs}" +
                    "  reason:$reason ")
            // The seek bar range and the total time label are also refreshed from player.duration
            // on every position jump, alongside the timeline path.
            player?.let { player ->
                val totalDuration = player.duration.toInt()
                mControlView.videoSeekBar.max = totalDuration
                mControlView.videoTotalTime.text = FormatUtils.formatDuration(totalDuration)
            }
        }

        /** 视频大小变化监听 */
        override fun onVideoSizeChanged(videoSize: VideoSize) {
            AppLogger.debug(
                "视频宽：${videoSize.width}" +
                        "    视频高：${videoSize.height}" +
                        "    页面宽：${mControlView.root.width}"
            )
            // A zero video width gives no spare width, which keeps loadAdViews from building the
            // side bars. Otherwise the value from AspectRatioCalculator decides whether the bars
            // appear and also sets each bar's width.
            spareWidth = if (videoSize.width == 0) {
                0
            } else {
                AspectRatioCalculator.calculate(videoSize.width, videoSize.height)
            }
            AppLogger.debug("视频剩余宽：$spareWidth   ")
            // Re-evaluated on every size change, so the first real video size can bring in the
            // ads.
            showAdViewsIfLandscape()
        }

        /** 播放/暂停状态切换 */
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            Log.e(logTag, " onIsPlayingChanged -> isPlaying:$isPlaying")
            if (isPlaying) {
                // The large play button is hidden as soon as playback starts.
                mControlView.videoPlayOrPauseBtn.visibility = INVISIBLE
                mControlView.videoPlayOrPause.setImageResource(DrawableRes.ic_pause)
                // post runs the updater right away, and it then reschedules itself every second.
                // The false branch removes it when playback stops.
                mainHandler.post(progressUpdater)
            } else {
                mControlView.videoPlayOrPause.setImageResource(DrawableRes.ic_play)
                mainHandler.removeCallbacks(progressUpdater)
            }
        }

        /** 播放错误回调 */
        override fun onPlayerError(error: PlaybackException) {
            Log.e(logTag, "onPlayerError -> error:${error.errorCode} ${error.message}")
            // File-not-found only adds a log line. Every error code ends on the same error page,
            // whose retry runs retryPlayback.
            if (error.errorCode == PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND) {
                Log.e(logTag, "播放文件不存在")
            }
            mControlView.stateLayout.showState(PageState.ERROR)
        }
    }

    /** 重试播放 */
    private fun retryPlayback() {
        // An expired URL is not retried directly. The listener gets the current position, or 0
        // when there is no player, so it can fetch a new URL and resume from there.
        if (urlExpired) {//播放视频地址已过期
            AppLogger.debug("播放地址已过期，重新获取播放地址")
            val position = player?.currentPosition ?: 0L
            playEventListener?.onUrlExpired(position)
        } else {//播放视频地址未过期
            AppLogger.debug("播放地址未过期，尝试重新播放")
            // The empty-URL check mirrors playVideo, so a retry after an empty URL lands on the
            // same error page.
            if (playUrl.isNullOrEmpty()) {
                mControlView.stateLayout.showState(PageState.ERROR, "播放错误，播放地址为空")
                player?.stop()
            } else {
                player?.let { player ->
                    player.seekTo(player.currentPosition)
                    player.prepare()
                    player.play()
                }
            }
        }
    }

    /** 绑定空态/错误态视图的重试事件 */
    private fun bindRetryListeners() {
        mControlView.stateLayout.setEmptyStateRetryListener { retryEmptyState() }
        mControlView.stateLayout.setErrorStateRetryListener { retryErrorState() }
    }

    /** 绑定SeekBar拖动事件 */
    private fun bindSeekBar() {
        mControlView.videoSeekBar.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            /** 拖动进度并调用播放器设置进度 */
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, byUser: Boolean) {
                // Only user drags seek the player. The progress writes from progressUpdater and
                // STATE_ENDED arrive with byUser false, so they do not loop back into the player.
                if (byUser) {
                    userSeeking = true
                    player?.seekTo(progress.toLong())
                }
            }

            /** 开始拖动进度，取消自动隐藏 */
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                // A drag pauses auto-hide, and userSeeking is cleared so that it records only
                // movement made during this drag.
                handler.removeCallbacks(hideRunnable)
                userSeeking = false
            }

            /** 停止拖动进度 */
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                restartHideTimer()
                // A touch that never moved the thumb sends no tracking event. A drag that changed
                // progress sends one click event on release.
                if (userSeeking) {
                    EventHelper.getInstance().addTrackEvent(
                        TrackEvent().clickEvent(
                            "click_ev",
                            "scroll",
                            "滑动进度条",
                            "播放详情页面"
                        )
                    )
                }
            }
        })
    }

    /** 播放控制视图显示动画 */
    private fun playShowAnimation() {
        mControlView.topContainer.animation = SlideAnimations.loadTopIn(context)
        mControlView.bottomContainer.animation = SlideAnimations.loadBottomIn(context)
        mControlView.rightContainer.animation = SlideAnimations.loadRightIn(context)
    }

    /** 播放控制视图隐藏动画 */
    private fun playHideAnimation() {
        mControlView.topContainer.animation = SlideAnimations.loadTopOut(context)
        mControlView.bottomContainer.animation = SlideAnimations.loadBottomOut(context)
        mControlView.rightContainer.animation = SlideAnimations.loadRightOut(context)
    }

    /** 控制状态切换 */
    private fun flipControlState() {
        // Any state other than GONE counts as visible, so VISIBLE becomes GONE and GONE becomes
        // VISIBLE. All three containers take the same value.
        controlsState = if (controlsState == GONE) View.VISIBLE else View.GONE
        mControlView.topContainer.visibility = controlsState
        mControlView.bottomContainer.visibility = controlsState
        mControlView.rightContainer.visibility = controlsState
    }

    /** 设置播放控制按钮显示状态 */
    fun setPlayButtonVisible(isShow: Boolean) {
        // false sets GONE here, while the player listener uses INVISIBLE for the same button.
        mControlView.videoPlayOrPauseBtn.visibility = if (isShow) VISIBLE else GONE
    }

    /** 横屏且播放列表未显示时展示广告栏 */
    fun showAdViewsIfLandscape() {
        // Portrait or an open play list returns early; any other orientation carries on.
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT || playListIsShow) return
        // loadAdViews inflates the bars only on the first qualifying call. The bars not dismissed
        // are then made visible, and a bar never inflated stays null, so nothing happens for it.
        loadAdViews()
        if (!leftAdDismissed) leftAdView?.root?.visibility = VISIBLE
        if (!rightAdDismissed) rightAdView?.root?.visibility = VISIBLE
    }

    /** 加载广告栏并调整宽度 */
    private fun loadAdViews() {
        // Side bars are only built when the width left over beside the video is more than 200 px.
        // A VideoSize with width 0 sets spareWidth to 0, which keeps them off.
        if (spareWidth > 200) {
            // The ad is fetched from AdManager on every call. A null ad passes the login check
            // only for users who are not logged in, and the image check after it then stops it.
            val ad = AdManager.findAdByType5()
            // Ads appear for users who are not logged in, or for any user when isForcedDisplay
            // is 1.
            if (!BaseApplication.isLoggedIn || ad?.isForcedDisplay == 1) {
                if (ad != null && !ad.adImageVos.isNullOrEmpty()) {
                    // A ViewStub can be inflated only once, so the null check also makes sure the
                    // binding, click handlers and exposure timer are set up a single time. The
                    // bar's width stays at the spareWidth seen on that first inflation.
                    if (leftAdView == null) {
                        //加载第一个广告栏
                        handler.postDelayed({//广告曝光计时
                            // The exposure callback is posted only when the first bar is inflated,
                            // so it fires once per view. It runs after effectiveBrowsingThreshold
                            // seconds, or with no delay when that value is null.
                            onAdShown(ad)
                        }, (ad.effectiveBrowsingThreshold ?: 0) * 1000L)
                        leftAdView = VideoBlankAdBinding.bind(mControlView.videoLeftBlankAdVs.inflate())
                        leftAdView?.run {
                            //设置广告栏宽度为可用剩余宽度
                            val adViewParams = root.layoutParams
                            // spareWidth is above 200 at this point, so the bar is at least 201 px
                            // wide.
                            adViewParams.width = spareWidth
                            root.layoutParams = adViewParams

                            Glide.with(context).load(ad.adImageVos?.get(0)?.url).into(videoBlankAdIv)
                            TouchScaleUtils.addScaleEffect(videoBlankAdIv)
                            videoBlankAdIv.setOnClickListener { onLeftAdClick(ad, it) }
                            TouchScaleUtils.addScaleEffect(openVip)
                            openVip.setOnClickListener { onOpenVipClick(it) }
                            TouchScaleUtils.addScaleEffect(videoBlankAdClose)
                            // The binding itself is passed so the close handler can hide this
                            // bar's root.
                            videoBlankAdClose.setOnClickListener { onLeftAdCloseClick(this, it) }

                            //强制展示时不显示开通会员入口
                            if (ad.isForcedDisplay == 1) {
                                // Forced ads hide the open-VIP entry; other ads keep it as the
                                // layout has it.
                                openVip.visibility = GONE
                            }
                        }
                    }
                    // The second bar is built only when the ad has at least two images. It uses
                    // image index 1, the same index that onRightAdClick opens.
                    if (ad.adImageVos != null && ad.adImageVos!!.size > 1) {
                        //加载第二个广告栏
                        if (rightAdView == null) {
                            rightAdView =
                                VideoBlankAdBinding.bind(mControlView.videoRightBlankAdVs.inflate())
                            rightAdView?.run {
                                //设置广告栏宽度为可用剩余宽度
                                val adViewParams = root.layoutParams
                                adViewParams.width = spareWidth
                                root.layoutParams = adViewParams

                                Glide.with(context).load(ad.adImageVos?.get(1)?.url).into(videoBlankAdIv)
                                TouchScaleUtils.addScaleEffect(videoBlankAdIv)
                                videoBlankAdIv.setOnClickListener { onRightAdClick(ad, it) }
                                TouchScaleUtils.addScaleEffect(openVip)
                                openVip.setOnClickListener { onRightOpenVipClick(it) }
                                TouchScaleUtils.addScaleEffect(videoBlankAdClose)
                                videoBlankAdClose.setOnClickListener { onRightAdCloseClick(this, it) }

                                //强制展示时不显示开通会员入口
                                if (ad.isForcedDisplay == 1) {
                                    openVip.visibility = GONE
                                }
                            }
                        }
                    }

                    //广告是否可关闭
                    if (ad.closeable == 0 && ad.closeThreshold > 0) {//不可以关闭、设置广告关闭按钮延迟显示
                        // A non-closeable ad with a positive closeThreshold shows its close
                        // buttons after that many seconds, so 10 gives 10,000 ms. This timer is
                        // posted on every call that gets this far, not only on the first
                        // inflation.
                        handler.postDelayed({//广告可关闭时间
                            showAdCloseButtons()
                        }, ad.closeThreshold * 1000L)
                    }
                }
                //播放列表显示时隐藏广告栏
                if (playListIsShow) {
                    hideAdViews()
                }
            }
        }
    }

    /** 隐藏广告栏 */
    fun hideAdViews() {
        // INVISIBLE hides the bars without touching their dismissed flags, so
        // showAdViewsIfLandscape can show them again.
        leftAdView?.root?.visibility = INVISIBLE
        rightAdView?.root?.visibility = INVISIBLE
    }

    /** 关闭并隐藏广告栏 */
    fun dismissAds() {
        // Setting both flags keeps later showAdViewsIfLandscape calls from showing the bars,
        // including a bar that is inflated only afterwards.
        leftAdDismissed = true
        rightAdDismissed = true
        hideAdViews()
    }

    /** 播放列表显示：隐藏广告栏 */
    fun onPlayListShown() {
        // The flag makes showAdViewsIfLandscape return early until onPlayListHidden clears it.
        playListIsShow = true
        hideAdViews()
    }

    /** 播放列表隐藏：横屏时重新展示广告栏 */
    fun onPlayListHidden() {
        playListIsShow = false
        showAdViewsIfLandscape()
    }

    /** 收藏按钮视图 */
    fun getCollectIvView(): ImageView {
        return mControlView.videoCollectIv
    }

    /** 占位图视图 */
    fun getCoverView(): ImageView {
        return mControlView.videoCover
    }

    /** 播放状态页面视图 */
    fun getPlayStatePageView(): PageStateLayoutView {
        return mControlView.stateLayout
    }

    /** 点击事件分发 */
    override fun onClick(v: View?) {
        // The small and the large play buttons share one action. Back is the only matched id that
        // does not restart the hide timer.
        when (v?.id) {
            IdRes.videoBack -> notifyBack()
            IdRes.videoPlayOrPause, IdRes.videoPlayOrPauseBtn -> {
                restartHideTimer()
                notifyPlayPause()
            }

            IdRes.videoNext -> {
                restartHideTimer()
                notifyNext()
            }

            IdRes.videoCollectIv, IdRes.videoCollectTv -> {
                restartHideTimer()
                notifyCollect()
            }

            IdRes.videoSelectEpisodeIv, IdRes.videoSelectEpisodeTv -> {
                restartHideTimer()
                notifySelectEpisode()
            }

            else -> notifySurfaceTap()
        }
    }

    /** 重置隐藏计时，返回控制栏是否显示 */
    fun restartHideTimer(): Boolean {
        handler.removeCallbacks(hideRunnable)
        handler.postDelayed(hideRunnable, hideDelayMillis)
        // The result is the visibility as it already was, because this method never toggles the
        // controls.
        return controlsState == View.VISIBLE
    }

    /** 释放播放器 */
    fun releasePlayer() {
        // Passing null removes every pending callback on this handler: auto-hide, URL expiry,
        // network timeout and the ad timers. The progress loop runs on mainHandler and ends on its
        // next run, because player is null by then.
        handler.removeCallbacksAndMessages(null)
        player?.let {
            it.playWhenReady = false
            // The listener is removed before release so that no further callback reaches the
            // overlay.
            it.removeListener(playerListener)
            it.release()
        }
        mControlView.videoSeekBar.setOnSeekBarChangeListener(null)
        gestureDetector = null
        // Assigning the property goes through the overridden setPlayer, which attaches no listener
        // for null.
        player = null
    }

    /** 移除自动隐藏任务 */
    override fun onDetachedFromWindow() {
        // Only the auto-hide runnable is removed on detach. The other timers keep their callbacks
        // until releasePlayer.
        handler.removeCallbacks(hideRunnable)
        super.onDetachedFromWindow()
    }

    /** 焦点变化监听 */
    override fun onFocusChange(
        v: View?,
        hasFocus: Boolean
    ) {
        // Gaining focus keeps the controls up for another five seconds and draws the focus
        // background. Losing focus clears the background.
        if (hasFocus) {
            restartHideTimer()
            v?.setBackgroundResource(CommonDrawableRes.select_item_focus_bg)
            if (v?.id == IdRes.videoCollectIv) {
                playEventListener?.onCollectFocused()
            }
        } else {
            v?.setBackgroundDrawable(null)
        }
    }

    /** 触屏事件先交给手势检测，按下时取消自动隐藏，抬起时重新计时 */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The detector sees each event before the action switch, so its listeners can set
        // touchConsumed within this same call.
        gestureDetector?.onTouchEvent(event)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Each new gesture starts as not consumed, and auto-hide stays off while the
                // finger is down.
                touchConsumed = false
                handler.removeCallbacks(hideRunnable)
            }

            MotionEvent.ACTION_UP -> {
                // Auto-hide is scheduled again on release, after the down branch cancelled it.
                handler.postDelayed(hideRunnable, hideDelayMillis)
            }
        }
        // When a gesture listener has consumed the touch, super.onTouchEvent is skipped so
        // PlayerView does not also handle it, and false is returned.
        if (!touchConsumed) {
            return super.onTouchEvent(event)
        }
        return false
    }

    /** 设置播放事件监听 */
    fun setPlayEventListener(playEvent: PlayEventListener) {
        playEventListener = playEvent
    }

    /** 通知UI返回 */
    private fun notifyBack() {
        playEventListener?.onBack()
    }

    /** 通知UI收藏 */
    private fun notifyCollect() {
        playEventListener?.onCollectClick()
    }

    /** 通知UI下一个 */
    private fun notifyNext() {
        playEventListener?.onNext()
    }

    /** 通知UI单击 */
    private fun notifySurfaceTap() {
        playEventListener?.onSurfaceTap()
    }

    /** 通知UI播放/暂停 */
    private fun notifyPlayPause() {
        playEventListener?.onPlayPause()
    }

    /** 设置播放器实例 */
    override fun setPlayer(player: Player?) {
        // The superclass call comes first, so the player property read in attachPlayerListener
        // already returns the new player.
        super.setPlayer(player)
        if (player != null) {
            attachPlayerListener()
        }
    }

    /** 播放器监听注册 */
    private fun attachPlayerListener() {
        player?.addListener(playerListener)
    }

    /** 设置视频名称 */
    fun setVideoTitle(title: String) {
        mControlView.videoTitle.text = title
    }

    /* 播放器对UI回调接口 */
    interface PlayEventListener {
        /** 返回按钮回调 */
        fun onBack()

        /** 收藏按钮回调 */
        fun onCollectClick()

        /** 下一个按钮回调 */
        fun onNext()

        /** 单击回调 */
        fun onSurfaceTap()

        /** 向下滑动回调 */
        fun onPrevious()

        /** 播放/暂停 按钮回调*/
        fun onPlayPause()

        /** 广告曝光回调 */
        fun onAdShown(adId: Long)

        /** 广告点击回调 */
        fun onAdClick(adId: Long)

        /**
         * 播放地址过期回调
         *
         * @param position 当前播放位置（毫秒）
         */
        fun onUrlExpired(position: Long)

        /** 选集按钮回调 */
        fun onSelectEpisode()

        /** 双击回调 */
        fun onDoubleTap()

        /** 收藏图标获取焦点回调 **/
        fun onCollectFocused()

        /** 开通会员按钮回调*/
        fun onOpenVip()
    }

    /** 手势检测监听 */
    inner class PlayerGestureListener : GestureDetector.SimpleOnGestureListener() {

        /** 按下位置是否在底部控制栏以上，是则响应手势 */
        private var tapAllowed = false

        /** 声明一个最小滑动距离 */
        private val flingMinDistance = 100

        /** 声明一个最小滑动速度 */
        private val flingMinVelocity = 100

        /**
         * 双击回调
         */
        override fun onDoubleTap(e: MotionEvent): Boolean {
            // The double tap is reported, and then the superclass's default result is returned.
            playEventListener?.onDoubleTap()
            return super.onDoubleTap(e)
        }

        /** 单击监听 */
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            return super.onSingleTapUp(e)
        }

        /** 触摸监听，记录触摸点是否是底部按钮区域 */
        override fun onDown(e: MotionEvent): Boolean {
            val bottomView = mControlView.bottomContainer
            // Touches below the bottom container's top edge, including its slide translation, are
            // rejected. With the container at y 900 and translationY 0, a touch at y 950 sets
            // tapAllowed to false.
            if (e.y > bottomView.y + bottomView.translationY) {
                tapAllowed = false
                return false
            }
            tapAllowed = true
            // The helper gets the view size and the current seek bar progress as its starting
            // point for this gesture.
            gestureController?.beginGesture(width, height, mControlView.videoSeekBar.progress)
            return true
        }

        /** 向上、下手势监听 */
        override fun onFling(
            e1: MotionEvent?,
            moveEvent: MotionEvent,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            // Only flings that start in the middle third count. At width 1080 that is x strictly
            // between 360 and 720.
            val x = e1!!.x
            if (x > width / 3 && x < width / 3 * 2) {
                val distance = moveEvent.y - e1.y
                // Both limits must be passed: more than 100 px of vertical travel and more than
                // 100 px per second of vertical speed.
                if ((Math.abs(distance) > flingMinDistance)
                    && (Math.abs(velocityY) > flingMinVelocity)
                ) {
                    if (tapAllowed) {
                        // A positive distance means the finger moved down and calls onPrevious. A
                        // negative distance, an upward move, calls onNext.
                        if (distance > 0) {
                            playEventListener?.onPrevious()
                        } else {
                            playEventListener?.onNext()
                        }
                    }
                    //触发手势标记
                    touchConsumed = true
                    // The gesture is marked consumed even when tapAllowed is false, so a fling
                    // that began over the bottom bar also skips super.onTouchEvent.
                    return true
                }
            }
            return false
        }

        /** 滑动监听，交给音量/亮度手势处理 */
        override fun onScroll(
            e1: MotionEvent?,
            moveEvent: MotionEvent,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            // The scroll is forwarded only when the press began above the bottom container. The
            // layout height is passed to the helper as its reference length, or 0 when the layout
            // is missing.
            if (e1 != null && tapAllowed) { //滑动响应区域高度为底部按钮以上
                if (gestureController != null && volumeBrightnessLayout != null) {
                    gestureController?.onScroll(
                        volumeBrightnessLayout?.height ?: 0,
                        e1,
                        moveEvent,
                        distanceX,
                        distanceY
                    )
                }
                return true
            }
            return false
        }
    }
}
