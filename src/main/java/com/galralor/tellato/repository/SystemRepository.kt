/*
 * Wraps three device-level server calls: the advertisement lookup, the app update check and device
 * registration. Each call builds its arguments from stored preferences, device IDs and app info,
 * then passes the service call to a BaseRepository wrapper (requestResponse or
 * requestCommonResponse), which produces the nullable result. The only instance state is a flag
 * that makes the first registration on an instance wait before sending.
 */
package com.galralor.tellato.repository

import api.ServiceLocator
import app.ads.AppInfoProvider
import app.res.ids.DeviceIdProvider
import com.galralor.tellato.common.app.BaseApplication
import com.galralor.tellato.common.vo.AdvertisementVo
import com.galralor.tellato.common.vo.AppUpdate
import com.galralor.tellato.common.vo.DevicesVo
import com.galralor.tellato.network.repository.BaseRepository
import com.galralor.tellato.network.response.BaseResponse
import com.galralor.tellato.network.response.CommonResponse
import api.RequestParams
import prefs.PrefsUtil
import java.net.URLEncoder
import kotlinx.coroutines.delay

class SystemRepository : BaseRepository() {

    /**
     * This flag is true for each new instance and is cleared after the first registerDevice wait,
     * so later calls on the same instance skip the delay.
     */
    private var isFirstRegistration = true

    suspend fun fetchAdvertisements(
        adTypeId: Int?,
    ): ArrayList<AdvertisementVo>? {
        return requestResponse {
            val model = AppInfoProvider.getModel()
            // The model name is URL-encoded as UTF-8 before it is sent; for example, a space
            // becomes "+".
            val encodeModel = URLEncoder.encode(model, "UTF-8")
            ServiceLocator.getAdvertService().getAdvertisements(
                adTypeId, BaseApplication.getAppContext().packageName, encodeModel
            )
        }
    }

    suspend fun checkAppUpdate(): AppUpdate? {
        return requestCommonResponse {
            val channel = AppInfoProvider.getAppChannel(BaseApplication.getAppContext())
            // 无 MAC 时依次使用主 ID、备用 ID
            val deviceId = PrefsUtil.getMac(BaseApplication.getAppContext(), "")?.ifEmpty {
                val id = DeviceIdProvider.getPrimaryId()
                if (id.isEmpty()) DeviceIdProvider.getFallbackId() else id
            } ?: kotlin.run {
                val id = DeviceIdProvider.getPrimaryId()
                if (id.isEmpty()) DeviceIdProvider.getFallbackId() else id
            }
            val token = PrefsUtil.getDeviceToken()

            val model = AppInfoProvider.getModel()
            ServiceLocator.getUpdateService().checkUpdate(
                "YOUR_APP_KEY", channel, deviceId, token, model
            )
        }
    }

    suspend fun registerDevice(): DevicesVo? {
        return requestResponse {
            // 仅首次注册前延迟 500ms
            if (isFirstRegistration) {
                // The flag is cleared only after the delay returns, so two calls that overlap
                // before then both wait.
                delay(500)
                isFirstRegistration = false
            }
            val macRaw = PrefsUtil.getMac(BaseApplication.getAppContext(), "") ?: ""
            val snVal = DeviceIdProvider.getPrimaryId()
            val androidVal = DeviceIdProvider.getFallbackId()
            val model = AppInfoProvider.getModel()
            val versionCode = AppInfoProvider.getVersionCode(BaseApplication.getAppContext())
            // Here sn falls back to the fallback ID when the primary ID is empty, unlike the
            // upload request. The MAC is sent as-is, and it is an empty string when none is
            // stored.
            val jsonBody = RequestParams.JsonParamsBuilder
                .build(
                    "mac" to macRaw,
                    "sn" to snVal.ifEmpty { androidVal },
                    "model" to model,
                    "version" to versionCode,
                )

            ServiceLocator.getDramaService().registerDevice(
                jsonBody
            )
        }
    }
}
