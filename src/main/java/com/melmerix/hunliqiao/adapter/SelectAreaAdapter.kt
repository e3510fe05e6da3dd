/*
 * Binds area rows for selection: each AreaBean.DataBean shows its regionName in
 * item_city_list_text, and safe calls allow a null holder or item.
 */
package com.melmerix.hunliqiao.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.model.AreaBean

class SelectAreaAdapter :
    BaseQuickAdapter<AreaBean.DataBean, BaseViewHolder>(R.layout.item_select_area) {
    override fun convert(helper: BaseViewHolder?, item: AreaBean.DataBean?) {
        helper?.apply {
            setText(R.id.item_city_list_text, item?.regionName)
        }
    }
}
