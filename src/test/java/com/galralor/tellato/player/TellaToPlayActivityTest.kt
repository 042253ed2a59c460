/*
 * Exercises TellaToPlayActivity on drama 101 and drama 102. It covers playback and resume from the
 * local play record, the progress upload on back, episode changes by button and by fling, the
 * intro fragment, the pause ad, collecting, and the locked-episode login and purchase flows
 * through UnlockTellaToActivity. Each test starts from setUp, which points the app at StandIn,
 * installs Decoders, sets login type 2, clears the saved user and empties the Room database. open
 * sets the static prices, launches the player with a JSON PlayTellaToInfo extra and returns the
 * last TellaToPlayActivity on the device stack. playsEpisode then waits until the player's URI
 * names the episode and playback has passed a given position.
 */
package com.galralor.tellato.player

import android.content.Intent
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.Player
import app.ads.AdManager
import api.ServiceLocator
import com.galralor.tellato.common.app.BaseApplication
import com.galralor.tellato.common.db.TellaToDatabase
import com.galralor.tellato.common.entity.PlayTellaToInfo
import com.galralor.tellato.network.activity.LoginActivity
import com.galralor.tellato.network.dialog.PayQrDialog
import com.galralor.tellato.network.viewmodel.OrderViewModel
import com.galralor.tellato.player.activity.TellaToPlayActivity
import com.galralor.tellato.player.activity.UnlockTellaToActivity
import com.galralor.tellato.player.fragment.TellaToIntroFragment
import com.galralor.tellato.user.repository.UserHistoryRepository
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import testsupport.StandIn
import tv.Decoders
import tv.Device
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** Drama 101 of the stand-in catalog: 20 episodes, 1-5 free, single episodes and the whole drama for sale. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1920dp-h1080dp-land-television-mdpi")
class TellaToPlayActivityTest {

    /**
     * JUnit makes a new test instance for each test, so each test gets a fresh Device with an
     * empty stack.
     */
    private val device = Device()

    @Before
    fun setUp() {
        StandIn.pointAppAtIt()
        Decoders.install()
        BaseApplication.loginType = "2"
        // Clearing the saved user means no test inherits a login, so tests that need a user call
        // StandIn.logIn themselves.
        BaseApplication.saveUserInfo(null)
        // The database object outlives each test's application: no record is carried over.
        runBlocking(Dispatchers.IO) { TellaToDatabase.getDatabase(RuntimeEnvironment.getApplication()).clearAllTables() }
    }

    /** Opens the player as the home grid does, at episode [index] with no saved position. */
    private fun open(index: Int, drama: String = "101", title: String = "霓虹下的约定", singleEpisodePay: Int = 1): TellaToPlayActivity {
        // The prices are static on TellaToPlayActivity, so they are set before each launch: drama
        // price 19.90, single price 1, and singleEpisodePay, where 0 is the whole-drama-only case.
        TellaToPlayActivity.setDramaPrice("19.90")
        TellaToPlayActivity.setSinglePrice(1)
        TellaToPlayActivity.setSingleEpisodePrice(singleEpisodePay)
        // index is the zero-based episode position: 0 is episode 1, and 5 is episode 6, the first
        // locked episode of drama 101.
        val info = PlayTellaToInfo(drama, "", title, "无", "0", 1, index, playPosition = 0L, isCollect = 0)
        val intent = Intent(RuntimeEnvironment.getApplication(), TellaToPlayActivity::class.java)
        device.launch(intent.putExtra("intent_short_drama_play_info", Gson().toJson(info)), -1)
        device.settle()
        // Other screens may sit on the stack, and the last TellaToPlayActivity is the one just
        // launched.
        return device.stack.map { it.get() }.filterIsInstance<TellaToPlayActivity>().last()
    }

    /**
     * Makes up to 150 checks, 200 ms of device time apart, for about 30 s in all, and returns
     * without failing.
     */
    private fun until(done: () -> Boolean) {
        for (step in 0 until 150) {
            if (done()) return
            device.run(200)
        }
    }

    /**
     * Gives the player behind the activity's video container, throwing if the binding or the
     * player is null.
     */
    private fun TellaToPlayActivity.player(): Player = binding!!.videoContainer.player!!

