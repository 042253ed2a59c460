/*
 * Immutable data class grouping the sign, randomStr, timestamp and sn strings.
 */
package com.galralor.tellato.common.entity

data class Validator(
    val sign: String,
    val randomStr: String,
    val timestamp: String,
    val sn: String
)
