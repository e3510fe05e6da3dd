/*
 * Binds each HaveVerifyBean into one item_have_verify_child row. The row shows the coupon code as
 * its title, the name as its description, then the consumer, the verifying store and the time,
 * with fixed labels in front.
 */
package com.melmerix.hunliqiao.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.ui.fragments.welfarevoucher.HaveVerifyBean

class HaveVerifyAdapter() : BaseQuickAdapter<HaveVerifyBean, BaseViewHolder>(R.layout.item_have_verify_child) {

    override fun convert(helper: BaseViewHolder, item: HaveVerifyBean?) {
        helper.getView<TextView>(R.id.tv_title).text =item?.couponCode
        helper.getView<TextView>(R.id.tv_des).text=item?.name
        // Name and phone share one line, separated by two spaces.
        helper.getView<TextView>(R.id.tv_use).text="消费人："+item?.userName+"  "+item?.userPhone
        helper.getView<TextView>(R.id.tv_place).text="验证门店："+item?.destructionArea
        helper.getView<TextView>(R.id.tv_time).text=item?.destructionTime
    }

}
