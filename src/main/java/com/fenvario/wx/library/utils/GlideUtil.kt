/*
 * Wraps Glide requests that load a URL, file or drawable resource into an ImageView, with variants
 * for a placeholder, a blur and sizing by aspect ratio. Each call starts a new request from
 * Glide.with(context), so the request is tied to that context. loadImage decodes a Bitmap into a
 * custom target and passes it to setImageLayout, which sets the view's height from the bitmap's
 * proportions. If the view has not been measured yet, that step is posted until after layout. All
 * blur requests reuse one shared transformation.
 */
package com.fenvario.wx.library.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import jp.wasabeef.glide.transformations.BlurTransformation
import java.io.File
import kotlin.math.roundToInt

/**
 * Glide 加载图片工具类
 */
class GlideUtil {
    companion object{

        /**
         * Passing false to skipMemoryCache keeps Glide's memory cache in use.
         */
        private const val SKIP_MEMORY_CACHE = false

        /**
         * A blur radius of 40, created once and shared by every displayBlur call.
         */
        private var sBlurTransformation: BlurTransformation = BlurTransformation(40)
        /**
         * 加载网络图片
         */
        fun display(context: Context, url: String?, iv: ImageView) {
            Glide.with(context).asDrawable()
                .load(url)
                .skipMemoryCache(SKIP_MEMORY_CACHE)
                .into(iv)
        }

        fun displayWithError(context: Context, url: String?, iv: ImageView, @DrawableRes errorRes:Int) {
            // errorRes is used as the placeholder while loading. With no error drawable set, Glide
            // also shows it when the load fails.
            val options = RequestOptions().centerCrop().placeholder(errorRes)
            Glide.with(context).asDrawable()
                    .load(url)
                    .skipMemoryCache(SKIP_MEMORY_CACHE)
                    .apply(options)
                    .into(iv)
        }

        /**
         * 加载文件图片
         */
        fun display(context: Context, file: File, iv: ImageView){
            Glide.with(context).asDrawable()
                .load(file).skipMemoryCache(SKIP_MEMORY_CACHE).into(iv)
        }

        /**
         * 加载内置资源图片
         */
        fun display(context: Context, @DrawableRes res: Int, iv: ImageView) {
            Glide.with(context).asDrawable()
                .load(res).skipMemoryCache(SKIP_MEMORY_CACHE).into(iv)
        }

        /**
         * 移除Glide图片加载
         */
        fun clear(context: Context, iv: ImageView) {
            // Cancels any pending request for iv and releases its loaded resource.
            Glide.with(context).clear(iv)
        }

        /**
         * 清除内存缓存图片资源
         */
        fun clearMemory(context: Context) {
            // Glide requires this call on the main thread.
            Glide.get(context).clearMemory()
        }


        fun displayBlur(context: Context, url: String?, iv: ImageView){
            Glide.with(context).asDrawable().load(url)
                .skipMemoryCache(false)
                .apply(RequestOptions.bitmapTransform(sBlurTransformation))
                .into(iv)
        }

        fun loadImage(context: Context, url: String?, img: ImageView) {
            Glide.with(context)
                .asBitmap()
                .load(url)
                .into(object : CustomViewTarget<ImageView, Bitmap>(img) {
                    // Puts the placeholder back when the request is cleared, so the view stops
                    // drawing the released bitmap.
                    override fun onResourceCleared(placeholder :Drawable?) {
                        view.setImageDrawable(placeholder)
                    }

                    override fun onResourceReady(resource :Bitmap, transition :Transition<in Bitmap>?) {
                        val iv = view
                        // The width is 0 before the first layout pass, so the height calculation
                        // waits until the view has been measured.
                        if (iv.width == 0){
                            iv.post { setImageLayout(iv, resource) }
                        } else {
                            setImageLayout(iv, resource)
                        }
                    }

                    override fun onLoadFailed(errorDrawable :Drawable?) {
                        view.setImageDrawable(errorDrawable)
                    }

                })
        }

        /**
         * 按图片宽高比设置 ImageView 高度
         */
        internal fun setImageLayout(iv: ImageView, resource: Bitmap) {
            val params = iv.layoutParams
            // The height is scaled to the bitmap's ratio. For example, a width of 1080 and an
            // 800x600 bitmap give 1080*600/800 = 810. The 1.0f keeps the division from being
            // integer division.
            params.height = (iv.width * resource.height * 1.0f / resource.width).roundToInt()
            // Assigning layoutParams again triggers a new layout so the height change takes
            // effect.
            iv.layoutParams = params
            iv.setImageBitmap(resource)
        }

    }
}

/**
 * Shortcut for loading a URL with the default network display.
 */
fun ImageView.load(url: String?){
    GlideUtil.display(this.context, url, this)
}
