package com.galralor.tellato.common.vo

/**
 * @param id 用户Id
 */
data class UserVo(
    val id: String,
    val number: String,
    val nickName: String?,
    val avatar: String,
    val phone: String,
    val lastLoginDate: String,
    val createTime: String
)
