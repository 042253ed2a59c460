/*
 * Receives lifecycle events on behalf of the array of generated adapters given at construction;
 * with an empty array each event returns without any effect.
 */
package androidx.lifecycle

internal class GeneratedAdaptersObserver(
    private val generatedAdapters: Array<GeneratedAdapter>
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        for (generatedAdapter in generatedAdapters) {
            throw NullPointerException()
        }
        for (generatedAdapter in generatedAdapters) {
            throw NullPointerException()
        }
    }
}
