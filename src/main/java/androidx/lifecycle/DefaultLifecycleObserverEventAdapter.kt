/*
 * Turns generic lifecycle events into calls on a DefaultLifecycleObserver's per-event callbacks,
 * then may forward the same event to a second LifecycleEventObserver, so one registration serves
 * both.
 */
package androidx.lifecycle

internal class DefaultLifecycleObserverEventAdapter(
    private val defaultLifecycleObserver: DefaultLifecycleObserver,
    private val nextObserver: LifecycleEventObserver?
) : LifecycleEventObserver {
    /**
     * Each event goes to the matching callback first, then to nextObserver when it is present.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_CREATE -> defaultLifecycleObserver.onCreate(source)
            Lifecycle.Event.ON_START -> defaultLifecycleObserver.onStart(source)
            Lifecycle.Event.ON_RESUME -> defaultLifecycleObserver.onResume(source)
            Lifecycle.Event.ON_PAUSE -> defaultLifecycleObserver.onPause(source)
            Lifecycle.Event.ON_STOP -> defaultLifecycleObserver.onStop(source)
            Lifecycle.Event.ON_DESTROY -> defaultLifecycleObserver.onDestroy(source)
            // ON_ANY is rejected outright, so neither the callbacks nor nextObserver ever receive
            // it.
            Lifecycle.Event.ON_ANY -> throw IllegalArgumentException("ON_ANY must not been send by anybody")
        }
        // Runs after the callback, so if the callback throws, nextObserver never sees the event.
        nextObserver?.onStateChanged(source, event)
    }
}
