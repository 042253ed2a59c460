/*
 * Sends log messages to Logcat and, when enabled, to the FileLogWriter file. Debug and info output
 * reaches Logcat only while verbose is set, while the error variants and debugWithException always
 * do. Every method appends to the file only while fileLogEnabled is true, and those lines land
 * only after FileLogWriter.openLogFile has opened a stream.
 */
package app.logging

import android.util.Log

object AppLogger {

    /**
     * Default tag for Logcat, and for file lines that give no tag.
     */
    val appTag = "TellaTo"

    private var verbose = false

    private var fileLogEnabled = false

    fun setVerbose(value: Boolean) { verbose = value }

    fun setFileLogEnabled(value: Boolean) { fileLogEnabled = value }

    fun isFileLogEnabled() = fileLogEnabled

    fun d(message: String) = debug(message)

    fun i(tag: String, message: String) = infoWithTag(tag, message)

    fun debug(message: String) {
        if (verbose) {
            Log.d(appTag, message)
        }
        if (fileLogEnabled) {
            FileLogWriter.writeLog(message = message)
        }

    }

    fun debugWithTag(tag: String?, message: String) {
        if (verbose) {
            Log.d(tag, message)
        }
        if (fileLogEnabled) {
            FileLogWriter.writeLog(tag, message)
        }
    }

    /**
     * Only the exception's message is logged, so a null exception or a null message prints "null"
     * after the arrow.
     */
    fun debugWithCause(tag: String = appTag, message: String, e: Exception? = null) {
        if (verbose) {
            Log.d(tag, "$message--> ${e?.message}")
        }
        if (fileLogEnabled) {
            FileLogWriter.writeLog(tag, "$message--> ${e?.message}")
        }
    }

    fun error(message: String) {
        Log.e(appTag, message)
        if (fileLogEnabled) {
            FileLogWriter.writeLog(message = "-->message --> $message")
        }
    }

    fun errorWithTag(tag: String, message: String) {
        Log.e(tag, message)
        if (fileLogEnabled) {
            FileLogWriter.writeLog(message = "message --> $message")
        }
    }

    fun debugWithException(tag: String = appTag, message: String, e: Exception? = null) {
        Log.d(tag, "$message--> ${e?.message}")
        if (fileLogEnabled) {
            FileLogWriter.writeLog(tag, "$message--> ${e?.message}")
        }
    }

    /**
     * A throwable without a message is written to the file as an empty string and to Logcat as
     * "null".
     */
    fun errorThrowable(throwable: Throwable) {
        Log.e(appTag, "${throwable.message}")

        if (fileLogEnabled) {
            FileLogWriter.writeLog(message = throwable.message ?: "")
        }
    }

    fun info(message: String) {
        if (verbose) {
            Log.i(appTag, message)
        }
        if (fileLogEnabled) {
            FileLogWriter.writeLog(message = message)
        }
    }

    fun infoWithTag(tag: String, message: String) {
        if (verbose) {
            Log.i(tag, message)
        }
        if (fileLogEnabled) {
            FileLogWriter.writeLog(tag, message)
        }
    }
}
