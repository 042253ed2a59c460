/*
 * Holds one item's values, with most fields declared as nullable vals.
 */
package com.galralor.tellato.common.vo

data class RecommendTellaTo(
    val id: String?,
    val tellaToEpisodeId: String?,
    val title: String?,
    val typeName: String?,
    val platform: Int?,
    val coverUrl: String?,
    val introduction: String?,
    val price: String?,
    var isCollection: Int,
    var status: Int,
    var playUrl: PlayUrlVo?,
    val singlePay: Int?,
    val singleEpisodePay: Int?
)
