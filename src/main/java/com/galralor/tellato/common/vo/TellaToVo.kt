/*
 * Pairs an Int total with a nullable ArrayList of TellaTo rows.
 */
package com.galralor.tellato.common.vo

data class TellaToVo(
    val total: Int,
    val rows: ArrayList<TellaTo>?
)
