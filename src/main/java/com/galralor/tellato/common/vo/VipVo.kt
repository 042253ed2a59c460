/*
 * Holds mutable VIP fields; the benefit list and subscription may be null, others are required.
 */
package com.galralor.tellato.common.vo

import java.util.ArrayList

data class VipVo(
    var id: String,
    var name: String,
    var level: Int,
    var episodeDenomination: String,
    var benefitVos: ArrayList<BenefitVo>?,
    var memberSubsVo: MemberSubsVo?
)
