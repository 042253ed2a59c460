package app.flag;

/**
 * Immutable once built; the public field and getEnabled always return the same value.
 */
public final class FlagHolder {
    public final boolean enabled;

    public FlagHolder(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean getEnabled() {
        return enabled;
    }
}
