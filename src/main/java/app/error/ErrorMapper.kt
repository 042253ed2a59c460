/*
 * Converts any Throwable from a request into an ApiException, so callers handle one type with a
 * code and message. Branch order matters because the checks test subclasses: ApiException is
 * matched before anything else, and ConnectException, a subclass of SocketException, comes before
 * SocketException so that it maps to NETWORK_ERROR rather than TIMEOUT_ERROR. Some branches do
 * more than map: they show a toast or clear the stored login.
 */
package app.error

import android.net.ParseException
import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException
import com.galralor.tellato.common.app.BaseApplication
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.TimeoutCancellationException
import org.json.JSONException
import retrofit2.HttpException
import util.ToastHelper
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException

/**
 * 将网络/解析异常映射为 ApiException。
 */
object ErrorMapper {
    fun toApiException(e: Throwable): ApiException {
        return when (e) {
            // 业务异常：未授权时清除本地登录信息。
            is ApiException -> {
                // Not-logged-in errors are rewrapped without touching stored login data.
                if (e.errCode == ErrorCode.UNLOGIN.code) {
                    ApiException(e.errCode, e.errMsg, e)
                } else if (e.errCode == ErrorCode.UNAUTHORIZED.code) {
                    // The message is changed on the incoming exception itself before it is
                    // rewrapped.
                    e.errMsg = "请先登录"    // 更改异常提示
                    // The expiry toast appears only when a token was held, so a user who never
                    // logged in sees none; the in-memory user and both stored login entries are
                    // then cleared.
                    if (BaseApplication.userInfo?.token.isNullOrEmpty().not()) {
                        ToastHelper.showToast("登录已过期，请重新登录")
                    }
                    BaseApplication.userInfo = null
                    MMKV.defaultMMKV().encode("kv_user_info", "")
                    MMKV.defaultMMKV().encode("kv_last_login_info", "")
                    ApiException(e.errCode, e.errMsg, e)
                } else {
                    ApiException(e.errCode, e.errMsg, e)
                }
            }
            is NetworkException -> {
                ToastHelper.showToast("网络异常，请尝试刷新")
                ApiException(ErrorCode.NETWORK_ERROR, e)
            }
            is HttpException -> {
                // Known HTTP statuses take their ErrorCode message; any other status keeps its own
                // code and Retrofit's response message.
                when (e.code()) {
                    ErrorCode.UNAUTHORIZED.code -> ApiException(ErrorCode.UNAUTHORIZED, e)
                    ErrorCode.FORBIDDEN.code -> ApiException(ErrorCode.FORBIDDEN, e)
                    ErrorCode.NOT_FOUND.code -> ApiException(ErrorCode.NOT_FOUND, e)
                    ErrorCode.REQUEST_TIMEOUT.code -> ApiException(ErrorCode.REQUEST_TIMEOUT, e)
                    ErrorCode.GATEWAY_TIMEOUT.code -> ApiException(ErrorCode.GATEWAY_TIMEOUT, e)
                    ErrorCode.INTERNAL_SERVER_ERROR.code -> ApiException(ErrorCode.INTERNAL_SERVER_ERROR, e)
                    ErrorCode.BAD_GATEWAY.code -> ApiException(ErrorCode.BAD_GATEWAY, e)
                    ErrorCode.SERVICE_UNAVAILABLE.code -> ApiException(ErrorCode.SERVICE_UNAVAILABLE, e)
                    else -> ApiException(e.code(), e.message(), e)
                }
            }
            // 解析异常单独归类。
            is JsonParseException, is JSONException, is ParseException, is MalformedJsonException -> {
                ApiException(ErrorCode.PARSE_ERROR, e)
            }
            // 兼容底层连接/SSL/超时等异常类型。
            is ConnectException -> ApiException(ErrorCode.NETWORK_ERROR, e)
            is SSLException -> ApiException(ErrorCode.SSL_ERROR, e)
            is SocketException -> ApiException(ErrorCode.TIMEOUT_ERROR, e)
            is SocketTimeoutException -> ApiException(ErrorCode.TIMEOUT_ERROR, e)
            is UnknownHostException -> ApiException(ErrorCode.UNKNOW_HOST, e)
            is TimeoutCancellationException -> ApiException(ErrorCode.TIMEOUT_ERROR.code, ErrorCode.TIMEOUT_ERROR.errMsg, e)
            else -> {
                // 兜底错误保留原始信息。
                if (e.message.isNullOrEmpty()) {
                    // A cause with a message keeps that message under UNKNOWN's code; otherwise
                    // UNKNOWN's own message is used.
                    ApiException(ErrorCode.UNKNOWN, e)
                } else {
                    ApiException(ErrorCode.UNKNOWN.code, e.message!!, e)
                }
            }
        }
    }
}
