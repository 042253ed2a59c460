package com.galralor.tellato.activity

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import com.galralor.tellato.R
import com.galralor.tellato.common.view.pagestates.PageStateLayoutView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1920dp-h1080dp-land-television-mdpi")
class WelcomeActivityTest {

    @Test
    fun launcherOpensTheSplash() {
        val app = RuntimeEnvironment.getApplication()
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val launcher = app.packageManager.queryIntentActivities(main, 0).single().activityInfo.name
        assertEquals(WelcomeActivity::class.java.name, launcher)

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        val activity = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()

        val binding = activity.binding!!
        assertEquals(app.getString(R.string.app_name), binding.welcomeTextView.text.toString())
        assertTrue(binding.welcomeRestoreTheme.isFocusable)

        // No server answers here: the splash ends on its error state, whose retry asks again.
        val deadline = System.currentTimeMillis() + 20_000
        while (binding.pageStateView.pageState != PageStateLayoutView.PageState.ERROR && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(PageStateLayoutView.PageState.ERROR, binding.pageStateView.pageState)
        assertEquals(View.VISIBLE, binding.pageStateView.visibility)
        assertEquals(View.INVISIBLE, binding.logoImageView.visibility)
    }
}
