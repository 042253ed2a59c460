/*
 * Checks the recommend feed on a TV-sized screen: which episode plays, paging with the remote,
 * collecting, and how watch-all and the end of an episode open TellaToPlayActivity. It also checks
 * the short-video screen and the nested-scroll rules of DampingReboundLayout. Most feed tests go
 * through openFeed, which releases the shared player, starts MainActivity with Decoders installed,
 * closes the start dialogs, selects the recommend tab and waits for playback. Later checks read
 * the player's current media path, the fragment's current page and the StandIn server's request
 * log. The last three tests build DampingReboundLayout directly and call its nested-scroll methods
 * with fixed sizes.
 */
package com.galralor.tellato.player

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import androidx.core.widget.NestedScrollView
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import androidx.navigation.fragment.NavHostFragment
import app.dialog.ConfirmDialog
import app.player.ExPlayerManager
import com.galralor.tellato.MainActivity
import com.galralor.tellato.R
import com.galralor.tellato.common.entity.PlayTellaToInfo
import com.galralor.tellato.main.MainScreens
import com.galralor.tellato.player.activity.TellaToPlayActivity
import com.galralor.tellato.player.fragment.RecommendFragment
import com.galralor.tellato.player.view.DampingReboundLayout
import com.galralor.tellato.user.repository.UserCollectRepository
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import testsupport.StandIn
import tv.Decoders
import tv.Device
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1920dp-h1080dp-land-television-mdpi")
class RecommendFeedTest {

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * ExPlayerManager holds one player view, and this reads its player, throwing a
     * NullPointerException if either one is missing.
     */
    private val player get() = ExPlayerManager.getOrCreate().getPlayerView()!!.player!!
    /**
     * Gives the path of the loaded item's URI, such as /media/video/ep-106001.mp4, or null when
     * nothing is loaded.
     */
    private val playing get() = player.currentMediaItem?.localConfiguration?.uri?.path
    private lateinit var device: Device
    private lateinit var feed: RecommendFragment

    /**
     * Shared start for every screen: grant the phone-state permission, point the app at StandIn,
     * install Decoders, launch the given activity class and run the device for 500 ms.
     */
    private fun start(screen: Class<*>) {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        StandIn.pointAppAtIt()
        Decoders.install()
        device = Device()
        device.launch(Intent(app, screen), -1)
        device.run(500)
    }

    private fun openFeed() {
        // The player is kept in a static; drop one left by an earlier test's application.
        ExPlayerManager.getOrCreate().release()
        start(MainActivity::class.java)
        val main = device.top().get() as MainActivity
        MainScreens.closeStartDialogs(device, main)
        main.findViewById<View>(R.id.mainRecommendLL)!!.performClick()
        device.run(500)
        val host = main.supportFragmentManager.findFragmentById(R.id.mainNavHostFragment) as NavHostFragment
        // The visible fragment added last under the nav host is taken as the feed page.
        feed = host.childFragmentManager.fragments.last { it.isVisible } as RecommendFragment
        waitFor { player.isPlaying }
    }

    /**
     * Makes up to 100 checks, 100 ms of device time apart, and returns without failing; a timeout
     * shows up in the assertion that follows.
     */
    private fun waitFor(done: () -> Boolean) {
        for (step in 0 until 100) {
            if (done()) return
            device.run(100)
        }
    }

    /**
     * Finds a view on the page at feed.currentPosition. findViewHolderForAdapterPosition gives
     * null for a page that is not laid out, and the !! then fails.
     */
    private fun page(id: Int) = feed.view!!.findViewById<RecyclerView>(R.id.shortVideoRv)!!
        .findViewHolderForAdapterPosition(feed.currentPosition)!!.itemView.findViewById<View>(id)!!

    /**
     * Returns the resource id the collect icon's drawable was made from, which tells the collected
     * icon from the uncollected one.
     */
    private fun icon() = shadowOf((page(R.id.shortVideoCollectIv) as ImageView).drawable).createdFromResId

