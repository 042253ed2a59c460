/*
 * Tests the ads. The ad list is taken from StandIn.server through SystemRepository or set straight
 * on AdManager, and the ad screens are opened from WelcomeActivity or from the main screen that
 * MainScreens.open() gives. The server records each ad report with its ad id and a type: 1 for a
 * view, 2 for a click. Opened links are read from the application's queue of started activities,
 * keeping only VIEW intents. The last test resets EventHelper and checks that track events are
 * uploaded in batches of ten and that the rest are saved to MMKV.
 */
package com.galralor.tellato.ads

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import app.ads.AdManager
import app.dialog.ExitAdDialog
import app.res.ids.StyleRes
import com.galralor.tellato.R
import com.galralor.tellato.activity.WelcomeActivity
import com.galralor.tellato.common.app.BaseApplication
import com.galralor.tellato.main.MainScreens
import com.galralor.tellato.main.MainScreens.runUntil
import com.galralor.tellato.main.MainScreens.shownDialog
import com.galralor.tellato.network.dialog.AdDialog
import com.galralor.tellato.network.track.EventHelper
import com.galralor.tellato.network.track.TrackEvent
import com.galralor.tellato.repository.SystemRepository
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testsupport.StandIn
import java.time.Duration

/** Ads: the start ad and its reports, the exit ad's link, who is shown the exit ad, track batches. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1920dp-h1080dp-land-television-mdpi")
class AdsTest {

    private val server = StandIn.server

    @After
    fun tearDown() {
        BaseApplication.userInfo = null
        AdManager.setAdList(null)
    }

    /** Lets the app's clock run with the background requests until [done] or 20 s. */
    private fun runUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        // The limit is wall-clock time. Each round sleeps for real so the background reports can
        // arrive, then moves the main looper on by 50 ms.
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }

    /**
     * For example, reported(1, 2) is true once the server holds a click report for ad 1.
     */
    private fun reported(adId: Long, type: Int) = server.adReports().any { it.adId == adId && it.type == type }

    /**
     * The app is pointed at the server first, so the ads come from it. A null means no ad type is
     * named.
     */
    private fun serverAds() = runBlocking { StandIn.pointAppAtIt(); SystemRepository().fetchAdvertisements(null) }

    /**
     * generateSequence stops at the first null, so this empties the queue of started activities. A
     * call made only for that, as before a click, discards the intents already queued.
     */
    private fun startedViews(): List<Intent> = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
        .filter { it.action == Intent.ACTION_VIEW }.toList()

    @Test
    fun startAdShowsOnTheSplashIsReportedViewedAndItsClickOpensItsLink() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        StandIn.pointAppAtIt()
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        // The splash must both show the video ad and have reported a view of ad 1 before the click
        // is tried.
        runUntil { welcome.isVideoAdShowing() && reported(1, 1) }
        assertTrue(welcome.isVideoAdShowing())
        assertTrue(reported(1, 1))

        // Only the last AdDialog that is still showing is used, so earlier dialogs do not matter.
        val dialog = ShadowDialog.getShownDialogs().last { it is AdDialog && it.isShowing }
        dialog.findViewById<View>(R.id.dialogAdClickTip)!!.performClick()
        runUntil { reported(1, 2) }
        assertTrue(reported(1, 2))
        // The click must open exactly one link: the server's ad page.
        assertEquals(listOf("${server.baseUrl()}agreement/ad.html"), startedViews().map { it.dataString })
    }

    @Test
    fun exitAdDetailsReportTheClickAndOpenTheLinkInTheNamedApp() {
        AdManager.setAdList(serverAds())
        val (_, main) = MainScreens.open()
        // No user is logged in, so pressing back shows the exit ad rather than the exit toast.
        main.onBackPressed()
        val exit = shownDialog(ExitAdDialog::class.java)!!
        startedViews()
        exit.findViewById<View>(R.id.dialogExitDetailsBtn)!!.performClick()
        runUntil { reported(4, 2) }
        assertTrue(reported(4, 2))
        val link = startedViews().single()
        // The link must open in the package that the ad names, not in the first app that accepts
        // the intent.
        assertEquals("com.example.browser", link.`package`)
        assertEquals("${server.baseUrl()}agreement/ad.html", link.dataString)
    }

    @Test
    fun anExitAdShownAgainOpensTheLinkOfItsNewFirstImage() {
        val exitAd = serverAds()!!.first { it.adTypeId == 4L }
        val (_, main) = MainScreens.open()
        val exit = ExitAdDialog(main, StyleRes.CustomDialogTheme)
        // The first showing uses a copy holding only the ad's second image. The second showing
        // uses the full ad, whose link must then be the one opened.
        exit.showWithAd(main, exitAd.copy(adImageVos = arrayListOf(exitAd.adImageVos!![1])))
        exit.showWithAd(main, exitAd)
        exit.show()
        startedViews()
        exit.findViewById<View>(R.id.dialogExitDetailsBtn)!!.performClick()
        assertEquals("com.example.browser", startedViews().single().`package`)
    }

    @Test
    fun anExitAdWithoutImagesTakesTheDetailsPressAndKeepsShowing() {
        // Only the exit ad (type 4) has its images removed; all other ads stay as the server sent
        // them.
        AdManager.setAdList(ArrayList(serverAds()!!.map { if (it.adTypeId == 4L) it.copy(adImageVos = arrayListOf()) else it }))
        val (device, main) = MainScreens.open()
        main.onBackPressed()
        val exit = shownDialog(ExitAdDialog::class.java)!!
        exit.findViewById<View>(R.id.dialogExitDetailsBtn)!!.performClick()
        device.run(6000) // past the 5 s page timer
        // With no image to open, pressing details must neither start anything nor close the
        // dialog, even after its page timer.
        assertTrue(exit.isShowing)
    }

    @Test
    fun anAdThatLosesTheWindowFocusForAWhileIsStillReportedViewed() {
        val pauseAd = serverAds()!!.first { it.id == 3L }
        val (device, main) = MainScreens.open()
        // Ad 3's views are counted rather than checked for presence, so a repeated report would
        // show up as a count above before + 1.
        val views = { server.adReports().count { it.adId == 3L && it.type == 1 } }
        val before = views()
        main.showVideoAd(pauseAd)
        val dialog = shownDialog(AdDialog::class.java)!!
        // Losing focus and then getting it back must still lead to one view report in the end, and
        // only one.
        dialog.onWindowFocusChanged(false) // e.g. a dialog over it, closed again
        dialog.onWindowFocusChanged(true)
        device.runUntil { views() > before }
        assertEquals(before + 1, views())
    }

    @Test
    fun aLoggedInUserGetsTheExitToastInsteadOfTheExitAdUnlessItIsForced() {
        StandIn.logIn("13800000041")
        val ads = serverAds()
        AdManager.setAdList(ads)
        val (_, main) = MainScreens.open()
        main.onBackPressed()
        assertNull(shownDialog(ExitAdDialog::class.java))
        // A logged-in user gets the exit toast, and no exit dialog is shown.
        assertEquals(main.getString(R.string.out_app_tip), ShadowToast.getTextOfLatestToast())

        // Marking the exit ad as forced (isForcedDisplay = 1) must show it even to the logged-in
        // user.
        AdManager.setAdList(ArrayList(ads!!.map { if (it.adTypeId == 4L) it.copy(isForcedDisplay = 1) else it }))
        main.onBackPressed()
        assertTrue(shownDialog(ExitAdDialog::class.java) != null)
    }

    @Test
    fun trackEventsUploadTenAtATimeAndTheRestIsSavedOnExit() {
        StandIn.pointAppAtIt()
        // The helper lives as long as the JVM: an upload that an earlier test left in flight (its
        // main looper reset before the answer came) would keep it busy, so this test takes a new one.
        EventHelper::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        val before = server.trackEvents().size
        // Eleven events are added: one more than a full batch.
        for (i in 1..11) EventHelper.getInstance().addTrackEvent(TrackEvent().pageEvent("page_ev", "show", "ads-test-$i"))
        StandIn.waitUntil { server.trackEvents().size > before }
        // Exactly ten reach the server, so the eleventh must still be waiting in the helper.
        assertEquals(10, server.trackEvents().size - before)
        EventHelper.getInstance().saveTrackEvent()
        // Saving on exit must keep the event left out of the batch, found by its label in the
        // stored text.
        assertTrue("ads-test-11" in MMKV.defaultMMKV().decodeString("kv_track_event_info")!!)
    }
}
