package com.galralor.tellato.main

import android.Manifest
import android.app.Dialog
import android.content.Intent
import androidx.fragment.app.DialogFragment
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.galralor.tellato.MainActivity
import com.tencent.mmkv.MMKV
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testsupport.StandIn
import tv.Device

/** Opens the main screen on the TV stand-in as the splash leaves it: device info saved, server set. */
object MainScreens {

    fun open(chargeMode: Int = 1): Pair<Device, MainActivity> {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        StandIn.pointAppAtIt()
        // The device starts the app's WorkManager with each app (androidx.startup); tests start a
        // new app each time, while the library's instance lives on in the JVM: so one of its own.
        val work = Configuration.Builder().build()
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, work, WorkManagerTaskExecutor(work.taskExecutor), true))
        MMKV.defaultMMKV().encode("kv_device_info", "{\"chargeMode\":$chargeMode}")
        val device = Device()
        device.launch(Intent(app, MainActivity::class.java), -1)
        device.run(1000)
        return device to device.top().get() as MainActivity
    }

    /** Runs the device until [done] or 20 s. */
    fun Device.runUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < deadline) run(100)
    }

    fun shownDialog(type: Class<out Dialog>): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { type.isInstance(it) && it.isShowing }

    /** Waits for the start's notification and update dialogs and closes them. */
    fun closeStartDialogs(device: Device, main: MainActivity) {
        device.runUntil {
            main.supportFragmentManager.findFragmentByTag("AppUpdateDialog") != null &&
                shownDialog(app.dialog.NotificationDialog::class.java) != null
        }
        (main.supportFragmentManager.findFragmentByTag("AppUpdateDialog") as DialogFragment).dismiss()
        shownDialog(app.dialog.NotificationDialog::class.java)!!.dismiss()
        device.settle()
    }
}
