/*
 * Holds one order as an immutable data class: amounts and timestamps are strings, while status and
 * payment method are integer codes.
 */
package com.galralor.tellato.common.vo

data class OrderVo(
    val id: String,
    val userId: String,
    val tellaToEpisodeSubsId: String,
    val totalAmount: String,
    val status: Int,
    val tellaToName: String,
    val coverUrl: String,
    val tellaToEpisodeName: String,
    val sequence: Int,
    val createTime: String,
    val paymentTime: String,
    val endTime: String,
    val paymentMethod: Int
)
