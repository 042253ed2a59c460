package app.logging

import android.content.Context
import android.os.Environment
import app.util.FormatUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Appends timestamped lines to one file. The stream stays open until opening or writing fails.
 */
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
            // Falls back to internal storage when external storage is mounted but the app
            // directory is unavailable.
            return context.getExternalFilesDir(null)?.absolutePath ?: context.filesDir.absolutePath
        } else {
            return context.filesDir.absolutePath
        }

    }

    fun openLogFile(context: Context, fileName: String = LOG_FILE_NAME) {
        logDir = getStorageDir(context) + File.separator

        val file1 = File(logDir + fileName)
        try {
            if (file1.exists()) {
                // 10 shl 20 is 10,485,760 bytes (10 MiB). A larger file is deleted, and the append
                // stream below creates it again empty.
                if (file1.length() > (10 shl 20)) {
                    file1.delete()
                }
            } else {
                val parent = file1.parent
                if (parent != null) {
                    val parentFile = File(parent)
                    parentFile.mkdirs()
                }
                file1.createNewFile()
            }
            // A stream that is already open is kept, so a later call with another fileName keeps
            // writing to the first file.
            if (stream == null) {
                stream = FileOutputStream(file1, true)
            }
        } catch (e: IOException) {
            e.printStackTrace()
            closeStream()
        }
    }

    /**
     * Writes nothing until openLogFile has opened the stream. A line reads "<date>: <tag> ->
     * <message>"; a null tag leaves the tag empty.
     */
    fun writeLog(tag: String? = AppLogger.appTag, message: String) {
        val date = FormatUtils.formatTimestamp(System.currentTimeMillis())
        val str = "$date: ${tag ?: ""} -> $message\n"
        try {
            if (stream != null) {
                // Encodes with UTF-8, Kotlin's default for toByteArray.
                stream!!.write(str.toByteArray())
            }
        } catch (e1: IOException) {
            e1.printStackTrace()
            closeStream()
        }
    }

}
