/*
 * Shows search history strings as a wrapping list of focusable, clickable labels. initHistory sets
 * up the layout manager and adapter and sends item clicks to selectListener by position.
 * updateHistory swaps the list in place later, but it does nothing until initHistory has created
 * the adapter.
 */
package com.galralor.tellato.drama.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding4.ItemSearchHistoryViewBinding
import app.res.ids.ColorIds
import app.res.ids.DrawableRes
import app.util.TouchScaleUtils
import app.res.LayoutRes

/**
 * 搜索历史记录
 */
class SearchHistoryView : RecyclerView {
    constructor(context: Context):super(context)
    constructor(context: Context,attrs: AttributeSet?):super(context, attrs)
    constructor(context: Context,attrs: AttributeSet?, defStyle:Int):super(context, attrs, defStyle)
    var historyAdapter: SearchHistoryAdapter? = null
    /**
     * Receives the index of the tapped entry in the list last given to the adapter, and the text
     * itself is not passed.
     */
    var selectListener: ((Int) -> Unit)? = null

    fun initHistory(historyList:ArrayList<String>?) {
        val layoutManager = AutoWrapLayoutManager()
        layoutManager.setAutoMeasureEnabled(true)
        setLayoutManager(layoutManager)
        historyAdapter = SearchHistoryAdapter()
        setAdapter(historyAdapter)
        historyAdapter?.setItems(historyList)
        historyAdapter?.setOnItemClickListener { position ->
            selectListener?.invoke(position)
        }
    }

    fun updateHistory(historyList: ArrayList<String>?) {
        historyAdapter?.setItems(historyList)
    }

    inner class SearchHistoryAdapter : RecyclerView.Adapter<SearchHistoryAdapter.HistoryViewHolder>() {
        /**
         * Holds the caller's list object itself, so changes the caller makes appear after the next
         * notify.
         */
        var historyItems: ArrayList<String> = ArrayList()
        private var itemClickListener: ((Int) -> Unit)? = null

        inner class HistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val binding: ItemSearchHistoryViewBinding  = ItemSearchHistoryViewBinding.bind(itemView)
        }

        // 统一的焦点背景切换逻辑
        private fun applyFocusBackground(view: View, hasFocus: Boolean) {
            if (hasFocus) {
                view.setBackgroundResource(DrawableRes.shape_search_history_focus_bg)
            } else {
                view.setBackgroundResource(DrawableRes.shape_search_history_bg)
            }
        }

        fun bindItemView(holder: HistoryViewHolder, position: Int) {
            val name = historyItems[position]
            holder.binding.itemText.text = name
            // Resetting the background on each bind keeps a recycled holder from showing the
            // focused look of its previous entry.
            holder.binding.itemText.setBackgroundResource(DrawableRes.shape_search_history_bg)
            holder.binding.itemText.setTextColor(resources.getColor(ColorIds.black_60))

            // 为条目文本添加缩放特效
            TouchScaleUtils.addScaleEffect(holder.binding.itemText)

            // The position is captured at bind time, and since notifyDataSetChanged rebinds every
            // row, it matches the current list.
            holder.binding.itemText.setOnClickListener { view ->
                onItemClicked(position, view)
            }

            // 设置焦点改变监听器
            holder.binding.itemText.setOnFocusChangeListener { v, hasFocus ->
                applyFocusBackground(v, hasFocus)
            }
        }

        private fun onItemClicked(position: Int, view: View) {
            itemClickListener?.invoke(position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(LayoutRes.item_search_history_view, parent, false)
            return HistoryViewHolder(view)
        }

        override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
            bindItemView(holder, position)
        }

        override fun getItemCount(): Int {
            return historyItems.size
        }

        fun setItems(list: ArrayList<String>?) {
            // For a null list the adapter keeps a fresh empty list, so getItemCount returns 0
            // instead of failing.
            historyItems = list ?: ArrayList()
            // Rebinds all rows, which also refreshes each row's captured click position.
            notifyDataSetChanged()
        }

        fun setOnItemClickListener(listener: ((Int) -> Unit)?) {
            this.itemClickListener = listener
        }
    }
}
