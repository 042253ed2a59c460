/*
 * Pairs each error kind with a numeric code and a Chinese user message: values under 1000 match
 * HTTP status codes, and 1000–1006 are local network, parsing and login failures.
 */
package app.error

/**
 * 错误码：HTTP 状态码与本地网络/解析错误码。
 * TIMEOUT_ERROR 为 1000，视图模型据此显示超时提示。
 */
enum class ErrorCode(val code: Int, val errMsg: String) {
    UNAUTHORIZED(401, "未授权，请先登录"),
    FORBIDDEN(403, "禁止访问"),
    NOT_FOUND(404, "请求的资源不存在"),
    REQUEST_TIMEOUT(408, "请求超时"),
    INTERNAL_SERVER_ERROR(500, "服务器内部错误"),
    BAD_GATEWAY(502, "网关错误"),
    SERVICE_UNAVAILABLE(503, "服务暂不可用"),
    GATEWAY_TIMEOUT(504, "网关超时"),

    TIMEOUT_ERROR(1000, "网络连接超时"),
    UNKNOWN(1001, "未知错误"),
    PARSE_ERROR(1002, "数据解析错误"),
    NETWORK_ERROR(1003, "网络异常，请检查网络连接"),
    SSL_ERROR(1004, "证书验证失败"),
    UNKNOW_HOST(1005, "无法连接到服务器"),
    UNLOGIN(1006, "用户未登录"),
}