    /**
     * Reads the drama ids on the first page of the user's favourites, as the server holds them.
     */
    private fun favourites() = runBlocking { UserCollectRepository().getCollectPage(1) }!!.rows.map { it.tellaToId }

    @Test
    fun theFeedPlaysThePageOnScreenAndDownPlaysTheNext() {
        openFeed()
        // The first feed page is drama 106's first episode. Pressing down moves to position 1,
        // which is drama 101's first episode.
        assertEquals("/media/video/ep-106001.mp4", playing)
        device.key(KeyEvent.KEYCODE_DPAD_DOWN)
        waitFor { player.isPlaying && playing != "/media/video/ep-106001.mp4" }
        assertEquals(1, feed.currentPosition)
        assertEquals("/media/video/ep-101001.mp4", playing)
        assertTrue(player.isPlaying)
    }

    @Test
    fun collectAsksALoggedOutUserToLogInAndOnceLoggedInTogglesOnTheServerAndOnThePage() {
        openFeed()
        // With nobody logged in, up and then center bring up a ConfirmDialog asking the user to
        // log in.
        device.key(KeyEvent.KEYCODE_DPAD_UP)
        device.key(KeyEvent.KEYCODE_DPAD_CENTER)
        assertTrue(ShadowDialog.getLatestDialog() is ConfirmDialog && ShadowDialog.getLatestDialog().isShowing)
        ShadowDialog.getLatestDialog().dismiss()

        // The focus stays where it was, so after login the same center key toggles collect. The
        // icon then turns into ic_collected_start and drama 106 shows up in the favourites.
        StandIn.logIn("13800000021")
        device.key(KeyEvent.KEYCODE_DPAD_CENTER)
        waitFor { icon() == R.drawable.ic_collected_start }
        assertEquals(listOf("106"), favourites())
        assertEquals(R.drawable.ic_collected_start, icon())
        // Uncollecting leaves the page uncollected.
        device.key(KeyEvent.KEYCODE_DPAD_CENTER)
        waitFor { icon() == R.drawable.ic_collect_start }
        assertEquals(emptyList<String>(), favourites())
        assertEquals(R.drawable.ic_collect_start, icon())
    }

