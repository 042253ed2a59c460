/*
 * Collects AutoCloseables, keyed or unkeyed, and closes them all once when close is called;
 * anything added afterwards is closed at once instead of stored. A close that throws is rethrown
 * wrapped in RuntimeException, which stops close() before later entries are closed.
 */
package app.viewmodel2

class CloseableRegistry {
    private val lock = Any()
    private val keyedCloseables: MutableMap<String, AutoCloseable> = LinkedHashMap()
    private val closeables: MutableSet<AutoCloseable> = LinkedHashSet()
    @Volatile
    private var closed = false

    private fun closeOne(closeable: AutoCloseable?) {
        try {
            closeable?.close();
        } catch (e: Exception) {
            throw RuntimeException(e);
        }
    }

    fun addCloseable(closeable: AutoCloseable) {
        if (closed) {
            closeOne(closeable)
        } else {
            synchronized(lock) {
                closeables.add(closeable)
            }
        }
    }

    /**
     * If AutoCloseable will be added with the one closed, close the Closeable immediately
     */
    fun setKeyedCloseable(key: String, closeable: AutoCloseable) {
        if (closed) {
            closeOne(closeable)
        } else {
            val oldCloseable: AutoCloseable?
            synchronized(lock) {
                // Replacing a key closes the previous value, and this happens outside the lock.
                oldCloseable = keyedCloseables.put(key, closeable)
            }
            closeOne(oldCloseable)
        }
    }

    fun close() {
        if (closed) {
            return
        }
        // Set before the lock is taken. Keyed entries stay in the map after closing, so
        // getKeyedCloseable still returns them.
        closed = true
        synchronized(lock) {
            for (autoCloseable in keyedCloseables.values) {
                closeOne(autoCloseable)
            }
            for (autoCloseable in closeables) {
                closeOne(autoCloseable)
            }
            closeables.clear()
        }
    }

    fun getKeyedCloseable(key: String): AutoCloseable? {
        synchronized(lock) { return keyedCloseables.get(key) }
    }


}
