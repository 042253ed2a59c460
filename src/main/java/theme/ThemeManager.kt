package theme

import skin.support.SkinCompatManager

/**
 * The app's skin choice: "concise", "dark", or "" for the default look. A skin is loaded through
 * skin-support, which keeps the choice, so the built-in resources `<name>_<skin>` take over.
 */
class ThemeManager private constructor() {

    /** The current skin name; "" when the default look is in use. */
    fun currentTheme(): String = SkinCompatManager.getInstance().curSkinName

    fun getCurrentTheme(): String = currentTheme()

    /** Loads and keeps the skin [name] under the skin-support loader [strategy] (1 = built-in). */
    fun saveTheme(name: String, strategy: Int) {
        SkinCompatManager.getInstance().loadSkin(name, strategy)
    }

    /** Goes back to the default look. */
    fun resetTheme() {
        SkinCompatManager.getInstance().restoreDefaultTheme()
    }

    companion object {
        private val sharedInstance by lazy { ThemeManager() }

        @JvmStatic
        fun getInstance(): ThemeManager = sharedInstance

        @JvmStatic
        fun get(): ThemeManager = sharedInstance
    }
}
