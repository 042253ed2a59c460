package com.galralor.tellato.network

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galralor.tellato.MainActivity
import com.galralor.tellato.R
import com.galralor.tellato.common.app.BaseApplication
import com.galralor.tellato.common.vo.UserInfoVo
import com.galralor.tellato.network.repository.AppRepository
import com.galralor.tellato.repository.SystemRepository
import com.google.gson.Gson
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import testsupport.StandIn
import tv.Decoders
import tv.Device
import java.net.URL

/** Each way in, from the Mine tab's login row, against the stand-in server; and logout. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1920dp-h1080dp-land-television-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LoginTest {

    private val server = StandIn.server
    private val device = Device()

    /**
     * Destroying the screens cancels their requests, so none of them ends in the next test; the QR
     * lifetime goes back to its default even when a test that shortened it failed.
     */
    @After
    fun closeTheScreens() {
        // Walks the stack from the top down; only the top screen is paused and stopped before
        // destroy, the others are destroyed directly.
        device.stack.asReversed().forEachIndexed { index, screen -> if (index == 0) screen.pause().stop(); screen.destroy() }
        // 300 s is the lifetime anExpiredQrIsRefreshedAndPolledByOneChain sets back; here it is
        // reset even if that test failed first.
        server.setQrLifetimeSeconds(300)
    }

    @Test
    fun phoneLoginShowsTheServersErrorForAWrongCodeThenLogsIn() {
        clickLoginRow("2")
        click(R.id.loginPhoneNumberLoginRb)
        // Eleven digits then 确定 send the code for that number.
        pad("13800138000确定")
        val code = server.smsCodeFor("13800138000")
        // Each digit is raised by one modulo 10, so every digit is wrong: a code 4095 would become
        // 5106.
        pad(code.map { (it - '0' + 1) % 10 }.joinToString(""))
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast())
        // The 删除 presses clear the wrong entry before the right code is typed.
        pad("删除删除删除删除$code")
        // Both phone tests expect 用户 followed by the number's last four digits.
        assertLoggedInAs("用户8000")
    }

    @Test
    fun scanningTheLoginScreensQrLogsIn() {
        clickLoginRow("2")
        // Fetching the decoded URL stands for the phone's scan; the login screen's polling then
        // sees the user.
        open(scan(R.id.loginQrCodeIv))
        assertLoggedInAs("扫码用户")
    }

    @Test
    fun anExpiredQrIsRefreshedAndPolledByOneChain() {
        // Only the first code gets 2 s; the lifetime is raised again before the refresh so the new
        // code does not expire while polls are counted.
        server.setQrLifetimeSeconds(2)
        clickLoginRow("2")
        val first = scan(R.id.loginQrCodeIv)
        server.setQrLifetimeSeconds(300)
        // 2500 ms passes the 2 s lifetime, so the expiry view is showing when it is clicked.
        device.run(2500)
        click(R.id.loginQrcodeExpireTv)
        device.run(500)
        assertNotEquals(first, scan(R.id.loginQrCodeIv))
        // The new code is polled 5 s after it shows and every 3 s after that, and the old code no longer.
        val polls = { server.requests().count { it.startsWith("POST /api/user/userInfoByState") } }
        val before = polls()
        device.run(9000)
        // One chain polls near 5 s and 8 s after the new code shows, inside the 9 s run; the limit
        // of 3 leaves one spare, and a second chain still polling would exceed it.
        assertTrue("${polls() - before} polls", polls() - before <= 3)
    }

    @Test
    fun logoutClearsTheUserAndOneKeyLoginBringsTheLastOneBack() {
        StandIn.pointAppAtIt()
        // The user is logged in through the repository, without screens, to set up the logout
        // test.
        val user = runBlocking {
            AppRepository().sendVerificationCode("+86", "13900139000")
            AppRepository().loginByPhone("+86", "13900139000", server.smsCodeFor("13900139000"))
        }!!
        // Saved as the last login so one-key login can bring it back after logout.
        MMKV.defaultMMKV().encode("kv_last_login_info", Gson().toJson(user))
        BaseApplication.saveUserInfo(user)
        openMine("2")
        assertEquals("用户9000", text(R.id.mineNickName))

        click(R.id.mineLoginOutLL)
        click(R.id.tvConfirmEnsure)
        device.run(1000)
        assertEquals("点击登录", text(R.id.mineNickName))
        assertNull(BaseApplication.userInfo)
        // Logout stores an empty string under kv_user_info rather than removing the key.
        assertEquals("", MMKV.defaultMMKV().decodeString("kv_user_info"))

        click(R.id.mineUserContainer)
        // One-key login uses kv_last_login_info, which logout left in place.
        click(R.id.loginOneKeyLoginBtn)
        assertLoggedInAs("用户9000")
    }

    @Test
    fun weChatQrLoginLogsIn() {
        // By these tests, login type 0 leads to the WeChat QR and 1 to the QR dialog, both read
        // from the same view id.
        clickLoginRow("0")
        open(scan(R.id.loginQrCodeIv))
        assertLoggedInAs("微信用户")
    }

    @Test
    fun loginQrDialogLogsIn() {
        clickLoginRow("1")
        open(scan(R.id.loginQrCodeIv))
        assertLoggedInAs("扫码用户")
    }

    private fun openMine(loginType: String) {
        server.deviceSettings(loginType, 1, 0, 0)
        StandIn.pointAppAtIt()
        Decoders.install()
        // Registering the device returns the app's login type, which is set on BaseApplication
        // before MainActivity starts.
        BaseApplication.loginType = runBlocking { SystemRepository().registerDevice() }!!.appLoginType
        device.launch(Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java), -1)
        device.settle()
        click(R.id.mainMineLL)
    }

    private fun clickLoginRow(loginType: String) {
        openMine(loginType)
        click(R.id.mineUserContainer)
        // 1500 ms gives the login screen time to request and draw its code.
        device.run(1500)
    }

    private fun assertLoggedInAs(prefix: String) {
        for (step in 0 until 40) {
            // At most 40 tries of 250 ms, about 10 s of device time.
            if (device.top().get() is MainActivity && text(R.id.mineNickName)?.startsWith(prefix) == true) break
            device.run(250)
        }
        assertTrue(device.top().get() is MainActivity)
        assertTrue(text(R.id.mineNickName), text(R.id.mineNickName)!!.startsWith(prefix))
        // The token in memory must equal the one stored under kv_user_info, so the login was also
        // persisted.
        assertEquals(BaseApplication.userInfo?.token, Gson().fromJson(MMKV.defaultMMKV().decodeString("kv_user_info"), UserInfoVo::class.java).token)
    }

    /**
     * Screens are searched from the top down and only shown views count, so a hidden copy on a
     * lower screen is not picked.
     */
    private fun find(id: Int): View? = device.screenViews().asReversed().firstNotNullOfOrNull { it.findViewById<View>(id)?.takeIf(View::isShown) }

    private fun text(id: Int) = (find(id) as TextView?)?.text?.toString()

    private fun click(id: Int) {
        // The !! fails if no screen shows the view.
        find(id)!!.performClick()
        device.settle()
        device.run(300)
    }

    /** Presses the login screen's number-pad keys. */
    private fun pad(keys: String) {
        // Splits the string into keys, each 删除, 确定 or one digit: 13800138000确定 gives eleven digit
        // presses and then 确定.
        Regex("删除|确定|\\d").findAll(keys).forEach { key ->
            val pad = find(R.id.loginRv) as RecyclerView
            (0 until pad.childCount).map { pad.getChildAt(it) as TextView }.first { it.text == key.value }.performClick()
            device.settle()
        }
        device.run(1000)
    }

    /** Reads the QR code on screen as a phone would. */
    private fun scan(id: Int): String {
        // The code is drawn once the server's answer arrives; until then the view shows no code.
        for (step in 0 until 40) {
            // Before the answer the drawable is not a BitmapDrawable, so the bitmap is null and
            // the loop waits.
            val bitmap = ((find(id) as ImageView).drawable as? BitmapDrawable)?.bitmap
            if (bitmap != null) {
                val pixels = IntArray(bitmap.width * bitmap.height)
                bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
                try {
                    // The view holds the code's own image, so it is read as a pure code: without
                    // that hint ZXing misses the finder patterns of some codes.
                    val image = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))
                    return QRCodeReader().decode(image, mapOf(DecodeHintType.PURE_BARCODE to true)).text
                } catch (notYet: ReaderException) {
                }
            }
            device.run(250)
        }
        // Reached after 40 tries of 250 ms, about 10 s of device time.
        throw AssertionError("no QR code on screen")
    }

    /**
     * readText sends a GET and reads the whole answer; its body is not checked.
     */
    private fun open(url: String) = URL(url).readText()
}
