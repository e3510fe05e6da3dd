/*
 * Binds CaseNewListBean.ResultBean rows: the title, a keyword line from content, a pair of collect
 * views, a video marker and the main image through GlideUtil. Each bind sets the visibility of all
 * these views, so a recycled row takes on the new item's state.
 */
package com.melmerix.hunliqiao.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.fenvario.wx.library.utils.GlideUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.model.CaseNewListBean

class CaseTypeAdapter : BaseQuickAdapter<CaseNewListBean.ResultBean, BaseViewHolder> {


    constructor() : super(R.layout.item_project_store_layout)

    override fun convert(holder: BaseViewHolder?, item: CaseNewListBean.ResultBean?) {
        holder?.apply {
            setText(R.id.item_project_title, item?.title)
            if (TextUtils.isEmpty(item?.content)) {
                setGone(R.id.item_project_key_word, true)
            } else {
                setGone(R.id.item_project_key_word, false)
                setText(R.id.item_project_key_word, item?.content)
            }
            // The two collect views always get opposite visibility, chosen by isIsMyMaterial. The
            // !! throws if the item is null.
            var isMyMaterial = item!!.isIsMyMaterial
            if (isMyMaterial) {  //收藏
                setGone(R.id.item_project_grade, false)
                setGone(R.id.tv_have_collect, true)
            } else { //未收藏
                setGone(R.id.item_project_grade, true)
                setGone(R.id.tv_have_collect, false)
            }
            // Both collect views are child click targets, so the hosting screen's item-child click
            // listener tells them apart by view id.
            addOnClickListener(R.id.tv_have_collect)
            addOnClickListener(R.id.item_project_grade)
        }
        var img_video = holder?.getView<ImageView>(R.id.img_video)
        // Only type 1 shows the video marker. Any other type hides it, so a recycled row does not
        // keep a stale marker.
        if (item != null&&item.type==1){
            img_video?.visibility=View.VISIBLE
        }else  {
            img_video?.visibility=View.GONE
        }
        GlideUtil.display(mContext, item?.file, holder?.getView(R.id.item_project_img)!!)
    }
}
