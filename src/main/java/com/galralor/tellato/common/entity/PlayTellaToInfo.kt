/*
 * Mutable holder for an episode's show details and playback position; isFromRecommend is nullable
 * and defaults to false.
 */
package com.galralor.tellato.common.entity

data class PlayTellaToInfo(
    var tellaToId: String,
    var tellaToCoverUrl: String,
    var tellaToName: String,
    var tellaToIntroduction: String,
    var tellaToEpisodeId: String,
    var tellaToPlatform: Int,
    var tellaToEpisodePosition: Int,
    var isFromRecommend : Boolean? = false ,
    var playPosition: Long,
    var isCollect : Int
)
