/*
 * Runs three independent requests against SystemRepository: advertisements, update check and
 * device registration. Each one publishes its result into its own LiveData, and failures are
 * reported through the inherited pageState as ERROR. The ad and device calls set CONTENT before
 * their request, while the update check leaves the page state untouched unless it fails.
 */
package com.galralor.tellato.viewmodel

import androidx.lifecycle.MutableLiveData
import app.logging.AppLogger
import com.galralor.tellato.common.entity.PageStateInfo
import com.galralor.tellato.common.view.pagestates.PageStateLayoutView
import com.galralor.tellato.common.vo.AdvertisementVo
import com.galralor.tellato.common.vo.AppUpdate
import com.galralor.tellato.common.vo.DevicesVo
import com.galralor.tellato.network.viewmodel.UserAuthViewModel
import com.galralor.tellato.repository.SystemRepository

class WelcomeViewModel : UserAuthViewModel() {

    private val repository: SystemRepository by lazy { SystemRepository() }

    val deviceInfo = MutableLiveData<DevicesVo>()
    val adList = MutableLiveData<ArrayList<AdvertisementVo>?>()
    val appUpdate = MutableLiveData<AppUpdate>()

    fun loadAdvertisements() {
        launchUI({ _, errorMsg ->
            pageState.value = PageStateInfo(PageStateLayoutView.PageState.ERROR, errorMsg)
            AppLogger.debug("获取广告数据出错")
        }) {
            // CONTENT is set before the request is made, so a later failure replaces it with
            // ERROR.
            pageState.value = PageStateInfo(PageStateLayoutView.PageState.CONTENT)
            // adList's nullable type lets a null result be published as is.
            adList.value = repository.fetchAdvertisements(null)
        }
    }

    fun checkAppUpdate() {
        launchUI({ _, errorMsg ->
            pageState.value = PageStateInfo(PageStateLayoutView.PageState.ERROR, errorMsg)
        }) {
            appUpdate.value = repository.checkAppUpdate()
        }
    }

    fun registerDevice() {
        launchUI({ _, errorMsg ->
            pageState.value = PageStateInfo(PageStateLayoutView.PageState.ERROR, errorMsg)
        }) {
            pageState.value = PageStateInfo(PageStateLayoutView.PageState.CONTENT)
            deviceInfo.value = repository.registerDevice()
        }
    }
}
