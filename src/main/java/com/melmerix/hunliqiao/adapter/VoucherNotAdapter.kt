/*
 * Binds an unused-voucher row with the merchant, the category and a validity label from
 * createTime. It also reports taps on the row's use button.
 */
package com.melmerix.hunliqiao.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.model.ShopInfoBean

/**
 * 现金券未使用页面adapter
 */
class VoucherNotAdapter : BaseQuickAdapter<ShopInfoBean, BaseViewHolder>(R.layout.item_voucher_not) {
    override fun convert(helper: BaseViewHolder?, item: ShopInfoBean?) {
        // Registering tv_use_btn sends its taps to any OnItemChildClickListener set on this
        // adapter. A null helper skips every step.
        helper?.addOnClickListener(R.id.tv_use_btn)
        helper?.getView<TextView>(R.id.tv_title)?.text = item?.merchantName
        helper?.getView<TextView>(R.id.tv_des)?.text = item?.categoryName
        helper?.getView<TextView>(R.id.tv_time)?.text = "有效期：${item?.createTime}"
    }
}
