/*
 * Shows a horizontal row of selectable category tabs built from a list of Type values, with an
 * extra first tab titled 全部 that starts selected. setTabs installs a LinearLayoutManager and a
 * fresh TabViewAdapter, copies each Type's id and title into a TabItem, and forwards the adapter's
 * click position to selectListener. Clicking a tab only reports its adapter position and logs a
 * track event; the selection changes only when the host calls selectTab. The selectTab property
 * reads the current choice. setTabs must run before either selectTab, since both cast the adapter.
 */
package com.galralor.tellato.drama.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galralor.tellato.common.vo.Type
import com.galralor.tellato.network.track.EventHelper
import com.galralor.tellato.network.track.TrackEvent
import app.res.ids.ColorIds
import app.res.ids.DrawableRes
import app.binding4.ItemTabViewBinding
import app.res.ids.LayoutRes
import theme.ThemeManager
import app.util.TouchScaleUtils

class TabView : RecyclerView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    // 定义选择监听器（使用库函数类型）
    var selectListener: ((position: Int) -> Unit)? = null

    // 标签项数据
    class TabItem {
        /**
         * The inserted 全部 tab keeps this default, so clicks on it are tracked with id "0".
         */
        var id: String = "0"
        var title: String = ""
        var isSelected: Boolean = false
    }

    // 适配器内部类
    inner class TabViewAdapter : Adapter<TabViewAdapter.TabViewHolder>() {
        private var items: ArrayList<TabItem> = ArrayList()

        // 使用库函数类型
        private var selectListener: ((position: Int) -> Unit)? = null

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): TabViewHolder = TabViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(LayoutRes.item_tab_view, parent, false)
        )

        override fun onBindViewHolder(holder: TabViewHolder, position: Int) {
            val item = items[position]
            holder.binding.text.text = item.title

            // 焦点监听
            holder.itemView.setOnFocusChangeListener { _, hasFocus ->
                updateTabStyle(holder, item, hasFocus)
            }

            // 设置初始状态
            updateTabStyle(holder, item, false)

            TouchScaleUtils.addScaleEffect(holder.binding.root)
            // 点击监听
            holder.binding.root.setOnClickListener {
                // Passes the position captured at bind time. That position counts the 全部 tab, so
                // it is one more than the index in the Type list given to setTabs.
                selectListener?.invoke(position)

                EventHelper.getInstance().addTrackEvent(
                    TrackEvent().apply { dramaTypeId = item.id }
                        .clickEvent("click_ev", "click", "点击短剧类别", "首页")
                )


            }
        }

        /**
         * Picks the background and text color from two inputs. Selected tabs get the main tab
         * background, with a focus variant, and the selected color. Unselected tabs show a focus
         * background only while focused, and their text color depends on whether the theme name
         * equals "dark".
         */
        private fun updateTabStyle(holder: TabViewHolder, item: TabItem, hasFocus: Boolean) {
            if (item.isSelected) {
                if (hasFocus) {
                    holder.binding.text.setBackgroundResource(DrawableRes.shape_main_tabview_item_bg_focus)
                } else {
                    holder.binding.text.setBackgroundResource(DrawableRes.shape_main_tabview_item_bg)
                }
                holder.binding.text.setTextColor(this@TabView.resources.getColor(ColorIds.homepage_top_view_selected_color))
            } else {
                if (hasFocus) {
                    holder.binding.text.setBackgroundResource(DrawableRes.select_item_circle_focus_bg)
                } else {
                    holder.binding.text.setBackgroundDrawable(null)
                }
                if (ThemeManager.getInstance().currentTheme() == "dark") {
                    holder.binding.text.setTextColor(this@TabView.resources.getColor(ColorIds.white_60))
                } else {
                    holder.binding.text.setTextColor(this@TabView.resources.getColor(ColorIds.homepage_top_view_unselect_color))
                }
            }
        }

        override fun getItemCount(): Int = items.size

        fun getItems(): ArrayList<TabItem> = items

        fun setItems(items: ArrayList<TabItem>) {
            // Keeps the caller's list rather than a copy and inserts the 全部 tab into it, so the
            // list passed in grows by one.
            this.items = items
            val tab = TabItem().apply {
                isSelected = true
                title = "全部"
            }
            this.items.add(0, tab)
        }

        /**
         * Toggles the tab at position and clears every other selected tab. Example: with 全部
         * selected in [全部, A, B], updateSelection(2) selects B and clears 全部 (oldPos 0, newPos 2).
         * Calling it again deselects B, leaving none selected, so 全部 at index 0 is selected again.
         */
        fun updateSelection(position: Int) {
            var oldPos = -1
            var newPos = -1

            items.forEachIndexed { index, item ->
                when {
                    // 选中项：切换当前状态
                    index == position -> {
                        item.isSelected = !item.isSelected
                        newPos = index
                    }
                    // 其他选中项：取消选中
                    item.isSelected -> {
                        item.isSelected = false
                        // Only the last cleared index is recorded, which is enough while at most
                        // one tab is selected at a time.
                        oldPos = index
                    }
                }
            }

            // 刷新更新项
            notifyItemChanged(newPos)
            if (oldPos != -1) notifyItemChanged(oldPos)

            // 保证至少有一个选中项
            if (items.none { it.isSelected }) {
                items[0].isSelected = true
                notifyItemChanged(0)
            }
        }

        // ViewHolder类
        inner class TabViewHolder(itemView: View) : ViewHolder(itemView) {
            val binding: ItemTabViewBinding = ItemTabViewBinding.bind(itemView)
        }


        fun setSelectListener(selectListener: ((position: Int) -> Unit)?) {
            this.selectListener = selectListener
        }

    }

    fun setTabs(list: ArrayList<Type>) {
        layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        adapter = TabViewAdapter()
        val items = ArrayList<TabItem>()
        for (type in list) {
            val tabItem = TabItem()
            tabItem.apply {
                id = type.id
                title = type.title
            }
            items.add(tabItem)
        }

        (adapter as TabViewAdapter).apply {
            setItems(items)
            setSelectListener {
                this@TabView.selectListener?.invoke(it)
            }
        }
    }

    fun selectTab(position: Int) {
        (adapter as TabViewAdapter).updateSelection(position)
    }

    val selectTab: TabItem?
        get() {
            var selectItem: TabItem? = null
            val items = (adapter as TabViewAdapter).getItems()
            for (item in items) {
                if (item.isSelected) {
                    selectItem = item
                }
            }
            return selectItem
        }

}
