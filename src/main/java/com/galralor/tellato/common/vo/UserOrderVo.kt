/*
 * Pairs an Int total with a non-null ArrayList of OrderVo rows.
 */
package com.galralor.tellato.common.vo

data class UserOrderVo(
    val total: Int,
    val rows: ArrayList<OrderVo>
)
