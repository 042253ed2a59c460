/*
 * Shows a list of collected short dramas in a RecyclerView, one inflated item per entry with
 * cover, name and episode progress. The list is replaced through setItems or grown through
 * appendItems, and each call issues the matching RecyclerView notification. onBindViewHolder sends
 * clicks to the listener set by setOnItemClickListener and swaps the row background as the row
 * gains or loses focus.
 */
package ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.res.ids.DrawableRes
import app.res2.LayoutIdTable
import app.ui.binding.ItemCollectTellaToBinding
import app.util.TouchScaleUtils
import com.bumptech.glide.Glide
import com.galralor.tellato.common.vo.CollectShortDrama

class CollectAdapter : RecyclerView.Adapter<CollectAdapter.CollectViewHolder>() {

    /**
     * Backing list for getItemCount and onBindViewHolder. setItems swaps in the caller's list
     * reference, so later appends add to that same list.
     */
    private var items = ArrayList<CollectShortDrama>()

    /**
     * Null until setOnItemClickListener is called; clicks before then do nothing because the call
     * goes through ?.invoke.
     */
    private var onItemClickListener: ((Int, CollectShortDrama) -> Unit)? = null

    /**
     * 设置数据
     *
     * @param items new items
     */
    fun setItems(items: ArrayList<CollectShortDrama>) {
        this.items = items
        notifyDataSetChanged()
    }


    /**
     * 追加数据
     *
     * @param items new items
     */
    fun appendItems(items: ArrayList<CollectShortDrama>) {
        val itemCount = this.items.size
        this.items.addAll(items)
        // Notification starts at the size before addAll and spans the new list's size. For
        // example, 10 items plus 5 notifies positions 10 to 14.
        notifyItemRangeInserted(itemCount, items.size)
    }

    /**
     * Returns the live list; changes made through it send no RecyclerView notification.
     */
    fun getItems(): ArrayList<CollectShortDrama> {
        return items
    }


    fun setOnItemClickListener(onItemClickListener: ((Int, CollectShortDrama) -> Unit)) {
        this.onItemClickListener = onItemClickListener
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class CollectViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val binding: ItemCollectTellaToBinding = ItemCollectTellaToBinding.bind(view)

        fun getBinding(): ItemCollectTellaToBinding {
            return binding
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CollectViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(LayoutIdTable.item_collect_short_drama, parent, false)
        return CollectViewHolder(view)
    }

    override fun onBindViewHolder(holder: CollectViewHolder, position: Int) {
        val itemData = items[position]
        val cover = holder.getBinding().cover
        TouchScaleUtils.addScaleEffect(cover, 0.98f)
        // The click reports the position given to this bind, not the holder's current adapter
        // position.
        holder.itemView.setOnClickListener { view: View -> dispatchItemClick(position, itemData, view) }
        Glide.with(holder.itemView.context)
            .load(itemData.coverUrl)
            .placeholder(DrawableRes.pic_loading)
            .error(DrawableRes.pic_load_error)
            .into(holder.getBinding().cover)
        holder.getBinding().name.text = itemData.tellaToName
        // A null count shows as 0 and a null sequence as 1. For example, count 20 with no sequence
        // fills the two slots with 20 and 1.
        holder.getBinding().episodes.text =
            String.format("%s集 | 已看到%s集", if (itemData.count == null) "0" else itemData.count,
                if (itemData.sequence != null) itemData.sequence else "1")

        holder.itemView.setOnFocusChangeListener { v, hasFocus ->
            changeBackgroundFocus(v, hasFocus)
        }
    }

    private fun dispatchItemClick(position: Int, itemData: CollectShortDrama, v: View) {
        onItemClickListener?.invoke(position, itemData)
    }

    /**
     * 选中/失焦时更换条目背景
     */
    private fun changeBackgroundFocus(
        view: View,
        hasFocus: Boolean
    ) {
        if (hasFocus) {
            view.setBackgroundResource(DrawableRes.select_item_focus_bg)
        } else {
            // Losing focus clears the background entirely instead of setting another drawable.
            view.setBackgroundDrawable(null)
        }
    }
}