    /**
     * Gives an empty string while no item is loaded, so checks with 'in' simply come out false.
     */
    private fun TellaToPlayActivity.playingUri(): String =
        player().currentMediaItem?.localConfiguration?.uri?.toString() ?: ""

    /** Plays episode [id] for more than [ms] of its own time. */
    private fun TellaToPlayActivity.playsEpisode(id: String, ms: Long = 1500) {
        // The wait also needs the position to pass ms, but the assertion after it checks only the
        // URI and that the player is playing.
        until { "ep-$id.mp4" in playingUri() && player().isPlaying && player().currentPosition > ms }
        assertTrue("ep-$id plays: ${playingUri()} ${player().currentPosition}", "ep-$id.mp4" in playingUri() && player().isPlaying)
    }

    @Test
    fun freeEpisodePlaysAndReopeningResumesFromItsRecord() {
        val first = open(0)
        // Three seconds of play let the player save a record of at least 3000 ms.
        first.playsEpisode("101001", 3000)
        device.key(KeyEvent.KEYCODE_BACK)
        // Back from the only screen empties the stack.
        assertTrue(device.stack.isEmpty())

        val dao = TellaToDatabase.getDatabase(RuntimeEnvironment.getApplication()).getTellaToDao()
        val read = { runBlocking(Dispatchers.IO) { dao.queryPlayRecord("101") } }
        var record = read()
        // The record is written after the player is left, so the query is repeated until its
        // position reaches 3000 ms.
        StandIn.waitUntil { record = read(); (record?.playPosition ?: 0) >= 3000 }
        assertEquals("101001", record!!.episodeId)

        val again = open(0)
        again.playsEpisode("101001", 0)
        // Resume is checked in whole seconds: a record of 3450 ms needs a position of at least
        // 3000 ms.
        assertTrue(again.player().currentPosition >= record!!.playPosition / 1000 * 1000)
    }

    @Test
    fun leavingThePlayerWithBackUploadsItsProgress() {
        StandIn.logIn("13800000016")
        open(0).playsEpisode("101001", 3000)
        // As on a busy machine, the IO threads take the upload only once the player is destroyed.
        val threads = maxOf(64, Runtime.getRuntime().availableProcessors())
        val started = CountDownLatch(threads)
        val busy = CountDownLatch(1)
        repeat(threads) { CoroutineScope(Dispatchers.IO).launch { started.countDown(); busy.await(10, TimeUnit.SECONDS) } }
        // Waits until every blocking task has started, so the IO threads are all taken before back
        // is pressed.
        started.await(10, TimeUnit.SECONDS)
        device.key(KeyEvent.KEYCODE_BACK)
        // The blockers are freed only after back, so the upload launched on leaving can run only
        // once the activity is gone.
        busy.countDown()
        assertTrue(device.stack.isEmpty())
        val history = { runBlocking { UserHistoryRepository().getPlayHistoryPage(1) }!!.rows }
        StandIn.waitUntil { history().isNotEmpty() }
        val row = history().single()
        assertEquals("101001", row.tellaToEpisodeId)
        // playSecond is in seconds, so 3000 ms of play gives at least 3.
        assertTrue("${row.playSecond}", row.playSecond!! >= 3)
    }

