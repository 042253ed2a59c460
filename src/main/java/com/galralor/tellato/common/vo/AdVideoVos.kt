/*
 * Holds one ad video: its url, duration, order, action link and text.
 */
package com.galralor.tellato.common.vo

data class AdVideoVos(
    val id: Long,
    val status: Int,
    val adId: Long,
    val ossId: Long,
    val url: String,
    val order: Int,
    val duration: Int,
    val actionUri: String,
    val text: String
)
