package magnet

import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.galralor.tellato.drama.view.floatingview.FloatingMagnetView
import java.lang.ref.WeakReference

/**
 * Holds the one floating view of the app and moves it between activities: [add] creates it,
 * [attach] puts it into an activity's content frame, [detach] takes it out again and [remove]
 * drops it.
 */
class FloatingMagnetManager private constructor() {

    private var magnetView: FloatingMagnetView? = null
    private var container: WeakReference<FrameLayout>? = null
    private var layoutParams: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )

    fun getView(): FloatingMagnetView? = magnetView

    /** Creates the floating view from [config] unless one exists; it shows once attached. */
    fun add(config: FloatingMagnetConfig): FloatingMagnetManager = apply {
        if (magnetView != null) {
            return@apply
        }
        val view = FloatingMagnetView(config.context)
        if (config.layoutId != 0) {
            view.setContentLayout(config.layoutId)
        }
        view.layoutParams = layoutParams
        magnetView = view
        getContainer()?.let { addViewToWindow(it, view) }
    }

    /** Takes the floating view off the screen and drops it; the next [add] creates a new one. */
    fun remove(): FloatingMagnetManager = apply {
        val view = magnetView ?: return@apply
        (view.parent as? ViewGroup)?.removeView(view)
        magnetView = null
    }

    fun attach(activity: Activity): FloatingMagnetManager = apply {
        val content = activity.window?.decorView?.findViewById<FrameLayout>(android.R.id.content)
        if (content != null) {
            attach(content)
        }
    }

    fun attach(container: FrameLayout): FloatingMagnetManager = apply {
        val view = magnetView
        if (view != null && view.parent == container) {
            return@apply
        }
        if (getContainer() != null && view?.parent == getContainer()) {
            getContainer()?.removeView(view)
        }
        this.container = WeakReference(container)
        view?.let { addViewToWindow(container, it) }
    }

    fun detach(activity: Activity): FloatingMagnetManager = apply {
        val content = activity.window?.decorView?.findViewById<FrameLayout>(android.R.id.content)
        if (content != null) {
            detach(content)
        }
    }

    fun detach(container: FrameLayout): FloatingMagnetManager = apply {
        val view = magnetView
        if (view != null && view.parent == container) {
            container.removeView(view)
        }
        if (getContainer() == container) {
            this.container = null
        }
    }

    fun applyLayoutParams(params: FrameLayout.LayoutParams): FloatingMagnetManager = apply {
        layoutParams = params
        magnetView?.layoutParams = params
    }

    fun enableDrag(enabled: Boolean): FloatingMagnetManager = apply {
        magnetView?.setDragEnabled(enabled)
    }

    fun setMagnetViewListener(listener: MagnetViewListener?): FloatingMagnetManager = apply {
        magnetView?.setMagnetViewListener(listener)
    }

    private fun getContainer(): FrameLayout? = container?.get()

    private fun addViewToWindow(container: FrameLayout, view: FloatingMagnetView) {
        (view.parent as? ViewGroup)?.removeView(view)
        container.addView(view, layoutParams)
    }

    companion object {
        private val sharedInstance: FloatingMagnetManager by lazy { FloatingMagnetManager() }

        @JvmStatic
        fun getInstance(): FloatingMagnetManager = sharedInstance
    }
}
