/*
 * Shows a list of TellaTo items as cards with a cover image, title and a type-and-count label, and
 * reports clicks through an optional callback. setItems replaces the whole list and redraws
 * everything, while appendItems adds to the end and announces only the new range. Each bind loads
 * the cover with Glide, sets the text, and attaches the click and focus listeners.
 */
package tellato.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.galralor.tellato.common.vo.TellaTo

import app.res.ids.DrawableRes

import app.binding4.ItemTellaToBinding

import app.res.LayoutRes

import app.util.TouchScaleUtils

class TellaToAdapter : RecyclerView.Adapter<TellaToAdapter.DramaViewHolder>() {

    private var items: ArrayList<TellaTo> = ArrayList()
    private var onItemClick: ((Int, TellaTo) -> Unit)? = null

    fun setItems(items: ArrayList<TellaTo>) {
        // The caller's list is kept as is, so a later appendItems also adds to that same list.
        this.items = items
        notifyDataSetChanged()
    }

    fun appendItems(items: ArrayList<TellaTo>) {
        val positionStart = this.items.size
        this.items.addAll(items)
        // For example, with 10 items, appending 5 notifies an insert starting at position 10 with
        // a count of 5.
        notifyItemRangeInserted(positionStart, this.items.size - positionStart)
    }

    fun getItems(): ArrayList<TellaTo> = items

    fun setOnItemClickListener(listener: ((Int, TellaTo) -> Unit)?) {
        this.onItemClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DramaViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(LayoutRes.item_short_drama, parent, false)
        return DramaViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: DramaViewHolder, position: Int) {
        val drama = items[position]
        val binding = holder.binding

        val cover = binding.cover
        TouchScaleUtils.addScaleEffect(cover, 0.98f)

        // The position and item are captured when the row is bound and passed unchanged to the
        // callback.
        binding.root.setOnClickListener { view ->
            onItemClicked(position, drama, view)
        }

        Glide.with(holder.itemView.context)
            .load(drama.coverUrl)
            .placeholder(DrawableRes.pic_loading)
            .error(DrawableRes.pic_load_error)
            .into(cover)

        binding.name.text = drama.title

        // The type name and count are joined by a middle dot, with 集 after the count.
        binding.episodes.text = "${drama.typeName}·${drama.count}集"

        binding.root.setOnFocusChangeListener { v, hasFocus ->
            applyFocusBackground(v, hasFocus)
        }
    }

    private fun onItemClicked(position: Int, drama: TellaTo, view: View) {
        // Does nothing while no listener is set.
        onItemClick?.invoke(position, drama)
    }

    private fun applyFocusBackground(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            v.setBackgroundResource(DrawableRes.select_item_focus_bg)
        } else {
            // Removes the focus background when the row loses focus.
            v.setBackgroundDrawable(null)
        }
    }


    inner class DramaViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding = ItemTellaToBinding.bind(itemView)

    }

}
