package com.galralor.tellato.player.activity

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.view.KeyEvent
import android.view.WindowManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import app.databinding.ActivityTellaToPlayBinding
import app.dialog.ConfirmDialog
import app.flag.CollectStateEvent
import app.logging.AppLogger
import com.bumptech.glide.Glide
import com.galralor.tellato.R
import com.galralor.tellato.common.app.BaseApplication
import com.galralor.tellato.common.db.table.TablePlayRecord
import com.galralor.tellato.common.entity.PlayTellaToInfo
import com.galralor.tellato.common.view.pagestates.PageStateLayoutView.PageState
import com.galralor.tellato.common.vo.Episode
import com.galralor.tellato.common.vo.UserInfoVo
import com.galralor.tellato.network.activity.LoginActivity
import com.galralor.tellato.network.track.EventHelper
import com.galralor.tellato.network.track.TrackEvent
import com.galralor.tellato.player.repository.PlayerRepository
import com.galralor.tellato.player.viewmodel.TellaToPlayViewModel
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import util.ToastHelper

/**
 * 短剧剧集播放页。
 *
 * Started with extra `intent_short_drama_play_info` (a [PlayTellaToInfo] as JSON); the prices are
 * set on the companion before start. It loads the episode list into the menu, plays the episode at
 * the given index from the given position (seconds), and offers next/previous, collect, login,
 * and the unlock screen for locked episodes.
 */
class TellaToPlayActivity : BaseAdsActivity<ActivityTellaToPlayBinding>() {

    companion object {
        /** Id of the drama being played. */
        var tellaToId = "0"

        /** Id of the chosen episode; the unlock screen buys it as a single episode. */
        var currentEpisodeId = "0"

        /** Price of the chosen episode. */
        var episodePrice = "0"

        @set:JvmName("assignDramaPrice")
        var dramaPrice = "0"

        /** 1 when the whole drama can be bought. */
        @set:JvmName("assignSinglePrice")
        var singlePrice = 1

        /** 1 when single episodes can be bought. */
        @set:JvmName("assignSingleEpisodePrice")
        var singleEpisodePrice = 1

        fun setDramaPrice(price: String?) {
            dramaPrice = price ?: "0"
        }

        fun setSinglePrice(pay: Int?) {
            singlePrice = pay ?: 1
        }

        fun setSingleEpisodePrice(pay: Int?) {
            singleEpisodePrice = pay ?: 1
        }

        /** Only the drama price is known; both ways of buying stay open. */
        fun setPrice(price: String?) {
            setDramaPrice(price)
            singlePrice = 1
            singleEpisodePrice = 1
        }
    }

    var playInfo: PlayTellaToInfo? = null

    var playViewModel: TellaToPlayViewModel? = null

    /** Index of the chosen episode in [episodes]. */
    var selectedIndex = 0

    /** Set by a double tap so the tap that ends it does not toggle the controls. */
    var skipNextSurfaceTap = false

    var isPlayListShowing = false

    private var episodes: ArrayList<Episode> = ArrayList()

    /** Set once the first episode list has been applied. */
    private var recordApplied = false

    /** This drama's last play on this device (Room), read before the episode list loads. */
    private var savedRecord: TablePlayRecord? = null

    /** 2 = a locked episode was chosen, 3 = open VIP; picks the login prompt text. */
    private var loginScene = 0

    private var loginDialog: ConfirmDialog? = null

    private lateinit var unlockLauncher: ActivityResultLauncher<Intent>

    private lateinit var playerLoginLauncher: ActivityResultLauncher<Intent>

