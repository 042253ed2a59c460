package app.flag;

/**
 * Shows (enabled) or hides the play-history floating view of the main screen. Immutable once
 * built; the public field and getEnabled always return the same value.
 */
public final class PlayHistoryFloatEvent {
    public final boolean enabled;

    public PlayHistoryFloatEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean getEnabled() {
        return enabled;
    }
}
