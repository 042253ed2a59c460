/*
 * Each suspend method gathers its inputs, builds request parameters and calls one service from
 * ServiceLocator inside a wrapper block inherited from BaseRepository. The update check goes to
 * the update service through requestCommonResponse, while every other method calls the drama
 * service through requestResponse. Request bodies are built as JSON from key-value pairs by
 * RequestParams.JsonParamsBuilder. The class keeps no state of its own, so the device id and
 * device name are worked out again on each call.
 */
package com.galralor.tellato.network.repository

import api.RequestParams
import app.ads.AppInfoProvider
import com.galralor.tellato.common.app.BaseApplication
import app.res.ids.DeviceIdProvider
import api.ServiceLocator
import prefs.PrefsUtil
import java.net.URLEncoder

/**
 * 网络请求仓库类
 * 作为数据源的统一访问点，封装所有网络API调用
 */
open class AppRepository : BaseRepository() {
    /**
     * 检查应用更新
     */
    suspend fun checkAppUpdate() = requestCommonResponse {

        // The channel is read through the application context on every call rather than cached.
        val channel = AppInfoProvider.getAppChannel(BaseApplication.getAppContext())

        var deviceId = PrefsUtil.getString(BaseApplication.getAppContext(), "")
        // When the preference value is null or empty, the id from DeviceIdProvider is used, and a
        // new id is generated only if that is empty too.
        if (deviceId.isNullOrEmpty()) {
            val storedId = DeviceIdProvider.getStoredId()
            deviceId = if (storedId.isEmpty()) DeviceIdProvider.generateId() else storedId
        }

        val appVersion = PrefsUtil.getAppVersion()
        val deviceName = AppInfoProvider.getDeviceName()

        // Unlike the other methods, this call uses requestCommonResponse and the update service
        // instead of requestResponse and the drama service.
        ServiceLocator.getUpdateService().checkUpdate(
            "YOUR_APP_KEY",
            channel,
            deviceId!!,
            appVersion!!,
            deviceName
        )
    }

    suspend fun loginByState(state: String) = requestResponse {
        // Here the state goes into a JSON body, while getLoginQrCode hands it to the service as a
        // plain argument.
        val params = RequestParams.JsonParamsBuilder.build("state" to state)
        ServiceLocator.getDramaService().loginByState(params)
    }

    suspend fun getLoginQrCode(state: String) = requestResponse {
        ServiceLocator.getDramaService().getLoginQrCode(state)
    }

    suspend fun getNotifications() = requestResponse {
        ServiceLocator.getDramaService().getNotifications()
    }

    suspend fun getUserInfo() = requestResponse {
        ServiceLocator.getDramaService().getUserInfo()
    }

    suspend fun getWxSign() = requestResponse {
        ServiceLocator.getDramaService().getWxSign()
    }

    suspend fun registerDevice() = requestResponse {
        // The name is URL-encoded as UTF-8 before it goes into the JSON body, so "Pixel 7" is sent
        // as "Pixel+7".
        val deviceName = URLEncoder.encode(AppInfoProvider.getDeviceName(), "UTF-8")

        // This uses the same stored-then-generated fallback as the update check, but it skips the
        // PrefsUtil lookup.
        var id = DeviceIdProvider.getStoredId()

        if (id.isEmpty()) id = DeviceIdProvider.generateId()

        val params = RequestParams.JsonParamsBuilder.build(
            "id" to id,
            "device-name" to deviceName,
            "device-type" to "android"
        )
        ServiceLocator.getDramaService().registerDevice(params)
    }

    suspend fun logout() = requestResponse {
        ServiceLocator.getDramaService().logout()
    }

    suspend fun getPhoneLoginQrCode() = requestResponse {
        ServiceLocator.getDramaService().getPhoneLoginQrCode()
    }

    suspend fun getUserInfoByState(state: String) = requestResponse {
        val params = RequestParams.JsonParamsBuilder.build("state" to state)
        ServiceLocator.getDramaService().getUserInfoByState(params)
    }

    suspend fun sendVerificationCode(countryCode: String, phone:String) = requestResponse {
        val params = RequestParams.JsonParamsBuilder.build("phone" to phone, "countryCode" to countryCode)
        ServiceLocator.getDramaService().sendVerificationCode(params)
    }

    suspend fun loginByPhone(countryCode: String, phone:String, code: String) = requestResponse {
        // The verification code goes under the key "code", the same key that loginByAuthCode uses
        // for its authorization code.
        val params = RequestParams.JsonParamsBuilder.build("countryCode" to countryCode, "phone" to phone, "code" to code)
        ServiceLocator.getDramaService().loginByPhone(params)
    }

    suspend fun loginByAuthCode(authCode: String) = requestResponse {
        val params = RequestParams.JsonParamsBuilder.build("code" to authCode)
        ServiceLocator.getDramaService().loginByAuthCode(params)
    }
}
