package prefs

import android.content.Context
import app.ads.AppInfoProvider
import app.res.ids.DeviceIdProvider
import com.galralor.tellato.common.app.BaseApplication
import java.net.NetworkInterface

/**
 * 设备与应用信息的读取工具。
 */
object PrefsUtil {

    /**
     * 读取本地偏好设置中的字符串；没有时返回 null。
     */
    fun getString(context: Context, key: String): String? {
        return context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
            .getString(key, null)
    }

    /**
     * 有线网卡（eth0）的 MAC 地址，没有时取无线网卡（wlan0）；都取不到时返回 defaultValue。
     */
    @Suppress("UNUSED_PARAMETER")
    fun getMac(context: Context, defaultValue: String): String? {
        return try {
            listOf("eth0", "wlan0").firstNotNullOfOrNull { name ->
                NetworkInterface.getByName(name)?.hardwareAddress
                    ?.takeIf { it.isNotEmpty() }
                    ?.joinToString(":") { String.format("%02X", it) }
            } ?: defaultValue
        } catch (e: Exception) {
            defaultValue
        }
    }

    /**
     * 设备令牌：本机注册到服务器时使用的已保存标识。
     */
    fun getDeviceToken(): String {
        return DeviceIdProvider.getStoredId()
    }

    /**
     * 应用版本名称。
     */
    fun getAppVersion(): String? {
        return AppInfoProvider.getVersionName(BaseApplication.getAppContext())
    }
}
