/*
 * Runs a vertical, page-by-page feed of short videos in which one shared ExoPlayer and PlayerView
 * are moved into whichever page is on screen. onCreate builds the binding, then the player backed
 * by a disk cache, then the pager, whose recommend list fills the adapter. On each page change
 * onPageChanged reattaches the view and plays the row's stored address or asks the view model for
 * one, playing the reply only if it matches the row at currentPosition. Player callbacks drive the
 * page-state overlay and a once-a-second seek-bar refresh, and onDestroy frees the player and then
 * the cache.
 */
package com.galralor.tellato.player

import adapter.ShortDramaAdapter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.FileDataSource
import androidx.media3.datasource.cache.Cache
import androidx.media3.datasource.cache.CacheDataSink
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import com.galralor.tellato.common.view.pagestates.PageStateLayoutView
import com.galralor.tellato.common.vo.PlayUrlVo
import com.galralor.tellato.player.viewmodel.RecommendViewModel
import com.galralor.tellato.player.manager.PagerLayoutManager
import app.databinding.ActivityShortVideoBinding
import listener.PageEventListener
import app.res.IdRes

class ShortVideoActivity : AppCompatActivity() {

    private val TAG = ShortVideoActivity::class.java.simpleName

    lateinit var binding: ActivityShortVideoBinding

    // Exo
    private lateinit var mCache: Cache
    /**
     * The single view shared by all pages; onPageChanged moves it into the selected page's
     * container, and releasePlayer sets it to null.
     */
    private var playerView: PlayerView? = null
    lateinit var mediaSourceFactory: MediaSource.Factory
    private var player: ExoPlayer? = null
    /**
     * Fixed at true and applied in initPlayer, so each item passed to play starts as soon as it is
     * ready.
     */
    private val playWhenReady: Boolean = true
    /**
     * Index of the page the player serves; it starts at 0, so the first page is handled through
     * onPageInit, and playUrlResult checks replies against the row at this index.
     */
    private var currentPosition = 0
    private var seekBar: SeekBar? = null

    // Pager
    private var adapter: ShortDramaAdapter? = null
    /**
     * Backing list handed to the adapter; it is cleared and refilled on every recommendList
     * emission.
     */
    private val videoList: ArrayList<Any> = ArrayList()
    private var viewModel: RecommendViewModel? = null


    /**
     * Reads are served from the file cache first, misses go to HTTP, and fetched bytes are written
     * back through CacheDataSink; the LRU evictor caps the cache at 200 * 1024 * 1024 =
     * 209,715,200 bytes. A SimpleCache holds its directory until release(), which releasePlayer
     * calls.
     */
    private fun createCacheDataSourceFactory(): DataSource.Factory {
        val httpDatasourceFactory: DefaultHttpDataSource.Factory = DefaultHttpDataSource.Factory()
        Log.e(TAG, "cacheDir" + cacheDir)
        mCache = SimpleCache(
            application.cacheDir,
            LeastRecentlyUsedCacheEvictor((200 * 1024 * 1024).toLong()),
            StandaloneDatabaseProvider(this)
        )
        // A fragment size of Long.MAX_VALUE stores each cached resource as one file instead of
        // splitting it.
        val cacheDataSinkFactory: CacheDataSink.Factory = CacheDataSink.Factory().setCache(mCache).setFragmentSize(Long.MAX_VALUE)
        return CacheDataSource.Factory()
            .setCache(mCache)
            .setUpstreamDataSourceFactory(httpDatasourceFactory)
            .setCacheReadDataSourceFactory(FileDataSource.Factory())
            .setCacheWriteDataSinkFactory(cacheDataSinkFactory)
            .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
    }

    /**
     * Reads mediaSourceFactory, so initPlayer must assign that field before calling this.
     */
    private fun createExoPlayer(): ExoPlayer {
        return ExoPlayer.Builder(this@ShortVideoActivity)
            .setMediaSourceFactory(mediaSourceFactory)
            .setRenderersFactory(DefaultRenderersFactory(this@ShortVideoActivity))
            .setTrackSelector(DefaultTrackSelector(this@ShortVideoActivity))
            .setLoadControl(DefaultLoadControl())
            .build()
    }

