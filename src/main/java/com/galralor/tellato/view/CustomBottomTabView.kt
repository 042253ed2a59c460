package com.galralor.tellato.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import app.binding3.BottomTabBinding
import skin.support.widget.SkinCompatLinearLayout

/**
 * The main screen's bottom tab bar (home, recommend, collect, mine). A click on a tab selects it
 * and reports its number (1 to 4) to the listener; the selected tab is kept process-wide so that
 * [getSelectedTab] can be read without a view. Its background follows the skin.
 */
class CustomBottomTabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SkinCompatLinearLayout(context, attrs, defStyleAttr), View.OnClickListener {

    private val binding: BottomTabBinding = BottomTabBinding.inflate(LayoutInflater.from(context), this, true)

    private var onBottomTabSelectListener: ((Int) -> Unit)? = null

    init {
        binding.mainHomePageLL.setOnClickListener(this)
        binding.mainRecommendLL.setOnClickListener(this)
        binding.mainCollectLL.setOnClickListener(this)
        binding.mainMineLL.setOnClickListener(this)
        updateSelection(selectedTab)
    }

    fun setOnBottomTabSelectListener(listener: (Int) -> Unit) {
        onBottomTabSelectListener = listener
    }

    override fun onClick(v: View?) {
        val tab = when (v) {
            binding.mainHomePageLL -> 1
            binding.mainRecommendLL -> 2
            binding.mainCollectLL -> 3
            binding.mainMineLL -> 4
            else -> return
        }
        selectedTab = tab
        updateSelection(tab)
        onBottomTabSelectListener?.invoke(tab)
    }

    private fun updateSelection(tab: Int) {
        setTabSelected(binding.mainHomePageLL, tab == 1)
        setTabSelected(binding.mainRecommendLL, tab == 2)
        setTabSelected(binding.mainCollectLL, tab == 3)
        setTabSelected(binding.mainMineLL, tab == 4)
    }

    /** Marks the tab container and its icon and label as (not) selected. */
    private fun setTabSelected(tab: View, selected: Boolean) {
        tab.isSelected = selected
    }

    companion object {
        private var selectedTab = 1

        /** The number of the selected tab: 1 home, 2 recommend, 3 collect, 4 mine. */
        @JvmStatic
        fun getSelectedTab(): Int = selectedTab
    }
}
