/*
 * Carries one nullable Boolean success flag in an immutable data class.
 */
package com.galralor.tellato.common.vo

data class VerificationCodeVo(
    val isSuccess: Boolean?
)
