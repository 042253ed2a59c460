/*
 * Extends OrderViewModel with a lazily created MineRepository and a tag string; it adds no
 * methods.
 */
package com.galralor.tellato.user.viewmodel

import com.galralor.tellato.network.viewmodel.OrderViewModel
import com.galralor.tellato.user.repository.MineRepository

/**
 * 【我的（用户中心）】ViewModel
 *
 */
class MineViewModel : OrderViewModel() {

    private val tag = "MineViewModel"

    private val repository by lazy {
        MineRepository()
    }



}
