/*
 * Shows a list of picture slots from path or URL strings, loading each one into the slot's image
 * view through Glide with center cropping.
 */
package com.melmerix.hunliqiao.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melmerix.hunliqiao.R

class UploadPicAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_upload_case_images) {
    override fun convert(helper: BaseViewHolder, item: String) {
    }

    /**
     * Binding happens here by indexing mData with the position, and convert stays empty. An empty
     * string shows icon_add_pic, and a load that fails falls back to the same icon.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val imageView = holder.getView<ImageView>(R.id.image)
        if (!TextUtils.isEmpty(mData[position])) {
            Glide.with(mContext).load(mData[position]).error(R.mipmap.icon_add_pic).centerCrop().into(imageView!!)
        } else {
            imageView?.setImageResource(R.mipmap.icon_add_pic)
        }
    }
}
