@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.lifecycle

internal class SavedStateHandlesRestoreObserver(private val provider: SavedStateHandlesProvider) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Any first event other than ON_CREATE throws IllegalStateException before provider.performRestore
        // runs.
        check(event == Lifecycle.Event.ON_CREATE) { "Next event must be ON_CREATE, it was $event" }
        source.lifecycle.removeObserver(this)
        provider.performRestore()
    }
}
