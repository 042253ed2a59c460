/*
 * Supplies the player screen's data through suspend calls. Play records are read and written
 * through the local database DAO, while episode lists, play URLs, prices, ID checks and progress
 * reports go to the drama service from ServiceLocator. Database calls are wrapped by tableResponse
 * and network calls by requestResponse, both inherited from BaseRepository. No state is kept
 * between calls.
 */
package com.galralor.tellato.player.repository

import api.ServiceLocator
import api.RequestParams
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.galralor.tellato.common.app.BaseApplication
import com.galralor.tellato.common.db.TellaToDatabase
import com.galralor.tellato.common.db.table.TablePlayRecord
import com.galralor.tellato.network.repository.BaseRepository

class PlayerRepository : BaseRepository() {
    /**
     * 获取播放记录
     */
    suspend fun getPlayRecord(tellaToId: String) = tableResponse {
        TellaToDatabase.getDatabase(BaseApplication.getAppContext()).getTellaToDao()
            .queryPlayRecord(tellaToId)
    }

    /**
     * 获取播放地址
     */
    suspend fun getPlayUrl(tellaToEpisodeId: Long) = requestResponse {
        // Sends the episode ID under the key "id" in a JSON parameter body.
        RequestParams.JsonParamsBuilder.build("id" to tellaToEpisodeId).let {
            ServiceLocator.getDramaService().getPlayUrl(it)
        }
    }

    /**
     * 获取短剧剧集列表
     */
    suspend fun getEpisodes(tellaToId: String) = requestResponse {
        // Requests only the first page with up to 200 episodes, so any episodes beyond 200 are not
        // fetched.
        RequestParams.JsonParamsBuilder.build(
            "tellaToId" to tellaToId,
            "pageNum" to 1,
            "pageSize" to 200
        ).let {
            ServiceLocator.getDramaService().getEpisodes(it)
        }
    }

    /**
     * 获取剧集价格
     */
    suspend fun getEpisodePrice(episodeId: String) = requestResponse {
        // Passes the ID as is, with no parameter body built.
        ServiceLocator.getDramaService().getEpisodePrice(episodeId)
    }

    /**
     * 保存播放记录
     */
    suspend fun savePlayRecord(record: TablePlayRecord) = tableResponse {
        // Writes to the same database that getPlayRecord reads.
        TellaToDatabase.getDatabase(BaseApplication.getAppContext()).getTellaToDao()
            .insert(record)
    }


    /**
     * 检查短剧ID
     */
    suspend fun checkTellaToIds(tellaToId: Long) = requestResponse {
        // Wraps the single ID in a one-element array under "ids", so 42 becomes {"ids":[42]}.
        JsonArray().also { it.add(tellaToId) }.let { idList ->
            JsonObject().also {
                it.add("ids", idList)
            }
        }.let {
            ServiceLocator.getDramaService().checkTellaToIds(it)
        }
    }

    /**
     * 记录播放进度
     */
    suspend fun reportPlayProgress(tellaToEpisodeId: String, playSecond: String) =
        requestResponse {
            // Both values are sent as strings, for example playSecond "37".
            RequestParams.JsonParamsBuilder.build(
                "tellaToEpisodeId" to tellaToEpisodeId,
                "playSecond" to playSecond
            ).let {
                ServiceLocator.getDramaService().reportPlayProgress(it)
            }
        }

}
