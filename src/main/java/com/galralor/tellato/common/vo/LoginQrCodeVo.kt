/*
 * Holds a state string, a url and an integer expiresTime.
 */
package com.galralor.tellato.common.vo

data class LoginQrCodeVo(
        val state: String,
        val url: String,
        val expiresTime: Int
)
