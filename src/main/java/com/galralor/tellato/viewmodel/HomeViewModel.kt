package com.galralor.tellato.viewmodel

import androidx.lifecycle.MutableLiveData
import app.logging.AppLogger
import com.galralor.tellato.common.entity.PageStateInfo
import com.galralor.tellato.common.view.pagestates.PageStateLayoutView
import com.galralor.tellato.network.viewmodel.UserAuthViewModel
import com.galralor.tellato.repository.SystemRepository

/**
 * All three loaders share one pageState, so whichever finishes last decides what it shows.
 */
class HomeViewModel : UserAuthViewModel() {

    private val repository: SystemRepository by lazy { SystemRepository() }

    val dramas = MutableLiveData<Any?>()
    val banners = MutableLiveData<Any?>()
    val categories = MutableLiveData<Any?>()

    fun loadBanners2() {
        launchUI({ _, errorMsg ->
            pageState.m(PageStateInfo(PageStateLayoutView.PageState.ERROR, errorMsg))
            AppLogger.debug("获取广告数据出错")
        }) {
            // CONTENT is posted before the request; if the request fails, the error handler
            // replaces it with ERROR and the message.
            pageState.m(PageStateInfo(PageStateLayoutView.PageState.CONTENT))
            banners.m(repository.fetchAdvertisements(null))
        }
    }

    fun loadCategories() {
        // This loader never posts CONTENT, so pageState changes here only when the request fails.
        launchUI({ _, errorMsg ->
            pageState.m(PageStateInfo(PageStateLayoutView.PageState.ERROR, errorMsg))
        }) {
            categories.m(repository.checkAppUpdate())
        }
    }

    fun loadDramas() {
        launchUI({ _, errorMsg ->
            pageState.m(PageStateInfo(PageStateLayoutView.PageState.ERROR, errorMsg))
        }) {
            pageState.m(PageStateInfo(PageStateLayoutView.PageState.CONTENT))
            dramas.m(repository.registerDevice())
        }
    }
}
