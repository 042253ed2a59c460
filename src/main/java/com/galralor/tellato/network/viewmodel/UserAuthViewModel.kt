/*
 * Runs login, logout, user-info, QR-code, verification-code, notification and app-update requests
 * through AppRepository, and publishes each result in its own MutableLiveData for the UI to
 * observe. Most request methods use pageState as a shared busy flag. They return early while it
 * holds ING, set ING before launching, and restore CONTENT or LOGIN in both the success block and
 * the error lambda, so only one guarded request runs at a time. Requests go through launchUI,
 * whose error lambda receives a code and a message, and most error paths show that message as a
 * toast. checkUrlConfig instead reads two MMKV integer settings off the main thread.
 */
package com.galralor.tellato.network.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import app.error.ErrorCode
import app.logging.AppLogger
import app.res.ids.DeviceIdProvider
import com.galralor.tellato.common.entity.PageStateInfo
import com.galralor.tellato.common.view.pagestates.PageStateLayoutView.PageState
import com.galralor.tellato.common.vo.AppUpdate
import com.galralor.tellato.common.vo.LoginQrCodeVo
import com.galralor.tellato.common.vo.NotificationVo
import com.galralor.tellato.common.vo.PhoneLoginQrCodeVo
import com.galralor.tellato.common.vo.UserInfoVo
import com.galralor.tellato.common.vo.VerificationCodeVo
import com.galralor.tellato.common.vo.WxSignVo
import com.galralor.tellato.network.repository.AppRepository
import com.galralor.tellato.network.track.EventHelper
import com.galralor.tellato.network.track.TrackEvent
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import util.ToastHelper

open class UserAuthViewModel : BaseViewModel() {
    /**
     * Created on first use, then shared by every request method in this view model.
     */
    private val repository by lazy { AppRepository() }
    /**
     * Both the screen state and the busy guard. A request that leaves it at ING blocks every
     * guarded method until it changes.
     */
    val pageState = MutableLiveData<PageStateInfo>()
    val wxSign = MutableLiveData<WxSignVo>()
    val userInfo = MutableLiveData<UserInfoVo>()
    val loginRequested = MutableLiveData<Boolean>()
    val isLoggedIn = MutableLiveData<Boolean>()
    val showCollectTab = MutableLiveData<Boolean>()
    val upgradeInfo = MutableLiveData<AppUpdate?>()

    val usesDefaultServers = MutableLiveData<Boolean>()
    val verificationCode = MutableLiveData<VerificationCodeVo>()
    val phoneLoginQrCode = MutableLiveData<PhoneLoginQrCodeVo>()
    val logoutResult = MutableLiveData<Boolean?>()
    val oneKeyLoginResult = MutableLiveData<Any?>()
    val notification = MutableLiveData<NotificationVo?>()
    val loginQrCode = MutableLiveData<LoginQrCodeVo?>()
    val qrLoginUser = MutableLiveData<UserInfoVo?>()

    fun loadWxSign() {
        // A second call while a request is in flight, such as a double tap, is ignored rather than
        // queued.
        if (pageState.getValue()?.pageState == PageState.ING) return
        pageState.value = PageStateInfo(PageState.ING)
        // A failure here sends the page back to the LOGIN state instead of CONTENT.
        launchUI(error = { code, msg ->
            ToastHelper.showToast(msg)
            pageState.value = PageStateInfo(PageState.LOGIN)
        }) {
            wxSign.value = repository.getWxSign()
            pageState.value = PageStateInfo(PageState.CONTENT)
        }
    }

    fun loginByAuthCode(authCode: String) {
        if (pageState.getValue()?.pageState == PageState.ING) return
        pageState.value = PageStateInfo(PageState.ING)
        // The failure message goes into the LOGIN state as well as the toast, so the page can show
        // it.
        launchUI(error = { code, msg ->
            ToastHelper.showToast(msg)
            pageState.value = PageStateInfo(PageState.LOGIN, msg)
        }) {
            userInfo.value = repository.loginByAuthCode(authCode)
            pageState.value = PageStateInfo(PageState.CONTENT)
        }
    }

    fun loadUserInfo() {
        // This method neither checks nor sets ING, so it can run alongside a guarded request. Only
        // the error path touches pageState: an UNAUTHORIZED code selects LOGIN and any other code
        // selects CONTENT.
        launchUI(error = { errorCode, errorMsg ->
            if (errorCode == ErrorCode.UNAUTHORIZED.code) {
                pageState.value = PageStateInfo(PageState.LOGIN)
            } else {
                pageState.value = PageStateInfo(PageState.CONTENT)
            }
        }) {
            val info = repository.getUserInfo()
            // A null response and a response with a null user both publish null.
            if (info?.user == null) {
                userInfo.value = null
            } else {
                userInfo.value = info
            }
        }
    }

    fun loginByPhoneCode(countryCode: String, phone: String, code: String) {
        if (pageState.getValue()?.pageState == PageState.ING) return
        pageState.value = PageStateInfo(PageState.ING)
        // Inside this lambda, code is the error code and shadows the verification code parameter.
        launchUI(error = { code, msg ->
            ToastHelper.showToast(msg)
            pageState.value = PageStateInfo(PageState.CONTENT)
        }) {
            userInfo.value = repository.loginByPhone(countryCode, phone, code)
            pageState.value = PageStateInfo(PageState.CONTENT)
        }
    }

