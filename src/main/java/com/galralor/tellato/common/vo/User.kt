/*
 * Immutable user record of six strings, where only nickName may be null.
 */
package com.galralor.tellato.common.vo

data class User(
    val id: String,
    val number: String,
    val nickName: String?,
    val avatarOss: String,
    val avatar: String,
    val lastLoginDate: String
)
