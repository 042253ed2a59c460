/*
 * Exception carrying a nullable error code and message, taken from an ErrorCode or given directly,
 * with the cause kept.
 */
package app.error

/**
 * 标准化 API 异常，携带错误码与原始异常。
 */
open class ApiException : Exception {
    var errCode: Int?
    var errMsg: String?

    constructor(error: ErrorCode, e: Throwable? = null) : super(e) {
        errCode = error.code
        errMsg = error.errMsg
    }

    constructor(errCode: Int?, errMsg: String?, e: Throwable? = null) : super(e) {
        this.errCode = errCode
        this.errMsg = errMsg
    }
}