    /** Plays the next episode when one ends. */
    private val endListener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            if (playbackState == Player.STATE_ENDED) {
                requestNextEpisode(false)
            }
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            if (isPlaying) {
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        }
    }

    override fun initData() {
        super.initData()
        playInfo = intent.getStringExtra("intent_short_drama_play_info")?.let {
            runCatching { Gson().fromJson(it, PlayTellaToInfo::class.java) }.getOrNull()
        }
        tellaToId = playInfo?.tellaToId ?: "0"

        unlockLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onUnlockResult(it.resultCode, it.data)
        }
        playerLoginLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                playViewModel?.userInfo?.value = BaseApplication.userInfo
            }
        }

        val vm = ViewModelProvider(this)[TellaToPlayViewModel::class.java]
        playViewModel = vm
        val episodeListCallback = EpisodeListCallback(vm, this)
        vm.episodeListLiveData.observe(this, FunctionObserverAdapter<ArrayList<Episode>?> { list ->
            if (list != null) episodes = list
            episodeListCallback.invoke(list)
        })
        vm.pageState.observe(this) {
            if (it == null) return@observe
            binding?.tellaToPlayPageStateView?.showState(it.pageState, it.pageMsg)
        }
        vm.playPageStateLiveData.observe(this) {
            if (it == null) return@observe
            binding?.videoContainer?.getPlayStatePageView()?.showState(it.pageState, it.pageMsg)
        }
        vm.playUrlLiveData.observe(this) { playUrlVo ->
            if (playUrlVo == null) return@observe
            val positionMs = (playInfo?.playPosition ?: 0L) * 1000
            playInfo?.playPosition = 0
            binding?.videoContainer?.run {
                getCoverView().visibility = android.view.View.GONE
                setPlayButtonVisible(false)
                playVideo(playUrlVo.playUrl, positionMs, playUrlVo.expiresIn)
                player?.playWhenReady = true
            }
            binding?.tellaToMenu?.scrollToPosition(selectedIndex)
            updateTitle()
            vm.saveWatchRecord(TablePlayRecord(tellaToId, currentEpisodeId, positionMs))
        }
        vm.episodeDetailLiveData.observe(this) { priceVo ->
            if (priceVo == null) return@observe
            vm.episodeDetailLiveData.value = null
            // The unlock screen reads the prices from MMKV.
            MMKV.defaultMMKV().encode("kv_buy_short_drama_info", Gson().toJson(priceVo))
            unlockLauncher.launch(Intent(this, UnlockTellaToActivity::class.java))
        }
        vm.collectStateLiveData.observe(this) { result ->
            if (result == null) return@observe
            vm.collectStateLiveData.value = null
            onCollectChanged(result)
        }
        vm.playRecordLiveData.observe(this, FunctionObserverAdapter<TablePlayRecord?>(PlayRecordLogger))
        vm.playRecordLiveData.observe(this) {
            savedRecord = it
            vm.loadShortEpisodeList(tellaToId)
        }
        vm.userInfo.observe(this, FunctionObserverAdapter<UserInfoVo?>(UserInfoCallback(vm, this)))
        vm.loginQrCode.observe(this) { LoginQrCallback(vm, this).invoke(it) }
    }

    override fun initView() {
        val binding = binding ?: return
        binding.tellaToMenu.initView(this)
        binding.tellaToMenu.adjustForOrientation(resources.configuration.orientation)
        binding.tellaToMenu.setMenuVisible(false)
        binding.menuContainer.post {
            binding.menuContainer.translationX = binding.menuContainer.width.toFloat()
        }

        val player = ExoPlayer.Builder(this).build()
        player.addListener(endListener)
        binding.videoContainer.player = player
        binding.videoContainer.setPlayEventListener(PlayerControlListener(binding, this))
        binding.tellaToPlayPageStateView.setErrorStateRetryListener { loadContent() }

        playInfo?.let { info ->
            Glide.with(this).load(info.tellaToCoverUrl).into(binding.tellaToPlayBackgroundIv)
            Glide.with(this).load(info.tellaToCoverUrl).into(binding.videoContainer.getCoverView())
            binding.videoContainer.setVideoTitle(info.tellaToName)
            updateCollectIcon()
        }
        binding.tellaToPlayerFocusView.requestFocus()
    }

    /** Reads the play record first; the episode list loads once it is there. */
    override fun loadContent() {
        playViewModel?.loadPlayRecord(tellaToId)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        binding?.tellaToMenu?.adjustForOrientation(newConfig.orientation)
    }

    /**
     * Starts the episode the caller asked for (tellaToEpisodePosition) once the list is there, or,
     * when the caller gave neither episode nor position, the saved record's episode and position;
     * a reloaded list (e.g. after login) goes on with the chosen episode.
     */
    fun applyPlayRecord(list: ArrayList<Episode>) {
        episodes = list
        val info = playInfo
        val record = savedRecord
        val recordIndex = list.indexOfFirst { it.id == record?.episodeId }
        if (!recordApplied && info != null && record != null && recordIndex >= 0 &&
            info.tellaToEpisodePosition == 0 && info.playPosition == 0L
        ) {
            info.tellaToEpisodePosition = recordIndex
            info.playPosition = record.playPosition / 1000
        }
        val wanted = if (recordApplied) selectedIndex else playInfo?.tellaToEpisodePosition ?: 0
        recordApplied = true
        val index = wanted.coerceIn(0, list.size - 1)
        binding?.tellaToMenu?.scrollToPosition(index)
        playOrUnlock(index)
    }

    /**
     * Plays the episode at [index] when it is unlocked (isLock == 1); otherwise logs in or offers
     * the unlock screen, as a pick from the menu does.
     */
    private fun playOrUnlock(index: Int) {
        val episode = episodes.getOrNull(index) ?: return
        selectedIndex = index
        currentEpisodeId = episode.id
        episodePrice = episode.price
        if (episode.isLock == 1) {
            playViewModel?.playEpisode(episode.id.toLong())
        } else {
            binding?.videoContainer?.setPlayButtonVisible(true)
            binding?.videoContainer?.player?.stop()
            if (BaseApplication.userInfo == null) {
                setLoginScene(2)
                triggerShowLoginDialog()
            } else if (singlePrice == 1 || singleEpisodePrice == 1) {
                playViewModel?.loadEpisodeDetail(episode.id)
            } else {
                ToastHelper.showToast(resources.getString(R.string.short_drama_can_not_buy))
            }
        }
    }

    /** [byUser] shows a tip when there is no next episode. */
    fun requestNextEpisode(byUser: Boolean) {
        saveProgress()
        if (selectedIndex + 1 < episodes.size) {
            playInfo?.playPosition = 0
            playOrUnlock(selectedIndex + 1)
        } else if (byUser) {
            ToastHelper.showToast(resources.getString(R.string.player_last_episode))
        }
    }

    fun requestPreviousEpisode() {
        saveProgress()
        if (selectedIndex > 0) {
            playInfo?.playPosition = 0
            playOrUnlock(selectedIndex - 1)
        } else {
            ToastHelper.showToast(resources.getString(R.string.player_first_episode))
        }
    }

    /** Closes the episode menu when it is open, else opens it. */
    fun hideMenu() {
        val binding = binding ?: return
        val container = binding.menuContainer
        val open = container.translationX == 0F
        if (!open) binding.tellaToMenu.setMenuVisible(true)
        ObjectAnimator.ofFloat(container, "translationX", if (open) container.width.toFloat() else 0F).apply {
            duration = 300
            addListener(PlayListAnimatorListener(open, this@TellaToPlayActivity, binding))
            start()
        }
    }

    fun requestCollect() {
        if (BaseApplication.userInfo == null) {
            setLoginScene(3)
            triggerShowLoginDialog()
            return
        }
        tellaToId.toLongOrNull()?.let { playViewModel?.toggleCollect(it) }
        EventHelper.getInstance().addTrackEvent(
            TrackEvent().apply { dramaId = tellaToId }.clickEvent("click_ev", "click", "点击收藏", "播放详情页面")
        )
    }

    fun setLoginScene(scene: Int) {
        loginScene = scene
    }

    /** Asks the user to log in; the way depends on the server's login type. */
    fun triggerShowLoginDialog() {
        val dialog = loginDialog ?: ConfirmDialog(this).also { loginDialog = it }
        if (dialog.isShowing) dialog.dismiss()
        dialog.content = resources.getString(if (loginScene == 2) R.string.login_for_look_episode else R.string.login_tip)
        dialog.confirmText = resources.getString(R.string.login)
        dialog.cancelText = resources.getString(R.string.login_later)
        dialog.onConfirm = {
            dialog.dismiss()
            when (BaseApplication.loginType) {
                "0" -> playViewModel?.loadWxSign()
                "2" -> playerLoginLauncher.launch(Intent(this, LoginActivity::class.java))
                else -> playViewModel?.loadLoginQrCode()
            }
        }
        dialog.show()
    }

    /** Back on the pause ad closes it; the episode stays paused. */
    override fun onAdDismissed() {
        dismissAdDialogs()
    }

    override fun onAdDialogsDismissed() {
        // Side ads go only for a user whose VIP is in force.
        if (!BaseApplication.isVipExpired()) {
            binding?.videoContainer?.dismissAds()
        }
    }

    /**
     * Result of the unlock screen: 1 = this episode was bought, 2 = the whole drama.
     */
    private fun onUnlockResult(resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) return
        when (data?.getIntExtra("intent_buy_short_drama_result", 0)) {
            1 -> {
                episodes.getOrNull(selectedIndex)?.isLock = 1
                playOrUnlock(selectedIndex)
            }
            2 -> {
                binding?.tellaToMenu?.setPlayingPosition(selectedIndex)
                playOrUnlock(selectedIndex)
            }
        }
    }

    /** [state] is the server's answer to the collect toggle: 1 = collected. */
    private fun onCollectChanged(state: Int) {
        val info = playInfo ?: return
        info.isCollect = state
        updateCollectIcon()
        EventBus.getDefault().post(CollectStateEvent("", tellaToId, currentEpisodeId, info.isCollect))
    }

    private fun updateCollectIcon() {
        if (playInfo?.isCollect == 1) {
            binding?.videoContainer?.setVideoCollected()
        } else {
            binding?.videoContainer?.setVideoUnCollect()
        }
    }

    private fun updateTitle() {
        val episode = episodes.getOrNull(selectedIndex) ?: return
        binding?.videoContainer?.setVideoTitle(
            resources.getString(R.string.player_title_episode, playInfo?.tellaToName ?: "", episode.sequence)
        )
    }

    /**
     * Keeps the position of the playing episode: in the local record, on the server, and as the
     * "continue watching" entry (kv_play_history).
     */
    private fun saveProgress() {
        val player = binding?.videoContainer?.player ?: return
        if (currentEpisodeId == "0" || player.playbackState == Player.STATE_IDLE) return
        val positionMs = player.currentPosition
        playViewModel?.saveWatchRecord(TablePlayRecord(tellaToId, currentEpisodeId, positionMs))
        val second = (positionMs / 1000).toString()
        if (isFinishing) {
            // The view model's scope is cancelled when this activity is destroyed: the report on
            // leaving runs in a scope of its own, so it still reaches the server.
            val episodeId = currentEpisodeId
            MainScope().launch {
                try {
                    PlayerRepository().reportPlayProgress(episodeId, second)
                } catch (e: Exception) {
                    AppLogger.error("uploadPlayHistory: $e")
                }
            }
        } else {
            playViewModel?.uploadPlayHistory(currentEpisodeId, second)
        }
        playInfo?.let {
            val history = it.copy(
                tellaToEpisodeId = currentEpisodeId,
                tellaToEpisodePosition = selectedIndex,
                playPosition = positionMs / 1000
            )
            MMKV.defaultMMKV().encode("kv_play_history", Gson().toJson(history))
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        val binding = binding ?: return super.onKeyDown(keyCode, event)
        when (keyCode) {
            KeyEvent.KEYCODE_MENU -> {
                hideMenu()
                return true
            }
            KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                // With the controls hidden the first press only shows them.
                if (binding.menuContainer.translationX != 0F && !binding.videoContainer.isControlsVisible()) {
                    binding.videoContainer.toggleControls()
                    return true
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onBackPressed() {
        if (binding?.menuContainer?.translationX == 0F) {
            hideMenu()
        } else {
            super.onBackPressed()
        }
    }

    override fun onPause() {
        super.onPause()
        saveProgress()
        binding?.videoContainer?.player?.pause()
    }

    override fun onDestroy() {
        loginDialog?.dismiss()
        binding?.videoContainer?.player?.removeListener(endListener)
        binding?.videoContainer?.releasePlayer()
        super.onDestroy()
    }
}
