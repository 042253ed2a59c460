/*
 * On-screen keyboard that shows letter or digit keys in a RecyclerView grid and reports taps to a
 * KeyboardListener. initData reads the keyboard type from the arguments and builds the adapter and
 * grid. loadContent then fills the adapter with key labels and routes clicks, so it reaches the
 * adapter only if initData has already created it. The focusable flag is shared state:
 * setKeyboardFocusable stores it, and initData uses it when it later creates the adapter.
 */
package com.galralor.tellato.drama.fragment

import app.ui.KeyboardAdapter
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import base.BaseFragment
import app.binding4.FragmentKeyboardBinding
import app.res.ids.StringRes

class KeyboardFragment : BaseFragment<FragmentKeyboardBinding>() {

    interface KeyboardListener {
        fun onFocusChange(isFocused: Boolean)
        fun onKey(key: String)
        fun onDelete()
        fun onSearch()
    }

    private var keyBoardListener: KeyboardListener? = null

    fun setKeyBoardListener(keyBoardEvent: KeyboardListener?) {
        this.keyBoardListener = keyBoardEvent
    }

    companion object {
        /**
         * Focusability is only switched off when focus arrives and is never restored here.
         */
        private fun clearFocusableOnFocus(v: View, hasFocus: Boolean) {
            if (hasFocus) {
                v.isFocusable = false
            }
        }
    }


    // 1 = letter keyboard, anything else = digit keyboard
    private var keyboardType: Int = 1
    private var focusable = true
    private var adapter: KeyboardAdapter? = null

    override fun initView() {}

    override fun loadContent() {
        // Letter layout has 28 labels: A–Y fill positions 0–24 as five rows of 5, then delete (25,
        // width 2), Z (26) and search (27, width 2) make the sixth row of 5 columns.
        if (keyboardType == 1) {
            val list = arrayListOf(
                "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
                "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
                "U", "V", "W", "X", "Y", getResources().getString(StringRes.delete),
                "Z", getResources().getString(StringRes.search)
            )
            adapter?.setKeyboardList(list)
        } else {
            // Digit layout has 12 labels in 3 columns: 1–9, then delete, 0 and search.
            val list = arrayListOf(
                "1", "2", "3", "4", "5", "6", "7", "8", "9", getResources().getString(StringRes.delete),
                "0", getResources().getString(StringRes.search)
            )
            adapter?.setKeyboardList(list)
        }
        // Keys are matched by their label text against the string resources, so any label equal to
        // the delete or search string triggers that action.
        adapter?.setOnItemClickListener { key: String ->
            if (key == getResources().getString(StringRes.delete)) {
                keyBoardListener?.onDelete()
            } else if (key == getResources().getString(StringRes.search)) {
                keyBoardListener?.onSearch()
            } else {
                keyBoardListener?.onKey(key)
            }
        }
    }

    override fun initData() {
        // If there are no arguments, the type falls back to 1, the letter keyboard.
        keyboardType = arguments?.getInt("fragment_keyboard_type") ?: 1
        binding?.let {
            adapter = KeyboardAdapter().apply { setFocusable(focusable) }
            val layoutManager: GridLayoutManager = GridLayoutManager(
                context,
                if (keyboardType == 1) 5 else 3
            )
            if (keyboardType == 1) {
                // Only the letter grid needs wide keys; digit keys keep the default width of one
                // span.
                layoutManager.setSpanSizeLookup(KeyboardSpanSizeLookup())
            }
            it!!.recyclerView.setLayoutManager(layoutManager)
            it!!.recyclerView.setAdapter(adapter)
            it!!.recyclerView.setOnFocusChangeListener { v, hasFocus ->
                clearFocusableOnFocus(v, hasFocus)
            }
        }
    }

    fun setKeyboardFocusable(isFocusable: Boolean) {
        this.focusable = isFocusable
        adapter?.setFocusable(isFocusable)

        // Called before the fragment's view exists too (KeyBoardView flags a new fragment).
        view?.let { binding }?.let {
            val recyclerView = it!!.recyclerView
            recyclerView?.let {
                // Only the children currently attached to the RecyclerView are changed.
                for (i in 0 until (it.childCount ?: 0)) {
                    val child: View = it.getChildAt(i)
                    child.isFocusable = isFocusable
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    // The delete (25) and search (27) keys of the letter keyboard take two columns
    class KeyboardSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            // A return of 2 makes delete (position 25) and search (position 27) each take two of
            // the five columns.
            return if (position == 25 || position == 27) 2 else 1
        }
    }
}
