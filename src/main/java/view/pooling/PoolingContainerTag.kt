package view.pooling

import androidx.customview.poolingcontainer.PoolingContainerListener

/** Holds the pooling container listeners that a [View] keeps in its tag. */
class PoolingContainerTag {
    private val listeners = ArrayList<PoolingContainerListener>()

    fun addListener(listener: PoolingContainerListener) {
        listeners.add(listener)
    }

    /** Calls every listener's onRelease, the last added first. */
    fun callListeners() {
        for (i in listeners.lastIndex downTo 0) {
            listeners[i].onRelease()
        }
    }
}