    fun oneKeyLogin() {
        // Unguarded, and on failure it only toasts, leaving oneKeyLoginResult unchanged.
        launchUI(error = { code, msg ->
            ToastHelper.showToast(msg)
        }) {
            oneKeyLoginResult.value = repository.registerDevice()

        }
    }

    fun requestLogout() {
        if (pageState.getValue()?.pageState == PageState.ING) return
        pageState.value = PageStateInfo(PageState.ING)
        launchUI(error = { code, msg ->
            ToastHelper.showToast(msg)
            pageState.value = PageStateInfo(PageState.CONTENT)
        }) {
            logoutResult.value = repository.logout()
            pageState.value = PageStateInfo(PageState.CONTENT)
        }
    }

    // True when both services still use the default URL config
    fun checkUrlConfig() {
        // The settings are read on IO and the result is assigned back on Main, because
        // LiveData.value must be set on the main thread. A missing key decodes as 0 and so counts
        // as default. For example, drama 0 and track 2 publish false.
        viewModelScope.launch(Dispatchers.Main) {
            val isSame = withContext(Dispatchers.IO) {
                val dramaService = MMKV.defaultMMKV().decodeInt("kv_drama_service_select_url_config", 0)
                val videoService = MMKV.defaultMMKV().decodeInt("kv_track_service_select_url_config",0)
                dramaService == 0 && videoService == 0
            }
            usesDefaultServers.value = isSame
        }
    }

    fun loginWithState(state: String) {
        launchUI(error = { code, msg ->
            ToastHelper.showToast(msg)
        }) {
            // The response is published even when it has no token.
            userInfo.value = repository.getUserInfoByState(state)
            // isLoggedIn is set only when a non-empty token is present. Otherwise it keeps its
            // previous value and is never set to false here.
            userInfo.value?.token?.let {
                if (it.isNotEmpty()) {
                    isLoggedIn.value = true
                }
            }
        }
    }

    fun checkNewVersion(needProgressDialog: Boolean = false) {
        // The busy guard applies even to silent checks where needProgressDialog is false.
        if (pageState.getValue()?.pageState == PageState.ING) return
        // Only a user-triggered check shows progress and records the click event. Silent checks
        // leave pageState untouched on success.
        if (needProgressDialog) {
            pageState.value = PageStateInfo(PageState.ING)
            EventHelper.getInstance().addTrackEvent(
                TrackEvent().clickEvent("click_ev", "click", "点击应用升级", "我的页面")
            )
        }
        // Any failure clears upgradeInfo to null and sets CONTENT, even for a silent check that
        // never set ING.
        launchUI(error = { code, msg ->
            pageState.value = PageStateInfo(PageState.CONTENT)
            upgradeInfo.value = null
        }) {
            upgradeInfo.value = repository.checkAppUpdate()
            if (needProgressDialog) pageState.value = PageStateInfo(PageState.CONTENT)
        }
    }

    fun loginByState(state: String) {
        // Failures are only logged, with no toast and no change to qrLoginUser.
        launchUI(error = { code, msg ->
            AppLogger.error("getIsLoginByQrCode: errorCOde:${code}")
        }) {
            // The result goes to qrLoginUser rather than userInfo, which keeps it apart from
            // loginWithState.
            qrLoginUser.value = repository.loginByState(state)
        }
    }

    fun loadPhoneLoginQrCode() {
        if (pageState.getValue()?.pageState == PageState.ING) return
        pageState.value = PageStateInfo(PageState.ING)
        launchUI(error = { code, msg ->
            ToastHelper.showToast(msg)
            pageState.value = PageStateInfo(PageState.CONTENT)
        }) {
            phoneLoginQrCode.value = repository.getPhoneLoginQrCode()
            pageState.value = PageStateInfo(PageState.CONTENT)
        }
    }

    fun loadLoginQrCode() {
        if (pageState.getValue()?.pageState == PageState.ING) return
        pageState.value = PageStateInfo(PageState.ING)
        launchUI(error = { code, msg ->
            ToastHelper.showToast(msg)
            pageState.value = PageStateInfo(PageState.CONTENT)
        }) {
            // The stored device id is reused, and a new one is generated only when the stored
            // value is empty.
            var deviceId = DeviceIdProvider.getStoredId()
            if (deviceId.isEmpty()) {
                deviceId = DeviceIdProvider.generateId()
            }
            loginQrCode.value = repository.getLoginQrCode(deviceId)
            pageState.value = PageStateInfo(PageState.CONTENT)
        }
    }

    fun loadNotifications() {
        launchUI(error = { code, msg ->
            ToastHelper.showToast(msg)
        }) {
            notification.value = repository.getNotifications()
        }
    }

    fun sendVerificationCode(countryCode: String, phone: String) {
        if (pageState.getValue()?.pageState == PageState.ING) return
        pageState.value = PageStateInfo(PageState.ING)
        launchUI(error = { code, msg ->
            ToastHelper.showToast(msg)
            if (code == 500) {
                verificationCode.value = VerificationCodeVo(true)
            }
            pageState.value = PageStateInfo(PageState.CONTENT)
        }) {
            verificationCode.value = repository.sendVerificationCode(countryCode, phone)
            pageState.value = PageStateInfo(PageState.CONTENT)
        }
    }
}
