package com.galralor.tellato.network.response

/**
 * Envelope of the update server: statusCode 1 is success, anything else a failure with message.
 */
data class CommonResponse<out T>(val data: T?, val statusCode: Int = 0, val message: String = "")
