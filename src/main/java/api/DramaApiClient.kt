/*
 * Builds Retrofit services for the short-drama backend the same way as the advert client, with its
 * own stored URL keys and a converter factory from JsonConverters instead of plain Gson. The
 * Retrofit instance and its OkHttp client are created once, lazily, when createService is first
 * called, so the URL choice is fixed for the rest of the process. Each request gets auth and
 * content headers, is logged, and is rejected with NetworkException when no network is available.
 */
package api

import app.error.ErrorCode
import app.error.NetworkException
import app.interceptor.AuthInterceptor
import app.interceptor.HeaderInterceptor
import app.logging.AppLogger
import app.util.NetworkUtil
import com.galralor.tellato.common.app.BaseApplication
import com.tencent.mmkv.MMKV
import converter.JsonConverters
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import java.io.IOException
import java.util.concurrent.TimeUnit

object DramaApiClient {

    private val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .client(createOkHttpClient())
            .baseUrl(resolveBaseUrl())
            .addConverterFactory(JsonConverters.createConverterFactory())
            .build()
    }

    fun resolveBaseUrl(): String {
        val defaultUrl = "http://drama.example"
        return try {
            // An absent setting means 0, the default drama address; 1 is a fixed LAN address and 2
            // reads a custom address from its own key.
            when (MMKV.defaultMMKV().decodeInt("kv_drama_service_select_url_config", 0)) {
                0 -> "http://drama.example"
                1 -> "http://192.168.1.49:8090"
                2 -> MMKV.defaultMMKV().decodeString("kv_drama_service_custom_url_config", "").toString() // 2=自定义
                else -> ""
            }
        } catch (e: Exception) {
            AppLogger.error("读取存储短剧服务器Url失败，使用默认地址：" + e.message)
            // Reached only when MMKV throws; an unknown selection value does not land here.
            defaultUrl
        }
    }

    fun createService(apiService: Class<*>): Any? {
        // Returns Any?, so ServiceLocator casts the result to the requested interface.
        return retrofit.create(apiService)
    }

    private fun createOkHttpClient(): OkHttpClient {
        val builder: OkHttpClient.Builder = OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
        // 拦截器 -- 添加用户认证信息
        builder.addInterceptor(AuthInterceptor())
        // 拦截器 -- 添加请求内容
        builder.addInterceptor(HeaderInterceptor())
        //拦截器--日志记录
        val httpLoggingInterceptor = HttpLoggingInterceptor { message: String ->
            logMessage(
                message
            )
        }
        // 日志中不输出认证令牌
        httpLoggingInterceptor.redactHeader("Authorization")
        // Full bodies are logged in debug builds or when file logging is on; otherwise only the
        // request and response lines are logged.
        if(BaseApplication.isDebugMode() || AppLogger.isFileLogEnabled()) {
            httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        } else  {
            httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.BASIC
        }
        builder.addInterceptor(httpLoggingInterceptor)
        builder.addInterceptor(DramaNetworkCheckInterceptor())
        return builder.build()
    }

    private fun logMessage(message: String) {
        AppLogger.infoWithTag("okhttp", "data:$message")
    }

    class DramaNetworkCheckInterceptor : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            if (!NetworkUtil.isNetworkAvailable(BaseApplication.getInstance())) {
                throw NetworkException(ErrorCode.NETWORK_ERROR)
            }
            return chain.proceed(chain.request())
        }
    }
}
