/*
 * Lets the user pick local images into a grid, upload them, and publish them with a text note.
 * Chosen paths sit in mImgList ahead of a trailing empty entry that the adapter shows, and tapping
 * any grid item opens the picker. Publishing shows a loading dialog and uploads the local paths
 * through UpLoadImgThread. The returned values are joined into one string and sent with
 * ApiService.uploadPic. Each failure path dismisses the dialog and shows a toast.
 */
package com.melmerix.hunliqiao.ui.activities.home

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager

import com.fenvario.wx.library.base.BaseActivity
import com.fenvario.wx.library.utils.SpUtils
import com.fenvario.wx.library.utils.UpLoadImgThread
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.adapter.UploadPicAdapter
import com.melmerix.hunliqiao.api.ApiService
import com.melmerix.hunliqiao.model.JustCodeBean
import com.melmerix.hunliqiao.util.DialogUtil
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity

import kotlinx.android.synthetic.main.activity_upload_pic.*

import org.apache.commons.lang.StringUtils

class UploadPicActivity : BaseActivity() {

    /**
     * Shared by the adapter and upLoadPic; it starts with one empty string so the grid has a slot
     * to tap before anything is chosen.
     */
    private lateinit var mImgList: ArrayList<String>
    private lateinit var mAdapter: UploadPicAdapter
    private var mLoading: Dialog? = null

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mAdapter = UploadPicAdapter()
        mImgList = ArrayList()
        mImgList.add("")
        image_recycle.layoutManager = GridLayoutManager(this, 4)
        image_recycle.isNestedScrollingEnabled = false
        image_recycle.adapter = mAdapter
        initImagePicker()

        // The listener ignores the position, so every item, including an already chosen image,
        // opens the picker.
        mAdapter.setOnItemClickListener { _, _, _ ->
            openPhoto()
        }
        mAdapter.setNewData(mImgList)

        back.setOnClickListener {
            finish()
        }

        // The dialog is created once and reused on later taps; it stays up until an upload or
        // publish path dismisses it.
        btn_publish.setOnClickListener {
            if (mLoading == null)
                mLoading = DialogUtil.loadingDialog(this)
            if (!mLoading!!.isShowing)
                mLoading!!.show()
            upLoadPic(mImgList)
        }
    }

    /**
     * Configures the ImagePicker singleton, so these settings apply to the ImageGridActivity
     * launched from openPhoto.
     */
    private fun initImagePicker() {
        val imagePicker = ImagePicker.getInstance()
        imagePicker.isMultiMode = true
        imagePicker.isShowCamera = true
        imagePicker.isSaveRectangle = false
        //裁剪图片
        imagePicker.isCrop = false
    }

    private fun openPhoto() {
        val intent = Intent(this, ImageGridActivity::class.java)
        // Request code 10000 must match the check in onActivityResult, or picked images are
        // reported as a problem.
        startActivityForResult(intent, 10000)
    }

    override fun getLayoutId() = R.layout.activity_upload_pic

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the picker's item result code is handled; any other result code is ignored.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 10000) {
                val mImageItems = data
                    .getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>
                // keep the empty "add" placeholder as the last item
                mImageItems.forEach {
                    // Paths already in the list are skipped. Example: ["/a.jpg", ""] plus picks
                    // /a.jpg and /b.jpg inserts /b.jpg at index 1, giving ["/a.jpg", "/b.jpg",
                    // ""].
                    if (!mImgList.contains(it.path))
                        mImgList.add(mImgList.size - 1, it.path)
                }
                mAdapter.setNewData(mImgList)
                mAdapter.notifyItemRangeChanged(0, mImgList.size)
            } else {
                Toast.makeText(this, "图片出了些问题...", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun upLoadPic(list: MutableList<String>) {
        val mList = ArrayList<String>()
        mList.clear()
        list.forEach {
            // Drops the empty placeholder and any entry starting with "http", so only local paths
            // are uploaded.
            if (!TextUtils.isEmpty(it) && !it.startsWith("http"))
                mList.add(it)
        }
        // Reached when only the placeholder is present; the dialog is closed here because no
        // callback will run.
        if (mList.isEmpty()) {
            if (mLoading != null && mLoading!!.isShowing)
                mLoading!!.dismiss()
            Toast.makeText(this, "请选择图片", Toast.LENGTH_SHORT).show()
            return
        }
        UpLoadImgThread.getInstance(this).upLoad(
            mList,
            "http://203.0.113.10:93/FileStorage.aspx", "0", "1",
            object : UpLoadImgThread.CallBackListener {
                override fun onFinish(values: MutableList<String>) {
                    // Turns the list's toString into a comma-joined string. Example: [12, 34]
                    // becomes "12, 34" and then "12,34".
                    val strip = StringUtils.strip(values.toString(), "[]")
                    val listString = strip.replace(" ", "")
                    uploadResult(listString)
                }

                override fun onError(e: String) {
                    if (mLoading != null && mLoading!!.isShowing)
                        mLoading!!.dismiss()
                    Toast.makeText(this@UploadPicActivity, "发布失败", Toast.LENGTH_SHORT).show()
                }
            })
    }

    /**
     * Sends the stored userId, the et_pic_content text and the joined image ids. Success requires
     * both flag true and a message code of 200, and then the activity closes. Any other outcome
     * dismisses the dialog and shows the failure toast.
     */
    private fun uploadResult(imgIds: String) {
        ApiService.request(this, {
            val userId = SpUtils.getString(
                this,
                "userId", ""
            )
            it.uploadPic(
                userId,
                "",
                et_pic_content.text.toString(),
                imgIds, "", "1"
            )
        }) { flag, bean: JustCodeBean? ->
            if (flag) {
                if (bean?.message != null && bean.message.code == 200) {
                    if (mLoading != null && mLoading!!.isShowing)
                        mLoading!!.dismiss()
                    Toast.makeText(this, "发布成功", Toast.LENGTH_SHORT).show()
                    finish()
                } else {
                    if (mLoading != null && mLoading!!.isShowing)
                        mLoading!!.dismiss()
                    Toast.makeText(this, "发布失败", Toast.LENGTH_SHORT).show()
                }
            } else {
                if (mLoading != null && mLoading!!.isShowing)
                    mLoading!!.dismiss()
                Toast.makeText(this, "发布失败", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
