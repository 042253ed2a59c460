/*
 * Mutable fields for one purchasable plan: its prices, its tag, whether it is selected and its buy
 * type.
 */
package com.galralor.tellato.player.entity

class TellaToPrice {
    var planId = ""
    var isSelect = false
    var name = ""
    var tagText: String? = null
    var originPrice = ""
    var presentPrice = ""
    var vipLevel = -1
    var buyGide = ""
    var buyType = 0
}
