/*
 * Uploads a file through FileUploadRepository and publishes the outcome in uploadResult, posting
 * false and showing a toast when the error handler runs.
 */
package com.galralor.tellato.viewmodel

import androidx.lifecycle.MutableLiveData
import com.galralor.tellato.network.viewmodel.BaseViewModel
import com.galralor.tellato.repository.FileUploadRepository
import util.ToastHelper

class UploadViewModel : BaseViewModel() {

    val repository: FileUploadRepository by lazy { FileUploadRepository() }

    val uploadResult = MutableLiveData<Boolean>()
    fun uploadFile() {
        launchUI({ _, errorMsg ->
            uploadResult.value = false
            ToastHelper.showToast("上传文件错误：$errorMsg")
        }) {
            // Comparing with true turns a null result into false, so uploadResult holds only true
            // or false.
            uploadResult.value = repository.uploadFile() == true
        }
    }
}
