/*
 * Carries one payment result as a single boolean status flag.
 */
package com.galralor.tellato.common.vo

data class PayState(
    val status: Boolean
)
