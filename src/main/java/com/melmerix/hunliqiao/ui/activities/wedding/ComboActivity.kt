/*
 * Shows one set meal using four independent requests started in initView, each filling its own
 * part of the page: details, the photo strip, the video count and the review list. comboId is read
 * once from the extra and ties every request, and every screen opened from here, to the same meal.
 * The video reply is kept so its button can pass it on. A review posted elsewhere arrives as an
 * EventBus event that reloads only the reviews. Deleting a review asks for confirmation first, and
 * the row is removed only once the server answers.
 */
package com.melmerix.hunliqiao.ui.activities.wedding

import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvario.wx.library.base.BaseActivity
import com.fenvario.wx.library.utils.GlideUtil
import com.fenvario.wx.library.utils.SpUtils
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.adapter.ComboCommentAdapter
import com.melmerix.hunliqiao.adapter.ComboImgAdapter
import com.melmerix.hunliqiao.api.ApiService
import com.melmerix.hunliqiao.dialog.SetMealBookDialogFragment
import com.melmerix.hunliqiao.dialog.confirmDialog
import com.melmerix.hunliqiao.event.CommentSuccessEvent
import com.melmerix.hunliqiao.model.ResultGetComboVideo
import com.melmerix.hunliqiao.ui.activities.login.LoginCodeActivity
import kotlinx.android.synthetic.main.activity_combo.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

/**
 * 套餐详情: one set meal (extra "id" = CombosBean.id) with its photos, video cases and reviews.
 * The photos open SetMealPhotoActivity, the videos ComboVideoActivity, "写评价" ComboCommentActivity,
 * and the book button SetMealBookDialogFragment.
 */
class ComboActivity : BaseActivity() {

    /**
     * This is set once from the extra in initView and is shared by every request and every screen
     * opened here; a missing extra leaves it empty.
     */
    private var comboId = ""
    /**
     * Kept from getVideos; ComboVideoActivity shows this reply as it is.
     */
    private var mComboVideo: ResultGetComboVideo? = null
    private lateinit var mImgAdapter: ComboImgAdapter
    private lateinit var mCommentAdapter: ComboCommentAdapter

    override fun getLayoutId() = R.layout.activity_combo

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        comboId = intent.getStringExtra("id") ?: ""
        back.setOnClickListener { finish() }

        mImgAdapter = ComboImgAdapter()
        rv_img.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rv_img.adapter = mImgAdapter
        // Any image opens the full photo screen from its start; the tapped position is not passed
        // on.
        mImgAdapter.setOnItemClickListener { _, _, _ ->
            startActivity<SetMealPhotoActivity>("id" to comboId)
        }
        tv_all_img.setOnClickListener {
            startActivity<SetMealPhotoActivity>("id" to comboId)
        }
        tv_video.setOnClickListener {
            // Before the video list has loaded there is nothing to show.
            mComboVideo?.let { startActivity<ComboVideoActivity>("bean" to it) }
        }

        mCommentAdapter = ComboCommentAdapter(this)
        rv_comment.layoutManager = LinearLayoutManager(this)
        rv_comment.isNestedScrollingEnabled = false
        rv_comment.adapter = mCommentAdapter
        // The adapter shows the remove icon only on the user's own reviews.
        mCommentAdapter.setOnItemClickListener { position, bean ->
            confirmDialog {
                it.message = "确定要删除评价吗？"
                it.positiveText = "确定"
                it.negativeText = "取消"
                // The position and id are captured when the row is tapped. The row is removed only
                // after the server confirms the delete, in deleteComment.
                it.positiveListener = { deleteComment(position, bean.id) }
            }
        }
        tv_comment.setOnClickListener {
            startActivity<ComboCommentActivity>("id" to comboId)
        }

        btn_book.setOnClickListener {
            // Booking sends the user id, so without one the login screen opens instead.
            if (TextUtils.isEmpty(SpUtils.getString(this, "userId", ""))) {
                startActivity<LoginCodeActivity>()
                return@setOnClickListener
            }
            val dialog = SetMealBookDialogFragment()
            val bundle = Bundle()
            // The dialog reads the meal id from its arguments, which survive the fragment being
            // recreated, unlike values passed through a constructor.
            bundle.putString("comboId", comboId)
            dialog.arguments = bundle
            dialog.show(supportFragmentManager, "SetMealBookDialogFragment")
        }

        // A review written in ComboCommentActivity reloads the list (onCommentSuccess).
        EventBus.getDefault().register(this)
        // The four requests are independent and each fills only its own views, so their replies
        // may arrive in any order.
        getInfo()
        getImgs()
        getVideos()
        getComments()
    }

    private fun getInfo() {
        ApiService.request(this, { it.getCombosInfo("1", comboId) }) { success, info ->
            if (success) {
                // The code is text here, so it is compared with the string "200" rather than the
                // number.
                if ("200" == info!!.message.code) {
                    val combo = info.data
                    GlideUtil.display(this, combo.coverMap, iv_cover)
                    tv_name.text = combo.name
                    tv_price.text = "￥${combo.presentPrice}"
                    // For example, the label "a,b" shows as "a  |  b"; a null label leaves the
                    // text empty.
                    tv_label.text = combo.label?.replace(",", "  |  ")
                } else {
                    Toast.makeText(this, "" + info.message.inform, Toast.LENGTH_SHORT).show()
                }
            } else {
                Toast.makeText(this, "网络请求错误", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * The images of every area, in area order.
     */
    private fun getImgs() {
        ApiService.request(this, { it.getCombosImgs(comboId, "0") }) { success, area ->
            if (success && "200" == area!!.message.code) {
                // flatMap joins every area's list into one strip; for example, areas with 2 and 3
                // images give 5 thumbnails.
                mImgAdapter.setNewData(area.data.flatMap { it.imageData })
                tv_all_img.text = "全部图片(${area.imgCount})"
            }
        }
    }

    private fun getVideos() {
        ApiService.request(this, { it.getWeddingPackageVideoCaseList(comboId) }) { success, video ->
            if (success && "200" == video!!.message.code) {
                mComboVideo = video
                // The label counts the rows of this reply, so 3 videos show as 视频案例(3).
                tv_video.text = "视频案例(${video.data.size})"
            }
        }
    }

    private fun getComments() {
        ApiService.request(this, { it.getWeddingPackageEvaluateList(comboId) }) { success, comment ->
            if (success && "200" == comment!!.message.code) {
                // A failed load leaves the current rows in place, whether this is the first load
                // or a reload after a review.
                mCommentAdapter.refresh(comment.data)
            }
        }
    }

    private fun deleteComment(position: Int, id: String) {
        ApiService.request(this, { it.deleteComment(id) }) { success, result ->
            if (success) {
                if ("200" == result!!.message.code) {
                    // Only the row at the captured position is removed, without a reload, so the
                    // list matches the server once it has confirmed.
                    mCommentAdapter.delete(position)
                    Toast.makeText(this, "已删除", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this, "" + result.message.inform, Toast.LENGTH_SHORT).show()
                }
            } else {
                Toast.makeText(this, "网络请求错误", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * The event may be posted from any thread; ThreadMode.MAIN delivers it on the main thread
     * before the reviews reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentSuccess(event: CommentSuccessEvent) {
        getComments()
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the register call in initView. Without it, EventBus would keep a
        // reference to this finished screen and still call onCommentSuccess.
        EventBus.getDefault().unregister(this)
    }
}
