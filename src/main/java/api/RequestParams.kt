/*
 * Turns key-value pairs into a JSON request body for OkHttp, keeping the order in which the pairs
 * are given.
 */
package api

import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 请求参数：把键值对写成 JSON 请求体。
 */
object RequestParams {

    object JsonParamsBuilder {
        private val gson = Gson()

        /**
         * 按给出的顺序把键值对写成 JSON 对象；值为 null 的键不写入。
         */
        fun build(vararg pairs: Pair<String, Any?>): RequestBody {
            // A repeated key keeps its first position but takes the last value, so ("a" to 1, "a"
            // to 2) gives {"a":2}.
            val json = gson.toJson(linkedMapOf(*pairs))
            return json.toRequestBody("application/json; charset=utf-8".toMediaType())
        }
    }
}
