package listener

import android.view.View

/**
 * Page events of a PagerLayoutManager.
 */
interface PageEventListener {

    /** A page was laid out for the first time. */
    fun onPageInit(itemView: View?)

    /** The pager settled on [position]; [isBottom] is true for the last page. */
    fun onPageSelected(position: Int, isBottom: Boolean, itemView: View?)

    /** A page left the screen; [isNext] is true when the list scrolled forward. */
    fun onPageRelease(isNext: Boolean, position: Int, itemView: View?)
}
