/*
 * Immutable member benefit record: string id, Int key, name, description.
 */
package com.galralor.tellato.common.vo

data class BenefitVo(
    val id: String,
    val benefitName: String, //会员权益名称
    val benefitKey: Int, //会员权益标记
    val description: String, //会员权益描述
)
