/*
 * Pairs an Int total with a non-null, read-only list of Type.
 */
package com.galralor.tellato.common.vo

data class TypeListVo(
    val total: Int,
    val rows: List<Type>
)
