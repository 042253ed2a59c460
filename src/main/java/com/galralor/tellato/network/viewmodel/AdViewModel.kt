package com.galralor.tellato.network.viewmodel

import com.galralor.tellato.network.repository.AdRepository
import app.logging.AppLogger

class AdViewModel : UserAuthViewModel() {

    private val repository by lazy {
        AdRepository()
    }

    fun reportAdEvent(adId: Long, type: Int) {
        // failures are ignored
        launchUI({ _, _ -> }) {
            val success = repository.reportAdEvent(adId, type)
            // Comparing with true treats a null result as a failure.
            if (success == true) {
                // Type 1 is logged as a view; any other type is logged as a click.
                if (type == 1) {
                    AppLogger.debug("上传浏览广告成功 -> adId:$adId")
                } else {
                    AppLogger.debug("上传点击广告成功 -> adId:$adId")
                }
            } else {
                if (type == 1) {
                    AppLogger.debug("上传浏览广告失败 -> adId:$adId")
                } else {
                    AppLogger.debug("上传点击广告失败 -> adId:$adId")
                }
            }
        }
    }

}
