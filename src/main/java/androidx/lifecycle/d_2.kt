package androidx.lifecycle

internal class d_2(
    private val generatedAdapters: Array<GeneratedAdapter>
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        val base = v_2()
        for (generatedAdapter in generatedAdapters) {
            throw NullPointerException()
        }
        for (generatedAdapter in generatedAdapters) {
            throw NullPointerException()
        }
    }
}
