/*
 * Builds each request body for the drama service and hands the call to BaseRepository's
 * requestResponse, which yields the response data or null. The recommend list always asks for page
 * 1 with 20 items.
 */
package com.galralor.tellato.player.repository

import api.ServiceLocator
import com.galralor.tellato.common.vo.PlayUrlVo
import com.galralor.tellato.common.vo.RecommendTellaToVo
import com.galralor.tellato.network.repository.BaseRepository
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import api.RequestParams

/**
 * Server calls of the recommend feed.
 */
class TellaToRepository : BaseRepository() {

    /**
     * 获取推荐短剧列表
     */
    suspend fun fetchRecommendList(): RecommendTellaToVo? = requestResponse {
        RequestParams.JsonParamsBuilder.build("pageNum" to 1, "pageSize" to 20).let {
            ServiceLocator.getDramaService().getRecommendList(it)
        }
    }

    /**
     * 获取剧集播放地址
     */
    suspend fun fetchPlayUrl(tellaToEpisodeId: String): PlayUrlVo? = requestResponse {
        // The episode id goes out as a string under "id".
        RequestParams.JsonParamsBuilder.build("id" to tellaToEpisodeId).let {
            ServiceLocator.getDramaService().getPlayUrl(it)
        }
    }

    /**
     * 收藏/取消收藏短剧，body {"ids": [tellaToId]}；true 表示已切换（不是切换后的收藏状态）
     */
    suspend fun toggleCollect(tellaToId: Long): Boolean = requestResponse {
        // A null result from requestResponse is not equal to true, so a failed call returns false.
        JsonArray().also { it.add(tellaToId) }.let { idList ->
            JsonObject().also { it.add("ids", idList) }
        }.let {
            ServiceLocator.getDramaService().toggleCollect(it)
        }
    } == true
}
