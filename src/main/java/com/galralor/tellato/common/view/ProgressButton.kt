/*
 * Paints a filled bar from the button's left edge in proportion to progress, beneath the label.
 */
package com.galralor.tellato.common.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.Button
import app.res.ids.ColorIds

class ProgressButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : Button(context, attrs, defStyleAttr) {

    var progress: Int = 0
        set(value) {
            // Clamped to 0..100 and redrawn at once; 150 becomes 100 and -5 becomes 0.
            field = value.coerceIn(0, 100)
            invalidate()
        }
    private val progressPaint: Paint = Paint().apply {
        color = resources.getColor(ColorIds.app_update_progress_color)
        style = Paint.Style.FILL
    }

    override fun onDraw(canvas: Canvas) {
        // Example: a 300px wide button at progress 40 gets a 120px bar.
        val progressWidth = width * progress / 100f
        canvas.drawRect(RectF(0f, 0f, progressWidth, height.toFloat()), progressPaint)
        // The label is drawn after the bar, so it stays on top.
        super.onDraw(canvas)
    }
}
