/*
 * Handles the video player view's events for the play activity: ad clicks and impressions are
 * reported with codes 2 and 1, navigation and collect go to the activity, and taps toggle the
 * menu, the controls or playback. A double tap sets the activity's skipNextSurfaceTap flag, so the
 * following surface tap is ignored once. Taps and back both close the menu first when its
 * translationX is 0.
 */
package com.galralor.tellato.player.activity

import app.ads.AdManager
import androidx.media3.common.Player
import app.databinding.ActivityTellaToPlayBinding
import com.galralor.tellato.common.app.BaseApplication
import com.galralor.tellato.network.dialog.OpenVipDialog
import com.galralor.tellato.network.track.EventHelper
import com.galralor.tellato.network.track.TrackEvent
import com.galralor.tellato.player.view.TellaToVideoPlayerView

class PlayerControlListener(private val binding: ActivityTellaToPlayBinding, private val activity: TellaToPlayActivity) : TellaToVideoPlayerView.PlayEventListener {
    override fun onAdClick(id: Long) {
        activity.viewModel?.reportAdEvent(id, 2)
    }

    override fun onAdShown(id: Long) {
        activity.viewModel?.reportAdEvent(id, 1)
    }

    override fun onDoubleTap() {
        // Set before onPlayPause, so the next onSurfaceTap call only clears the flag and returns.
        activity.skipNextSurfaceTap = true
        onPlayPause()
    }

    override fun onNext() {
        activity.requestNextEpisode(true)
    }

    override fun onPrevious() {
        activity.requestPreviousEpisode()
    }

    override fun onOpenVip() {
        if (BaseApplication.userInfo == null) {
            // Logged-out users get login scene 3 instead of the VIP dialog.
            activity.setLoginScene(3)
            activity.triggerShowLoginDialog()
        } else {
            val dialog = OpenVipDialog()
            dialog.onPaid = {
                activity.onAdDialogsDismissed()
            }
            dialog.show(activity.supportFragmentManager, "OpenVipDialog")
        }
    }

    override fun onSelectEpisode() {
        activity.hideMenu()
        EventHelper.getInstance().addTrackEvent(TrackEvent().clickEvent("click_ev", "click", "点击选集按钮", "播放详情页面"))
    }

    override fun onUrlExpired(position: Long) {
        // The given position (ms) is stored in seconds before the URL is fetched again for the
        // same episode.
        activity.playInfo?.playPosition = position / 1000
        // The division truncates, so 90,500 ms is stored as 90; playEpisode is then called without
        // an episode id.
        activity.playViewModel?.playEpisode()
    }

    override fun onSurfaceTap() {
        if (activity.skipNextSurfaceTap) {
            activity.skipNextSurfaceTap = false
            return
        }
        if (binding.menuContainer.translationX == 0F) {
            activity.hideMenu()
        } else {
            binding.videoContainer.toggleControls()
        }
    }

    override fun onCollectClick() {
        activity.requestCollect()
    }

    override fun onCollectFocused() {
        if (activity.isPlayListShowing) {
            return
        }
        activity.binding?.tellaToMenu?.setMenuVisible(false)
    }

    override fun onPlayPause() {
        binding.videoContainer.player?.apply {
            // Pausing shows the play button and may show a pause ad; resuming restarts the player
            // when needed.
            if (isPlaying) {
                pause()
                binding.videoContainer.setPlayButtonVisible(true)
                // 插入暂停广告
                val ad = AdManager.findAdByType3()
                // A user with VIP in force gets no pause ad, unless the ad has
                // isForcedDisplay == 1.
                if (!BaseApplication.isVipExpired() && (ad == null || ad.isForcedDisplay != 1)) {
                    return
                }
                // Reached when VIP has expired or the ad is forced; an ad with no images shows
                // nothing.
                if (ad?.adImageVos?.isNotEmpty() == true) {
                    activity.showVideoAd(ad, activity.playInfo?.tellaToCoverUrl)
                }
            } else {
                // In the ended or idle states, play alone would not restart playback, so the
                // current item is set again and prepared first.
                if (playbackState == Player.STATE_ENDED || playbackState == Player.STATE_IDLE) {
                    currentMediaItem?.let { setMediaItem(it) }
                    prepare()
                }
                play()
            }

            // isPlaying is read again here, after the branch above has run.
            EventHelper.getInstance().addTrackEvent(TrackEvent().clickEvent("click_ev", "click", if (this.isPlaying) "点击播放按钮" else "点击暂停按钮", "播放详情页面"))
        }
    }

    override fun onBack() {
        // Back closes an open menu first and finishes the activity only when the menu's
        // translationX is not 0.
        if (binding.menuContainer.translationX == 0F) {
            activity.hideMenu()
        } else {
            activity.finish()
        }
    }
}
