package converter

import com.google.gson.GsonBuilder
import retrofit2.Converter
import retrofit2.converter.gson.GsonConverterFactory

/**
 * JSON 转换器：短剧服务的请求与响应统一用 Gson 读写。
 */
object JsonConverters {

    fun createConverterFactory(): Converter.Factory {
        return GsonConverterFactory.create(GsonBuilder().create())
    }
}
