/*
 * Pairs a User with a token that may be null.
 */
package com.galralor.tellato.common.vo

data class LoginQrCodeTokenVo(
        val token: String?,
        val user: User
)
