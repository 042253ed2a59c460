/*
 * Holds one user's subscription to a plan, with its times kept as strings.
 */
package com.galralor.tellato.common.vo

/**
 * Only status can change after construction.
 */
data class MemberSubsVo(
    val id: String,
    val userId: String,
    val name: String,
    val memberLevelId: String,
    val subscriptionPlanId: String,
    val startTime: String,
    val endTime: String,
    val endTimeStr: String,
    var status: Int
)
