/*
 * Reads the three extras, sets up a vertical list for images and requests one case. The reply
 * callback then fills the title, the time, the HTML body, the image list and, for video cases, the
 * player. All the work happens in initView and that one callback. No state is kept beyond the
 * adapter, so a reload needs a new call to getDetail.
 */
package com.melmerix.hunliqiao.ui.activities

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenvario.wx.library.base.BaseActivity
import com.fenvario.wx.library.utils.SpUtils
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.adapter.CasePicAdapter
import com.melmerix.hunliqiao.api.ApiService
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import kotlinx.android.synthetic.main.activity_web_pro.*

/**
 * 方案详情: one case of a category list (extras "id", "type" and "sourceType" of
 * CaseNewListBean.ResultBean). The content is HTML; type 1 is a video case, whose FileUrl is played.
 */
class WebProActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_web_pro

    private lateinit var mPicAdapter: CasePicAdapter

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // A missing id becomes empty text rather than null, and the request is still sent with it.
        val id = intent.getStringExtra("id") ?: ""
        val type = intent.getIntExtra("type", 0)
        val sourceType = intent.getIntExtra("sourceType", 0)
        back.setOnClickListener { finish() }
        mPicAdapter = CasePicAdapter(this)
        recycler.layoutManager = LinearLayoutManager(this)
        // Nested scrolling is turned off so the list does not scroll on its own inside a scrolling
        // parent.
        recycler.isNestedScrollingEnabled = false
        recycler.adapter = mPicAdapter
        getDetail(id, type, sourceType)
    }

    private fun getDetail(id: String, type: Int, sourceType: Int) {
        ApiService.request(this, {
            // The user id comes from stored preferences and is empty when nobody is signed in; the
            // request is sent either way.
            it.getMaterialDetailforPlatByApp(id, SpUtils.getString(this, "userId", ""), sourceType)
        }) { success, detail ->
            if (success) {
                if (detail!!.message.code == 200) {
                    val result = detail.result
                    tv_title.text = result.title
                    tv_time.text = result.createTime
                    // With no base URL, relative links in the HTML have nothing to resolve
                    // against; null content loads as an empty page.
                    web_view.loadDataWithBaseURL(null, result.content ?: "", "text/html", "utf-8", null)
                    // DetailImgsUrl is a comma-separated list of image addresses.
                    if (!TextUtils.isEmpty(result.detailImgsUrl)) {
                        // For example, "a.jpg,b.jpg" gives two rows. An empty or null string is
                        // skipped by the check above, because splitting it would give one empty
                        // row.
                        mPicAdapter.refresh(result.detailImgsUrl.split(","))
                    }
                    // Type comes from the intent, not from the reply. The player stays hidden when
                    // the extra is not 1 or when the reply has no address.
                    if (type == 1 && !TextUtils.isEmpty(result.fileUrl)) {
                        video_layout.visibility = View.VISIBLE
                        GSYVideoOptionBuilder().setUrl(result.fileUrl).setVideoTitle(result.title).build(video_layout)
                    }
                } else {
                    Toast.makeText(this, "" + detail.message.inform, Toast.LENGTH_SHORT).show()
                }
            } else {
                Toast.makeText(this, "网络请求错误", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
