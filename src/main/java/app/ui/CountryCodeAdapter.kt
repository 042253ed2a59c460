/*
 * Backs a country-code spinner: the open dropdown shows flag, name and code in each row, while the
 * closed field shows only the selected code, right-aligned.
 */
package app.ui

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import app.res.ids.LayoutRes
import app.res.ids.ViewRes
import com.galralor.tellato.common.entity.CountryCode

/**
 * Resource id 0 is passed because both view methods inflate their own layouts; the same list
 * drives the base class count and the lookups below.
 */
class CountryCodeAdapter(context: Context, private val countryCodes: List<CountryCode>):
    ArrayAdapter<CountryCode>(context, 0, countryCodes) {

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled convertView is reused as is, so it must come from the same dropdown layout.
        val view = convertView ?: LayoutInflater.from(context)
            .inflate(LayoutRes.item_country_code_dropdown, parent, false)

        // The !! makes a layout without these ids fail at once with a NullPointerException.
        val tvFlag = view.findViewById<TextView>(ViewRes.tvFlag)!!
        val tvName = view.findViewById<TextView>(ViewRes.tvName)!!
        val tvCode = view.findViewById<TextView>(ViewRes.tvCode)!!

        val countryCode = countryCodes[position]
        tvFlag.text = countryCode.flag
        tvName.text = countryCode.name
        tvCode.text = countryCode.code

        return view
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context)
            .inflate(LayoutRes.item_country_code_selected, parent, false)

        val tvCode = view.findViewById<TextView>(ViewRes.tvSelectedCode)!!
        val countryCode = countryCodes[position]
        tvCode.text = countryCode.code
        tvCode.gravity = Gravity.RIGHT

        return view
    }
}
