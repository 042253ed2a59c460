package com.galralor.tellato.network.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.error.ErrorCode
import app.error.ErrorMapper
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch

/**
 * Base of the view models: [launchUI] runs a request on the main scope and hands any failure,
 * mapped through ErrorMapper, to the error callback as (code, message).
 */
open class BaseViewModel : ViewModel() {

    fun launchUI(
        error: (code: Int, msg: String) -> Unit,
        block: suspend CoroutineScope.() -> Unit
    ): Job = viewModelScope.launch {
        try {
            block()
        } catch (e: Throwable) {
            // A cancelled scope stops quietly; a timeout (also a CancellationException) is an error.
            if (e is CancellationException && e !is TimeoutCancellationException) throw e
            val apiException = ErrorMapper.toApiException(e)
            error(apiException.errCode ?: ErrorCode.UNKNOWN.code, apiException.errMsg ?: "")
        }
    }
}
