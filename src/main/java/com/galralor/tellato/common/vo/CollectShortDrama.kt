package com.galralor.tellato.common.vo

//收藏短剧
data class CollectShortDrama(
    val id: String?,
    val tellaToId: String?,
    val tellaToName: String?,
    val introduction: String?,
    val coverUrl: String?,
    val count: Int?,
    val price: String?,
    var isCollection: Int = 1,
    val singlePay: Int?,
    val singleEpisodePay: Int?,
    val sequence: Int?,
    val playSecond: Int?,
)
