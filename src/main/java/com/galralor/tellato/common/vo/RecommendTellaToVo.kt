/*
 * Pairs a separately stored total with a mutable ArrayList of RecommendTellaTo rows.
 */
package com.galralor.tellato.common.vo

data class RecommendTellaToVo(
    val total: Int,
    val rows: ArrayList<RecommendTellaTo>
)
