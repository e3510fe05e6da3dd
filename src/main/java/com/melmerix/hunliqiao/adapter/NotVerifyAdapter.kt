/*
 * Lists HaveVerifyBean entries in the not-yet-verified layout. Unlike HaveVerifyAdapter, it shows
 * only the consumer name and phone and ignores the coupon, store and time.
 */
package com.melmerix.hunliqiao.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.ui.fragments.welfarevoucher.HaveVerifyBean

class NotVerifyAdapter() : BaseQuickAdapter<HaveVerifyBean, BaseViewHolder>(R.layout.item_not_verify) {

    override fun convert(helper: BaseViewHolder, item: HaveVerifyBean?) {
        helper.getView<TextView>(R.id.tv_use).text=item?.userName
        helper.getView<TextView>(R.id.tv_phone).text=item?.userPhone

    }

}
