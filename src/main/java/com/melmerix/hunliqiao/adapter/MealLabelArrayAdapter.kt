/*
 * Rows of both the closed spinner and the drop-down go through bind; the two cases differ only in
 * the layout it inflates.
 */
package com.melmerix.hunliqiao.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.melmerix.hunliqiao.model.TehuiPriceBean

/**
 * Spinner adapter of meal packages: the closed spinner shows [resource], the open list
 * [dropDownResource]; both are a bare TextView showing "name  price".
 */
class MealLabelArrayAdapter(
    context: Context,
    @LayoutRes private val resource: Int,
    @LayoutRes private val dropDownResource: Int,
    list: List<TehuiPriceBean>
) : ArrayAdapter<TehuiPriceBean>(context, resource, list) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return bind(position, convertView, parent, resource)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return bind(position, convertView, parent, dropDownResource)
    }

    private fun bind(position: Int, convertView: View?, parent: ViewGroup, @LayoutRes layout: Int): View {
        // A recycled view is reused as it is; a view is inflated from the given layout only when
        // none is passed in.
        val view = convertView ?: LayoutInflater.from(context).inflate(layout, parent, false)
        // The layout's root must be a TextView, or the cast below throws. The text is the name,
        // two spaces and the price, with a missing item shown as null.
        val item = getItem(position)
        (view as TextView).text = "${item?.name}  ${item?.price}"
        return view
    }
}
