/*
 * Uploads the log file written by FileLogWriter to the drama service as one multipart request,
 * with the device's MAC, primary ID and fallback ID sent as separate text parts. All parts are
 * built inside the requestResponse block, and the nullable Boolean result comes back from that
 * block.
 */
package com.galralor.tellato.repository

import api.ServiceLocator
import app.logging.FileLogWriter
import app.res.ids.DeviceIdProvider
import com.galralor.tellato.common.app.BaseApplication
import com.galralor.tellato.network.repository.BaseRepository
import com.galralor.tellato.network.response.BaseResponse
import prefs.PrefsUtil
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

class FileUploadRepository : BaseRepository() {

    suspend fun uploadFile(): Boolean? {
        return requestResponse {
            // The path is built on each call, so it uses whatever logDir and fileName hold at that
            // moment.
            val file = File(FileLogWriter.logDir + File.separator + FileLogWriter.fileName)
            // 1. 封装文件
            val fileRequestBody = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file)
            val fileBody = MultipartBody.Part.createFormData("file", file.name, fileRequestBody)

            // 2. 封装其他参数
            val macRaw = PrefsUtil.getMac(BaseApplication.getAppContext(), "") ?: ""
            val snVal = DeviceIdProvider.getPrimaryId()
            val androidVal = DeviceIdProvider.getFallbackId()

            val macPart = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), macRaw)
            val snPart = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), snVal)
            val androidPart = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), androidVal)

            // 3. 调用接口
            ServiceLocator.getDramaService().uploadFile(
                file = fileBody,
                mac = macPart,
                sn = snPart,
                androidId = androidPart
            )
        }
    }
}
