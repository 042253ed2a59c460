/*
 * Keeps one floating magnet view shown through a shared FloatingMagnetManager, configured by
 * chained setters on this singleton. The setters store drag, edge, container, layout and listener
 * settings. install asks the manager to create the view if it has none, then applies the stored
 * layout params, the drag flag and a click forwarder. It then attaches the view to the given
 * activity and registers this object for activity lifecycle callbacks. uninstall removes and
 * detaches the view and unregisters the callbacks. Settings that are read at creation time, such
 * as the container id, must be set before the first install.
 */
package com.galralor.tellato.drama.view

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import com.galralor.tellato.drama.view.floatingview.FloatingMagnetView
import magnet.FloatingMagnetConfig
import magnet.FloatingMagnetManager
import magnet.MagnetViewListener

object FloatingMagnetInstaller : Application.ActivityLifecycleCallbacks {
    /**
     * Matched by exact runtime class in isInBlackList, so a subclass of a listed activity is not
     * matched.
     */
    private val blackList = mutableListOf<Class<*>>()
    private var containerId: Int = 0
    private var layoutParams: FrameLayout.LayoutParams = createDefaultLayoutParams()
    private var isAttached = false

    private var enterListener: ((FloatingMagnetView) -> Unit)? = null
    private var clickListener: ((FloatingMagnetView) -> Unit)? = null

    private var draggable: Boolean = true
    private var autoMoveToEdge: Boolean = true

    /**
     * Stores the flag for later installs and also pushes it to any view the manager already holds,
     * so it works before or after install.
     */
    fun setDraggable(draggable: Boolean): FloatingMagnetInstaller = apply {
        this.draggable = draggable
        FloatingMagnetManager.getInstance().getView()?.setDragEnabled(draggable)
    }

    fun setAutoMoveToEdge(autoMoveToEdge: Boolean): FloatingMagnetInstaller = apply {
        this.autoMoveToEdge = autoMoveToEdge
        FloatingMagnetManager.getInstance().getView()?.setAutoMoveToEdge(autoMoveToEdge)
    }

    fun addBlackList(list: List<Class<*>>): FloatingMagnetInstaller = apply {
        blackList.addAll(list)
    }

    /**
     * Read only when the manager has no view yet, so changing it after the first install does not
     * affect the existing view.
     */
    fun setContainerId(id: Int): FloatingMagnetInstaller = apply {
        containerId = id
    }

    fun setLayoutParams(params: FrameLayout.LayoutParams): FloatingMagnetInstaller = apply {
        layoutParams = params
    }

    fun setListeners(
        onEnter: ((FloatingMagnetView) -> Unit)? = null,
        onClick: ((FloatingMagnetView) -> Unit)? = null
    ): FloatingMagnetInstaller = apply {
        enterListener = onEnter
        clickListener = onClick
    }

    fun install(activity: Activity) {
        showMagnetView(activity)
        activity.application.registerActivityLifecycleCallbacks(this)
        isAttached = true
    }

    fun uninstall(activity: Activity) {
        FloatingMagnetManager.getInstance().remove()
        FloatingMagnetManager.getInstance().detach(activity)
        activity.application.unregisterActivityLifecycleCallbacks(this)
        isAttached = false
    }

    /**
     * Anchors the view to the bottom start corner. Only the bottom margin is set to margin; the
     * left margin becomes zero, and top and right keep the values the new params already have.
     */
    private fun createDefaultLayoutParams(): FrameLayout.LayoutParams =
        FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
            gravity = Gravity.BOTTOM or Gravity.START
            val margin = 500
            setMargins(0, topMargin, rightMargin, margin)
        }

    private fun showMagnetView(activity: Activity) {
        // Creates the view only once; later calls reuse the manager's view and reapply the params,
        // attachment, drag flag and listener.
        if (FloatingMagnetManager.getInstance().getView() == null) {
            val config = FloatingMagnetConfig(activity, containerId)

            FloatingMagnetManager.getInstance().add(config)
        }

        FloatingMagnetManager.getInstance().apply {
            applyLayoutParams(layoutParams)
            attach(activity)
            enableDrag(draggable)
            // A new forwarder is made on each call. It reads clickListener when a click happens,
            // so calling setListeners after install still takes effect.
            setMagnetViewListener(MagnetClickForwarder())
        }
    }

    fun isInBlackList(activity: Activity): Boolean {
        return blackList.contains(activity::class.java)
    }

    // region Lifecycle Callback Implementation
    override fun onActivityResumed(activity: Activity) {
        if (isInBlackList(activity)) return
    }

    override fun onActivityStarted(activity: Activity) {
        if (isInBlackList(activity)) return
    }

    override fun onActivityStopped(activity: Activity) {
        if (isInBlackList(activity)) return
    }

    override fun onActivityPaused(activity: Activity) { /* no-op */
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) { /* no-op */
    }

    override fun onActivityDestroyed(activity: Activity) { /* no-op */
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) { /* no-op */
    }

    // endregion

    class MagnetClickForwarder : MagnetViewListener {
        override fun onClick(magnetView: FloatingMagnetView) {
            clickListener?.invoke(magnetView)
        }
    }
}
