/*
 * Shows a full-screen, transparent ad dialog that plays an ad's videos back to back and then pages
 * through its images, on top of the countdown state inherited from CountdownAdDialog. showAd is
 * the entry point: it fills adInfo and imageUrls, sets the inherited countdown and closeCountdown
 * values, then hands off to playVideoAds or showImageAds and schedules countdownEndRunnable.
 * playVideoAds builds an ExoPlayer whose STATE_ENDED listener calls showImageAds, which releases
 * and nulls the player, so a non-null player marks the video phase; onClick and the focus handling
 * branch on it. All delayed tasks share one handler, which dismiss clears before releasing the
 * player.
 */
package com.galralor.tellato.network.dialog

import app.ads.AdManager
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowInsets
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.galralor.tellato.common.vo.AdVideoVos
import com.galralor.tellato.common.vo.AdvertisementVo
import app.binding2.DialogVideoImagesAdBinding
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import app.dialog.CountdownAdDialog
import app.res.ids.DrawableRes
import androidx.media3.exoplayer.source.ConcatenatingMediaSource
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import app.ui.ImagePagerAdapter
import app.util.TouchScaleUtils

/**
 * Acts as the single click listener for seven views and tells them apart in onClick by identity
 * comparison.
 */
class AdDialog(context: Context, theme: Int) :
    CountdownAdDialog(context, theme), View.OnClickListener {
    /**
     * Created by initViews during init; every other method reads it.
     */
    private lateinit var binding: DialogVideoImagesAdBinding
    /**
     * Set by showAd; onClick reads its video and image lists for action URIs, and showImageAds
     * reads the first image's duration.
     */
    var adInfo: AdvertisementVo? = null
    private var player: ExoPlayer? = null
    /**
     * Created only by showImageAds. While it is null, onClick falls back to image index 0.
     */
    var viewPager: ViewPager2? = null
    private var adapter: ImagePagerAdapter? = null
    /**
     * Cleared and refilled on each showAd in adImageVos order, then handed to ImagePagerAdapter.
     */
    val imageUrls = ArrayList<String>()
    /**
     * In seconds; used when adInfo or its first image yields no duration.
     */
    val defaultDuration = 5L
    /**
     * showImageAds posts it on the shared handler, and dismiss removes it along with every other
     * callback.
     */
    private val autoScrollTask = AutoScrollTask(this)

    init {
        // Runs in init so binding exists before showAd or hideOpenVipButton touch it.
        initViews()
    }

    /**
     * Five views get the scale effect; dialogAdContainer and videoPlay only get the click
     * listener.
     */
    private fun initViews() {
        binding = DialogVideoImagesAdBinding.inflate(layoutInflater)
        setContentView(binding.root)
        TouchScaleUtils.addScaleEffect(binding.dialogAdCountdownTv)
        TouchScaleUtils.addScaleEffect(binding.dialogAdOpenVip)
        TouchScaleUtils.addScaleEffect(binding.dialogAdClickTip)
        TouchScaleUtils.addScaleEffect(binding.videoPreviewIv)
        TouchScaleUtils.addScaleEffect(binding.dialogAdSpeaker)
        binding.dialogAdCountdownTv.setOnClickListener(this)
        binding.dialogAdContainer.setOnClickListener(this)
        binding.dialogAdOpenVip.setOnClickListener(this)
        binding.dialogAdClickTip.setOnClickListener(this)
        binding.videoPreviewIv.setOnClickListener(this)
        binding.videoPlay.setOnClickListener(this)
        binding.dialogAdSpeaker.setOnClickListener(this)

        // Fullscreen flag, no dimming, layout past the screen bounds, a transparent background and
        // MATCH_PARENT in both directions make the ad cover the screen. If the window is null,
        // none of this is applied.
        val window: Window? = window
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            @Suppress("DEPRECATION")
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val params = window.attributes
            params.gravity = Gravity.BOTTOM
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes = params
            // insetsController exists only from API 30, so older devices keep their navigation
            // bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                window.insetsController?.hide(WindowInsets.Type.navigationBars())
            }
        }
    }

    fun hideOpenVipButton() {
        // INVISIBLE keeps the button's space in the layout, so neighbouring views do not shift,
        // unlike GONE.
        binding.dialogAdOpenVip.visibility = View.INVISIBLE
    }

    /**
     * Called only from showAd with a non-empty list. The player is built on the application
     * context, and its PlayerView has no controls and takes no focus.
     */
    private fun playVideoAds(activity: FragmentActivity, videoUrls: ArrayList<AdVideoVos>, previewImgUrl: String?) {
        player = ExoPlayer.Builder(context.applicationContext).build()
        val playerView = PlayerView(context)
        playerView.setUseController(false)
        playerView.player = player
        playerView.isFocusable = false
        binding.dialogAdContainer.addView(playerView)
        binding.dialogAdSpeaker.visibility = View.VISIBLE
        // With a preview image, the video starts muted under the preview and play overlay, and
        // tapping either one dismisses the dialog. Without one, the player keeps ExoPlayer's
        // default volume.
        if (!previewImgUrl.isNullOrEmpty()) {
            player?.volume = 0.0f
            binding.dialogAdSpeaker.setImageResource(DrawableRes.ic_mute)
            // Clears every pending handler callback. showAd posts countdownEndRunnable only after this
            // call returns, so that tick survives.
            handler.removeCallbacksAndMessages(null)
            binding.videoPlay.visibility = View.VISIBLE
            binding.videoPreviewIv.visibility = View.VISIBLE
            Glide.with(context).load(previewImgUrl).into(binding.videoPreviewIv)
        }
        val defaultHttpDataSourceFactory = DefaultDataSource.Factory(context, DefaultHttpDataSource.Factory().setUserAgent("user-agent"))
        val mediaSourceList = ArrayList<MediaSource>()
        // URLs keep adVideoVos order, so videos A then B form one timeline that plays A, then B.
        val urls = ArrayList<String>()
        videoUrls.forEach {
            urls.add(it.url)
        }
        for (url in urls) {
            val mediaItem = MediaItem.fromUri(url)
            val source = ProgressiveMediaSource.Factory(defaultHttpDataSourceFactory).createMediaSource(mediaItem)
            mediaSourceList.add(source)
        }
        val mediaSource = ConcatenatingMediaSource(*mediaSourceList.toTypedArray())
        player?.setMediaSource(mediaSource)
        player?.playWhenReady = true

        // STATE_ENDED fires only after the last concatenated source finishes, so images follow the
        // whole video list. With no image URLs, the end of playback changes nothing.
        player?.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                super.onPlaybackStateChanged(playbackState)
                when (playbackState) {
                    // ready to play
                    Player.STATE_READY -> {
                        startCountdown(binding.dialogAdCloseCountdownTv, binding.dialogAdCountdownTv)
                    }
                    // playback finished: continue with the image ads
                    Player.STATE_ENDED -> {
                        if (imageUrls.isNotEmpty()) {
                            showImageAds(activity)
                        }
                    }
                }
            }
        })
        // The listener is attached before prepare, so the state changes that prepare triggers
        // reach it.
        player?.prepare()
    }

    fun showAd(activity: FragmentActivity, ad: AdvertisementVo, previewImgUrl: String?) {
        adInfo = ad
        message = previewImgUrl
        // The inherited countdown is replaced only when closeable is 0; otherwise it keeps its
        // current value.
        if (ad.closeable == 0) {
            countdown = ad.closeThreshold
        }
        imageUrls.clear()

        // Despite its name, this sums both video and image durations. For example, videos of 10
        // and 5 plus one image of 3 give closeCountdown 18. If every duration is 0 or the lists
        // are absent, closeCountdown is left unchanged.
        var videoDuration = 0
        val videos = ad.adVideoVos
        videos?.forEach {
            videoDuration += it.duration
        }

        val images = ad.adImageVos
        images?.forEach {
            imageUrls.add(it.url)
            videoDuration += it.duration
        }
        if (videoDuration > 0) {
            closeCountdown = videoDuration
        }
        // Videos take precedence. Images then appear only after playback reaches STATE_ENDED.
        // Image-only ads start the countdown here, since no player state will trigger it.
        if (!videos.isNullOrEmpty()) {
            playVideoAds(activity, videos, previewImgUrl)
        } else if (!images.isNullOrEmpty()) {
            showImageAds(activity)
            startCountdown(binding.dialogAdCloseCountdownTv, binding.dialogAdCountdownTv)
        }
        // Both countdown texts are hidden once countdown is at or below zero. onClick lets
        // dialogAdCountdownTv close the dialog only in that state.
        if (countdown <= 0) {
            binding.dialogAdCountdownTv.visibility = View.GONE
            binding.dialogAdCloseCountdownTv.visibility = View.GONE
        }
        // Defaults to 5 when absent, so countdownEndRunnable first runs after 5000 ms. A value of 8 gives
        // 8000 ms.
        val timer = ad.effectiveBrowsingThreshold?:5
        handler.postDelayed(countdownEndRunnable, timer.toLong()*1000L)
    }

    private fun showImageAds(activity: FragmentActivity) {
        // Nulling the player switches onClick and the focus handling to the image branch.
        // removeAllViews drops the PlayerView.
        player?.release()
        player = null
        binding.dialogAdSpeaker.visibility = View.GONE
        binding.dialogAdContainer.removeAllViews()
        viewPager = ViewPager2(context)
        binding.dialogAdContainer.addView(viewPager)
        viewPager?.let { pager ->
            pager.post {
                val layoutParams = pager.layoutParams
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                pager.layoutParams = layoutParams
                // Swiping is disabled, so only autoScrollTask changes the page.
                pager.isUserInputEnabled = false
                adapter = ImagePagerAdapter(activity, imageUrls)
                pager.adapter = adapter
                pager.isFocusable = false
                // Only pages exactly one full width away, at -1 or 1, are transparent. Any
                // position in between stays opaque, so both pages show fully mid-scroll.
                pager.setPageTransformer { page, position ->
                    if (position == -1f || position == 1f) {
                        page.alpha = 0f
                    } else {
                        page.alpha = 1f
                    }
                }
                // Only the first image's duration schedules autoScrollTask, with 5 s as the
                // fallback. A duration of 3 gives 3000 ms.
                val duration = adInfo?.adImageVos?.get(0)?.duration?.toLong()
                handler.postDelayed(autoScrollTask, (duration ?: defaultDuration) * 1000)
            }
        }
    }

    override fun dismiss() {
        // Drops countdowns and autoScrollTask together, so nothing fires after the dialog is gone.
        handler.removeCallbacksAndMessages(null)
        // Releasing here and nulling the field keeps a later onClick or focus change from touching
        // a released player.
        if (player != null) {
            player!!.release()
            player = null
        }
        super.dismiss()
    }

    override fun onClick(v: View?) {
        if (v == binding.dialogAdCountdownTv) {
            // Taps are ignored until countdown reaches zero; then onClose receives true and the
            // dialog closes.
            if (countdown <= 0) {
                onClose?.invoke(true)
                dismiss()
            }
        } else if (v == binding.dialogAdOpenVip) {
            onSkipClick?.invoke()
        } else if (v == binding.dialogAdClickTip || v == binding.dialogAdContainer) {
            // onAdClick fires even when the ad has no media. The action URI lookup below runs only
            // when there is media.
            onAdClick?.invoke()
            if (adInfo?.adVideoVos.isNullOrEmpty() && adInfo?.adImageVos.isNullOrEmpty()) {
                return
            }
            // In the video phase, each video whose url equals the current media item's URI string
            // has its actionUri handled. Two videos with the same URL would both be handled.
            if (player != null) {
                val videos = adInfo?.adVideoVos
                videos?.forEachIndexed { index, it ->
                    if (it.url == player?.currentMediaItem?.localConfiguration?.uri?.toString()) {
                        it.actionUri?.let { uri -> AdManager.handleActionUri(uri, context) }
                    }
                }
            } else {
                // In the image phase, the pager's current page index picks the image whose
                // actionUri is handled.
                val position = viewPager?.currentItem ?: 0
                val images = adInfo?.adImageVos
                if (!images.isNullOrEmpty()) {
                    images[position].actionUri?.let { uri -> AdManager.handleActionUri(uri, context) }
                }
            }
        } else if (v == binding.videoPreviewIv || v == binding.videoPlay) {
            // The preview image and the play overlay do not start playback; they call onCloseClick
            // and then close the dialog.
            onCloseClick?.invoke()
            dismiss()
        } else if (v == binding.dialogAdSpeaker) {
            // Only a volume of exactly 0 counts as muted, so the first tap at the default volume
            // of 1.0 mutes the player and shows ic_mute.
            if (player?.volume == 0f) {
                player?.volume = 1.0f
                binding.dialogAdSpeaker.setImageResource(DrawableRes.ic_speaker)
            } else {
                player?.volume = 0.0f
                binding.dialogAdSpeaker.setImageResource(DrawableRes.ic_mute)
            }
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // stop drops the current playback, seekTo restores the saved position, and prepare
            // plus play resume from it. For example, a focus return 12 s into the video resumes at
            // 12000 ms.
            player?.let { plr ->
                val currentPos = plr.currentPosition
                plr.stop()
                plr.seekTo(currentPos)
                plr.prepare()
                plr.play()
            }
            // Each inherited countdown runnable that exists is reposted 1000 ms after focus
            // returns, undoing the removals in the else branch.
            countdownRunnable?.let {
                handler.postDelayed(it, 1000)
            }
            closeCountdownRunnable?.let {
                handler.postDelayed(it, 1000)
            }

        } else {
            player?.pause()
            // Losing focus pauses the two countdowns until focus comes back and reposts them; the
            // browsing threshold and the image auto-scroll, which focus does not repost, run on.
            countdownRunnable?.let { handler.removeCallbacks(it) }
            closeCountdownRunnable?.let { handler.removeCallbacks(it) }
        }
    }
}
