package com.galralor.tellato.common.vo

/**
 * Unlike TellaTo, sequence is never null here, and price is kept as a String.
 */
data class TellaToEpisodeVo(
    val id: String,
    val title: String,
    val coverUrl:String,
    val sequence:Int,
    val status:Int,
    val price:String,
    val effectiveDay:Int,
)
