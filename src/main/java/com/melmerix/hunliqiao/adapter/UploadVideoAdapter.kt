/*
 * Shows a center-cropped thumbnail for each picked LocalMedia by loading its path with Glide.
 */
package com.melmerix.hunliqiao.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melmerix.hunliqiao.R
import com.luck.picture.lib.entity.LocalMedia

class UploadVideoAdapter : BaseQuickAdapter<LocalMedia, BaseViewHolder>(R.layout.item_upload_case_video) {
    override fun convert(helper: BaseViewHolder?, item: LocalMedia?) {
        val imageView = helper?.getView<ImageView>(R.id.image)
        // A null or empty path shows icon_publish_video. A path that fails to load shows
        // ic_default_image, so the two fallbacks use different images.
        if (!TextUtils.isEmpty(item?.path)) {
            Glide.with(mContext).load(item?.path).error(R.drawable.ic_default_image).centerCrop().into(imageView!!)
        } else {
            imageView?.setImageResource(R.mipmap.icon_publish_video)
        }
    }
}
