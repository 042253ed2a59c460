/*
 * Immutable app version record; url is its only nullable field.
 */
package com.galralor.tellato.common.vo

data class AppVersionVo(
    val id: String,
    val url: String?,
    val version: String,
    val content: String,
    val isUpdate: Boolean,
    val enable: Boolean,
)
