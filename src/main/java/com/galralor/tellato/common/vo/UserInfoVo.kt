/*
 * Groups nullable vip, user and token, where vip and token stay reassignable after construction.
 */
package com.galralor.tellato.common.vo

data class UserInfoVo(
    var vip: VipVo?,
    val user: UserVo?,
    var token: String?
)
