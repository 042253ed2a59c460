/*
 * Stops each request before it is sent when the device reports no network, throwing
 * NetworkException with NETWORK_ERROR instead of proceeding down the chain.
 */
package api

import app.error.ErrorCode
import app.error.NetworkException
import app.util.NetworkUtil
import com.galralor.tellato.common.app.BaseApplication
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 更新检测服务器专用网络拦截器
 * 检测网络状态，无网络时拦截请求
 */
class UpdateNetworkInterceptor: Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        if (!NetworkUtil.isNetworkAvailable(BaseApplication.getInstance())) {
            throw NetworkException(ErrorCode.NETWORK_ERROR)
        }
        return chain.proceed(chain.request())
    }
}
