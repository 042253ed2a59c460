/*
 * Holds one episode's playback values; every field defaults to an empty string or 0.
 */
package com.galralor.tellato.common.vo

data class PlayUrlVo(
    val playUrl: String = "",
    val playSign: String = "",//腾讯点播时间戳用户获取播放签名
    val isLock: Int = 0,//当前集数是否锁定 0:开锁 1:锁定
    val expiresIn: Int = 0,//剩余时长提示(秒)，小于1不需显示
    val tellaToId: String = "",
    val tellaToEpisodeId: String = "",
    val fileId: String = ""
)
