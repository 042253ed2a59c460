/*
 * Carries one device's identifiers, mode settings and minimum version; every field except the
 * login type may be null.
 */
package com.galralor.tellato.common.vo

data class DevicesVo(

      val deviceId: String?,

      val modelId: String?,

      val workMode: Int?,

      val chargeMode: Int?,

      val emergencyMode: Int?,

      val mac: String?,

      val sn: String?,

      val minVersion: Int?,
    //登录类型
    val appLoginType: String
)
