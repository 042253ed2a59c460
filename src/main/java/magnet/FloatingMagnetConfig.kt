package magnet

import android.content.Context

/**
 * What [FloatingMagnetManager.add] builds the floating view from: the context to inflate with and
 * the layout shown inside the view.
 */
class FloatingMagnetConfig(val context: Context, val layoutId: Int)
