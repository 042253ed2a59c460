/*
 * Fetches one page of the user's collected items from the drama service inside
 * BaseRepository.requestResponse, always with a page size of 20, and returns a nullable
 * UserCollectVo.
 */
package com.galralor.tellato.user.repository

import api.ServiceLocator
import api.RequestParams
import com.galralor.tellato.common.vo.UserCollectVo
import com.galralor.tellato.network.repository.BaseRepository
import com.galralor.tellato.network.response.BaseResponse

class UserCollectRepository : BaseRepository() {

    suspend fun getCollectPage(pageNum: Int): UserCollectVo? {
        return requestResponse {
            val params = RequestParams.JsonParamsBuilder.build(
                "pageNum" to pageNum,
                "pageSize" to 20,
            )
            val apiService = ServiceLocator.getDramaService()
            apiService.getCollectPage(params)
        }
    }
}