    @Test
    fun nextButtonAndDownwardFlingChangeTheEpisode() {
        val activity = open(0)
        activity.playsEpisode("101001")
        // videoNext moves from 101001 to 101002 and also updates the static currentEpisodeId.
        activity.binding!!.videoContainer.findViewById<View>(com.galralor.tellato.R.id.videoNext)!!.performClick()
        activity.playsEpisode("101002")
        assertEquals("101002", TellaToPlayActivity.currentEpisodeId)

        // A downward fling in the middle third plays the previous episode.
        val view = activity.binding!!.videoContainer
        // The gesture goes down at y 200, moves to 500 and lifts at 800 within 40 ms, all at x
        // 960, the middle of a 1920 px wide screen.
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 960f, 200f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 960f, 500f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 960f, 800f, 0))
        activity.playsEpisode("101001")
    }

    @Test
    fun theIntroductionKeepsItsTextWhenItsViewIsMadeAgain() {
        val activity = open(0)
        activity.playsEpisode("101001", 0)
        // Page 1 of the menu pager holds the introduction.
        activity.binding!!.tellaToMenu.binding.tellaToMenuVp.currentItem = 1
        device.settle()
        val fragments = activity.supportFragmentManager
        val intro = fragments.fragments.filterIsInstance<TellaToIntroFragment>().single()
        // As on its way back from the back stack: the fragment stays, its view is made anew.
        fragments.beginTransaction().detach(intro).commitNow()
        fragments.beginTransaction().attach(intro).commitNow()
        // The rebuilt view shows the title passed to open, wrapped in 《 》.
        assertEquals("《霓虹下的约定》", intro.view!!.findViewById<TextView>(com.galralor.tellato.R.id.tellaToName)!!.text.toString())
    }

    @Test
    fun pauseShowsThePauseAdThatBackCloses() {
        // The splash keeps the server's ads; type 3 is the pause ad.
        AdManager.setAdList(runBlocking { ServiceLocator.getAdvertService().getAdvertisements(null, "p", "m").data })
        val activity = open(0)
        activity.playsEpisode("101001")
        // The play/pause button pauses the player and brings up the pause ad.
        activity.binding!!.videoContainer.findViewById<View>(com.galralor.tellato.R.id.videoPlayOrPause)!!.performClick()
        device.settle()
        assertFalse(activity.player().isPlaying)
        assertTrue(activity.isVideoAdShowing())
        // Back closes only the ad, and the player activity stays on top.
        device.key(KeyEvent.KEYCODE_BACK)
        assertFalse(activity.isVideoAdShowing())
        assertTrue(device.top().get() === activity)
    }

    @Test
    fun theRemoteReachesThePauseAdsOpenVipWhichOpensThePlans() {
        StandIn.logIn("13800000042")
        AdManager.setAdList(runBlocking { ServiceLocator.getAdvertService().getAdvertisements(null, "p", "m").data })
        val activity = open(0)
        activity.playsEpisode("101001")
        activity.binding!!.videoContainer.findViewById<View>(com.galralor.tellato.R.id.videoPlayOrPause)!!.performClick()
        device.settle()
        assertTrue(activity.isVideoAdShowing())
        // The ad's window gives its first focusable the focus, as when it opens with nothing focused.
        device.topWindow().requestFocus()
        // Right from the first focusable lands on the ad's open-VIP button, and center then adds
        // OpenVipDialog to the player's fragment manager.
        device.key(KeyEvent.KEYCODE_DPAD_RIGHT)
        assertEquals(com.galralor.tellato.R.id.dialogAdOpenVip, device.topWindow().findFocus()?.id)
        device.key(KeyEvent.KEYCODE_DPAD_CENTER)
        assertTrue(activity.supportFragmentManager.findFragmentByTag("OpenVipDialog")!!.isAdded)
    }

    @Test
    fun collectButtonTogglesTheDramasCollectOnTheServer() {
        StandIn.logIn("13800000009")
        val activity = open(0)
        activity.playsEpisode("101001", 0)
        val collect = activity.binding!!.videoContainer.getCollectIvView()
        // The icon follows the server's answer to each toggle.
        collect.performClick()
        until { activity.playInfo!!.isCollect == 1 }
        assertEquals(1, activity.playInfo!!.isCollect)
        collect.performClick()
        until { activity.playInfo!!.isCollect == 0 }
        assertEquals(0, activity.playInfo!!.isCollect)
    }

    @Test
    fun lockedEpisodeAsksALoggedOutUserToLogIn() {
        // Index 5 is locked, and with nobody logged in the player stays idle.
        val activity = open(5)
        // More than one screen view means a window other than the activity's is showing.
        until { activity.binding!!.videoContainer.player!!.playbackState == Player.STATE_IDLE && device.screenViews().size > 1 }
        val confirm = device.topWindow().findViewById<TextView>(com.galralor.tellato.R.id.tvConfirmEnsure)
        // Confirming in that window starts LoginActivity.
        confirm!!.performClick()
        device.settle()
        assertTrue(device.top().get() is LoginActivity)
    }

    @Test
    fun lockedEpisodeUnlocksOnlyOnceTheOrderIsPaid() {
        StandIn.logIn("13800000008")
        val player = open(5)
        // With a user logged in, opening the locked episode leads to UnlockTellaToActivity
        // instead.
        until { device.top().get() is UnlockTellaToActivity }
        val unlock = device.top().get() as UnlockTellaToActivity
        val binding = unlock.binding!!
        val rows = binding.buyTellaToRv
        until { rows.childCount > 0 }
        // Picks the first row whose name contains 全集, the whole-drama item.
        val whole = (0 until rows.childCount).map { rows.getChildAt(it) }
            .first { row -> row.findViewById<TextView>(com.galralor.tellato.R.id.itemVipName)!!.text.contains("全集") }
        whole.performClick()
        // With the agreement ticked, the WeChat Pay click creates the order and shows the QR
        // dialog.
        binding.agreeDramaAgreementCb.isChecked = true
        binding.unlockSelectWeChatPayLL.performClick()
        val orders = ViewModelProvider(unlock)[OrderViewModel::class.java]
        until { orders.createOrderResult.value != null && unlock.supportFragmentManager.findFragmentByTag("PayScanQRCodeDialog") != null }
        val order = orders.createOrderResult.value!!
        // The whole drama is bought by the drama's id.
        assertEquals(1, orders.orderType)
        assertEquals("101", orders.planId)

        // The dialog polls the unpaid order: nothing unlocks.
        device.run(10_000)
        assertTrue(device.top().get() === unlock)
        assertTrue((unlock.supportFragmentManager.findFragmentByTag("PayScanQRCodeDialog") as PayQrDialog).isAdded)
        assertFalse("ep-101006" in player.playingUri())

        // Once the order is paid, the unlock screen closes, the player comes back on top and plays
        // episode 101006.
        assertTrue(StandIn.server.markPaid(order.orderId))
        until { device.top().get() === player }
        player.playsEpisode("101006")
    }

    @Test
    fun wholeDramaOnlyOffersTheWholeDramaAndASecondOrderAfterBackShowsItsQr() {
        StandIn.logIn("13800000010")
        // Drama 102 of the stand-in catalog: 16 episodes, 1-3 free, sold as a whole drama only.
        val player = open(3, "102", "归来的掌柜", singleEpisodePay = 0)
        until { device.top().get() is UnlockTellaToActivity }
        val unlock = device.top().get() as UnlockTellaToActivity
        val binding = unlock.binding!!
        val rows = binding.buyTellaToRv
        until { rows.childCount > 0 }
        val names = (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(com.galralor.tellato.R.id.itemVipName)!!.text.toString() }
        // Every row before the last is a membership plan, and the last row is the only drama item.
        assertTrue(names.toString(), names.last() == "购买全集" && names.dropLast(1).all { it.startsWith("开通") })
        rows.getChildAt(rows.childCount - 1).performClick()
        binding.agreeDramaAgreementCb.isChecked = true
        val dialog = { unlock.supportFragmentManager.findFragmentByTag("PayScanQRCodeDialog") as PayQrDialog? }
        binding.unlockSelectWeChatPayLL.performClick()
        val orders = ViewModelProvider(unlock)[OrderViewModel::class.java]
        until { dialog()?.view != null }
        val first = orders.createOrderResult.value!!.orderId
        // Back closes the QR dialog, and the wait ends once its tag is no longer found.
        device.key(KeyEvent.KEYCODE_BACK)
        until { dialog() == null }

        // The same dialog shows the second order after back, and polls it.
        binding.unlockSelectAliPayLL.performClick()
        // Alipay orders again, and the wait needs both a new order id and the dialog's view.
        until { orders.createOrderResult.value!!.orderId != first && dialog()?.view != null }
        val qr = dialog()!!.view!!
        assertEquals("¥" + orders.createOrderResult.value!!.amount, qr.findViewById<TextView>(com.galralor.tellato.R.id.orderMoney)!!.text.toString())
        assertTrue(qr.findViewById<android.widget.ImageView>(com.galralor.tellato.R.id.payQrCodeIv)!!.drawable != null)
        val polls = StandIn.server.requests().count { it.contains("/api/order/payState") }
        device.run(10_000)
        // At least three polls in 10 s while the unlock screen stays on top, and episode 102004 is
        // not playing.
        assertTrue(StandIn.server.requests().count { it.contains("/api/order/payState") } >= polls + 3)
        assertTrue(device.top().get() === unlock)
        assertFalse("ep-102004" in player.playingUri())
    }
}
