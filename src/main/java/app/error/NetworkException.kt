/*
 * Extends IOException so that an OkHttp interceptor can throw it to fail a call.
 */
package app.error

import java.io.IOException

/**
 * 网络异常包装类，统一网络错误类型。
 */
class NetworkException(error: ErrorCode, e: Throwable? = null) : IOException(e) {
    var errCode: Int? = error.code
    var errMsg: String? = error.errMsg
}