    @Test
    fun watchAllAndTheEpisodeEndOpenThePlayerOnTheDrama() {
        openFeed()
        // Watch all starts TellaToPlayActivity with a JSON extra that holds drama 106, episode
        // 106001 and episode position 0.
        page(R.id.shortVideoCompleteWorks).performClick()
        val watchAll = shadowOf(app).nextStartedActivity
        assertEquals(TellaToPlayActivity::class.java.name, watchAll.component!!.className)
        val info = Gson().fromJson(watchAll.getStringExtra("intent_short_drama_play_info"), PlayTellaToInfo::class.java)
        assertEquals(listOf("106", "106001", "0"), listOf(info.tellaToId, info.tellaToEpisodeId, info.tellaToEpisodePosition.toString()))

        // Seeking to 500 ms before the end lets the episode finish by itself.
        player.seekTo(player.duration - 500)
        // The main looper and clock run without the device, which would launch the player itself.
        for (step in 0 until 100) {
            if (shadowOf(app).peekNextStartedActivity() != null) break
            // Each round sleeps 50 ms of real time so the player's own threads can progress, then
            // idles the main looper for 100 ms. It stops as soon as an activity start is queued.
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        val next = shadowOf(app).nextStartedActivity
        val ended = Gson().fromJson(next.getStringExtra("intent_short_drama_play_info"), PlayTellaToInfo::class.java)
        // The end of the episode opens the same drama at episode position 1, one after the
        // position 0 that was playing.
        assertEquals(listOf("106", "1"), listOf(ended.tellaToId, ended.tellaToEpisodePosition.toString()))
    }

    @Test
    fun theShortVideoScreenPlaysTheFirstRecommendedDrama() {
        // ShortVideoActivity is started straight away, without the feed's player reset.
        start(ShortVideoActivity::class.java)
        val list = device.top().get().findViewById<RecyclerView>(R.id.shortVideoRv)!!
        // Gives the player of the PlayerView placed first in the first page's container, or null
        // while no such view is there.
        fun shown() = (list.getChildAt(0)?.findViewById<ViewGroup>(R.id.shortVideoContainer)?.getChildAt(0) as? PlayerView)?.player
        waitFor { shown()?.isPlaying == true }
        assertTrue(shown()?.isPlaying == true)
        assertEquals("/media/video/ep-106001.mp4", shown()!!.currentMediaItem!!.localConfiguration!!.uri.path)
        // The player's listener starts the progress loop, which sizes the page's seek bar to the episode.
        assertEquals(shown()!!.duration.toInt(), list.getChildAt(0)!!.findViewById<SeekBar>(R.id.shortVideoSeekBar)!!.max)
    }

    @Test
    fun pagingDownByRemoteAsksOnceForTheNextPagesAddress() {
        openFeed()
        // Counts the playUrl requests so far; one page down must add exactly one.
        val asked = { StandIn.server.requests().count { it.contains("/api/drama/playUrl") } }
        val before = asked()
        device.key(KeyEvent.KEYCODE_DPAD_DOWN)
        waitFor { player.isPlaying && playing != "/media/video/ep-106001.mp4" }
        assertEquals(before + 1, asked())
    }

    @Test
    fun reboundLayoutTakesNestedScrollsOnlyOnItsAxisAndWhileEnabled() {
        val layout = DampingReboundLayout(app)
        // Vertical nested scrolls are taken, horizontal ones are refused, and a disabled layout
        // takes none.
        assertTrue(layout.onStartNestedScroll(layout, layout, View.SCROLL_AXIS_VERTICAL))
        assertFalse(layout.onStartNestedScroll(layout, layout, View.SCROLL_AXIS_HORIZONTAL))
        layout.isEnabled = false
        assertFalse(layout.onStartNestedScroll(layout, layout, View.SCROLL_AXIS_VERTICAL))
    }

    @Test
    fun reboundLayoutOverscrollsOnlyByWhatItsParentLeaves() {
        val content = View(app)
        val layout = DampingReboundLayout(app).apply { addView(content) }
        val parent = NestedScrollView(app).apply { addView(layout) }
        parent.layout(0, 0, 100, 100)
        // The layout is 130 px tall inside a 100 px parent, so the parent can still scroll by 30
        // px.
        layout.layout(0, 0, 100, 130)
        layout.onNestedScrollAccepted(content, content, View.SCROLL_AXIS_VERTICAL)
        // The parent scrolls 30 px of the 50 px the content cannot take.
        layout.onNestedScroll(content, 0, 0, 0, 50, 0, IntArray(2))
        // Of the 50 px, the parent takes 30, and the remaining 20 become overscroll, negative when
        // scrolling past the end.
        assertEquals(-20f, layout.overscroll, 0f)
    }

    @Test
    fun reboundLayoutScrolledBackFromPastTheEndGivesBackOnlyTheStep() {
        val content = View(app)
        val layout = DampingReboundLayout(app).apply { addView(content) }
        // With no scrolling parent, all 50 unconsumed pixels become overscroll, -50.
        layout.layout(0, 0, 100, 100)
        // 50 px past the end edge, then 20 px back.
        layout.onNestedScroll(content, 0, 0, 0, 50, 0, IntArray(2))
        val consumed = IntArray(2)
        // The 20 px pre-scroll back is consumed in full, which moves overscroll from -50 to -30
        // and reports -20 consumed on the y axis.
        layout.onNestedPreScroll(content, 0, -20, consumed)
        assertEquals(-30f, layout.overscroll, 0f)
        assertEquals(-20, consumed[1])
    }
}
