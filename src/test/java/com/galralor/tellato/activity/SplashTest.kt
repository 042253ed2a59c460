/*
 * Builds WelcomeActivity through Robolectric with an active VIP user and the phone-state
 * permission. Each test first sets the device settings that StandIn.server hands out at
 * registration. runUntil then turns the main looper alongside real time until the screen reaches
 * the state under test. The tests check the activity started next, what was saved in MMKV, the
 * page state and texts shown, and the skin picked through ThemeManager.
 */
package com.galralor.tellato.activity

import android.Manifest
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.os.Build
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.binding4.FragmentHomepageBinding
import app.logging.AppLogger
import com.galralor.tellato.MainActivity
import com.galralor.tellato.R
import com.galralor.tellato.common.app.BaseApplication
import com.galralor.tellato.common.view.pagestates.PageStateLayoutView.PageState
import com.galralor.tellato.common.vo.DevicesVo
import com.galralor.tellato.common.vo.UserInfoVo
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import testsupport.StandIn
import theme.ThemeManager
import tv.Device
import java.time.Duration

/** The splash: device settings from registration, its end states, errors, skins and device info. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1920dp-h1080dp-land-television-mdpi")
class SplashTest {

    /**
     * The server object is shared by every test class, so settings changed here must be put back
     * afterwards.
     */
    private val server = StandIn.server

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        StandIn.pointAppAtIt()
        // An active VIP: the start ad (not forced) is skipped, so the splash goes on to the settings.
        BaseApplication.userInfo = Gson().fromJson("{\"vip\":{\"memberSubsVo\":{\"status\":0}}}", UserInfoVo::class.java)
    }

    @After
    fun tearDown() {
        // The user, the file log and the server's settings are global, so each is reset so that no
        // other test inherits them. A work mode of 1 turns the file log on. The settings ("2", 1,
        // 0, 0) are the ones the other test classes expect.
        BaseApplication.userInfo = null
        AppLogger.setFileLogEnabled(false)
        server.deviceSettings("2", 1, 0, 0)
    }

    /**
     * setup() takes the activity through create, start and resume, so its binding exists and
     * registration has begun.
     */
    private fun splash(): WelcomeActivity = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()

    /** Lets the app's clock run with the background requests until [done] or 20 s. */
    private fun runUntil(done: () -> Boolean) {
        // The limit is wall-clock time, so a state that is never reached ends the loop after 20 s,
        // and the assertions that follow then fail.
        val deadline = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < deadline) {
            // The real sleep lets the background request threads progress, while idleFor moves the
            // main looper's clock on by the same 50 ms.
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }

    private fun texts(welcome: WelcomeActivity): List<String> =
        ArrayList<String>().also { Device.collectTexts(welcome.window.decorView, it) }

    @Test
    fun registrationSettingsAreAppliedAndMainOpens() {
        // The settings are login type "0", charge mode 0, work mode 1 and minimum version 0. The
        // test expects login type "0" to be applied, the file log to be on, and charge mode 0 to
        // be saved.
        server.deviceSettings("0", 0, 1, 0)
        val welcome = splash()
        runUntil { shadowOf(welcome).peekNextStartedActivity() != null }

        assertEquals(MainActivity::class.java.name, shadowOf(welcome).nextStartedActivity.component?.className)
        assertTrue(welcome.isFinishing)
        assertEquals("0", BaseApplication.loginType)
        assertTrue("work mode 1 turns the file log on", AppLogger.isFileLogEnabled())
        // The device settings are kept as JSON under kv_device_info, so they are read back with
        // Gson.
        val saved = Gson().fromJson(MMKV.defaultMMKV().decodeString("kv_device_info"), DevicesVo::class.java)
        assertEquals(0, saved.chargeMode)
    }

    @Test
    fun frozenDeviceStopsOnTheFrozenState() {
        // Work mode 2 marks the device as frozen. Login and charge settings are left null, since
        // the splash must stop before it uses them.
        server.deviceSettings(null, null, 2, 0)
        val welcome = splash()
        runUntil { welcome.binding!!.pageStateView.pageState == PageState.ERROR }

        assertTrue(texts(welcome).contains(welcome.getString(R.string.device_is_frozen)))
        assertNull(shadowOf(welcome).nextStartedActivity)
        // A frozen device leaves no device settings saved.
        assertNull(MMKV.defaultMMKV().decodeString("kv_device_info"))
    }

    @Test
    fun versionBelowTheMinimumForcesTheUpdateAndCancelLeaves() {
        // A minimum version of 99 is taken to be above the app's own version, so the splash must
        // show the update dialog.
        server.deviceSettings(null, null, 0, 99)
        val welcome = splash()
        // The test waits until the dialog is resumed, so its view exists and the cancel button can
        // be found.
        runUntil { welcome.supportFragmentManager.findFragmentByTag("updateDialog")?.isResumed == true }

        val dialog = welcome.supportFragmentManager.findFragmentByTag("updateDialog")!!
        dialog.requireView().findViewById<View>(R.id.appUpdateUpdateCancelBtn)!!.performClick()
        assertTrue(welcome.isFinishing)
        assertNull(shadowOf(welcome).nextStartedActivity)
        assertNull(MMKV.defaultMMKV().decodeString("kv_device_info"))
    }

    @Test
    fun serverErrorShowsTheErrorStateAndRetryTriesAgain() {
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The current network info is kept so it can be put back for the retry.
        val online = manager.activeNetworkInfo
        shadowOf(manager).setActiveNetworkInfo(null)
        val welcome = splash()
        val pageStateView = welcome.binding!!.pageStateView
        runUntil { pageStateView.pageState == PageState.ERROR }
        assertEquals(PageState.ERROR, pageStateView.pageState)

        shadowOf(manager).setActiveNetworkInfo(online)
        // Pressing the error view's refresh button must repeat the request, and this time it
        // reaches the main screen.
        pageStateView.errorView.view.findViewById<View>(R.id.text_status_layout_exception_refresh)!!.performClick()
        runUntil { shadowOf(welcome).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(welcome).nextStartedActivity.component?.className)
    }

    @Test
    fun skinPickerReskinsTheSkinAwareViewsAndMarksItsButton() {
        val welcome = splash()
        val binding = welcome.binding!!
        // The home top bar, attached so that it hears the skin change.
        val home = FragmentHomepageBinding.inflate(welcome.layoutInflater)
        // The home top bar is attached with a 0×0 size, which places it in the window without
        // changing the splash's layout.
        welcome.addContentView(home.root, ViewGroup.LayoutParams(0, 0))
        // topBar reads the top background's colour, which the skin swaps between the default and
        // dark resources.
        fun topBar() = (home.topBackground.background as ColorDrawable).color

        binding.welcomeDarkTheme.requestFocus()
        binding.welcomeDarkTheme.performClick()
        assertEquals("dark", ThemeManager.getInstance().currentTheme())
        assertEquals(welcome.getColor(R.color.homepage_top_view_bg_color_dark), topBar())
        // Moving focus away checks that the mark of the chosen skin does not depend on focus.
        binding.welcomeRestoreTheme.requestFocus()
        assertTrue("the chosen skin stays marked", binding.welcomeDarkTheme.background != null)

        binding.welcomeRestoreTheme.performClick()
        assertEquals("", ThemeManager.getInstance().currentTheme())
        assertEquals(welcome.getColor(R.color.homepage_top_view_bg_color), topBar())
        // Restoring the default look also takes the mark off the dark button.
        assertNull(binding.welcomeDarkTheme.background)
    }

    @Test
    fun deviceInfoDialogShowsTheDevice() {
        splash().binding!!.welcomeDevicesInfoTv.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        val model = dialog.findViewById<TextView>(R.id.devicesInfoModelTv)!!.text.toString()
        // The text is compared only at its end, so any label in front of the model is allowed.
        assertTrue(model, model.endsWith(Build.MODEL))
    }
}
