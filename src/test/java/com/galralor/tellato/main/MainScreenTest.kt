/*
 * Exercises MainActivity: which Mine page the charge mode picks, tab switching, key routing to the
 * current page, the notification and update dialogs at start, back with and without an exit ad,
 * the log upload on exit, the continue-watching card and EventBus collect events. Every test opens
 * the screen through MainScreens.open, which gives WorkManager a fresh instance and writes the
 * device info with the charge mode; most then wait through MainScreens' runUntil, which polls for
 * up to 20 s of wall time. The ad list is cleared after each test, because backShowsTheExitAd sets
 * it globally.
 */
package com.galralor.tellato.main

import android.content.Context
import android.net.ConnectivityManager
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkManager
import app.ads.AdManager
import app.dialog.ExitAdDialog
import app.dialog.NotificationDialog
import app.flag.CollectStateEvent
import com.galralor.tellato.MainActivity
import com.galralor.tellato.R
import com.galralor.tellato.common.entity.PlayTellaToInfo
import com.galralor.tellato.main.MainScreens.runUntil
import com.galralor.tellato.main.MainScreens.shownDialog
import com.galralor.tellato.player.activity.TellaToPlayActivity
import com.galralor.tellato.repository.SystemRepository
import com.galralor.tellato.player.fragment.RecommendFragment
import com.galralor.tellato.user.fragment.MineFragment
import com.galralor.tellato.user.fragment.MineFreeFragment
import com.galralor.tellato.utils.LogUploadWorker
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.runBlocking
import magnet.FloatingMagnetManager
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.StandIn
import tellato.ui.TellaToAdapter

