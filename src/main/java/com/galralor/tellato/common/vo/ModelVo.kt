/*
 * Holds model details; every field is nullable, so any may be absent.
 */
package com.galralor.tellato.common.vo

data class ModelVo(
    val modelId: String?,
    val userId: String?,
    val modelName: String?,
    val chargeMode: String?,
    val desc: String?
)
