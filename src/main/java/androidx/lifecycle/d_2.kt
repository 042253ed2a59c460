package androidx.lifecycle

internal class d_2(
    private val generatedAdapters: Array<GeneratedAdapter>
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        val base = MethodCallsLogger()
        for (generatedAdapter in generatedAdapters) {
            throw NullPointerException()
        }
        for (generatedAdapter in generatedAdapters) {
            throw NullPointerException()
        }
    }
}
