package com.galralor.tellato.common.vo

import java.util.ArrayList

/**
 * Every field is nullable and mutable, so any price or membership part may be absent; copy()
 * shares the same memberLevel list.
 */
data class TellaToPriceVo(
    var singlePay:Int?,//单集付费
    var singleEpisodePay:Int?,//付费 剧
    var dramaEffectiveDay: Int?,
    var episodeEffectiveDay: Int?,
    var dramaPrice:String?,//剧集售价
    var episodePrice:String?,             //剧集单集价格
    var dramaDisPrice:String?,           //'剧集销售价格'
    var episodeDisPrice:String?,         //'剧集单集销售价格'
    var rights:String?,                  //'权益 1:www权益 2:视频权益'
    var tagText:String?,                //'标签 1:www权益文案 2:视频权益文案'
    var memberLevel:ArrayList<VIPTypeVo>?,/*会员情况 参看LevelInfoRes*/
    var vip: VipVo?                    /*如果是会员 会员结束时间*/  )
