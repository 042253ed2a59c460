/*
 * Drives the app from launch: a granted phone-state permission, the default device settings, and
 * installed decoders let WelcomeActivity run through registration and the start ad to
 * MainActivity. The test then presses each bottom tab in turn and checks which fragment the
 * navigation host shows.
 */
package com.galralor.tellato

import android.Manifest
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.galralor.tellato.activity.WelcomeActivity
import com.galralor.tellato.drama.home.HomePageFragment
import com.galralor.tellato.player.fragment.RecommendFragment
import com.galralor.tellato.user.fragment.CollectFragment
import com.galralor.tellato.user.fragment.MineFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.StandIn
import tv.Decoders
import tv.Device

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1920dp-h1080dp-land-television-mdpi")
class MainActivityTest {

    @Test
    fun splashReachesMainAndEachTabOpens() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        StandIn.server.deviceSettings("2", 1, 0, 0)
        StandIn.pointAppAtIt()
        Decoders.install()
        val device = Device()
        device.launch(Intent(app, WelcomeActivity::class.java), -1)
        device.settle()
        // The splash registers, plays the server's start ad to its end, then opens the main screen.
        for (step in 0 until 80) {
            if (device.top().get() is MainActivity) break
            // At most 80 steps of 500 ms each, so the splash gets up to 40 s of run time to reach
            // MainActivity.
            device.run(500)
        }
        // The cast fails here if MainActivity never came to the top within those steps.
        val main = device.top().get() as MainActivity

        val tabs = listOf(
            R.id.mainHomePageLL to HomePageFragment::class.java,
            R.id.mainRecommendLL to RecommendFragment::class.java,
            R.id.mainCollectLL to CollectFragment::class.java,
            R.id.mainMineLL to MineFragment::class.java
        )
        for ((tab, page) in tabs) {
            main.findViewById<android.view.View>(tab)!!.performClick()
            // The 300 ms give the navigation time to swap in the fragment before it is checked.
            device.run(300)
            val shown = currentPage(main)
            // The message names the tab's resource entry and whatever fragment was shown, so a
            // failure says which tab went wrong.
            assertTrue("tab ${app.resources.getResourceEntryName(tab)} shows $shown", page.isInstance(shown))
        }
    }

    private fun currentPage(main: MainActivity): Fragment? {
        val host = main.supportFragmentManager.findFragmentById(R.id.mainNavHostFragment) as NavHostFragment
        // Hidden fragments can stay in the child manager, so the page shown is taken as the last
        // visible one, or null if none is visible.
        return host.childFragmentManager.fragments.lastOrNull { it.isVisible }
    }
}
