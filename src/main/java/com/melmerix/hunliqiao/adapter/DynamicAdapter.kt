/*
 * Binds feed entries of DynamicData.DataList. Each row shows the poster's name, the text, the like
 * count, a like icon that reflects state, a preview image and the poster's avatar. The like icon
 * is a child click target. After the host handles a like, refreshItem writes the new state and
 * count into the backing list and redraws that row, so convert shows the new values when it
 * rebinds.
 */
package com.melmerix.hunliqiao.adapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.fenvario.wx.library.MyApplication
import com.fenvario.wx.library.utils.GlideUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.model.DynamicData

class DynamicAdapter : BaseQuickAdapter<DynamicData.DataList, BaseViewHolder>(R.layout.item_dynamic) {
    override fun convert(helper: BaseViewHolder, item: DynamicData.DataList) {
        helper.setText(R.id.tv_user_name, item.dynamicerName)
        helper.setText(R.id.tv_desc, item.content)
        helper.setText(R.id.tv_comment, item.givethumbCount.toString())
        helper.addOnClickListener(R.id.iv_like)

        val ivLike = helper.getView<ImageView>(R.id.iv_like)
        val ivPic = helper.getView<ImageView>(R.id.iv_show_photo)
        val ivVideoLogo = helper.getView<ImageView>(R.id.iv_video_logo)

        val ivAvatar = helper.getView<ImageView>(R.id.civ_logo)
        // A state of 0 selects the first like icon; any other value selects the second.
        if (item.state == 0) {
            ivLike.setImageResource(R.mipmap.ic_app_new_like_1)
        } else {
            ivLike.setImageResource(R.mipmap.ic_app_new_like_2)
        }
        // fileType 2 is the only case that shows the video marker and uses coverImg as the
        // preview.
        if (item.fileType == 2) {
            //视频封面
            GlideUtil.display(mContext, item.coverImg, ivPic)
            ivVideoLogo.visibility = View.VISIBLE
        } else {
            // Non-video items keep comma-separated entries in fileId. Only the first is shown, so
            // "a,b,c" displays a; an empty fileId shows the placeholder.
            val listFileId = item.fileId.split(",")
            ivVideoLogo.visibility = View.GONE
            if (listFileId[0].isNotEmpty()) {
                GlideUtil.display(mContext, listFileId[0], ivPic)
            } else {
                GlideUtil.display(mContext, R.mipmap.ic_app_place_img, ivPic)
            }
        }
        // The avatar loads with the application context instead of mContext, and shows a gray
        // placeholder until it arrives.
        Glide.with(MyApplication.context).load(item.dynamicerHeadportrait).placeholder(R.mipmap.ic_app_gray_place).into(ivAvatar)
    }

    /**
     * position indexes mData directly, so it must be a data position; an index out of range
     * throws. refreshNotifyItemChanged then adds the header count when it notifies the adapter.
     */
    fun refreshItem(position: Int, state: Int, num: Int) {
        mData[position].state = state
        mData[position].givethumbCount = num
        refreshNotifyItemChanged(position)
    }
}
