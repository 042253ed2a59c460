/*
 * Loads short-drama listings for the home screen from HomeRepository, with each request run
 * through launchUI, which reports failures to a callback with a code and message. loadShortDramas
 * does a full load that can also fetch the type list, and moves pageState to error, empty or
 * content. loadPage fetches a further page into pageResult and only shows a toast on failure,
 * leaving pageState as it was. The screen observes the LiveData fields.
 */
package com.galralor.tellato.drama.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.error.ErrorCode
import app.res.ids.StringRes
import com.galralor.tellato.common.app.BaseApplication
import com.galralor.tellato.common.entity.PageStateInfo
import com.galralor.tellato.common.view.pagestates.PageStateLayoutView
import com.galralor.tellato.common.vo.TellaToVo
import com.galralor.tellato.common.vo.TypeListVo
import com.galralor.tellato.network.viewmodel.BaseViewModel
import kotlinx.coroutines.launch
import util.ToastHelper

class HomeViewModel : BaseViewModel() {
    val pageState = MutableLiveData<PageStateInfo>()

    val typeList = MutableLiveData<TypeListVo>()
    val dramaList = MutableLiveData<TellaToVo>()

    val pageResult = MutableLiveData<TellaToVo>()

    val loadFinished = MutableLiveData<Boolean>()

    /**
     * Created lazily on the first load call, then shared by both loaders.
     */
    private val repository by lazy {
        HomeRepository()
    }

    fun loadShortDramas(isOnlyList: Boolean, typeId: Long, title: String) {
        viewModelScope.launch {
            launchUI({ code, msg ->
                // 1000 marks a network timeout
                if (code != null && code == ErrorCode.TIMEOUT_ERROR.code) {
                    pageState.value = PageStateInfo(PageStateLayoutView.PageState.ERROR, BaseApplication.getAppContext().resources.getString(StringRes.net_time_out))
                } else {
                    ToastHelper.showToast(msg)
                    pageState.value = PageStateInfo(PageStateLayoutView.PageState.ERROR, msg ?: "")
                }
            }) {
                // Stays null when isOnlyList is true, so the check below accepts isOnlyList in
                // place of a fetched type list.
                var typeListVo: TypeListVo? = null
                if (!isOnlyList) {
                    typeListVo = repository.getTypeList(1)
                }
                val data = repository.searchDramas(1, typeId, title)
                // If a needed type list or the drama data is null, nothing is posted and pageState
                // keeps its previous value.
                if ((typeListVo != null || isOnlyList) && data != null) {
                    if (!isOnlyList) {
                        typeList.value = typeListVo
                    }
                    dramaList.value = data
                    // Null and empty rows both count as EMPTY, so a filter with zero matches shows
                    // the empty state.
                    if (data.rows.isNullOrEmpty()) {
                        pageState.value = PageStateInfo(PageStateLayoutView.PageState.EMPTY, "")
                    } else {
                        pageState.value = PageStateInfo(PageStateLayoutView.PageState.CONTENT, "")
                    }
                }
            }
        }
    }

    /**
     * The caller supplies pageNum; this method keeps no paging count of its own.
     */
    fun loadPage(pageNum: Int, typeId: Long, title: String) {
        viewModelScope.launch {
            launchUI({ code, msg ->
                loadFinished.value = true
                if (code != null && code == ErrorCode.TIMEOUT_ERROR.code) {
                    ToastHelper.showToast(BaseApplication.getAppContext().resources.getString(StringRes.net_time_out))
                } else {
                    ToastHelper.showToast(msg)
                }
            }) {
                val newTotal = repository.searchDramas(pageNum, typeId, title)
                // A null result from searchDramas is posted as it is, so observers must handle
                // null.
                pageResult.value = newTotal
            }
        }
    }
}
