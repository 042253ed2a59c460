/*
 * Pages a RecyclerView one item at a time. Attaching to a window wires up the snap helper and a
 * PagerScrollListener built on this manager. When scrolling goes idle, the snapped child is
 * reported to pagerListener along with a last-page flag. Every scroll step also records its signed
 * distance in scrollDistance.
 */
package com.galralor.tellato.player.manager

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.player.PagerScrollListener
import listener.PageEventListener

/**
 * A LinearLayoutManager that shows one item per page: a PagerSnapHelper snaps each scroll to a
 * page, and [pagerListener] hears when a page is laid out, selected or released.
 */
class PagerLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {

    val snapHelper = PagerSnapHelper()

    var pagerListener: PageEventListener? = null

    /** The last scroll step: positive forward, negative backward. */
    var scrollDistance = 0

    private val childAttachListener = PagerScrollListener(this)

    fun setPageEventListener(listener: PageEventListener?) {
        pagerListener = listener
    }

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        snapHelper.attachToRecyclerView(view)
        // Removing before adding keeps a repeated attach from registering the listener twice.
        view.removeOnChildAttachStateChangeListener(childAttachListener)
        view.addOnChildAttachStateChangeListener(childAttachListener)
    }

    override fun onDetachedFromWindow(view: RecyclerView, recycler: RecyclerView.Recycler) {
        // This pairs with onAttachedToWindow so the same listener can be added again on the next
        // attach.
        view.removeOnChildAttachStateChangeListener(childAttachListener)
        super.onDetachedFromWindow(view, recycler)
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            // findSnapView gives null when there is no child to snap to, such as an empty list,
            // and then no page event fires.
            val snapView = snapHelper.findSnapView(this) ?: return
            val position = getPosition(snapView)
            // With 5 items and the snap on position 4, the last-page flag is true.
            pagerListener?.onPageSelected(position, position == itemCount - 1, snapView)
        }
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        // This stores the requested step, not the distance super actually scrolled.
        scrollDistance = dy
        return super.scrollVerticallyBy(dy, recycler, state)
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        scrollDistance = dx
        return super.scrollHorizontallyBy(dx, recycler, state)
    }
}
