/*
 * Pairs an Int total with a non-null ArrayList of PlayHistory rows.
 */
package com.galralor.tellato.common.vo

data class UserPlayHistoryVo(
    val total: Int,
    val rows: ArrayList<PlayHistory>
)
