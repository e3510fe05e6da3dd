/*
 * Shows plain strings as a single-choice list. updatePos stores the chosen index and redraws every
 * row, and binding then marks that row selected and the rest unselected.
 */
package com.melmerix.hunliqiao.adapter

import android.widget.ImageView
import com.fenvario.wx.library.base.BaseAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melmerix.hunliqiao.R

class AppealIdentifyAdapter : BaseAdapter<String>(R.layout.item_identify_appeal) {

    override fun convert(helper: BaseViewHolder, item: String) {

    }

    /**
     * -1 means nothing is selected yet, and then binding leaves the image untouched.
     */
    private var defPos = -1

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.setText(R.id.tv_name, mData[position])
        val img = holder.getView<ImageView>(R.id.img_select)
        if (defPos != -1) {
            if (defPos == position) {
                img.setImageResource(R.mipmap.icon_appeal_select)
            } else {
                img.setImageResource(R.mipmap.icon_appeal_un_select)
            }
        }
    }

    fun updatePos(pos:Int) {
        this.defPos = pos
        notifyDataSetChanged()
    }

}
