package com.galralor.tellato.common.app

import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import com.galralor.tellato.common.vo.UserInfoVo
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import skin.support.SkinCompatManager
import util.ToastHelper

/**
 * The application: sets up MMKV and the toast helper, and holds the app-wide session state
 * (the logged-in user, the server's login type and charge mode).
 */
class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        MMKV.initialize(this)
        ToastHelper.setAppContext(this)
        SkinCompatManager.withoutActivity(this).loadSkin()
        userInfo = MMKV.defaultMMKV().decodeString("kv_user_info")
            ?.takeIf { it.isNotEmpty() }
            ?.let { runCatching { Gson().fromJson(it, UserInfoVo::class.java) }.getOrNull() }
    }

    companion object {
        private lateinit var instance: BaseApplication

        /** The logged-in user; null when logged out. */
        @JvmStatic
        var userInfo: UserInfoVo? = null

        /** The server's login type from device registration: "0" WeChat, "2" phone, others the QR dialog. */
        @JvmStatic
        var loginType: String? = null

        /** The server's charge mode: 0 free, otherwise paid. */
        @JvmStatic
        var chargeMode: Int = 0

        @JvmStatic
        fun getInstance(): BaseApplication = instance

        @JvmStatic
        fun getAppContext(): Context = instance.applicationContext

        @JvmStatic
        fun isDebugMode(): Boolean = (instance.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

        @JvmStatic
        val isLoggedIn: Boolean
            get() = !userInfo?.token.isNullOrEmpty()

        /** True unless the user holds an active VIP (memberSubsVo.status 0). */
        @JvmStatic
        fun isVipExpired(): Boolean = userInfo?.vip?.memberSubsVo?.status != 0

        /** Stores the user (kv_user_info) and makes it the session's user. */
        @JvmStatic
        fun saveUserInfo(info: UserInfoVo?) {
            userInfo = info
            MMKV.defaultMMKV().encode("kv_user_info", if (info == null) "" else Gson().toJson(info))
        }

        /** Replaces the session's token; null logs the user out (a 401). */
        @JvmStatic
        fun updateToken(token: String?) {
            if (token.isNullOrEmpty()) clearLoginInfo(null) else userInfo?.let { saveUserInfo(it.copy(token = token)) }
        }

        /** Clears the login; the argument is the reason message, unused. */
        @JvmStatic
        fun clearLoginInfo(@Suppress("UNUSED_PARAMETER") reason: String?) {
            saveUserInfo(null)
        }
    }
}
