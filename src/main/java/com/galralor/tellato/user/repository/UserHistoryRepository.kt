package com.galralor.tellato.user.repository

import api.ServiceLocator
import api.RequestParams
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.galralor.tellato.common.vo.UserPlayHistoryVo
import com.galralor.tellato.network.repository.BaseRepository
import com.galralor.tellato.network.response.BaseResponse

class UserHistoryRepository : BaseRepository() {

    /**
     * Toggles the collect of [tellaToId] (the history card calls it on uncollected rows only) and
     * answers true once toggled. Sends {"ids": [tellaToId]}. Gson adds a null id as a JSON null
     * element, so the list is never empty.
     */
    suspend fun removeCollect(tellaToId: String?): Boolean? {
        return requestResponse {
            val ids = JsonArray()
            ids.add(tellaToId)
            val params = JsonObject().apply {
                add("ids", ids)
            }
            val apiService = ServiceLocator.getDramaService()
            apiService.toggleCollect(params)
        }
    }

    /**
     * Same fixed page size of 20 as the collect list.
     */
    suspend fun getPlayHistoryPage(pageNum: Int): UserPlayHistoryVo? {
        return requestResponse {
            val params = RequestParams.JsonParamsBuilder.build(
                "pageNum" to pageNum,
                "pageSize" to 20,
            )
            val apiService = ServiceLocator.getDramaService()
            apiService.getPlayHistoryPage(params)
        }
    }
}
