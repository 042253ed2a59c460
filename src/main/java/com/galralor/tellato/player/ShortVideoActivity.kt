package com.galralor.tellato.player

import adapter.ShortDramaAdapter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import androidx.media3.common.m0_2
import androidx.media3.common.o0_2
import androidx.media3.exoplayer.q_2
import androidx.media3.exoplayer.t_2
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import com.galralor.tellato.common.view.pagestates.PageStateLayoutView
import com.galralor.tellato.player.manager.PagerLayoutManager
import app.databinding.ActivityShortVideoBinding
import i2.g0_2
import i2.x0_2
import l2.o_2
import listener.PageEventListener
import app.res.IdRes
import u1.g_2
import u1.n_2
import u1.u_2
import v1.a_2
import v1.b_2
import v1.c_2
import v1.r_2

class ShortVideoActivity : AppCompatActivity() {

    private val TAG = ShortVideoActivity::class.java.simpleName

    lateinit var mView: ActivityShortVideoBinding

    // Exo
    private lateinit var mCache: a_2
    private var playerView: PlayerView? = null
    lateinit var mMediaSource: g0_2.a_2
    private var player: t_2? = null
    private val playWhenReady: Boolean = true
    /**
     * Starts at 0, so a later onPageSelected(0) returns early; page 0 is handled by onPageInit
     * instead.
     */
    private var currentPosition = 0
    private var seekBar: SeekBar? = null

    // Pager
    private var adapter: ShortDramaAdapter? = null
    private val videoList: ArrayList<Any> = ArrayList()


    /**
     * Assigns mCache as a side effect; releasePlayer reads it, so this must run before any
     * release.
     */
    private fun createCacheDataSourceFactory(): g_2.a_2 {
        val httpDatasourceFactory: n_2.b_2 = n_2.b_2()
        Log.e(TAG, "cacheDir" + cacheDir)
        mCache = v1.t_2(
            application.cacheDir,
            r_2((200 * 1024 * 1024).toLong()),
            t1.c_2(this)
        )
        val cacheDataSinkFactory: b_2.b_3 = b_2.b_3().b(mCache).c(Long.MAX_VALUE)
        return c_2.c_3()
            .d(mCache)
            .h(httpDatasourceFactory)
            .e(u_2.b_2())
            .f(cacheDataSinkFactory)
            .g(2)
    }

    private fun createExoPlayer(): t_2 {
        return t_2.b_2(this@ShortVideoActivity)
            .s(mMediaSource)
            .t(q_2(this@ShortVideoActivity))
            .u(o_2(this@ShortVideoActivity))
            .r(androidx.media3.exoplayer.o_2())
            .i()
    }

    private fun createPlayerView(): PlayerView {
        val playerView = PlayerView(this)
        playerView.setControllerShowTimeoutMs(10000)
        playerView.setKeepContentOnPlayerReset(false)
        playerView.setShowBuffering(0)
        playerView.setResizeMode(0)
        playerView.useController = false
        return playerView
    }

    fun initPlayer(): Boolean {
        playerView = createPlayerView()
        mMediaSource = x0_2.b_2(createCacheDataSourceFactory())
        player = createExoPlayer()
        player?.l(playWhenReady)
        playerView?.player = player
        player?.h()
        return true
    }

    private  val pagerListener =  object : PageEventListener {
        override fun onPageInit(rootView: View?) {
            seekBar = rootView?.findViewById(IdRes.shortVideoSeekBar)
            onPageChanged(0, rootView)
        }

        override fun onPageSelected(position: Int, isBottom: Boolean, rootView: View?) {
            Log.i(TAG, "onPageSelected===$position | $isBottom | ${adapter?.getDataCount()}")
            // With no adapter the count falls back to 0, so every position is rejected.
            if (position < 0 || position >= (adapter?.getDataCount() ?: 0)) {
                return
            }
            // Reselecting the current page is ignored, so onPageChanged runs once per distinct
            // page.
            if (position == currentPosition) {
                return
            }
            currentPosition = position
            // Re-read from the newly selected page so progressUpdater writes to the visible bar; a
            // null rootView leaves seekBar null and updates are skipped.
            seekBar = rootView?.findViewById(IdRes.shortVideoSeekBar)
            onPageChanged(position, rootView)
        }

        override fun onPageRelease(isNext: Boolean, position: Int, rootView: View?) {
            Log.i(TAG, "onPageRelease===$isNext | $position")
        }
    }

    private val playerListener =  object : o0_2.d_2 {
        override fun D(playWhenReady: Boolean, playbackState: Int) {
            Log.i(TAG, "onPlayerStateChanged playWhenReady == $playWhenReady | playbackState:$playbackState")
            // result is not used
            player?.s()?.compareTo(0L)
            when (playbackState) {
                // buffering
                2 -> {
                    renderPageState(PageStateLayoutView.PageState.ING)
                }
                // ready
                3 -> {
                    renderPageState(PageStateLayoutView.PageState.CONTENT)
                }
            }
        }

        override fun f0(error: m0_2) {
            super.f0(error)
            renderPageState(PageStateLayoutView.PageState.ERROR)
            Log.e(TAG, "onPlayerError:error == $error ")
        }

        override fun r0(isPlaying: Boolean) {
            super.r0(isPlaying)
            if (isPlaying) {
                // Starts the once-per-second loop in progressUpdater; removeCallbacks below is
                // what stops it.
                handler.post(progressUpdater)
            } else {
                handler.removeCallbacks(progressUpdater)
            }
            Log.i(TAG, "onIsPlayingChanged isPlaying == ${isPlaying} ")
        }
    }

    /**
     * Declared after playerListener, which only reads it inside callbacks, after construction has
     * finished.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val progressUpdater = object : Runnable {
        override fun run() {
            // Once releasePlayer clears playerView this block is skipped, so no repost happens and
            // the loop ends.
            playerView?.player?.run {
                if (C()) {
                    seekBar?.progress = m0().toInt()
                    seekBar?.max = Z().toInt()
                }
                // Qualified because inside run, this is the player, not the Runnable.
                handler.postDelayed(this@ShortVideoActivity.progressUpdater, 1000)
            }
        }
    }

    private fun setupPlaceholder() {
    }

    private fun initPager() {
        adapter = ShortDramaAdapter()
        val pager = PagerLayoutManager(
            this,
            RecyclerView.VERTICAL,
            false
        )
        pager.setPageEventListener(pagerListener)
        mView.shortVideoRv.layoutManager = pager
        mView.shortVideoRv.adapter = adapter
        adapter?.setList(videoList)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before initPager and renderPageState, which both read mView.
        mView = ActivityShortVideoBinding.inflate(layoutInflater)
        setContentView(mView.root)
        setupPlaceholder()
        initPlayer()
        initPager()
    }

    override fun onDestroy() {
        releasePlayer()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        if (player?.C() == true) {
            player?.l(false)
        }
    }

    override fun onResume() {
        super.onResume()
        if (player?.C() != true) {
            player?.l(true)
        }
    }

    private fun releasePlayer() {
        player?.run {
            l(false)
            stop()
            a()
            I(playerListener)
        }
        // Nulled only after the calls above, so the progress loop sees no player from here on.
        player = null
        playerView?.adViewGroup?.removeAllViews()
        playerView?.player = null
        playerView = null
        // Throws if initPlayer never ran, since mCache is lateinit.
        mCache.a()
    }

    private fun renderPageState(pageState: PageStateLayoutView.PageState) {
        mView.shortVideoPageState.setPageState(pageState)
    }

    fun onPageChanged(position: Int, view: View?) {
    }
}
