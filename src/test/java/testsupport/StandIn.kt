package testsupport

import android.os.Looper
import com.galralor.tellato.common.app.BaseApplication
import com.galralor.tellato.network.repository.AppRepository
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import server.StandInServer

/**
 * The stand-in server, started once for the test JVM (the app's Retrofit clients keep the address
 * they first read), and the app's own server settings pointed at it.
 */
object StandIn {

    val server: StandInServer by lazy { StandInServer.start(0) }

    /** Writes the app's server settings as BackDoorActivity does; call after the application starts. */
    fun pointAppAtIt(): StandInServer {
        val mmkv = MMKV.defaultMMKV()
        for (service in listOf("drama", "track", "ad")) {
            mmkv.encode("kv_${service}_service_select_url_config", 2)
            mmkv.encode("kv_${service}_service_custom_url_config", server.baseUrl())
        }
        return server
    }

    /** Logs [phone] in by SMS code through the app's own calls and keeps the user as the app does. */
    fun logIn(phone: String) = runBlocking {
        pointAppAtIt()
        val repository = AppRepository()
        repository.sendVerificationCode("86", phone)
        BaseApplication.saveUserInfo(repository.loginByPhone("86", phone, server.smsCodeFor(phone)!!))
    }

    /** Runs the main looper, with real time for background requests, until [done] or 20 s. */
    fun waitUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
