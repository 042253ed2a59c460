// Stand-in for skin-support (skin.support:skin-support), which no package registry serves:
// only the members this app calls, with the built-in (resource suffix) skin strategy.
package skin.support;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import skin.support.widget.SkinCompatSupportable;

/**
 * Holds the current skin and tells the skin-aware views when it changes. With
 * {@link #SKIN_LOADER_STRATEGY_BUILD_IN}, a skin named S makes those views use resource
 * {@code <name>_S} in place of {@code <name>} wherever it exists. The choice is kept in
 * SharedPreferences once {@link #withoutActivity(Application)} has given a context.
 */
public class SkinCompatManager {
    public static final int SKIN_LOADER_STRATEGY_NONE = -1;
    public static final int SKIN_LOADER_STRATEGY_BUILD_IN = 1;

    private static final String PREFS_NAME = "skin_support";
    private static final String KEY_SKIN_NAME = "skin_name";
    private static final String KEY_SKIN_STRATEGY = "skin_strategy";

    private static final SkinCompatManager sInstance = new SkinCompatManager();

    private final List<WeakReference<SkinCompatSupportable>> mObservers = new ArrayList<>();
    private SharedPreferences mPrefs;
    private String mSkinName = "";
    private int mStrategy = SKIN_LOADER_STRATEGY_NONE;

    public static SkinCompatManager getInstance() {
        return sInstance;
    }

    /** Initialises with the application, reading the skin saved by an earlier run. */
    public static SkinCompatManager withoutActivity(Application application) {
        synchronized (sInstance) {
            sInstance.mPrefs = application.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            sInstance.mSkinName = sInstance.mPrefs.getString(KEY_SKIN_NAME, "");
            sInstance.mStrategy = sInstance.mPrefs.getInt(KEY_SKIN_STRATEGY, SKIN_LOADER_STRATEGY_NONE);
        }
        return sInstance;
    }

    /** Applies the saved skin to the skin-aware views. */
    public SkinCompatManager loadSkin() {
        notifyUpdateSkin();
        return this;
    }

    /** Switches to the skin {@code skinName} under {@code strategy}, saves it and applies it. */
    public void loadSkin(String skinName, int strategy) {
        synchronized (this) {
            mSkinName = skinName == null ? "" : skinName;
            mStrategy = mSkinName.isEmpty() ? SKIN_LOADER_STRATEGY_NONE : strategy;
            if (mPrefs != null) {
                mPrefs.edit().putString(KEY_SKIN_NAME, mSkinName).putInt(KEY_SKIN_STRATEGY, mStrategy).apply();
            }
        }
        notifyUpdateSkin();
    }

    /** Goes back to the app's own resources. */
    public void restoreDefaultTheme() {
        loadSkin("", SKIN_LOADER_STRATEGY_NONE);
    }

    /** The current skin name; "" for the default. */
    public String getCurSkinName() {
        return mSkinName;
    }

    public int getCurSkinStrategy() {
        return mStrategy;
    }

    public void addObserver(SkinCompatSupportable observer) {
        synchronized (mObservers) {
            deleteObserver(observer);
            mObservers.add(new WeakReference<>(observer));
        }
    }

    public void deleteObserver(SkinCompatSupportable observer) {
        synchronized (mObservers) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                SkinCompatSupportable o = mObservers.get(i).get();
                if (o == null || o == observer) {
                    mObservers.remove(i);
                }
            }
        }
    }

    /** Calls applySkin on every registered view (call on the main thread). */
    public void notifyUpdateSkin() {
        List<SkinCompatSupportable> current = new ArrayList<>();
        synchronized (mObservers) {
            for (WeakReference<SkinCompatSupportable> ref : mObservers) {
                SkinCompatSupportable o = ref.get();
                if (o != null) {
                    current.add(o);
                }
            }
        }
        for (SkinCompatSupportable o : current) {
            o.applySkin();
        }
    }
}
