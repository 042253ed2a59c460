/*
 * Wraps suspend network calls so each runs off the caller's thread under a time limit, then
 * unwraps the reply. A null reply yields null, a failed envelope throws ApiException, and
 * otherwise the envelope's data is returned.
 */
package com.galralor.tellato.network.repository

import com.galralor.tellato.network.response.BaseResponse
import com.galralor.tellato.network.response.CommonResponse
import app.error.ApiException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

/**
 * 基础仓库类，提供通用的网络请求封装
 */
open class BaseRepository {

    /**
     * 执行网络请求并处理公共响应（IO 线程，30 秒超时）
     * @param requestCall 网络请求调用
     * @return 处理后的数据
     */
    suspend fun <T> requestCommonResponse(
        requestCall: suspend () -> CommonResponse<T>?
    ): T? {
        // On expiry, withTimeout cancels the lambda and throws TimeoutCancellationException to the
        // caller.
        val response = withContext(Dispatchers.IO) {
            withTimeout(30000L) {
                requestCall()
            }
        }
        if (response == null) {
            return null
        }

        // Only statusCode 1 counts as success; for example, statusCode 0 throws ApiException with
        // that code and message.
        if (response.statusCode == 1) {
            return response.data
        } else {
            throw ApiException(response.statusCode, response.message)
        }
    }

    /**
     * 执行网络请求并处理响应（IO 线程，30 秒超时）
     * @param requestCall 网络请求调用
     * @return 处理后的数据
     */
    suspend fun <T> requestResponse(
        requestCall: suspend () -> BaseResponse<out T>?
    ): T? {
        val response = withContext(Dispatchers.IO) {
            withTimeout(30000L) {
                requestCall()
            }
        }
        if (response == null) {
            return null
        }

        // Success is decided by the envelope's own isFailed check, not by a fixed code.
        if (response.isFailed()) {
            throw ApiException(response.code, response.msg)
        } else {
            return response.data
        }
    }

    /**
     * 执行表结构响应请求（IO 线程，30 秒超时）
     * @param tableCall 表结构网络请求调用
     * @return 处理后的数据
     */
    suspend fun <T> tableResponse(
        tableCall: suspend () -> T?
    ): T? {
        // Uses the same dispatch and limit, but the result is returned unchanged with no envelope
        // check.
        val result = withContext(Dispatchers.IO) {
            withTimeout(30000L) {
                tableCall()
            }
        }
        if (result == null) {
            return null
        }
        return result
    }

}
