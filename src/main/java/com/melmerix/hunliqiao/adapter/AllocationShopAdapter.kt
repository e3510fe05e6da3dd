/*
 * Lists the service providers of an allocation. Each row shows the provider's commission rate and
 * an order status, and the status code decides both the text and the colour.
 */
package com.melmerix.hunliqiao.adapter

import android.text.TextUtils
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.model.AllocationRecordItemBean
import com.melmerix.hunliqiao.util.TextLUtil
import org.jetbrains.anko.textColor

/**
 * The row layout is passed in, so any layout given here must contain tv_name, tv_rate and tv_type.
 */
class AllocationShopAdapter (layoutResId :Int) : BaseQuickAdapter<AllocationRecordItemBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: AllocationRecordItemBean?) {
        helper.setText(R.id.tv_name, item?.facilitatorName)
        // A null, empty or "0" proportion shows "无返佣". Any other value goes through
        // TextLUtil.formatString and gets a percent sign, so "5" is shown after formatting,
        // followed by "%".
        if (TextUtils.isEmpty(item?.proportion) || "0" == item?.proportion) {
            helper.setText(R.id.tv_rate, "无返佣")
        } else {
            helper.setText(R.id.tv_rate, "返佣比例：${TextLUtil.formatString(item?.proportion)}%")
        }
        val tvType = helper.getView<TextView>(R.id.tv_type)
        when (item?.status) {
            "0" -> {
                tvType.text = "等待接单"
                tvType.textColor = ContextCompat.getColor(mContext,R.color.shop_gray)
            }
            "1" -> {
                tvType.text = "商家已接单"
                tvType.textColor = ContextCompat.getColor(mContext,R.color.shop_agree)
            }
        }
    }
}
