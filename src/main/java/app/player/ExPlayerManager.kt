/*
 * Keeps one process-wide manager that builds an ExoPlayer from the application context, plus a
 * PlayerView bound to that player. getOrCreate constructs the manager and calls initPlayer on
 * first use, so getPlayerView returns a ready view from then on. A manager made directly with the
 * constructor returns null from getPlayerView until initPlayer runs.
 */
package app.player

import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import com.galralor.tellato.common.app.BaseApplication

/**
 * 竖向滑动，播放界面ExoPlayer管理器
 * 创建ExoPlayer 和 PlayerView
 */
class ExPlayerManager {
    private var player: ExoPlayer? = null
    private var playerView: PlayerView? = null

    fun getPlayerView(): PlayerView? {
        return playerView
    }

    private fun createPlayerView(): PlayerView {
        val app = BaseApplication.getAppContext()
        // Each call makes a new player, stores it on the manager and attaches it to the new view.
        this.player = ExoPlayer.Builder(app).build()
        val res: PlayerView = PlayerView(app)
        res.setControllerShowTimeoutMs(10000)
        res.setKeepContentOnPlayerReset(false)
        res.setShowBuffering(PlayerView.SHOW_BUFFERING_NEVER)
        res.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
        res.useController = false
        res.setPlayer(this.player)
        return res
    }

    fun initPlayer(): Boolean {
        playerView = createPlayerView()
        return true
    }

    fun release() {
        // Only the shared reference is cleared, so the next getOrCreate builds a new manager with
        // a fresh player and view.
        instance = null
    }

    companion object {
        private var instance: ExPlayerManager? = null

        fun getOrCreate(): ExPlayerManager {
            if (instance == null) {
                instance = ExPlayerManager()
                instance?.initPlayer()
            }
            return instance!!
        }
    }
}
