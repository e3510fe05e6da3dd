/*
 * Loads each AreaImgBean's image into the single img_1 view of item_combo_img with Glide, without
 * extra options, so each row shows only that picture.
 */
package com.melmerix.hunliqiao.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.fenvario.wx.library.base.BaseAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.model.AreaImgBean

class ComboImgAdapter : BaseAdapter<AreaImgBean>(R.layout.item_combo_img) {
    override fun convert(helper: BaseViewHolder?, item: AreaImgBean?) {
        Glide.with(mContext).load(item?.image).into(
            helper?.getView<ImageView>(R.id.img_1)!!
        )
    }
}
