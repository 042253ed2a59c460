/*
 * Provides two static helpers for a downloaded APK: one hashes a file with MD5 and compares it to
 * an expected hex string, the other opens the system package installer on a file path.
 */
package app.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest

object ApkUtils {

    @JvmStatic
    fun checkMd5(file: File, strMd5: String): Boolean {
        var ret = false
        // Reads in 1 MiB chunks so the whole file is not held in memory at once; only the bytes
        // actually read go to update, since the last chunk is usually partial.
        val buffer = ByteArray(1024 * 1024)
        val messageDigest = MessageDigest.getInstance("MD5")
        FileInputStream(file).use { fis ->
            var length: Int
            while ((fis.read(buffer).also { length = it }) != -1) {
                messageDigest.update(buffer, 0, length)
            }
        }
        val digest = messageDigest.digest()
        val md5 = digest.joinToString("") {
            String.format("%02x", it)
        }.lowercase()
        // Both strings are lowercased, so hex letter case does not matter. The digest is always 32
        // characters, so an expected string of any other length never matches.
        if (md5 == strMd5.lowercase()) {
            ret = true
        }
        return ret
    }

    @JvmStatic
    fun installApk(activity: Activity, apkPath: String) {
        val file = File(apkPath)
        // On API 24 and above, a content URI comes from a FileProvider whose authority is the
        // package name plus ".provider". getUriForFile throws if that provider is not declared or
        // the file is outside its paths.
        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 适配安卓7.0+
            FileProvider.getUriForFile(
                activity,
                "${activity.packageName}.provider",
                file
            )
        } else {
            Uri.fromFile(file)
        }
        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, "application/vnd.android.package-archive")
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The read grant lets the installer open the content URI; the older file URI needs
                // no grant.
                flags = flags or Intent.FLAG_GRANT_READ_URI_PERMISSION
            }
        }
        activity.startActivity(intent)
    }
}
