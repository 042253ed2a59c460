package com.galralor.tellato.common.vo

import java.util.ArrayList

/**
 * The four nullable fields are var, so they can be set after construction; memberSubsPlanVos and
 * tellaToSubsPlanVo are required and non-null.
 */
data class VIPTypeVo(
    val id: String,
    val name: String,
    val level: Int,
    val episodeDenomination: String,
    var memberDramaPrice: String?,
    var memberEpisodePrice: String?,
    var bgUrl: String?,
    var benefitVos: ArrayList<BenefitVo>?,
    val memberSubsPlanVos: ArrayList<MemberSubsPlan>,
    val tellaToSubsPlanVo: TellaToSubsPlanVo
)
