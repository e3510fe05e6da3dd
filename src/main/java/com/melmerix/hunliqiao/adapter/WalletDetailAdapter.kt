/*
 * Inflates item_wallet_detail for each string in its list. convert binds nothing, so rows show
 * only the layout's own content.
 */
package com.melmerix.hunliqiao.adapter

import com.fenvario.wx.library.base.BaseAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melmerix.hunliqiao.R

class WalletDetailAdapter : BaseAdapter<String>(R.layout.item_wallet_detail) {
    override fun convert(helper: BaseViewHolder, item: String) {
    }

}
