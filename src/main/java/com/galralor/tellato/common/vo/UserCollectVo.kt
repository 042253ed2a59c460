/*
 * Pairs an Int total with a non-null ArrayList of CollectShortDrama.
 */
package com.galralor.tellato.common.vo

data class UserCollectVo(
    val total: Int,
    val rows: ArrayList<com.galralor.tellato.common.vo.CollectShortDrama>
)
