/*
 * Shows case cover images at full row width with their own aspect ratio. convert hands each cover
 * URL to loadImage, which decodes it into a bitmap with Glide. setImageLayout then sets the view
 * height from the view width and the bitmap's proportions, and only after that shows the bitmap.
 */
package com.melmerix.hunliqiao.adapter

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.fenvario.wx.library.base.BaseAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.model.CasesBean
import kotlin.math.roundToInt

class BusinessCaseAdapter : BaseAdapter<CasesBean>(R.layout.item_business_case) {
    override fun convert(helper: BaseViewHolder, item: CasesBean?) {

        // A missing cover leaves the image empty.
        val imgUrl = item?.coverMap
        val cover = helper.getView<ImageView>(R.id.cover)
        loadImage(imgUrl, cover)
    }


    /**
     * 加载图片，暂时只去支持图片类型
     * @param url
     * @param img
     */
    private fun loadImage(url: String?, img: ImageView) {
        Glide.with(mContext)
            .asBitmap()
            .load(url)
            .into(object : CustomViewTarget<ImageView, Bitmap>(img) {
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    view.setImageDrawable(errorDrawable)
                }

                override fun onResourceCleared(placeholder: Drawable?) {
                    view.setImageDrawable(placeholder)
                }

                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // 宽度为0时需要等待rv布局完成，否则无法获取到正确的宽高
                    if (view.width == 0) {
                        view.post {
                            setImageLayout(view, resource)
                        }
                    } else {
                        setImageLayout(view, resource)
                    }
                }
            })
    }

    /**
     * 等比缩放图片
     */
    fun setImageLayout(imageView: ImageView, resource: Bitmap) {
        val viewWidth = imageView.width
        val layoutParams = imageView.layoutParams
        // Height is the view width times the bitmap's height-to-width ratio, rounded. For example,
        // a 1080-wide view and an 800×600 bitmap give 1080×600/800 = 810.
        val height = (viewWidth * resource.height * 1.0f / resource.width).roundToInt()
        layoutParams.height = height
        imageView.layoutParams = layoutParams
        imageView.setImageBitmap(resource)
    }
}
