/*
 * Lists price options and keeps the single selection in each TellaToPrice's isSelect field.
 * setData replaces the list and the priceType that picks the tip text under VIP rows. selectPrice
 * moves the selection, refreshes only the changed rows and reports the VIP level, while
 * onBindViewHolder switches the guide views by buyType. Clicks only report the option; the caller
 * decides whether to call selectPrice.
 */
package app.tellato.adapter

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemBuyTellaToBinding
import com.galralor.tellato.player.entity.TellaToPrice

/**
 * Price options of the unlock screen: VIP levels (buyType 2), this episode (0) and the whole
 * drama (1). A click reports the option; [selectPrice] moves the selection.
 */
class PriceAdapter : RecyclerView.Adapter<PriceAdapter.PriceHolder>() {

    private val items = ArrayList<TellaToPrice>()

    /** 1 when the VIP rows show whole-drama prices, 0 for single-episode prices. */
    private var priceType = 1

    var onItemClickListener: ((Int, TellaToPrice) -> Unit)? = null

    class PriceHolder(val binding: ItemBuyTellaToBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * The list is copied but the objects are shared, so isSelect changes made later show on the
     * caller's items.
     */
    fun setData(list: List<TellaToPrice>, priceType: Int) {
        items.clear()
        items.addAll(list)
        this.priceType = priceType
        notifyDataSetChanged()
    }

    /** Selects [position] only and returns its VIP level (-1 for a non-VIP option). */
    fun selectPrice(position: Int): Int {
        // Rows whose flag already matches are skipped, so selecting row 2 after row 0 notifies
        // just rows 0 and 2. An out-of-range position clears all and returns -1.
        items.forEachIndexed { index, price ->
            val select = index == position
            if (price.isSelect != select) {
                price.isSelect = select
                notifyItemChanged(index)
            }
        }
        return items.getOrNull(position)?.vipLevel ?: -1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PriceHolder =
        PriceHolder(ItemBuyTellaToBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: PriceHolder, position: Int) {
        val price = items[position]
        // buyType 2 shows the VIP guide, icon and tip; other types show the plain guide instead,
        // both with the same buyGide text.
        val isVip = price.buyType == 2
        holder.binding.run {
            itemVipName.text = price.name
            itemPresentPrice.text = price.presentPrice
            itemOriginalPrice.text = price.originPrice
            // The original price is always drawn struck through; the flag is OR-ed in so the other
            // paint flags stay.
            itemOriginalPrice.paintFlags = itemOriginalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            itemVipTag.text = price.tagText
            itemVipTag.visibility = if (price.tagText.isNullOrEmpty()) View.GONE else View.VISIBLE
            itemBuyGuide.text = price.buyGide
            itemBuyGuide.visibility = if (isVip) View.GONE else View.VISIBLE
            itemBuyVipGuide.text = price.buyGide
            itemBuyVipGuide.visibility = if (isVip) View.VISIBLE else View.GONE
            itemBuyVipIcon.visibility = if (isVip) View.VISIBLE else View.GONE
            itemShortDramTipTv.visibility = if (isVip) View.VISIBLE else View.GONE
            // priceType 1 shows the whole-drama string, and any other value the single-episode
            // one.
            itemShortDramTipTv.setText(
                if (priceType == 1) com.galralor.tellato.R.string.whole_short_drama
                else com.galralor.tellato.R.string.single_episode
            )
            root.isSelected = price.isSelect
        }
        holder.itemView.setOnClickListener {
            // The position is read at click time, so the reported row matches the current list.
            val index = holder.bindingAdapterPosition
            if (index != RecyclerView.NO_POSITION) onItemClickListener?.invoke(index, items[index])
        }
    }
}