    private fun createPlayerView(): PlayerView {
        val playerView = PlayerView(this)
        playerView.setControllerShowTimeoutMs(10000)
        // Clears the last frame when the player is reset, so a newly shown page does not briefly
        // display the previous video.
        playerView.setKeepContentOnPlayerReset(false)
        playerView.setShowBuffering(PlayerView.SHOW_BUFFERING_NEVER)
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT)
        playerView.useController = false
        return playerView
    }

    /**
     * Order matters: the source factory, which also creates mCache, must exist before
     * createExoPlayer. prepare runs with no media item; play supplies one later.
     */
    fun initPlayer(): Boolean {
        playerView = createPlayerView()
        mediaSourceFactory = ProgressiveMediaSource.Factory(createCacheDataSourceFactory())
        player = createExoPlayer()
        player?.playWhenReady = playWhenReady
        playerView?.player = player
        player?.addListener(playerListener)
        player?.prepare()
        return true
    }

    /**
     * onPageInit handles the first page at index 0; onPageSelected covers later pages.
     */
    private  val pagerListener =  object : PageEventListener {
        override fun onPageInit(rootView: View?) {
            seekBar = rootView?.findViewById(IdRes.shortVideoSeekBar)
            onPageChanged(0, rootView)
        }

        override fun onPageSelected(position: Int, isBottom: Boolean, rootView: View?) {
            Log.i(TAG, "onPageSelected===$position | $isBottom | ${adapter?.getDataCount()}")
            // With 5 rows, only positions 0 to 4 pass; while the list is empty, every position is
            // rejected.
            if (position < 0 || position >= (adapter?.getDataCount() ?: 0)) {
                return
            }
            // Reselecting the current page does not restart it or request its address again.
            if (position == currentPosition) {
                return
            }
            currentPosition = position
            seekBar = rootView?.findViewById(IdRes.shortVideoSeekBar)
            onPageChanged(position, rootView)
        }

        override fun onPageRelease(isNext: Boolean, position: Int, rootView: View?) {
            Log.i(TAG, "onPageRelease===$isNext | $position")
        }
    }

    private val playerListener =  object : Player.Listener {
        // Buffering shows the loading state and ready shows content; idle and ended leave the
        // overlay as it is.
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            Log.i(TAG, "onPlayerStateChanged playWhenReady == $playWhenReady | playbackState:$playbackState")
            when (playbackState) {
                // buffering
                Player.STATE_BUFFERING -> {
                    renderPageState(PageStateLayoutView.PageState.ING)
                }
                // ready
                Player.STATE_READY -> {
                    renderPageState(PageStateLayoutView.PageState.CONTENT)
                }
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            super.onPlayerError(error)
            renderPageState(PageStateLayoutView.PageState.ERROR)
            Log.e(TAG, "onPlayerError:error == $error ")
        }

        // The updater is posted when playback starts and removed when it stops, so refreshes run
        // only during playback.
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            super.onIsPlayingChanged(isPlaying)
            if (isPlaying) {
                handler.post(progressUpdater)
            } else {
                handler.removeCallbacks(progressUpdater)
            }
            Log.i(TAG, "onIsPlayingChanged isPlaying == ${isPlaying} ")
        }
    }

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Inside run, currentPosition and duration are the Player's millisecond values, not the
     * activity field, so the seek bar works in milliseconds. The task reposts itself every 1000 ms
     * while a player is attached.
     */
    private val progressUpdater: Runnable = object : Runnable {
        override fun run() {
            playerView?.player?.run {
                if (isPlaying) {
                    seekBar?.progress = currentPosition.toInt()
                    seekBar?.max = duration.toInt()
                }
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
        binding.shortVideoRv.layoutManager = pager
        binding.shortVideoRv.adapter = adapter
        adapter?.setList(videoList)
        // The list is the recommend feed; a page's address is fetched when the page is shown.
        viewModel = ViewModelProvider(this)[RecommendViewModel::class.java].apply {
            recommendList.observe(this@ShortVideoActivity) {
                videoList.clear()
                videoList.addAll(it.rows)
                adapter?.setList(videoList)
            }
            // The episode-id check drops a late reply for a page the user has scrolled past.
            // Storing the address on the row lets a return visit play it without a new request.
            playUrlResult.observe(this@ShortVideoActivity) { url ->
                val row = adapter?.getItem(currentPosition)
                if (row?.tellaToEpisodeId == url.tellaToEpisodeId) {
                    row?.playUrl = url
                    play(url)
                }
            }
            loadRecommendList()
        }
    }

    /**
     * Replaces any current item and prepares it; because playWhenReady is true, playback starts
     * once it is buffered.
     */
    private fun play(url: PlayUrlVo) {
        player?.setMediaItem(MediaItem.fromUri(url.playUrl))
        player?.prepare()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before initPager and renderPageState, which both read binding.
        binding = ActivityShortVideoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupPlaceholder()
        initPlayer()
        initPager()
    }

    override fun onDestroy() {
        releasePlayer()
        super.onDestroy()
    }

    /**
     * Pauses only if playing, by clearing playWhenReady, so the player keeps its item and
     * position.
     */
    override fun onPause() {
        super.onPause()
        if (player?.isPlaying == true) {
            player?.playWhenReady = false
        }
    }

    override fun onResume() {
        super.onResume()
        // Sets playWhenReady whenever playback isn't active, including after a pause that happened
        // outside onPause.
        if (player?.isPlaying != true) {
            player?.playWhenReady = true
        }
    }

    /**
     * The player is stopped and released before the cache is released, so no load is still reading
     * or writing mCache when it closes.
     */
    private fun releasePlayer() {
        player?.run {
            playWhenReady = false
            stop()
            release()
            removeListener(playerListener)
        }
        player = null
        playerView?.adViewGroup?.removeAllViews()
        playerView?.player = null
        playerView = null
        mCache.release()
    }

    private fun renderPageState(pageState: PageStateLayoutView.PageState) {
        binding.shortVideoPageState.showState(pageState)
    }

    /**
     * Builds on pagerListener: it returns early if the adapter has no row at position. When no
     * address is stored, it requests one, passing an empty string if the episode id is null, and
     * playUrlResult plays the reply.
     */
    fun onPageChanged(position: Int, view: View?) {
        val row = adapter?.getItem(position) ?: return
        (playerView?.parent as? ViewGroup)?.removeView(playerView)
        view?.findViewById<FrameLayout>(IdRes.shortVideoContainer)?.addView(playerView)
        row.playUrl?.let { play(it) } ?: viewModel?.requestPlayUrl(row.tellaToEpisodeId ?: "")
    }
}
