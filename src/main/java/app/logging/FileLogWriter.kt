/*
 * Appends timestamped lines to one log file in app-specific storage through a single long-lived
 * stream. openLogFile must run before writeLog has any effect. Until then, and after an I/O error
 * closes the stream, writes are dropped silently.
 */
package app.logging

import android.content.Context
import android.os.Environment
import app.util.FormatUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object FileLogWriter {

    private const val LOG_FILE_NAME = "log_catch.txt"

    val fileName get() = LOG_FILE_NAME
    var logDir: String = ""
        private set
    private var stream: FileOutputStream? = null

    private fun closeStream() {
        try {
            stream?.close()
            stream = null
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun getStorageDir(context: Context): String {
        val state = Environment.getExternalStorageState()
        if (state == Environment.MEDIA_MOUNTED) {
            // Uses the app's external files directory when storage is mounted and that directory
            // exists, otherwise internal storage.
            return context.getExternalFilesDir(null)?.absolutePath ?: context.filesDir.absolutePath
        } else {
            return context.filesDir.absolutePath
        }

    }

    fun openLogFile(context: Context, fileName: String = LOG_FILE_NAME) {
        logDir = getStorageDir(context) + File.separator

        val logFile = File(logDir + fileName)
        try {
            if (logFile.exists()) {
                // 10 shl 20 is 10,485,760 bytes; a larger file is deleted, and the append stream
                // below starts a new one.
                if (logFile.length() > (10 shl 20)) {
                    logFile.delete()
                }
            } else {
                val parent = logFile.parent
                if (parent != null) {
                    val parentFile = File(parent)
                    parentFile.mkdirs()
                }
                logFile.createNewFile()
            }
            // An already open stream is kept, so a later call with another file name still writes
            // to the first file.
            if (stream == null) {
                stream = FileOutputStream(logFile, true)
            }
        } catch (e: IOException) {
            e.printStackTrace()
            closeStream()
        }
    }

    fun writeLog(tag: String? = AppLogger.appTag, message: String) {
        val date = FormatUtils.formatTimestamp(System.currentTimeMillis())
        // Each line reads "<formatted time>: <tag> -> <message>", with a null tag left blank.
        val str = "$date: ${tag ?: ""} -> $message\n"
        try {
            if (stream != null) {
                stream!!.write(str.toByteArray())
            }
        } catch (e: IOException) {
            e.printStackTrace()
            closeStream()
        }
    }

}
