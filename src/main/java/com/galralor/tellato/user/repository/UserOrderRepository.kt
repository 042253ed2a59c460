/*
 * Requests one page of the user's orders from the drama service, filtered to status codes 1 and 4,
 * with 20 rows per page. Both methods build the same JSON body
 * {"statusArr":[1,4],"pageNum":n,"pageSize":20}. They differ only in the service endpoint they
 * call, and each runs inside BaseRepository.requestResponse and returns a nullable UserOrderVo.
 */
package com.galralor.tellato.user.repository

import api.ServiceLocator
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.galralor.tellato.common.vo.UserOrderVo
import com.galralor.tellato.network.repository.BaseRepository
import com.galralor.tellato.network.response.BaseResponse

class UserOrderRepository : BaseRepository() {

    suspend fun getOrderPage(pageNum: Int): UserOrderVo? {
        return requestResponse {
            val statusArr = JsonArray()
            statusArr.add(1)
            statusArr.add(4)
            val params = JsonObject().apply {
                add("statusArr", statusArr)
                addProperty("pageNum", pageNum)
                addProperty("pageSize", 20)
            }
            val apiService = ServiceLocator.getDramaService()
            apiService.getOrderPage(params)
        }
    }

    /**
     * Same request body as getOrderPage, so a change to the status filter or page size must be
     * made in both.
     */
    suspend fun getOrderList(pageNum: Int): UserOrderVo? {
        return requestResponse {
            val statusArr = JsonArray()
            statusArr.add(1)
            statusArr.add(4)
            val params = JsonObject().apply {
                add("statusArr", statusArr)
                addProperty("pageNum", pageNum)
                addProperty("pageSize", 20)
            }
            val apiService = ServiceLocator.getDramaService()
            apiService.getOrderList(params)
        }
    }
}
