/*
 * Reports whether the device has a connected active network.
 */
package app.util

import android.content.Context
import android.net.ConnectivityManager

/**
 * 网络状态工具。
 */
object NetworkUtil {

    /**
     * 当前是否有已连接的网络（API 21 起可用）。
     */
    fun isNetworkAvailable(context: Context): Boolean {
        // A missing or mismatched connectivity service counts as offline.
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        @Suppress("DEPRECATION")
        return manager.activeNetworkInfo?.isConnected == true
    }
}
