/*
 * Holds one title's listing and pricing fields as a data class; only isCollection is a var and can
 * change after construction, while introduction, sequence and playSecond may be null.
 */
package com.galralor.tellato.common.vo

data class TellaTo(
    val id: String,
    val title: String,
    val typeName: String,
    val coverOss:String,
    val coverUrl:String,
    val introduction: String?,
    var isCollection: Int,
    val isOver: Int,
    val count: Int,
    val status:Int,
    val price:String,
    val effectiveDay:Int,
    val singlePay:Int,
    val singleEpisodePay:Int,
    val platformId:Int,
    val platform:Int,
    val createTime:String,
    val sequence:Int?,
    val playSecond:Int?
)
