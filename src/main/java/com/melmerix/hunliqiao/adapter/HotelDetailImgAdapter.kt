/*
 * Loads each banquet banner image URL into the image_view of an xml_pict_dock cell through
 * GlideUtil, one image per item; nothing else in the cell is bound.
 */
package com.melmerix.hunliqiao.adapter

import android.widget.ImageView
import com.fenvario.wx.library.base.BaseAdapter
import com.fenvario.wx.library.utils.GlideUtil
import com.chad.library.adapter.base.BaseViewHolder
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.model.BanquetDetailBannerImg

class HotelDetailImgAdapter : BaseAdapter<BanquetDetailBannerImg>(R.layout.xml_pict_dock) {
    override fun convert(helper: BaseViewHolder, item: BanquetDetailBannerImg?) {
        GlideUtil.display(mContext, item?.imgUrl, helper.getView<ImageView>(R.id.image_view))
    }
}
