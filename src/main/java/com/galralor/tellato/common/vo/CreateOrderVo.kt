/*
 * Holds the result of creating an order: the payment QR code, its expiry in seconds, the amount as
 * text and the related records.
 */
package com.galralor.tellato.common.vo

data class CreateOrderVo(
    val orderId: String,
    //二维码
    val payQrCode: String,
    //过期时间  秒
    val expireSeconds :Long,
    //支付金额
    val amount: String,
    //状态
    val status: Int,
    //订单类型
    val orderType: Int,
    //短剧购买最晚可观看时间
    val endTime: String,

    val memberSubsPlanVo : MemberSubsVo?,
    val tellaToVo: TellaTo,
    val tellaToEpisodeVo : TellaToEpisodeVo
)