/** The main screen: graph by charge mode, keys, start dialogs, back, continue-watching card, events. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1920dp-h1080dp-land-television-mdpi")
class MainScreenTest {

    @After
    fun tearDown() {
        // The ad list is held statically, so without this reset later tests would get the exit ad
        // on back.
        AdManager.setAdList(null)
    }

    private fun currentPage(main: MainActivity): Fragment? {
        val host = main.supportFragmentManager.findFragmentById(R.id.mainNavHostFragment) as NavHostFragment
        // The page shown is the last visible fragment in the nav host's child manager; null if
        // none is visible.
        return host.childFragmentManager.fragments.lastOrNull { it.isVisible }
    }

    @Test
    fun freeChargeModeUsesTheFreeMinePage() {
        // With charge mode 0 the Mine tab leads to MineFreeFragment, not MineFragment.
        val (device, main) = MainScreens.open(chargeMode = 0)
        main.findViewById<View>(R.id.mainMineLL)!!.performClick()
        device.run(300)
        assertTrue(currentPage(main) is MineFreeFragment)
    }

    @Test
    fun eachTabShowsOnlyItsPage() {
        val (device, main) = MainScreens.open()
        for ((tab, page) in listOf(R.id.mainRecommendLL to RecommendFragment::class.java, R.id.mainMineLL to MineFragment::class.java)) {
            main.findViewById<View>(tab)!!.performClick()
            device.run(300)
            val host = main.supportFragmentManager.findFragmentById(R.id.mainNavHostFragment) as NavHostFragment
            val shown = host.childFragmentManager.fragments.filter { it.isVisible }
            // The visible fragments must be exactly the tab's page, so a page from an earlier tab
            // still showing fails the check.
            assertEquals(listOf(page), shown.map { it.javaClass })
        }
    }

    @Test
    fun keysGoToTheCurrentTab() {
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val online = manager.activeNetworkInfo
        // The network is off while the screen opens, so the home page ends in its error state; it
        // is back on before OK so the reload can reach the server.
        shadowOf(manager).setActiveNetworkInfo(null)
        val (device, main) = MainScreens.open()
        shadowOf(manager).setActiveNetworkInfo(online)
        val before = StandIn.server.requests().count { it.startsWith("POST /api/drama/types") }

        // The home page in its error state reloads on OK.
        main.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER))
        device.runUntil { StandIn.server.requests().count { it.startsWith("POST /api/drama/types") } > before }
        // Exactly one more types request: one OK gives one reload.
        assertEquals(before + 1, StandIn.server.requests().count { it.startsWith("POST /api/drama/types") })
    }

    @Test
    fun notificationShowsOncePerNotification() {
        val (device, main) = MainScreens.open()
        device.runUntil { shownDialog(NotificationDialog::class.java) != null }
        // Confirming the notification stores the time under kv_notification_time, which the second
        // open relies on.
        shownDialog(NotificationDialog::class.java)!!.findViewById<View>(R.id.dialogNotificationConfirmBtn)!!.performClick()
        assertFalse(MMKV.defaultMMKV().decodeString("kv_notification_time").isNullOrEmpty())
        device.runUntil { main.supportFragmentManager.findFragmentByTag("AppUpdateDialog") != null }
        (main.supportFragmentManager.findFragmentByTag("AppUpdateDialog") as androidx.fragment.app.DialogFragment).dismiss()
        main.finish()
        device.settle()

        val again = MainScreens.open().first
        val asked = StandIn.server.requests().count { it.startsWith("GET /api/notification/latest") }
        // The second open asks the server again; waiting for that request, then 500 ms more, gives
        // a repeated dialog time to show.
        again.runUntil { StandIn.server.requests().count { it.startsWith("GET /api/notification/latest") } > asked }
        again.run(500)
        assertNull(shownDialog(NotificationDialog::class.java))
    }

    @Test
    fun updateCheckOffersTheNewVersion() {
        val (device, main) = MainScreens.open()
        // Waiting until the dialog is resumed ensures its view exists for requireView.
        device.runUntil { main.supportFragmentManager.findFragmentByTag("AppUpdateDialog")?.isResumed == true }
        val dialog = main.supportFragmentManager.findFragmentByTag("AppUpdateDialog")!!
        dialog.requireView().findViewById<View>(R.id.appUpdateUpdateCancelBtn)!!.performClick()
        device.settle()
        // Not forced: cancel only closes the dialog.
        assertFalse(dialog.isAdded)
        assertFalse(main.isFinishing)
    }

    @Test
    fun backShowsTheExitAd() {
        AdManager.setAdList(runBlocking { StandIn.pointAppAtIt(); SystemRepository().fetchAdvertisements(null) })
        val (_, main) = MainScreens.open()
        // With ads set, the first back shows the exit ad dialog instead of finishing.
        main.onBackPressed()
        assertTrue(shownDialog(ExitAdDialog::class.java) != null)
        assertFalse(main.isFinishing)
    }

    @Test
    fun secondBackExits() {
        val (device, main) = MainScreens.open()
        MainScreens.closeStartDialogs(device, main)
        device.key(KeyEvent.KEYCODE_BACK)
        // With no ads, the first back only warns; the second one finishes, leaving the device's
        // stack empty.
        assertFalse(main.isFinishing)
        device.key(KeyEvent.KEYCODE_BACK)
        assertTrue(device.stack.isEmpty())
    }

    @Test
    fun exitQueuesTheLogUpload() {
        val (_, main) = MainScreens.open()
        main.finish()
        // The check runs right after finish with no device time, so the upload must be queued
        // during finish; exactly one item carries the worker's tag.
        val queued = WorkManager.getInstance(main).getWorkInfosByTag(LogUploadWorker::class.java.name).get()
        assertEquals(1, queued.size)
    }

    @Test
    fun continueWatchingCardTakesTheFocusByKeyAndOpensThePlayerAtTheEpisode() {
        val history = PlayTellaToInfo("101", StandIn.server.baseUrl() + "media/image/cover-101.png", "霓虹下的约定", "",
            "101-5", 0, 4, false, 30L, 0)
        // The history is written before the open, so the screen finds it at start.
        MMKV.defaultMMKV().encode("kv_play_history", Gson().toJson(history))
        val (device, main) = MainScreens.open()
        MainScreens.closeStartDialogs(device, main)
        // The home page's dramas arrive, and its PlayHistoryFloatEvent(true) event shows the card.
        device.runUntil { FloatingMagnetManager.getInstance().getView()?.findViewById<View>(R.id.continuePlayCv) != null }

        // Left from the grid's first card lands on the card's 继续播放, and ok opens the player.
        device.key(KeyEvent.KEYCODE_MENU) // a first key: out of touch mode
        // The grid's first child is the leftmost card, so DPAD_LEFT from it leaves the grid.
        main.findViewById<RecyclerView>(R.id.homepageRv)!!.getChildAt(0).requestFocus()
        device.key(KeyEvent.KEYCODE_DPAD_LEFT)
        assertEquals(R.id.continuePlayCv, main.window.decorView.findFocus()?.id)
        device.key(KeyEvent.KEYCODE_DPAD_CENTER)
        val player = device.top().get() as TellaToPlayActivity
        val info = Gson().fromJson(player.intent.getStringExtra("intent_short_drama_play_info"), PlayTellaToInfo::class.java)
        assertEquals("101-5", info.tellaToEpisodeId)
        assertEquals(4, info.tellaToEpisodePosition)
    }

    @Test
    fun collectEventReachesTheHomePage() {
        val (device, main) = MainScreens.open()
        val adapter = main.findViewById<RecyclerView>(R.id.homepageRv)!!.adapter as TellaToAdapter
        device.runUntil { adapter.getItems().isNotEmpty() }
        val drama = adapter.getItems().first()
        // 1 - isCollection flips 0 to 1 and 1 to 0, so the event always changes the state.
        val collected = 1 - drama.isCollection

        EventBus.getDefault().post(CollectStateEvent("", drama.id, "", collected))
        // Nothing is run between post and check, and the same item object is read, so the home
        // page's subscriber must update that item during post.
        assertEquals(collected, drama.isCollection)
    }
}
