/*
 * Two Int pay fields plus five price strings; only shortDisPrice accepts null.
 */
package com.galralor.tellato.common.vo

data class TellaToSubsPlanVo(
    val singlePay: Int,
    val singleEpisodePay: Int,
    val price: String,
    val disPrice: String,
    val episodePrice: String,
    val episodeDisPrice: String,
    val shortDisPrice: String?
)
