/*
 * Binds an expired-voucher row with the merchant, the category and a validity label from
 * createTime. It registers no clickable child.
 */
package com.melmerix.hunliqiao.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.model.ShopInfoBean

/**
 * 现金券过期页面adapter
 */
class VoucherOverdueAdapter() : BaseQuickAdapter<ShopInfoBean, BaseViewHolder>(R.layout.item_voucher_overdue) {
    /**
     * With a null helper nothing is bound. With a null item the title and category are cleared,
     * and tv_time shows the label followed by "null".
     */
    override fun convert(helper: BaseViewHolder?, item: ShopInfoBean?) {
        helper?.getView<TextView>(R.id.tv_title)?.text = item?.merchantName
        helper?.getView<TextView>(R.id.tv_des)?.text = item?.categoryName
        helper?.getView<TextView>(R.id.tv_time)?.text = "有效期：${item?.createTime}"
    }
}
