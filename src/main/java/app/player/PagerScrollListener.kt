/*
 * Passes RecyclerView child attach and detach events to the page listener held by
 * PagerLayoutManager, which uses them as page init and page release callbacks.
 */
package app.player

import android.util.Log
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galralor.tellato.player.manager.PagerLayoutManager

class PagerScrollListener(private val manager: PagerLayoutManager) :
    RecyclerView.OnChildAttachStateChangeListener {
    /**
     * Forwarded only when the attached page is the only child, i.e. the first page laid out.
     */
    override fun onChildViewAttachedToWindow(view: View) {
        if (manager.childCount == 1) {
            manager.pagerListener?.onPageInit(view)
        }
    }

    override fun onChildViewDetachedFromWindow(view: View) {
        // A scrollDistance of zero or more reports true, a negative one reports false; either way
        // the detached view's adapter position from the manager is passed with it.
        if (manager.scrollDistance >= 0) {
            Log.i("PagerLayoutManager", "onPageRelease========true")
            manager.pagerListener?.onPageRelease(true, manager.getPosition(view), view)
        } else {
            Log.i("PagerLayoutManager", "onPageRelease========false")
            manager.pagerListener?.onPageRelease(false, manager.getPosition(view), view)
        }
    }
}
