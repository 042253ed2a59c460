/*
 * Requests drama search results and the type list from the drama service, 20 items per page. Each
 * call runs inside requestResponse, and its result is returned as a nullable value object.
 */
package com.galralor.tellato.drama.home

import api.RequestParams.JsonParamsBuilder
import com.galralor.tellato.common.vo.TellaToVo
import com.galralor.tellato.common.vo.TypeListVo
import com.galralor.tellato.network.repository.BaseRepository
import com.galralor.tellato.network.response.BaseResponse
import api.ServiceLocator

class HomeRepository : BaseRepository() {

    suspend fun searchDramas(
        pageNum: Int,
        typeId: Long,
        title: String
    ): TellaToVo? {
        return requestResponse {
            // Both filters are sent only when typeId is non-zero and title is non-empty. For
            // example, typeId 3 with an empty title sends only pageNum and pageSize.
            val params = if (typeId != 0L && title.isNotEmpty()) {
                JsonParamsBuilder.build(
                    "typeId" to typeId,
                    "title" to title,
                    "pageNum" to pageNum,
                    "pageSize" to 20
                )
            } else {
                JsonParamsBuilder.build(
                    "pageNum" to pageNum,
                    "pageSize" to 20
                )
            }
            ServiceLocator.getDramaService().searchDramas(params)
        }
    }

    suspend fun getTypeList(
        pageNum: Int
    ): TypeListVo? {
        return requestResponse {
            ServiceLocator.getDramaService().getTypeList(
                JsonParamsBuilder.build(
                    "pageNum" to pageNum,
                    "pageSize" to 20
                )
            )
        }
    }
}
