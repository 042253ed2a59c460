package com.galralor.tellato.network.repository

import api.ServiceLocator
import app.ads.AppInfoProvider
import com.galralor.tellato.common.app.BaseApplication
import java.net.URLEncoder

class AdRepository : BaseRepository() {

    suspend fun reportAdEvent(adId: Long, type: Int): Boolean? {
        return requestResponse {
            // These lookups run inside the request lambda, so they also use the IO dispatcher and
            // the timeout.
            val clientCode = BaseApplication.getInstance().packageName
            val clientHash = URLEncoder.encode(AppInfoProvider.getClientHash(), "UTF-8")
            ServiceLocator.getAdvertService().fetchAd(
                adId, clientCode, clientHash, type
            )
        }
    }

}
