package app.event;

/**
 * data is null when the change comes from notifyChanged.
 */
public interface ChangeListener {
    /**
     * Called whenever the {@link ChangeNotifier} dispatches a change.
     */
    void onChanged(ChangeNotifier notifier, Object data);
}
