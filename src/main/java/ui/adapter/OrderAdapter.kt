/*
 * Lists orders in a RecyclerView, one inflated card per OrderVo. Each card shows cover, name,
 * purchase scope, order number, payment time, amount, method, state and validity. Data enters
 * through setItems, which replaces the list, or appendItems, which adds to it and notifies only
 * the new range. onBindViewHolder turns each order's numeric codes into string resources and swaps
 * the card background when focus changes.
 */
package ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.res.ids.DrawableRes
import app.res.ids.StringRes
import app.res2.LayoutIdTable
import app.ui.binding.ItemTellaToOrderBinding
import com.bumptech.glide.Glide
import com.galralor.tellato.common.vo.OrderVo

class OrderAdapter : RecyclerView.Adapter<OrderAdapter.OrderViewHolder>() {

    /**
     * Backing list for getItemCount and onBindViewHolder; setItems replaces this reference with
     * the caller's list.
     */
    private var items = ArrayList<OrderVo>()
    private var onItemClickListener: ((Int, OrderVo) -> Unit)? = null


    /**
     * 追加数据
     *
     * @param items new items
     */
    fun appendItems(items: ArrayList<OrderVo>) {
        val itemCount = this.items.size
        this.items.addAll(items)
        // The range starts at the size before addAll, so 3 existing orders plus 2 new ones notify
        // positions 3 and 4.
        notifyItemRangeInserted(itemCount, items.size)
    }

    /**
     * 设置数据
     *
     * @param items new items
     */
    fun setItems(items: ArrayList<OrderVo>) {
        this.items = items
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(onItemClickListener: ((Int, OrderVo) -> Unit)) {
        this.onItemClickListener = onItemClickListener
    }

    inner class OrderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val binding: ItemTellaToOrderBinding = ItemTellaToOrderBinding.bind(view)

        fun getBinding(): ItemTellaToOrderBinding {
            return binding
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(LayoutIdTable.item_short_drama_order, parent, false)
        return OrderViewHolder(view)
    }

    override fun onBindViewHolder(holder: OrderViewHolder, position: Int) {
        val order = items[position]
        val resources = holder.itemView.resources

        Glide.with(holder.itemView.context)
            .load(order.coverUrl)
            .placeholder(DrawableRes.pic_loading)
            .error(DrawableRes.pic_load_error)
            .into(holder.getBinding().cover)
        holder.getBinding().name.text =  resources.getString(StringRes.order_short_name, order.tellaToName)

        // A sequence of 0 marks a whole-drama purchase and uses the fixed whole-episode text. Any
        // other value fills unlock_episode with a literal and the sequence number.
        holder.getBinding().buyEpisode.text = if (order.sequence == 0) resources.getText(StringRes.unlock_whole_episode) else resources.getString(StringRes.unlock_episode, "解锁剧集", order.sequence.toString())
        holder.getBinding().orderNo.text = resources.getString(StringRes.order_order_no, order.id)

        // Falls back to createTime only when paymentTime is null.
        holder.getBinding().payTime.text = resources.getString(StringRes.order_pay_time, if (order.paymentTime == null) order.createTime else order.paymentTime)
        holder.getBinding().payMoney.text =
            resources.getString(StringRes.order_pay_money, (order.totalAmount))
        // Method code 1 selects the alipay string; every other code, unknown ones included, shows
        // the wechat string.
        holder.getBinding().paymentMethod.text = resources.getString(
            StringRes.order_payment_method,
            if (order.paymentMethod == 1) resources.getText(StringRes.alipay) else resources.getText(StringRes.wechat))

        // Statuses 1 to 4 map to their own state strings; any other value, such as 0 or 7, falls
        // through to order_order_state_0.
        holder.getBinding().orderState.text =
            if (order.status == 1) resources.getText(StringRes.order_order_state_1) else if (order.status == 2) resources.getText(StringRes.order_order_state_2) else if (order.status == 3) resources.getText(StringRes.order_order_state_3) else if (order.status == 4) resources.getText(StringRes.order_order_state_4) else resources.getText(StringRes.order_order_state_0)

        // Same sequence test as buyEpisode: 0 picks the drama validity template and anything else
        // the episode one, both filled with endTime.
        holder.getBinding().orderValidityDate.text =
            if (order.sequence == 0) resources.getString(StringRes.order_drama_validity_date, order.endTime) else resources.getString(StringRes.order_episode_validity_date, order.endTime)

        holder.itemView.setOnFocusChangeListener { v, hasFocus ->
            changeBackgroundFocus(v, hasFocus)
        }
    }



    private fun changeBackgroundFocus(
        view: View,
        hasFocus: Boolean
    ) {
        if (hasFocus) {
            // Each card keeps a drawable in both focus states, switching between the focus shape
            // and shape_order_item_bg.
            view.setBackgroundResource(DrawableRes.shape_order_item_bg_focus)
        } else {
            view.setBackgroundResource(DrawableRes.shape_order_item_bg)
        }
    }
}
