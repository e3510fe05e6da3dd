/*
 * Binds each DynamicData.DataList entry to an item_business_dynamic row. GlideUtil loads the cover
 * image and the poster's avatar, and the content and poster name fill the two text views. A null
 * item passes null to every binding call.
 */
package com.melmerix.hunliqiao.adapter

import com.fenvario.wx.library.base.BaseAdapter
import com.fenvario.wx.library.utils.GlideUtil
import com.chad.library.adapter.base.BaseViewHolder
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.model.DynamicData

class BusinessDynamicAdapter : BaseAdapter<DynamicData.DataList>(R.layout.item_business_dynamic) {
    override fun convert(helper: BaseViewHolder, item: DynamicData.DataList?) {
        GlideUtil.display(mContext, item?.coverImg, helper.getView(R.id.cover))
        GlideUtil.display(mContext, item?.dynamicerHeadportrait, helper.getView(R.id.logo))
        helper.setText(R.id.tv_des, item?.content)
        helper.setText(R.id.title, item?.dynamicerName)
    }
}
