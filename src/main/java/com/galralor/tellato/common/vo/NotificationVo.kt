package com.galralor.tellato.common.vo

/**
 * 站内消息
 */
data class NotificationVo(
    val id: String,
    val title: String,
    val type: Int,
    /** 图片地址 */
    val imgUrl: String,
    val content: String,
    val status: Int,
    val updateTime: String,
)
