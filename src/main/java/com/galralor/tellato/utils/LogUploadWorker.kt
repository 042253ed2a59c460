/*
 * A WorkManager coroutine worker that uploads the app's file log and deletes it once the
 * repository reports success. doWork checks that the file exists and pauses file logging while the
 * upload runs. It restores the earlier setting even if the upload throws, then maps the outcome to
 * a WorkManager Result. When the work runs in the foreground, getForegroundInfo supplies an
 * ongoing low-importance notification from createNotification.
 */
package com.galralor.tellato.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.logging.AppLogger
import app.logging.FileLogWriter
import app.res.ids.DrawableRes
import com.galralor.tellato.repository.FileUploadRepository
import java.io.File

class LogUploadWorker(context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {
    private val repository by lazy {
        FileUploadRepository()
    }

    override suspend fun doWork(): Result {
        Log.i("com.galralor.tellato","上传日志")
        val logFile = File(FileLogWriter.logDir + File.separator + FileLogWriter.fileName)
        if (!logFile.exists()) {
            Log.i("com.galralor.tellato","上传日志，日志不存在")
            // With no log file there is nothing to send, so the work ends as successful rather
            // than failed.
            return Result.success()
        }
        //上传文件时，关闭文件日志的写入
        val fileLogEnabled = AppLogger.isFileLogEnabled()
        AppLogger.setFileLogEnabled(false)
        //上传文件
        val uploaded = try { repository.uploadFile() } finally { AppLogger.setFileLogEnabled(fileLogEnabled) }
        // Comparing with true treats both false and null as a failed upload.
        if (uploaded == true) {
            Log.i("com.galralor.tellato","上传日志成功")
            logFile.delete()
            return Result.success()
        }
        Log.i("com.galralor.tellato","上传日志失败")
        // failure, not retry, so WorkManager does not rerun this request by itself.
        return Result.failure()
    }
    
    override suspend fun getForegroundInfo(): ForegroundInfo {
        // Creates an ongoing notification to indicate the worker is running
        val notification = createNotification()

        // This transforms the Worker into a foreground Worker.
        return ForegroundInfo(
            1, notification
        )
    }

    fun createNotification(): Notification {
        val notificationManager =
            applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Notification channels exist only from API 26. Creating a channel whose id already exists
        // does not add a second one, so each call can run this safely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                "log_upload_channel",
                "Log Upload Notifications",
                NotificationManager.IMPORTANCE_LOW
            )
            notificationManager.createNotificationChannel(channel)
        }

        // The channel id must match the one created above, or the notification has no channel on
        // API 26 and later.
        val builder = NotificationCompat.Builder(applicationContext, "log_upload_channel")
            .setContentTitle("Uploading Logs")
            .setContentText("Log upload is in progress")
            .setSmallIcon(DrawableRes.app_icon)
            .setOngoing(true)
        return builder.build()
    }
}
