package dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.provider.Settings
import android.util.DisplayMetrics
import app.binding3.DevicesInfoBinding
import app.res.ids.StringRes
import app.res.ids.StyleRes
import java.net.NetworkInterface

/**
 * The device-information dialog of the welcome screen: model, firmware, app version, screen
 * resolution, storage, MAC address and serial number. [setOnDismiss] is called when it closes.
 */
class DeviceInfoDialog(private val activity: Activity) : Dialog(activity, StyleRes.CustomDialogTheme) {

    private val binding: DevicesInfoBinding = DevicesInfoBinding.inflate(layoutInflater)

    private var onDismiss: (() -> Unit)? = null

    init {
        setContentView(binding.root)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setOnDismissListener { onDismiss?.invoke() }
        showDeviceInfo()
    }

    fun setOnDismiss(callback: () -> Unit) {
        onDismiss = callback
    }

    private fun showDeviceInfo() {
        binding.apply {
            devicesInfoModelTv.text = label(StringRes.devices_model_info, Build.MODEL)
            devicesInfoFirmwareVersionTv.text = label(StringRes.devices_firmware_info, "Android ${Build.VERSION.RELEASE} (${Build.DISPLAY})")
            devicesInfoAppVersionTv.text = label(StringRes.devices_app_version_info, appVersion())
            devicesInfoResolutionTv.text = label(StringRes.devices_resolution_info, resolution())
            deviceInfoStorageTv.text = label(StringRes.devices_storage_info, storage())
            devicesInfoMacTv.text = label(StringRes.devices_mac_info, macAddress())
            devicesInfoSnTv.text = label(StringRes.devices_sn_info, serialNumber())
        }
    }

    private fun label(labelId: Int, value: String?): String {
        return activity.getString(labelId) + (value ?: "")
    }

    private fun appVersion(): String {
        return try {
            val info = activity.packageManager.getPackageInfo(activity.packageName, 0)
            "${info.versionName} (${info.versionCode})"
        } catch (e: Exception) {
            ""
        }
    }

    private fun resolution(): String {
        val metrics = DisplayMetrics()
        @Suppress("DEPRECATION")
        activity.windowManager.defaultDisplay.getRealMetrics(metrics)
        return "${metrics.widthPixels} x ${metrics.heightPixels}"
    }

    /** Free and total space of the data partition, in MB. */
    private fun storage(): String {
        return try {
            val stat = StatFs(Environment.getDataDirectory().path)
            val mb = 1024L * 1024L
            "${stat.availableBytes / mb} MB / ${stat.totalBytes / mb} MB"
        } catch (e: Exception) {
            ""
        }
    }

    /** The MAC address of the first network interface that has one (wlan0 or eth0 on most boxes). */
    private fun macAddress(): String {
        return try {
            NetworkInterface.getNetworkInterfaces()?.toList()
                ?.firstOrNull { it.hardwareAddress != null && it.hardwareAddress.isNotEmpty() }
                ?.hardwareAddress
                ?.joinToString(":") { String.format("%02X", it) } ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    /** The serial number, or ANDROID_ID when the serial cannot be read. */
    @SuppressLint("MissingPermission", "HardwareIds")
    private fun serialNumber(): String {
        val serial = try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) Build.getSerial() else @Suppress("DEPRECATION") Build.SERIAL
        } catch (e: Exception) {
            null
        }
        if (!serial.isNullOrEmpty() && serial != Build.UNKNOWN) {
            return serial
        }
        return Settings.Secure.getString(activity.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    }
}
