/*
 * Holds one ad image: its url, display duration, order, action link and text.
 */
package com.galralor.tellato.common.vo

data class AdImageVos(
    val id: Long,
    val status: Int,
    val adId: Int,
    val ossId: Int,
    val url: String,
    val duration: Int,
    val order: Int,
    val actionUri: String,
    val text: String
)
