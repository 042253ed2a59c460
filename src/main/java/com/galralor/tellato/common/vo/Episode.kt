/*
 * Holds one episode's data: paired cover and video Oss and Url strings, sequence, video size and
 * dimensions, price, status and platform codes.
 */
package com.galralor.tellato.common.vo

/**
 * isLock, isPlaying and focusable are var and can change after construction; changing them also
 * changes data-class equals and hashCode. focusable defaults to false.
 */
data class Episode(
        val id: String,
        val tellaToId: String,
        val title: String,
        val coverOss: String,
        val coverUrl: String,
        val videoOss: String,
        val videoUrl: String,
        val sequence: Int,
        val videoDuration: Int,
        val videoWidth: Int,
        val videoHeight: Int,
        val videoSize: Int,
        val status: Int,
        val price: String,
        val effectiveDay: Int,
        val platformId: Int,
        val platform: Int,
        var isLock: Int,
        val createTime: String,
        var isPlaying: Int,
        var focusable: Boolean = false
)
