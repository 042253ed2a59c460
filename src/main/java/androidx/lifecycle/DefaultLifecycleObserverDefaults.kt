/*
 * Provides five static callbacks that take an observer and an owner and do nothing; @JvmStatic
 * lets Java callers see them as static methods of the class itself.
 */
package androidx.lifecycle

// Empty default handlers for DefaultLifecycleObserver callbacks
abstract class DefaultLifecycleObserverDefaults {
    companion object {
        @JvmStatic
        fun a(observer: DefaultLifecycleObserver, owner: LifecycleOwner) {}

        @JvmStatic
        fun b(observer: DefaultLifecycleObserver, owner: LifecycleOwner) {}

        @JvmStatic
        fun c(observer: DefaultLifecycleObserver, owner: LifecycleOwner) {}

        @JvmStatic
        fun d(observer: DefaultLifecycleObserver, owner: LifecycleOwner) {}

        @JvmStatic
        fun e(observer: DefaultLifecycleObserver, owner: LifecycleOwner) {}
    }
}
