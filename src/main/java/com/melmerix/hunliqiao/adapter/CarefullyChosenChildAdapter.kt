/*
 * Shows each CarefullyChosenBean.DataBean as a row whose cover fills the view's width and keeps
 * the bitmap's aspect ratio. convert starts a Glide bitmap load into a custom view target. When
 * the bitmap arrives, setImageLayout sets the ImageView's height first and then assigns the
 * bitmap. If the view has not been measured yet, that step waits for a view.post callback. The
 * title is bound separately and does not wait for the image.
 */
package com.melmerix.hunliqiao.adapter

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.model.CarefullyChosenBean
import kotlin.math.roundToInt

class CarefullyChosenChildAdapter : BaseQuickAdapter<CarefullyChosenBean.DataBean, BaseViewHolder>(R.layout.item_carefully_chosen) {

    override fun convert(helper: BaseViewHolder?, item: CarefullyChosenBean.DataBean?) {
        if (item != null) {
            // No request is made when item or showImg is null, so a recycled row keeps whatever
            // image its view last held.
            item.showImg
                ?.let { loadImage(it, helper?.getView<ImageView>(R.id.cover)!!) }
        }
        helper?.setText(R.id.tv_title, item?.title)
    }

    private fun loadImage(url: String, img: ImageView) {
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

                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    // The view may not be laid out yet; wait for its width before scaling
                    if (view.width == 0) {
                        view.post { setImageLayout(view, resource) }
                    } else {
                        setImageLayout(view, resource)
                    }
                }
            })
    }

    fun setImageLayout(imageView: ImageView, resource: Bitmap) {
        val layoutParams = imageView.layoutParams
        val width = imageView.width
        // The 1f turns the product into a Float so the division is not truncated. For example, a
        // 1080-wide view showing an 800x600 bitmap gets round(1080*600/800) = 810 px of height.
        val picHeight = (width * resource.height * 1f / resource.width).roundToInt()
        layoutParams.height = picHeight
        imageView.layoutParams = layoutParams
        imageView.setImageBitmap(resource)
    }

}
