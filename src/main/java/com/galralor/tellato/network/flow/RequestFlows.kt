/*
 * Wraps a suspend API call in a Flow that runs it on the IO dispatcher with a 10-second timeout
 * and turns failed responses into ApiException. The loading callback is told when the request
 * starts and ends, and any error goes to the error callback. requestData collects that flow and
 * returns the response's data, or null.
 */
package com.galralor.tellato.network.flow

import app.error.ApiException
import app.error.ErrorCode
import app.error.ErrorMapper
import app.logging.AppLogger
import com.galralor.tellato.network.response.BaseResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

suspend fun <T> requestData(
    errorBlock: ((Int, String) -> Unit)?,
    requestCall: suspend () -> BaseResponse<T>?,
    showLoading: ((Boolean) -> Unit)?
): T? {
    var data: T? = null
    // When an error is caught, nothing is emitted, so data stays null.
    buildRequestFlow(errorBlock, requestCall, showLoading).collect {
        data = it?.data
    }
    return data
}

fun <T> buildRequestFlow(
    errorBlock: ((Int, String) -> Unit)?,
    requestCall: suspend () -> BaseResponse<T>?,
    showLoading: ((Boolean) -> Unit)?
): Flow<BaseResponse<T>?> {
    return flow {
        // withTimeout throws after 10000 ms, and that exception reaches the catch below like any
        // other.
        val response = withTimeout(10000L) {
            requestCall.invoke()
        }
        // A null response is not treated as failed: it is emitted as null, which gives null data.
        if (response?.isFailed() == true) {
            throw ApiException(response.code, response.msg)
        }
        emit(response)
    }
        .flowOn(Dispatchers.IO)
        .onStart { showLoading?.invoke(true) }
        .catch {
            it.printStackTrace()
            AppLogger.errorThrowable(it)
            val mapped = ErrorMapper.toApiException(it)
            // Missing values fall back to the unknown error code and an empty message.
            errorBlock?.invoke(mapped.errCode ?: ErrorCode.UNKNOWN.code, mapped.errMsg ?: "")
        }
        .onCompletion { showLoading?.invoke(false) }
}
