package com.galralor.tellato.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.galralor.tellato.R

/**
 * A two-tab switch (e.g. whole series / single episode, favourites / history, episodes /
 * introduction). The view takes focus and clicks as a whole; callers flip it with
 * [selectFirstTab] / [selectSecondTab]. The tab texts come from app:flipFirstText and
 * app:flipSecondText. The first tab is selected at start.
 */
class FlipTabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * selectedState is true when the first tab is (now) the selected one; tabTextValue is the text
     * of the tab the call is about.
     */
    interface OnTabSelectedListener {
        fun onTabSelected(selectedState: Boolean, tabTextValue: String)

        fun onTabUnselected(selectedState: Boolean, tabTextValue: String) {}

        fun onTabReselected(selectedState: Boolean, tabTextValue: String) {}
    }

    private val firstTab: TextView
    private val secondTab: TextView
    private var firstSelected = true
    private var listener: OnTabSelectedListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.fliptab, this, true)
        firstTab = findViewById(R.id.fliptabFirstTv)!!
        secondTab = findViewById(R.id.fliptabSecondTv)!!
        val array = context.obtainStyledAttributes(attrs, R.styleable.FlipTabView, defStyleAttr, 0)
        firstTab.text = array.getString(R.styleable.FlipTabView_flipFirstText) ?: ""
        secondTab.text = array.getString(R.styleable.FlipTabView_flipSecondText) ?: ""
        array.recycle()
        isFocusable = true
        isClickable = true
        showSelection()
    }

    fun setTabSelectedListener(listener: OnTabSelectedListener?) {
        this.listener = listener
    }

    fun setTabTexts(first: String, second: String) {
        firstTab.text = first
        secondTab.text = second
    }

    fun isFirstTabSelected(): Boolean = firstSelected

    /** Selects the first tab; with notify the listener hears of it. */
    fun selectFirstTab(notify: Boolean) = select(true, notify)

    /** Selects the second tab; with notify the listener hears of it. */
    fun selectSecondTab(notify: Boolean) = select(false, notify)

    private fun select(first: Boolean, notify: Boolean) {
        val changed = firstSelected != first
        firstSelected = first
        showSelection()
        if (!notify) return
        val selected = (if (first) firstTab else secondTab).text.toString()
        if (changed) {
            listener?.onTabUnselected(first, (if (first) secondTab else firstTab).text.toString())
            listener?.onTabSelected(first, selected)
        } else {
            listener?.onTabReselected(first, selected)
        }
    }

    private fun showSelection() {
        for (tab in listOf(firstTab, secondTab)) {
            val selected = (tab === firstTab) == firstSelected
            if (selected) tab.setBackgroundResource(R.drawable.shape_main_tabview_item_bg) else tab.background = null
            tab.setTextColor(ContextCompat.getColor(context, if (selected) R.color.white else R.color.white_60))
        }
    }
}
