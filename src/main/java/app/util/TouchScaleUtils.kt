/*
 * Adds a press-to-shrink effect to views with a touch listener. On ACTION_DOWN the view scales
 * toward its center, and the animation is cleared on ACTION_UP or ACTION_CANCEL.
 * BaseScaleTouchListener runs the animation, then passes every event to its delegate, or to the
 * subclass's handleTouch when no delegate is set. ScaleTouchListener returns false there, so the
 * view's own touch handling, such as clicks, still runs.
 */
package app.util

import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation

object TouchScaleUtils {

    val instance get() = this

    /**
     * 为View添加按压缩小效果
     * @param view 目标View
     * @param scale 缩小比例，默认0.95f
     */
    @JvmStatic
    fun addScaleEffect(view: View, scale: Float = 0.95f) {
        // A view holds a single touch listener, so this replaces any listener already set.
        // removeScaleEffect sets null, which removes whatever listener is present.
        view.setOnTouchListener(ScaleTouchListener(scale))
    }

    /**
     * 移除缩放效果
     * @param view 目标View
     */
    @JvmStatic
    fun removeScaleEffect(view: View) {
        view.setOnTouchListener(null)
    }

    abstract class BaseScaleTouchListener(
        @JvmField protected var scale: Float
    ) : View.OnTouchListener {

        @JvmField
        protected var delegate: View.OnTouchListener? = null
        private var animation: ScaleAnimation? = null

        init {
            initAnimation()
        }

        private fun initAnimation() {
            animation = ScaleAnimation(
                1f, scale, 1f, scale,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
            ).apply {
                duration = 60L
                // fillAfter keeps the shrunken size after the 60 ms run until resetScale clears it
                // on release.
                fillAfter = true
            }
        }

        private fun startPressAnimation(v: View) {
            v.startAnimation(animation)
        }

        private fun resetScale(v: View) {
            v.clearAnimation()
            animation!!.cancel()
        }

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> startPressAnimation(v)
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> resetScale(v)
            }
            return delegate?.onTouch(v, event) ?: handleTouch(v, event)
        }

        protected abstract fun handleTouch(v: View, event: MotionEvent): Boolean
    }

    class ScaleTouchListener(scale: Float) : BaseScaleTouchListener(scale) {
        override fun handleTouch(v: View, event: MotionEvent): Boolean {
            return false
        }
    }
}
