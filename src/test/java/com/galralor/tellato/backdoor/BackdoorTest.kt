package com.galralor.tellato.backdoor

import android.os.Process
import android.view.KeyEvent
import android.view.View
import androidx.work.WorkManager
import api.DramaApiClient
import app.logging.AppLogger
import app.logging.FileLogWriter
import backdoor.OpenBackdoorDialog
import com.galralor.tellato.R
import com.galralor.tellato.activity.BackDoorActivity
import com.galralor.tellato.activity.WelcomeActivity
import com.galralor.tellato.main.MainScreens
import com.galralor.tellato.main.MainScreens.runUntil
import com.galralor.tellato.utils.LogUploadWorker
import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowProcess
import testsupport.StandIn
import tv.Device

/** The back door: reached from the main screen's corner, its server choice, file log and log upload. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1920dp-h1080dp-land-television-mdpi")
class BackdoorTest {

    @After
    fun tearDown() {
        // logUploadOnLeavingMainKeepsTheFileLogOn turns file logging on, and without this reset
        // later tests would start with it on.
        AppLogger.setFileLogEnabled(false)
    }

    private fun openBackDoor(): Pair<Device, BackDoorActivity> {
        StandIn.pointAppAtIt()
        val device = Device()
        device.launch(android.content.Intent(RuntimeEnvironment.getApplication(), BackDoorActivity::class.java), -1)
        // 600 ms clears the 500 ms delay with 100 ms to spare, so the binding's radio buttons
        // already hold the stored values before a test clicks them.
        device.run(600) // the stored settings are shown 500 ms after the start
        // The cast fails with ClassCastException if another screen came to the front during the
        // start.
        return device to device.top().get() as BackDoorActivity
    }

    @Test
    fun quickOkPressesOnTheCornerOpenTheBackDoor() {
        val (device, main) = MainScreens.open()
        MainScreens.closeStartDialogs(device, main)
        // A window in touch mode does not move focus by DPAD keys, so one harmless key switches to
        // key navigation before requestFocus and DPAD_RIGHT.
        device.key(KeyEvent.KEYCODE_MENU) // a first key: out of touch mode
        main.findViewById<View>(R.id.mainMineLL)!!.requestFocus()
        device.key(KeyEvent.KEYCODE_DPAD_RIGHT)
        // Right from the Mine tab must land on the corner view; if it does not, this fails before
        // any OK press is counted.
        assertEquals(R.id.backdoorView, main.window.decorView.findFocus()?.id)

        // Five quick OK presses on the corner show the confirm dialog, which is then found by its
        // fragment tag.
        repeat(5) { device.key(KeyEvent.KEYCODE_DPAD_CENTER) }
        val dialog = main.supportFragmentManager.findFragmentByTag("OpenBackdoorDialog") as OpenBackdoorDialog
        dialog.requireView().findViewById<View>(R.id.openBackDoorConfirmBtn)!!.performClick()
        // settle lets the confirm click start the activity before the top of the stack is read.
        device.settle()
        assertTrue(device.top().get() is BackDoorActivity)
    }

    @Test
    fun savedCustomUrlIsWhatTheNextStartUses() {
        val (device, backDoor) = openBackDoor()
        val binding = backDoor.binding!!
        binding.serverCustomRadioButton.performClick()
        binding.serverCustomUrlEditText.setText("http://10.0.2.2:8090/")
        binding.serverTrackReleaseUrlRadioButton.performClick()
        binding.logSaveOnRadioButton.performClick()
        binding.backdoorSave.performClick()

        val mmkv = MMKV.defaultMMKV()
        // The custom server choice is stored as 2 and the track release choice as 0; the -1
        // default makes a missing key fail instead of matching.
        assertEquals(2, mmkv.decodeInt("kv_drama_service_select_url_config", -1))
        assertEquals(0, mmkv.decodeInt("kv_track_service_select_url_config", -1))
        assertTrue(mmkv.decodeBool("kv_backdoor_save_log_config", false))
        // The app restarts: the launcher is started again and this process ends.
        assertEquals(WelcomeActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component?.className)
        // ShadowProcess only records killProcess, so the JVM keeps running and the test can go on.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
        // resolveBaseUrl reads the saved choice, so this is the URL the next start would use.
        assertEquals("http://10.0.2.2:8090/", DramaApiClient.resolveBaseUrl())
    }

    @Test
    fun logUploadSendsTheLogFile() {
        // The log file is opened and given a line before the screen opens, so the upload has
        // content to send.
        FileLogWriter.openLogFile(RuntimeEnvironment.getApplication())
        FileLogWriter.writeLog(message = "a line for the log")
        val (device, backDoor) = openBackDoor()
        val before = StandIn.server.requests().count { it.startsWith("POST /api/device/uploadLog -> 200") }

        backDoor.binding!!.uploadLogButton.performClick()
        // Progress above 100 marks the end of the upload; runUntil stops after 20 s, and the count
        // check then fails instead of hanging.
        device.runUntil { backDoor.binding!!.logUploadProgressView.value > 100f }
        assertEquals(before + 1, StandIn.server.requests().count { it.startsWith("POST /api/device/uploadLog -> 200") })
    }

    @Test
    fun logUploadOnLeavingMainKeepsTheFileLogOn() {
        AppLogger.setFileLogEnabled(true)
        FileLogWriter.openLogFile(RuntimeEnvironment.getApplication())
        val (device, main) = MainScreens.open()
        main.finish()
        val work = WorkManager.getInstance(main)
        // Finishing the main screen queues LogUploadWorker; single() fails if no work item or more
        // than one carries its tag.
        device.runUntil { work.getWorkInfosByTag(LogUploadWorker::class.java.name).get().single().state.isFinished }
        assertTrue(AppLogger.isFileLogEnabled())
    }
}
