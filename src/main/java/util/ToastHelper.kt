/*
 * Shows short toasts through a shared application context and cancels the previous toast first, so
 * only the newest stays on screen; setAppContext must be called before showToast.
 */
package util

import android.app.Application
import android.widget.Toast

object ToastHelper {
  val instance get() = this

  private lateinit var mContext: Application
  private var lastToast: Toast? = null

  fun setAppContext(context: Application) {
    mContext = context
  }

  fun showToast(text: String?) {
    // Null or empty text is ignored, and any current toast is left showing.
    if (text.isNullOrEmpty()) {
      return
    }
    lastToast?.cancel()
    lastToast = Toast.makeText(mContext.applicationContext, text, Toast.LENGTH_SHORT).also {
      it.show()
    }
  }
}
