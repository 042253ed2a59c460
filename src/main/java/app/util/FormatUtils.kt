/*
 * Static string formatters for durations, byte sizes, masked phone numbers and timestamps, sharing
 * one SimpleDateFormat instance and a unit table.
 */
package app.util

import java.text.SimpleDateFormat
import java.util.Locale

object FormatUtils {

    private val dateFormat = SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.CHINA)
    private val SIZE_UNITS = arrayOf("B", "KB", "MB", "GB", "TB")

    /**
     * 格式化时长（毫秒 -> 分:秒）
     * @param durationMs 时长（毫秒）
     * @return 格式化后的字符串，例如 "3:25"
     */
    @JvmStatic
    fun formatDuration(durationMs: Int): String {
        // Integer division truncates, so 205999 ms gives 205 s, then 3 minutes and 25 seconds, or
        // "3:25". Minutes are not wrapped into hours.
        val seconds = durationMs / 1000
        val minutes = seconds / 60
        val remainingSeconds = seconds % 60
        return String.format("%d:%02d", minutes, remainingSeconds)
    }

    /**
     * 格式化文件大小
     * @param size 文件大小（字节）
     * @return 格式化后的字符串，例如 "12.34 MB"
     */
    @JvmStatic
    fun formatFileSize(size: Long): String {
        var fileSizes = size.toDouble()
        var index = 0
        // Divides only while the value is above 1024, so exactly 1024 stays "1024.00 B" and 1536
        // gives "1.50 KB". TB is the largest unit, so bigger sizes keep growing in TB.
        while (fileSizes > 1024 && index < SIZE_UNITS.size - 1) {
            fileSizes /= 1024
            index++
        }
        return String.format(Locale.getDefault(), "%.2f %s", fileSizes, SIZE_UNITS[index])
    }

    /**
     * 隐藏手机号中间四位
     * @param phone 手机号码
     * @return 处理后的手机号，例如 "138****1234"
     */
    @JvmStatic
    fun maskPhone(phone: String?): String {
        // Null becomes an empty string, and strings shorter than 7 characters come back unchanged.
        // Otherwise characters 3 to 6 are replaced, so an 11-digit number keeps its first 3 and
        // last 4 digits.
        if (phone.isNullOrEmpty() || phone.length < 7) {
            return phone ?: ""
        }
        val prefix = phone.substring(0, 3)
        val suffix = phone.substring(7)
        return "$prefix****$suffix"
    }

    /**
     * 格式化时间戳
     * @param time 时间戳（毫秒）
     * @return 格式化后的字符串，例如 "2023_10_01_14_30_00"
     */
    @JvmStatic
    fun formatTimestamp(time: Long): String {
        return dateFormat.format(time)
    }
}
