/*
 * Rebuilds each outgoing request with device and app headers taken from the stored device id and
 * the app info, then hands it on with chain.proceed.
 */
package app.interceptor

import app.ads.AppInfoProvider
import app.res.ids.DeviceIdProvider
import com.galralor.tellato.common.app.BaseApplication
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException
import java.net.URLEncoder

/**
 * 给每个请求加上设备与应用信息的请求头。
 */
class HeaderInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val context = BaseApplication.getAppContext()
        val builder = chain.request().newBuilder()
        builder.addHeader("Accept", "application/json")
        builder.addHeader("device-type", "android")
        // Sends the generated id read from storage, or an empty value before one has been
        // generated.
        builder.addHeader("device-id", DeviceIdProvider.getStoredId())
        // 机型可能含非 ASCII 字符，请求头只允许 ASCII，因此编码后发送
        builder.addHeader("device-model", URLEncoder.encode(AppInfoProvider.getModel(), "UTF-8"))
        builder.addHeader("app-version", AppInfoProvider.getVersionCode(context).toString())
        // The channel is URL-encoded in UTF-8 for the same ASCII reason as the model.
        builder.addHeader("app-channel", URLEncoder.encode(AppInfoProvider.getAppChannel(context), "UTF-8"))
        return chain.proceed(builder.build())
    }
}
