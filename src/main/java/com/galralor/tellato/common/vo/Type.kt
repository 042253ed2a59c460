/*
 * Immutable record of id, title and createTime strings plus two Int platform fields.
 */
package com.galralor.tellato.common.vo

data class Type(
    val id: String,
    val title: String,
    val platformId: Int,
    val platform: Int,
    val createTime: String
)
