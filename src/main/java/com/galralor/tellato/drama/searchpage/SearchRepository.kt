/*
 * Sends a title search to the drama service through BaseRepository's requestResponse, which hands
 * back the nullable TellaToVo.
 */
package com.galralor.tellato.drama.searchpage

import api.ServiceLocator
import api.RequestParams
import com.galralor.tellato.common.vo.TellaToVo
import com.galralor.tellato.network.repository.BaseRepository
import com.galralor.tellato.network.response.BaseResponse

/**
 * Search requests go through requestResponse, so each call returns one page of TellaToVo results.
 */
class SearchRepository : BaseRepository() {

    suspend fun requestSearchPage(pageNum: Int, searchStr: String?): TellaToVo? {
        return requestResponse {
            run {
                // Page size is fixed at 20, and a null searchStr is passed as the title unchanged.
                val params = RequestParams.JsonParamsBuilder.build(
                    "typeId" to "",
                    "title" to searchStr,
                    "pageNum" to pageNum,
                    "pageSize" to 20,
                )
                // The service response is the run block's last expression, so this is the value
                // requestResponse receives.
                val response = ServiceLocator.getDramaService().searchDramas(params)
                response
            }
        }
    }

}
