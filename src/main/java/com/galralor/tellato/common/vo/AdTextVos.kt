/*
 * Holds one ad text entry with its status, parent ad id and order.
 */
package com.galralor.tellato.common.vo

data class AdTextVos(
    val id: Long,
    val status: Int,
    val adId: Int,
    val text: String,
    val order: Int
)
