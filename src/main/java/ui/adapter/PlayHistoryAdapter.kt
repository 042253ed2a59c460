/*
 * Shows play history in a RecyclerView; each row has a cover, name, watched episode, episode total
 * and a collect button. Rows come from setItems or appendItems. moveToTop moves one entry to the
 * front and markCollected flags one entry as collected, and each issues a notification so only the
 * affected rows rebind. onBindViewHolder draws the button in one of two states from isCollection
 * and forwards row and button clicks, with the holder's current adapter position, to the two
 * listeners. Focus listeners set on each bind swap the row and button backgrounds.
 */
package ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.res.ids.ColorIds
import app.res.ids.DrawableRes
import app.res.ids.StringRes
import app.res2.LayoutIdTable
import app.ui.binding.ItemPlayHistoryBinding
import app.util.TouchScaleUtils
import com.bumptech.glide.Glide
import com.galralor.tellato.common.vo.PlayHistory

class PlayHistoryAdapter : RecyclerView.Adapter<PlayHistoryAdapter.PlayHistoryViewHolder>() {

    private var items = ArrayList<PlayHistory>()

    /**
     * Both listeners stay null until set, and their dispatchers skip the call while null.
     */
    private var onItemClickListener: ((Int, PlayHistory) -> Unit)? = null
    private var onCollectClickListener: ((Int, PlayHistory) -> Unit)? = null


    /**
     * 设置数据
     *
     * @param items new items
     */
    fun setItems(items: ArrayList<PlayHistory>) {
        this.items = items
        notifyDataSetChanged()
    }

    /**
     * 追加数据
     *
     * @param items new items
     */
    fun appendItems(items: ArrayList<PlayHistory>) {
        val itemCount = this.items.size
        this.items.addAll(items)
        notifyItemRangeInserted(itemCount, items.size)
    }

    /**
     * 移到到最前
     */
    fun moveToTop(fromPosition: Int, toPosition: Int) {
        // removeAt throws for a fromPosition outside the list. The entry is always reinserted at
        // index 0, and toPosition is only handed on to notifyItemMoved.
        val temp = items.removeAt(fromPosition)
        items.add(0, temp)
        notifyItemMoved(fromPosition, toPosition)
    }

    /**
     * 收藏标记
     */
    fun markCollected(position: Int) {
        // Walks the list with a manual index; only the entry whose index equals position is set to
        // 1 and rebound. An out-of-range position therefore changes nothing instead of throwing.
        var pos = 0;
        for (item in items) {
            if (pos == position) {
                item.isCollection = 1
                notifyItemChanged(pos)
            }
            pos++
        }
    }

    /**
     * Returns the live list; edits made through it are not notified.
     */
    fun getItems(): ArrayList<PlayHistory> {
        return items
    }

    fun setOnItemClickListener(onItemClickListener: ((Int, PlayHistory) -> Unit)) {
        this.onItemClickListener = onItemClickListener
    }

    fun setOnCollectClickListener(onCollectClickListener: ((Int, PlayHistory) -> Unit)) {
        this.onCollectClickListener = onCollectClickListener
    }


    override fun getItemCount(): Int {
        return items.size
    }

    inner class PlayHistoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val binding: ItemPlayHistoryBinding = ItemPlayHistoryBinding.bind(view)

        fun getBinding(): ItemPlayHistoryBinding {
            return binding
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlayHistoryViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(LayoutIdTable.item_play_history, parent, false)
        return PlayHistoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: PlayHistoryViewHolder, position: Int) {
        val item = items[position]
        val cover = holder.getBinding().cover
        // The scale effect is added on every bind and removed again in the collected branch,
        // because a recycled holder may arrive from either state.
        TouchScaleUtils.addScaleEffect(cover, 0.98f)
        holder.itemView.setOnClickListener { dispatchItemClick(holder, item) }
        val collectButton = holder.getBinding().collectBtn
        TouchScaleUtils.addScaleEffect(collectButton)
        collectButton.setOnClickListener { dispatchCollectClick(holder, item) }
        val resources = holder.itemView.resources

        // Each branch sets text, color, background, clickability and focusability, so a holder
        // reused from a row in the other state carries nothing over. For example, a collected row
        // rebound as uncollected becomes clickable and focusable again.
        if (item.isCollection == 1) {
            collectButton.text = holder.itemView.context.getText(StringRes.collected)
            collectButton.setTextColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    ColorIds.black_40
                )
            )
            collectButton.setBackgroundResource(DrawableRes.shape_collected_bg)
            collectButton.isClickable = false
            collectButton.isFocusable = false
            TouchScaleUtils.removeScaleEffect(collectButton)
        } else {
            collectButton.text = holder.itemView.context.getText(StringRes.collect)
            collectButton.setTextColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    ColorIds.history_collect_btn_color
                )
            )
            collectButton.setBackgroundResource(DrawableRes.shape_collect_bg)
            collectButton.isClickable = true
            collectButton.isFocusable = true
            // Only uncollected rows send right and down focus from the row to the button, since a
            // collected button is not focusable.
            holder.itemView.nextFocusRightId = collectButton.id
            holder.itemView.nextFocusDownId = collectButton.id
        }

        Glide.with(holder.itemView.context)
            .load(item.coverUrl)
            .placeholder(DrawableRes.pic_loading)
            .error(DrawableRes.pic_load_error)
            .into(holder.getBinding().cover)
        holder.getBinding().name.text = item.tellaToName
        // The watched episode comes from sequence and the episode total from count, each through
        // its string template.
        holder.getBinding().episodes.text = resources.getString(StringRes.look_schedule, item.sequence)
        holder.getBinding().episodesCount.text = resources.getString(StringRes.total_have_episode, item.count)

        holder.itemView.setOnFocusChangeListener { v, hasFocus ->
            changeBackgroundFocus(v, hasFocus)
        }

        // The listener reads item at focus time. After markCollected sets isCollection on this
        // same object, the collected background applies even before the rebind.
        collectButton.setOnFocusChangeListener { v, hasFocus ->
            changeCollectButtonBackgroundFocus(item, holder, v, hasFocus)
        }
    }

    private fun dispatchItemClick(holder: PlayHistoryViewHolder, item: PlayHistory) {
        // bindingAdapterPosition is read at click time, so it follows moves and inserts. It can be
        // RecyclerView.NO_POSITION (-1) while an update is pending.
        onItemClickListener?.invoke(holder.bindingAdapterPosition, item)
    }

    private fun dispatchCollectClick(holder: PlayHistoryViewHolder, item: PlayHistory) {
        onCollectClickListener?.invoke(holder.bindingAdapterPosition, item)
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
            // Losing focus removes the row background rather than setting another drawable.
            view.setBackgroundDrawable(null)
        }
    }

    /**
     * 选中/失焦时更换按钮背景
     */
    private fun changeCollectButtonBackgroundFocus(
        item: PlayHistory,
        holder: PlayHistoryViewHolder,
        view: View,
        hasFocus: Boolean
    ) {
        // A collected button keeps shape_collected_bg whatever the focus; only uncollected buttons
        // toggle between the focus and normal collect shapes.
        if (item.isCollection != 1) {
            if (hasFocus) {
                holder.getBinding().collectBtn
                    .setBackgroundResource(
                        DrawableRes.shape_collect_bg_focus
                    )
            } else {
                holder.getBinding().collectBtn
                    .setBackgroundResource(DrawableRes.shape_collect_bg)
            }
        } else {
            holder.getBinding().collectBtn
                .setBackgroundResource(DrawableRes.shape_collected_bg)
        }
    }
}
