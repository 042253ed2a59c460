package app.util

import android.content.res.Resources

/**
 * Width left free beside a video that is fitted to the screen height.
 */
object AspectRatioCalculator {

    /**
     * Free width in px on each side of a [videoWidth] x [videoHeight] video shown at full screen
     * height; 0 when the video fills the width or has no height.
     */
    fun calculate(videoWidth: Int, videoHeight: Int): Int {
        if (videoHeight <= 0) return 0
        val metrics = Resources.getSystem().displayMetrics
        val shownWidth = videoWidth.toLong() * metrics.heightPixels / videoHeight
        return ((metrics.widthPixels - shownWidth) / 2).coerceAtLeast(0).toInt()
    }
}
