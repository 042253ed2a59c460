/*
 * Keeps a list of listeners that subclasses notify through notifyChanged or dispatchChanged.
 * Adding and removing listeners synchronize on the instance, and a dispatch copies the list under
 * that lock and then calls the listeners outside it.
 */
package app.event;

import java.util.ArrayList;

public abstract class ChangeNotifier {
    public final ArrayList<ChangeListener> listeners = new ArrayList<>();

    public synchronized void addListener(ChangeListener listener) {
        if (listener == null) {
            throw new NullPointerException();
        }

        // Registering a listener that is already present does nothing, so each listener is called
        // once per dispatch.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(ChangeListener listener) {
        listeners.remove(listener);
    }

    public void notifyChanged() {
        dispatchChanged(null);
    }

    public void dispatchChanged(Object data) {
        final ChangeListener[] listenersCopy;
        synchronized (this) {
            // Working on a copy means that listeners added or removed during a dispatch don't
            // affect the dispatch already in progress.
            listenersCopy = listeners.toArray(new ChangeListener[listeners.size()]);
        }
        // Listeners are called in reverse order of registration
        for (int i = listenersCopy.length - 1; i >= 0; i--) {
            listenersCopy[i].onChanged(this, data);
        }
    }
}
