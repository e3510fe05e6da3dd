/*
 * Binds shop rows by putting each ShopBean.DataBean's name into tv_title, with no other views or
 * listeners.
 */
package com.melmerix.hunliqiao.adapter

import com.fenvario.wx.library.base.BaseAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.model.ShopBean

class ShopAdapter :
    BaseAdapter<ShopBean.DataBean>(R.layout.item_shop) {
    override fun convert(helper: BaseViewHolder?, item: ShopBean.DataBean?) {
        helper?.apply {
            setText(R.id.tv_title, item?.name)
        }
    }
}
