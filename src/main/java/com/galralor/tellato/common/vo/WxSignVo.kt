/*
 * Groups a signature with its nonce string and timestamp, all immutable strings.
 */
package com.galralor.tellato.common.vo

data class WxSignVo(
    val sign: String,
    val noncestr: String,
    val timestamp: String
)
