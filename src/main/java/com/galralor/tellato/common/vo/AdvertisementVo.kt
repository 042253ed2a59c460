/*
 * Immutable data holder for one advertisement: its type, advertiser, schedule, display thresholds,
 * restriction flags and optional lists of text, image and video entries.
 */
package com.galralor.tellato.common.vo

import java.util.ArrayList

/**
 * Flags are Int rather than Boolean. The times are unparsed strings. The status,
 * effectiveBrowsingThreshold and the three media lists may be null.
 */
data class AdvertisementVo(
    val id: Long,
    val status: Int?,
    val title: String,
    val adTypeId: Long,
    val adTypeName: String,
    val closeable: Int, //是否可关闭
    val closeThreshold: Int,
    val isForcedDisplay: Int,
    val effectiveBrowsingThreshold: Int?, //有效浏览阈值
    val startTime: String, //开始时间
    val endTime: String, //结束时间
    val adVertisersId: Long, //广告主id
    val adVertisersName: String, //广告主名称
    val restrictedRegion: Int, //限制地区
    val restrictedApp: Int, //限制app
    val restrictedModel: Int, //限制机型
    val createTime: String, //创建时间
    val updateTime: String, //更新时间
    val adTextVos: ArrayList<AdTextVos>?,
    val adImageVos: ArrayList<AdImageVos>?,
    val adVideoVos: ArrayList<AdVideoVos>?,
)
