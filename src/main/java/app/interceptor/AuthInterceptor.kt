/*
 * Adds a JSON content type to every request, plus a bearer Authorization header only when a
 * non-empty user token exists.
 */
package app.interceptor

import com.galralor.tellato.common.app.BaseApplication
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class AuthInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // 构建新的请求
        val builder = chain.request().newBuilder()
        // addHeader appends, so any Content-type already on the request is kept alongside this
        // one.
        builder.addHeader("Content-type", "application/json; charset=utf-8")
        // 未登录时不带认证头
        BaseApplication.userInfo?.token?.takeIf { it.isNotEmpty() }?.let { builder.addHeader("Authorization", "Bearer $it") }
        // 将新的请求交给责任链下一环节
        return chain.proceed(builder.build())
    }
}
