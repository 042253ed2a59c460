package utils

import android.os.SystemClock

/** Click timing checks: a repeated press within an interval, or a run of quick clicks. */
object ClickUtils {

    private const val MULTI_CLICK_COUNT = 5
    private const val MULTI_CLICK_INTERVAL = 500L

    private var lastClickTime = 0L
    private val lastKeyClickTimes = HashMap<Int, Long>()
    private var multiClickCount = 0
    private var lastMultiClickTime = 0L

    /** True when the previous call came less than [interval] ms ago; each call records its time. */
    @JvmStatic
    fun isFastClick(interval: Long): Boolean {
        val now = SystemClock.elapsedRealtime()
        val fast = lastClickTime != 0L && now - lastClickTime < interval
        lastClickTime = now
        return fast
    }

    /** As [isFastClick], timed apart for each [key]. */
    @JvmStatic
    fun isFastClick(key: Int, interval: Long): Boolean {
        val now = SystemClock.elapsedRealtime()
        val last = lastKeyClickTimes[key] ?: 0L
        lastKeyClickTimes[key] = now
        return last != 0L && now - last < interval
    }

    /** Sets the time of the last click, e.g. 0 so the next press starts afresh. */
    @JvmStatic
    fun reset(time: Long) {
        lastClickTime = time
    }

    /** True on the fifth click in a row, each less than 500 ms after the one before; the run then starts again. */
    @JvmStatic
    fun checkMultiClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        multiClickCount = if (now - lastMultiClickTime < MULTI_CLICK_INTERVAL) multiClickCount + 1 else 1
        lastMultiClickTime = now
        if (multiClickCount >= MULTI_CLICK_COUNT) {
            multiClickCount = 0
            return true
        }
        return false
    }
}
