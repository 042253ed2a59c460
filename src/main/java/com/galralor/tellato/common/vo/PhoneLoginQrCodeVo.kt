/*
 * Holds phone-login QR code data; every field is nullable.
 */
package com.galralor.tellato.common.vo

data class PhoneLoginQrCodeVo(
    val loginPage: String?,
    val state: String?,
    val expiresTime: Int?
)
