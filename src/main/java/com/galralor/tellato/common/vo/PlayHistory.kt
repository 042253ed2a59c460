/*
 * Describes one play-history entry; every field is nullable, and only isCollection is a var, so
 * only it can change after construction.
 */
package com.galralor.tellato.common.vo

data class PlayHistory(
    val id: String?,
    val tellaToId: String?,
    val tellaToName: String?,
    val introduction: String?,
    val tellaToEpisodeId: String?,
    val coverUrl: String?,
    val videoUrl: String?,
    val sequence: Int?,
    val count: Int?,
    val playSecond: Int?,
    val price: String?,
    var isCollection: Int?,
    val singlePay: Int?,
    val singleEpisodePay: Int?
)
