package com.galralor.tellato.drama.view.floatingview

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import magnet.MagnetViewListener

/**
 * A floating view that can be dragged with touch and, when let go, slides to the nearer side edge
 * of its parent. A touch that does not move counts as a click.
 */
class FloatingMagnetView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var dragEnabled = true
    private var autoMoveToEdge = true
    private var magnetViewListener: MagnetViewListener? = null

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downRawX = 0f
    private var downRawY = 0f
    private var downTranslationX = 0f
    private var downTranslationY = 0f
    private var dragging = false

    init {
        isClickable = true
    }

    /** Replaces the content with the given layout. */
    fun setContentLayout(layoutId: Int) {
        removeAllViews()
        LayoutInflater.from(context).inflate(layoutId, this, true)
    }

    /**
     * Arrow keys find the view as a whole (it lies over the screen's edge); it hands the focus on
     * to its first control, so the remote lands on a control that shows it.
     */
    override fun requestFocus(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        return getChildAt(0)?.requestFocus(FOCUS_DOWN) == true ||
            super.requestFocus(direction, previouslyFocusedRect)
    }

    fun setDragEnabled(enabled: Boolean) {
        dragEnabled = enabled
    }

    fun setAutoMoveToEdge(enabled: Boolean) {
        autoMoveToEdge = enabled
    }

    fun setMagnetViewListener(listener: MagnetViewListener?) {
        magnetViewListener = listener
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!dragEnabled) {
            return super.onInterceptTouchEvent(ev)
        }
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> startTouch(ev)
            MotionEvent.ACTION_MOVE -> if (movedBeyondSlop(ev)) return true
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                startTouch(event)
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                if (dragEnabled && (dragging || movedBeyondSlop(event))) {
                    dragging = true
                    translationX = downTranslationX + event.rawX - downRawX
                    translationY = downTranslationY + event.rawY - downRawY
                }
                return true
            }
            MotionEvent.ACTION_UP -> {
                if (dragging) {
                    dragging = false
                    if (autoMoveToEdge) {
                        moveToEdge()
                    }
                } else {
                    performClick()
                }
                return true
            }
            MotionEvent.ACTION_CANCEL -> {
                dragging = false
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    override fun performClick(): Boolean {
        val handled = super.performClick()
        magnetViewListener?.onClick(this)
        return handled
    }

    private fun startTouch(event: MotionEvent) {
        downRawX = event.rawX
        downRawY = event.rawY
        downTranslationX = translationX
        downTranslationY = translationY
        dragging = false
    }

    private fun movedBeyondSlop(event: MotionEvent): Boolean {
        return Math.abs(event.rawX - downRawX) > touchSlop || Math.abs(event.rawY - downRawY) > touchSlop
    }

    /** Slides horizontally to the nearer edge of the parent. */
    private fun moveToEdge() {
        val parentView = parent as? ViewGroup ?: return
        val centerX = left + translationX + width / 2f
        val targetLeft = if (centerX < parentView.width / 2f) 0f else (parentView.width - width).toFloat()
        animate().translationX(targetLeft - left).setDuration(200).start()
    }

    override fun onDetachedFromWindow() {
        animate().cancel()
        super.onDetachedFromWindow()
    }
}
