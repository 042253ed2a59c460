/*
 * Builds one Retrofit instance for the update-check server on first use, with its own OkHttp
 * client and a base URL chosen from MMKV settings; createService and getRetrofit both go through
 * that single lazy instance.
 */
package api

import app.interceptor.AuthInterceptor
import app.interceptor.HeaderInterceptor
import app.logging.AppLogger
import com.galralor.tellato.common.app.BaseApplication
import com.tencent.mmkv.MMKV
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 更新检测服务器专用 ApiClient
 * 使用独立的 OkHttpClient
 */
object UpdateApiClient {
    /**
     * The client and base URL are read only when the first service is created, so changing the
     * MMKV setting afterwards does not affect this instance while the process lives.
     */
    private val retrofitLazy: Lazy<Retrofit> = lazy {
        Retrofit.Builder()
            .client(buildClient())
            .baseUrl(getBaseUrl())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    fun <T> createService(apiService: Class<T>): T {
        return getRetrofit().create(apiService)
    }

    /**
     * 获取升级检测服务器URL
     * 0、1 使用默认地址，2 使用自定义地址，其他值返回空字符串
     */
    fun getBaseUrl(): String {
        return try {
            val urlConfig = MMKV.defaultMMKV().decodeInt("kv_drama_service_select_url_config", 0)
            when (urlConfig) {
                0, 1 -> "http://drama.example/api/"
                2 -> MMKV.defaultMMKV().decodeString("kv_drama_service_custom_url_config", "").toString().trimEnd('/') + "/api/"
                else -> ""
            }
        } catch (e: Exception) {
            AppLogger.error("读取升级服务器Url失败，使用默认地址：${e.message}")
            "http://drama.example/api/"
        }
    }

    fun getRetrofit(): Retrofit {
        return retrofitLazy.value
    }

    /**
     * 构建 OkHttpClient
     * 独立配置，与其他服务不共享拦截器和连接池
     */
    private fun buildClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
            .connectTimeout(30L, TimeUnit.SECONDS)
            .writeTimeout(30L, TimeUnit.SECONDS)
            .readTimeout(30L, TimeUnit.SECONDS)
        // Interceptors run in the order they are added: auth and header run first, so the logger
        // sees the request with their changes, and the network check runs last.
        builder.addInterceptor(AuthInterceptor())
        builder.addInterceptor(HeaderInterceptor())
        val loggingInterceptor = HttpLoggingInterceptor { message -> AppLogger.infoWithTag("okhttp", "data:$message") }
        loggingInterceptor.redactHeader("Authorization")
        // BODY logs headers and bodies; BASIC logs only the request line and the response status
        // line.
        if (BaseApplication.isDebugMode() || AppLogger.isFileLogEnabled()) {
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY)
        } else {
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC)
        }
        builder.addInterceptor(loggingInterceptor)
        builder.addInterceptor(UpdateNetworkInterceptor())
        return builder.build()
    }
}
