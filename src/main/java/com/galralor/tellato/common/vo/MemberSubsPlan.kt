/*
 * Carries one subscription plan: string prices, counts with unit codes, and display tags.
 */
package com.galralor.tellato.common.vo

/**
 * Only bgUrl and isSelect can change after construction.
 */
data class MemberSubsPlan(
    val id: String,
    val memberLevelId: String,
    val name: String,
    val originalPrice: String,
    val price: String,
    val days: Int,
    val daysUnit: Int,
    val give: Int,
    val giveUnit: Int,
    val status: Int,
    val tag: String,
    val tagText: String,
    var bgUrl: String?,
    var isSelect: Boolean,
)
