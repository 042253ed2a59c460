/*
 * Wraps the VIP order endpoints of the drama service. Each suspend method builds its JSON params
 * where needed and calls the service inside the inherited requestResponse, whose nullable result
 * it returns.
 */
package com.galralor.tellato.network.repository

import api.ServiceLocator
import api.RequestParams
import com.galralor.tellato.common.vo.CreateOrderVo
import com.galralor.tellato.common.vo.PayState
import com.galralor.tellato.common.vo.VIPTypeVo

class VipOrderRepository: AppRepository() {

    suspend fun createOrder(
        orderType: Int,
        planId: String,
        paymentMethod: Int
    ): CreateOrderVo? {
        return requestResponse {
            // The keys are sent exactly as written here, so they must match the field names the
            // service reads.
            val params = RequestParams.JsonParamsBuilder.build(
                "orderType" to orderType,
                "planId" to planId,
                "paymentMethod" to paymentMethod
            )
            ServiceLocator.getDramaService().createOrder(params)
        }
    }

    /**
     * Sends no parameters; the list of VIP plan types comes back as whatever requestResponse
     * returns.
     */
    suspend fun getVipTypes(): ArrayList<VIPTypeVo>? {
        return requestResponse {
            ServiceLocator.getDramaService().getVipTypes()
        }
    }

    /**
     * Sends orderType alongside orderId, the same key that createOrder sends.
     */
    suspend fun getPayState(orderType: Int, orderId: Long): PayState? {
        return requestResponse {
            val params = RequestParams.JsonParamsBuilder.build(
                "orderType" to orderType,
                "orderId" to orderId
            )
            ServiceLocator.getDramaService().getPayState(params)
        }
    }

}
