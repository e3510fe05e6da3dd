/*
 * Binds one free coupon per row of item_free_img, through BaseQuickAdapter's convert.
 */
package com.melmerix.hunliqiao.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvario.wx.library.base.BaseAdapter
import com.fenvario.wx.library.utils.GlideUtil
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.model.FreeImgBean

/**
 * Free coupons of one category: cover, name, merchant, validity and how many are left.
 */
class ImgAdapter : BaseAdapter<FreeImgBean.DataBean>(R.layout.item_free_img) {
    /**
     * The validity and the remaining count are wrapped in fixed labels. The cover goes through
     * GlideUtil.display with the adapter's mContext, and the !! throws if the holder is null.
     */
    override fun convert(helper: BaseViewHolder?, item: FreeImgBean.DataBean?) {
        helper?.setText(R.id.tv_name, item?.name)
        helper?.setText(R.id.tv_merchant, item?.merchantName)
        helper?.setText(R.id.tv_time, "有效期：${item?.validityTime}")
        helper?.setText(R.id.tv_number, "剩余${item?.surplusNumber}张")
        GlideUtil.display(mContext, item?.coverMap, helper?.getView<ImageView>(R.id.iv_cover)!!)
    }
}
