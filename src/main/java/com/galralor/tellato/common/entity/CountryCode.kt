package com.galralor.tellato.common.entity

/**
 * Equality compares name, code and flag together.
 */
data class CountryCode(
    val name: String,  // 国家名称
    val code: String,  // 国家代码
    val flag: String   // 国旗
)
