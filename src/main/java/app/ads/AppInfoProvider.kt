/*
 * Collects device and package details from Build, PackageManager, Settings and display metrics;
 * package lookups fall back to 0 or an empty string when the package cannot be found, and the
 * signing hash falls back to an empty string on any exception.
 */
package app.ads

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import androidx.core.content.pm.PackageInfoCompat
import com.galralor.tellato.common.app.BaseApplication
import java.security.MessageDigest

/**
 * 应用与设备信息：机型、版本、渠道、设备名、签名摘要与屏幕高度。
 */
object AppInfoProvider {

    /** 渠道写在清单的 meta-data 中 */
    private const val CHANNEL_META_KEY = "APP_CHANNEL"

    fun getModel(): String = Build.MODEL ?: ""

    fun getVersionCode(context: Context): Int {
        return try {
            // getLongVersionCode can carry a major version in its upper 32 bits; toInt keeps only
            // the lower 32 bits.
            PackageInfoCompat.getLongVersionCode(
                context.packageManager.getPackageInfo(context.packageName, 0)
            ).toInt()
        } catch (e: PackageManager.NameNotFoundException) {
            0
        }
    }

    fun getVersionName(context: Context): String {
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }

    /**
     * 安装渠道；清单中未配置时返回空字符串。
     */
    fun getAppChannel(context: Context): String {
        return try {
            // An integer meta-data value is turned into text by toString, so 5 becomes "5"; a
            // missing key or missing meta-data bundle gives "".
            context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                .metaData?.get(CHANNEL_META_KEY)?.toString() ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }

    /**
     * 用户在系统设置中看到的设备名称，没有时用机型。
     */
    fun getDeviceName(): String {
        val name = Settings.Global.getString(BaseApplication.getAppContext().contentResolver, Settings.Global.DEVICE_NAME)
        return if (name.isNullOrEmpty()) getModel() else name
    }

    /**
     * 应用签名证书的 SHA-256 摘要（十六进制小写）；取不到时返回空字符串。
     */
    @Suppress("DEPRECATION")
    fun getClientHash(): String {
        val context = BaseApplication.getAppContext()
        return try {
            // API 28 and above reads signers from signingInfo; older releases use the deprecated
            // signatures field.
            val signatures = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNING_CERTIFICATES)
                    .signingInfo?.apkContentsSigners
            } else {
                context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES).signatures
            }
            // Only the first signer is hashed; the 32-byte digest becomes 64 hex characters, with
            // negative bytes still written as two digits, for example -1 as "ff".
            val cert = signatures?.firstOrNull() ?: return ""
            MessageDigest.getInstance("SHA-256").digest(cert.toByteArray())
                .joinToString("") { String.format("%02x", it) }
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Height in pixels, not dp; getScreenHeight returns the same value.
     */
    fun screenHeight(): Int = BaseApplication.getAppContext().resources.displayMetrics.heightPixels

    fun getScreenHeight(): Int = screenHeight()
}
