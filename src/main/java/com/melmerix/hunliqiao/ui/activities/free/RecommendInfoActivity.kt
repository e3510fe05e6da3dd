/*
 * Asks the server for a recommended coupon for an area and, when one comes back, opens a page that
 * shows its image; tapping the image opens GiftDetailActivity with the coupon id. The static start
 * method builds and sends the request itself, then passes the coupon id and image URL to the new
 * page as intent extras. onCreate reads those extras back and closes the page if either is empty.
 * The image is loaded as a bitmap, and the view's height is set so the picture keeps its aspect
 * ratio at the view's width.
 */
package com.melmerix.hunliqiao.ui.activities.free

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.SparseArray
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.fenvario.wx.library.base.BaseActivity
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.model.RecommendInfoBean
import com.melmerix.hunliqiao.ui.activities.income.GiftDetailActivity
import com.melmerix.hunliqiao.util.NetCallback
import com.lzy.okgo.OkGo
import kotlinx.android.synthetic.main.act_recommend_info.*
import kotlin.math.roundToInt

/**
 * 信息推荐页
 */

class RecommendInfoActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun start(context: FragmentActivity, areaId: String) {
            val params = arrayOf("AreaId", areaId)
            // A path that does not start with "http" is appended to a fixed base address; URL is
            // relative, so the base is used here.
            val request = if (URL.startsWith("http")) OkGo.post<RecommendInfoBean>(URL)
            else OkGo.post<RecommendInfoBean>("http://203.0.113.10:52373/api/" + URL)
            // Tagging with the path lets OkGo find or cancel this pending request by that tag.
            request.tag(URL)
            // 参数按 key、value 成对排列
            if (params.size % 2 != 0) {
                throw IllegalArgumentException("params length must remainder 2")
            }
            // Each key-value pair is sent as one form parameter, so index 0 gives AreaId = areaId.
            for (i in params.indices step 2) {
                request.params(params[i], params[i + 1])
            }
            request.execute(
                NetCallback(
                    false,
                    context.supportFragmentManager,
                    RecommendInfoBean::class.java,
                    callback = { isOk, response ->
                        val dataBody = response.body()
                        if (isOk && dataBody != null) {
                            // The page opens only when the call succeeded, the body's message
                            // reports OK, and both the coupon id and the image URL are non-empty;
                            // otherwise nothing happens.
                            if (dataBody.message?.isOk == true && !dataBody.couponId.isNullOrEmpty() && !dataBody.imgurl.isNullOrEmpty()) {
                                // Any exception thrown while starting the activity is caught and
                                // dropped, so a failed launch stays silent.
                                kotlin.runCatching {
                                    val intent = Intent(context, RecommendInfoActivity::class.java)
                                    intent.putExtra(EXTRA_ID, dataBody.couponId)
                                    intent.putExtra(EXTRA_AVATAR, dataBody.imgurl)
                                    context.startActivity(intent)
                                }
                            }
                        }
                    }))
        }

        private const val EXTRA_ID = "ext_id"
        private const val EXTRA_AVATAR = "ext_avatar"
        private val connectTimes = SparseArray<Long>()

        private const val URL = "HQOAApi/GetModalUpList"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val encodeId = intent.getStringExtra(EXTRA_ID) ?: ""
        val imgUrl = intent.getStringExtra(EXTRA_AVATAR) ?: ""
        if (encodeId.isNotEmpty() && imgUrl.isNotEmpty()) {
            btn_close.setOnClickListener { onBackPressed() }
            iv_holder.run {
                loadImage(imgUrl, this)
                setOnClickListener {
                    GiftDetailActivity.start(this@RecommendInfoActivity, encodeId)
                }
            }
        } else {
            onBackPressed()
        }
    }

    /**
     * 加载图片
     */
    private fun loadImage(url: String, img: ImageView) {
        Glide.with(this)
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
                    // Before layout the width is 0, which would give a height of 0, so sizing
                    // waits until the view has been laid out.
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
        // The 1f factor makes the math float. For example, a 1080-wide view and a 750x1334 bitmap
        // give 1080*1334/750 = 1920.96, rounded to 1921.
        layoutParams.height =
                ((imageView.width * resource.height * 1f) / resource.width.toFloat()).roundToInt()
        imageView.layoutParams = layoutParams
        imageView.setImageBitmap(resource)
    }

    override fun getLayoutId(): Int {
        return R.layout.act_recommend_info
    }
}
