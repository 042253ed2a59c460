/*
 * Shrinks the font of a skinnable text view one pixel at a time until the whole text's measured
 * width fits between the horizontal paddings, within size bounds read from its style attributes;
 * the fit runs before every draw.
 */
package com.galralor.tellato.common.view

import android.content.Context
import android.graphics.Canvas
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import com.galralor.tellato.R.styleable as StyleableRes
import skin.support.widget.SkinCompatTextView

class AutoResizeTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SkinCompatTextView(context, attrs, defStyleAttr) {
    /**
     * Bounds in pixels; these defaults stay only when the layout omits the minTextSize or
     * maxTextSize attribute.
     */
    private var minTextSize = 12f
    private var maxTextSize = 48f

    init {
        val typedArray = context.obtainStyledAttributes(attrs, StyleableRes.AutoResizeTextView)
        minTextSize = typedArray.getDimension(StyleableRes.AutoResizeTextView_minTextSize, minTextSize)
        maxTextSize = typedArray.getDimension(StyleableRes.AutoResizeTextView_maxTextSize, maxTextSize)
        typedArray.recycle()

    }

    override fun onDraw(canvas: Canvas) {
        resizeText()
        super.onDraw(canvas)
    }

    // 逐步缩小字号直到文本放得下（不低于最小字号），并且不超过最大字号
    private fun resizeText() {
        val textPaint = TextPaint(paint)
        var textSize = getTextSize()
        // Example: content width 200px and text measuring 230px at 30px: the size drops to 29, 28
        // and so on, with textPaint updated alongside so the next check measures at the new size,
        // stopping once the text fits or minTextSize is reached.
        while (textPaint.measureText(text.toString()) > width - paddingLeft - paddingRight && textSize > minTextSize) {
            textSize--
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                textSize
            )
            textPaint.setTextSize(textSize)
        }
        if (textSize > maxTextSize) {
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize)
        }
    }
}
