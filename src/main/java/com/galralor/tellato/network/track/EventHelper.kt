/*
 * Buffers tracking events in memory, newest first, and restores unsent ones from MMKV on the first
 * add. When more than ten are buffered and no upload is running, the oldest ten are sent as a JSON
 * array. A successful upload removes those ten from the buffer, and either outcome clears the
 * uploading flag. saveTrackEvent writes the whole buffer back to MMKV.
 */
package com.galralor.tellato.network.track

import api.ServiceLocator
import app.logging.AppLogger
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.reflect.TypeToken
import com.galralor.tellato.network.repository.BaseRepository
import com.galralor.tellato.network.viewmodel.BaseViewModel
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Job

class EventHelper private constructor() : BaseViewModel() {

    private val baseRepository: BaseRepository by lazy {
        BaseRepository()
    }

    private val gson: Gson by lazy {
        Gson()
    }

    private var mIsInit = false

    private val tempEventList = arrayListOf<TrackEvent>()

    private val upLoadEventList = arrayListOf<TrackEvent>()

    private var mUploadJob: Job? = null

    private var isUploading = false

    /**
     * Runs from addTrackEvent while mIsInit is false. A missing key only marks init as done.
     */
    private fun init() {
        // 从本地缓存中读取未上传的数据
        val str = MMKV.defaultMMKV().decodeString("kv_track_event_info")
        if (str == null) {
            mIsInit = true
            return
        }

        val type = object : TypeToken<List<TrackEvent>>() {}.type
        val list = gson.fromJson<List<TrackEvent>>(str, type)
        tempEventList.addAll(list)

        mIsInit = true
    }

    fun addTrackEvent(trackEvent: TrackEvent) {
        if (!mIsInit) {
            init()
        }

        // The cap is checked before inserting, so the size never exceeds 101. At 101 entries the
        // oldest one (the last) is dropped first.
        if (tempEventList.size > 100) {
            tempEventList.removeLastOrNull()
        }

        // 添加点位
        tempEventList.add(0, trackEvent)

        // 判断是否上传点位
        if (!isUploading && tempEventList.size > 10) {

            upLoadEventList.clear()
            // The newest event sits at index 0, so this copies the ten oldest events; with 11
            // entries it takes indices 1 to 10.
            upLoadEventList.addAll(tempEventList.subList(tempEventList.size - 10, tempEventList.size))
            // This is set before launching, so adds made during the upload only buffer events and
            // start no second upload.
            isUploading = true
            mUploadJob = launchUI(
                { errorCode, errorMsg ->
                    AppLogger.debug("上传埋点错误：errorCode：${errorCode}  errorMsg:${errorMsg}")
                    // Clearing the flag lets a later add retry with whatever events are then
                    // oldest.
                    isUploading = false
                }
            ) {
                // The array is built from the copied list, not the live buffer that new adds keep
                // changing.
                val gsonArray = JsonArray()
                upLoadEventList.forEach {
                    gsonArray.add(gson.toJsonTree(it).asJsonObject)
                }
                val result = baseRepository.requestResponse {
                    ServiceLocator.getTrackService().uploadTrackEvents(gsonArray)
                }

                // 上传成功删除当前点位信息
                if (result == true) {
                    // On success, the uploaded events are removed (the cap may have dropped some of
                    // them already, so the last ten positions may hold events not yet sent).
                    tempEventList.removeAll(upLoadEventList)
                }

                isUploading = false
            }
        }

        AppLogger.debug("添加埋点：${gson.toJson(trackEvent)}")

    }

    fun saveTrackEvent() {
        AppLogger.debug("保存未上传的埋点")
        // Events are removed only after a successful upload, so anything an interrupted upload was
        // sending is still in the saved buffer.
        mUploadJob?.cancel()
        MMKV.defaultMMKV()
            .encode("kv_track_event_info", gson.toJson(tempEventList))
    }

    companion object {
        @Volatile
        private var sInstance: EventHelper? = null
        fun getInstance(): EventHelper {
            // Double-checked locking; @Volatile makes the published instance visible to other
            // threads.
            return sInstance ?: synchronized(this) {
                sInstance ?: EventHelper().also {
                    sInstance = it
                }
            }
        }

        val instance: EventHelper
            @JvmName("instance") get() = getInstance()
    }
}
