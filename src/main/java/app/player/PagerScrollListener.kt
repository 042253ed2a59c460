package app.player

import android.util.Log
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galralor.tellato.player.manager.PagerLayoutManager

class PagerScrollListener(private val manager: PagerLayoutManager) :
    RecyclerView.OnChildAttachStateChangeListener {
    /**
     * Forwarded only when manager.M() returns 1.
     */
    override fun a(view: View) {
        if (manager.M() == 1) {
            manager.pagerListener?.onPageAttached(view)
        }
    }

    override fun b(view: View) {
        // Zero counts as non-negative and passes true. Only a negative scrollDistance passes
        // false.
        if (manager.scrollDistance >= 0) {
            Log.i("PagerLayoutManager", "onPageRelease========true")
            manager.pagerListener?.onPageRelease(true, manager.m0(view), view)
        } else {
            Log.i("PagerLayoutManager", "onPageRelease========false")
            manager.pagerListener?.onPageRelease(false, manager.m0(view), view)
        }
    }
}
