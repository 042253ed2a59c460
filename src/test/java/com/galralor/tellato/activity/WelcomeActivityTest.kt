/*
 * Checks that the app's single launcher entry is WelcomeActivity. It then starts that activity
 * with the phone-state permission granted, checks that the logo and app name are visible, and
 * waits until StandIn.server has recorded a successful device registration.
 */
package com.galralor.tellato.activity

import android.Manifest
import android.content.Intent
import android.view.View
import com.galralor.tellato.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.StandIn
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1920dp-h1080dp-land-television-mdpi")
class WelcomeActivityTest {

    @Test
    fun launcherOpensTheSplash() {
        val app = RuntimeEnvironment.getApplication()
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // single() throws if the manifest gives no launcher activity or more than one.
        val launcher = app.packageManager.queryIntentActivities(main, 0).single().activityInfo.name
        assertEquals(WelcomeActivity::class.java.name, launcher)

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        // pointAppAtIt returns the server it points the app at, so its request log can be checked
        // below.
        val server = StandIn.pointAppAtIt()
        val activity = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()

        val binding = activity.binding!!
        assertEquals(View.VISIBLE, binding.logoImageView.visibility)
        assertEquals(View.VISIBLE, binding.welcomeTextView.visibility)
        assertEquals(app.getString(R.string.app_name), binding.welcomeTextView.text.toString())
        // The splash registers the device with the server.
        StandIn.waitUntil { server.requests().any { it.startsWith("POST /api/device/register -> 200") } }
        // Beyond the logged 200, the server must also have kept the registered device.
        assertTrue(server.registeredDevices().isNotEmpty())
    }
}
