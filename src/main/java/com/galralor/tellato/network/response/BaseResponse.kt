/*
 * Response envelope in which any code except 200, including the default 0, counts as failed.
 */
package com.galralor.tellato.network.response

data class BaseResponse<out T>(val data: T?, val code: Int = 0, val msg: String = "") {

    fun isFailed(): Boolean {
        return code != 200
    }
}
