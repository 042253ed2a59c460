/*
 * Shows key labels in a RecyclerView, one string per row, and reports the tapped label through a
 * single listener. The list, the listener and the focusable flag are adapter state that is read
 * each time a row binds or is tapped.
 */
package app.ui

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemKeyboardLetterBinding
import app.res.ids.LayoutRes
import app.util.TouchScaleUtils

class KeyboardAdapter : RecyclerView.Adapter<KeyboardAdapter.KeyboardViewHolder>() {
    // Use mutable list internally
    private var keyboardList: ArrayList<String> = ArrayList()
    private var onItemClick: ((String) -> Unit)? = null
    private var focusable: Boolean = true

    fun setKeyboardList(list: ArrayList<String>) {
        // Keeps the caller's list itself rather than a copy, then rebinds every row.
        keyboardList = list
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: (String) -> Unit) {
        onItemClick = listener
    }

    fun setFocusable(focusable: Boolean) {
        // No refresh is triggered, so rows already bound keep their old focusability until they
        // are rebound.
        this.focusable = focusable
    }

    override fun getItemCount(): Int = keyboardList.size

    override fun onBindViewHolder(holder: KeyboardViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KeyboardViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(LayoutRes.item_keyboard_letter, parent, false)
        return KeyboardViewHolder(view)
    }

    inner class KeyboardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding: ItemKeyboardLetterBinding = ItemKeyboardLetterBinding.bind(itemView)

        fun bind(position: Int) {
            // Set the letter text
            binding.label.text = keyboardList[position]
            binding.label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26f)
            // Add scale effect
            TouchScaleUtils.addScaleEffect(itemView)
            // Set click listener
            itemView.setOnClickListener { 
                // Reads the list at tap time with the position captured at bind time; a tap does
                // nothing while no listener is set.
                onItemClick?.invoke(keyboardList[position])
            }
            binding.root.isFocusable =  focusable
        }
    }
}
