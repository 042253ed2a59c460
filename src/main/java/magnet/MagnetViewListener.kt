package magnet

import com.galralor.tellato.drama.view.floatingview.FloatingMagnetView

/** Told when the floating view is clicked (a touch that did not drag it). */
interface MagnetViewListener {
    fun onClick(magnetView: FloatingMagnetView)
}
