/*
 * Binds a used-voucher row with the merchant name, the category name and a validity label built
 * from createTime.
 */
package com.melmerix.hunliqiao.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.model.ShopInfoBean

/**
 * 现金券已使用页面adapter
 */
class VoucherHaveAdapter() : BaseQuickAdapter<ShopInfoBean, BaseViewHolder>(R.layout.item_voucher_have) {
    /**
     * Registers no child click, so taps inside a row reach no item-child listener.
     */
    override fun convert(helper: BaseViewHolder, item: ShopInfoBean) {
        helper.getView<TextView>(R.id.tv_title).text = item.merchantName
        helper.getView<TextView>(R.id.tv_des).text = item.categoryName
        helper.getView<TextView>(R.id.tv_time).text = "有效期：${item.createTime}"
    }
}
