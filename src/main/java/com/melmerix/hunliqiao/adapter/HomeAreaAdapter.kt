/*
 * Shows region names in a list where at most one row, chosen through updatePos, is marked. The
 * marked row gets the accent color and a visible underline image, and every other row gets the
 * normal text color with the line hidden.
 */
package com.melmerix.hunliqiao.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.fenvario.wx.library.base.BaseAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.model.AreaBean

class HomeAreaAdapter: BaseAdapter<AreaBean.DataBean>(R.layout.item_home_area) {
    /**
     * Marked position. While it is -1, binding leaves color and line visibility as they already
     * are.
     */
    private var defPos = -1

    override fun convert(helper: BaseViewHolder?, item: AreaBean.DataBean?) {

    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = mData[position]
        val textName = item.regionName
        val tvName = holder.getView<TextView>(R.id.item_name)
        val line = holder.getView<ImageView>(R.id.img_line)
        tvName.text = textName
        if (defPos != -1) {
            if (defPos==position) {
                tvName.setTextColor(ContextCompat.getColor(mContext,R.color.colorAccent))
                line.visibility= View.VISIBLE
            }else{
                tvName.setTextColor(ContextCompat.getColor(mContext,R.color.textColor))
                line.visibility=View.GONE
            }
        }

    }

    fun  updatePos(pos:Int)
    {
        this.defPos=pos;
        // Every row is rebound so the previously marked one is repainted. For example,
        // updatePos(2) after updatePos(0) turns row 0 back to normal and marks row 2.
        notifyDataSetChanged();
    }

}
