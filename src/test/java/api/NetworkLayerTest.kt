/*
 * Tests the network layer under Robolectric against StandIn.server, pointing the app at that
 * server before each test. Each test drives a repository, view model or service, then checks one
 * of three things: what the server logged, what the app stored, or which error came back. The
 * cases are device registration, clearing a login that the server refuses, keeping the token out
 * of the update and track clients' file logs, and the error raised when no network is active.
 */
package api

import android.content.Context
import android.net.ConnectivityManager
import app.error.ErrorCode
import app.error.ErrorMapper
import app.error.NetworkException
import app.logging.AppLogger
import app.logging.FileLogWriter
import com.galralor.tellato.common.app.BaseApplication
import com.galralor.tellato.common.view.pagestates.PageStateLayoutView.PageState
import com.galralor.tellato.common.vo.UserInfoVo
import com.galralor.tellato.network.repository.AppRepository
import com.galralor.tellato.network.viewmodel.UserAuthViewModel
import com.galralor.tellato.repository.SystemRepository
import com.google.gson.JsonArray
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.StandIn
import java.io.File

@RunWith(RobolectricTestRunner::class)
class NetworkLayerTest {

    private val server = StandIn.server

    @Before
    fun pointAtStandIn() {
        StandIn.pointAppAtIt()
    }

    @Test
    fun deviceRegistrationReturnsTheServersSettings() {
        server.deviceSettings("2", 1, 0, 0)
        // registerDevice gives a nullable result, so the !! makes the test fail at once if
        // registration yields nothing.
        val devices = runBlocking { SystemRepository().registerDevice() }!!
        assertEquals("2", devices.appLoginType)
        assertEquals(1, devices.chargeMode)
        // The server logs each request as "METHOD path -> status", so this also checks that the
        // request was answered with 200.
        assertTrue(server.requests().any { it.startsWith("POST /api/device/register -> 200") })
    }

    @Test
    fun unauthorizedAnswerClearsTheLogin() {
        BaseApplication.saveUserInfo(UserInfoVo(null, null, "expired-token"))
        val viewModel = UserAuthViewModel()
        viewModel.loadUserInfo()
        // loadUserInfo returns before the answer arrives, so the test waits until the view model
        // posts a page state.
        StandIn.waitUntil { viewModel.pageState.value != null }

        assertEquals(PageState.LOGIN, viewModel.pageState.value?.pageState)
        assertNull(BaseApplication.userInfo)
        // After the refusal, the login is gone both in memory and in the copy stored under
        // kv_user_info.
        assertEquals("", MMKV.defaultMMKV().decodeString("kv_user_info"))
    }

    @Test
    fun fileLogsOfTheUpdateAndTrackClientsLeaveTheTokenOut() {
        StandIn.logIn("13700137000")
        FileLogWriter.openLogFile(RuntimeEnvironment.getApplication())
        AppLogger.setFileLogEnabled(true)
        try {
            // The level is fixed when a client is first built (BODY under file logging), maybe by an earlier test.
            for (client in listOf(UpdateApiClient.getRetrofit(), TrackApiClient.getRetrofit()).map { it.callFactory() as OkHttpClient }) {
                // Raising each logging interceptor to BODY makes sure that headers and bodies
                // reach the log whatever level the clients were first built with.
                client.interceptors.filterIsInstance<HttpLoggingInterceptor>().forEach { it.level = HttpLoggingInterceptor.Level.BODY }
            }
            runBlocking {
                AppRepository().checkAppUpdate()
                ServiceLocator.getTrackService().uploadTrackEvents(JsonArray())
            }
        } finally {
            // File logging is global, so it is turned off again even if a call threw.
            AppLogger.setFileLogEnabled(false)
        }
        val log = File(FileLogWriter.logDir + FileLogWriter.fileName).readText()
        assertTrue(log.contains("Authorization: ██"))
        // The saved token must appear nowhere in the file, neither in headers nor in bodies.
        assertFalse(log.contains(BaseApplication.userInfo!!.token!!))
    }

    @Test
    fun noNetworkRaisesNetworkException() {
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network info, the app sees itself as offline.
        shadowOf(manager).setActiveNetworkInfo(null)
        try {
            runBlocking { SystemRepository().registerDevice() }
            fail("a request without a network went out")
        } catch (e: NetworkException) {
            // ErrorMapper must turn the NetworkException into the NETWORK_ERROR code that callers
            // show.
            assertEquals(ErrorCode.NETWORK_ERROR.code, ErrorMapper.toApiException(e).errCode)
        }
    }
}
