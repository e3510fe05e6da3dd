/*
 * Lets the user file an appeal against an order: it loads the order record for the identity passed
 * in the launching intent, lets the user pick one image, uploads it and submits the amount, the
 * uploaded image and a remark. The order id from appealInfo and the local image path from
 * onActivityResult are held in fields that commit reads later. Pressing the commit button runs
 * upLoadPic, then the upload callback, then commit, and the appealCommit request only starts once
 * the upload has finished. All steps share one loading dialog.
 */
package com.melmerix.hunliqiao.ui.activities

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.fenvario.wx.library.base.BaseActivity
import com.fenvario.wx.library.net.ExceptionHandle
import com.fenvario.wx.library.utils.GlideUtil
import com.fenvario.wx.library.utils.SpUtils
import com.fenvario.wx.library.utils.UpLoadImgThread
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.adapter.AppealIdentifyAdapter
import com.melmerix.hunliqiao.api.ApiService
import com.melmerix.hunliqiao.api.MainRetrofit
import com.melmerix.hunliqiao.model.AppealInfoBean
import com.melmerix.hunliqiao.model.JustCodeBean
import com.melmerix.hunliqiao.util.DialogUtil
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_appeal.*

import java.io.File

class AppealActivity : BaseActivity() {

    /**
     * Stays empty until appealInfo gets code 200 with a non-null result, and commit sends whatever
     * it holds at that point.
     */
    private var mOrderId = ""
    private lateinit var mLoading: Dialog
    private lateinit var mAdapter: AppealIdentifyAdapter
    /**
     * Local file path of the picked image, empty until a pick succeeds.
     */
    private var mAppealImg = ""

    override fun getLayoutId() = R.layout.activity_appeal

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mAdapter = AppealIdentifyAdapter()
        mLoading = DialogUtil.loadingDialog(this@AppealActivity)
        rv_content.layoutManager = LinearLayoutManager(this@AppealActivity, LinearLayoutManager.HORIZONTAL, false)
        rv_content.adapter = mAdapter
        mAdapter.setNewData(arrayListOf("酒店", "婚庆", "婚纱"))
        // Highlights the first of the three tabs at start, and taps move the highlight through
        // updatePos.
        mAdapter.updatePos(0)
        mAdapter.setOnItemClickListener { _, _, position ->
            mAdapter.updatePos(position)
        }
        img_pic.setOnClickListener { openPhoto() }
        initImagePicker()
        img_back.setOnClickListener { finish() }
        btn_commit.setOnClickListener {
            // The dialog shown here is dismissed by the empty-path check, the upload error
            // callback and every commit outcome, a failed request included.
            mLoading.apply { if (!isShowing) show() }
            // The list always holds exactly one entry, which may be an empty string; upLoadPic
            // filters that out.
            val imgs = ArrayList<String>()
            imgs.clear()
            imgs.add(mAppealImg)
            upLoadPic(imgs)
        }
        val identify = intent.getStringExtra("identify")
        appealInfo(identify)
    }

    private fun openPhoto() {
        val intent = Intent(this@AppealActivity, ImageGridActivity::class.java)
        // Request code 10000 must match the check in onActivityResult.
        startActivityForResult(intent, 10000)
    }

    /**
     * ImagePicker is a shared instance, so these settings must be in place before openPhoto
     * launches ImageGridActivity. Multi mode with a limit of 1 yields at most one item.
     */
    private fun initImagePicker() {
        val imagePicker = ImagePicker.getInstance()
        imagePicker.isMultiMode = true
        imagePicker.selectLimit = 1
        imagePicker.isShowCamera = true
        imagePicker.isSaveRectangle = false
        imagePicker.isCrop = false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result code, such as a cancelled picker, leaves mAppealImg unchanged and shows
        // no toast.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (null != data && requestCode == 10000) {
                // Only the first item is read, which matches the select limit of 1.
                mAppealImg = (data.getSerializableExtra("extra_result_items") as ArrayList<ImageItem>)[0].path
                GlideUtil.display(this@AppealActivity, File(mAppealImg), img_pic)
            } else {
                Toast.makeText(this@AppealActivity, "图片出了些问题...", Toast.LENGTH_SHORT).show()
            }
        }
    }

    // Reuses the cached ApiService instance, creating and caching it on first use
    private fun api(): ApiService =
            MainRetrofit.mApiMap[ApiService::class] as? ApiService
                    ?: MainRetrofit.retrofit.create(ApiService::class.java).apply { MainRetrofit.mApiMap[ApiService::class] = this }

    /**
     * The request runs on the io scheduler and the result arrives on the main thread. A reply
     * whose code is not 200 leaves the fields blank and mOrderId empty, without any message.
     */
    private fun appealInfo(identity: String) {
        api().appealInfo(SpUtils.getString(this@AppealActivity, "userId", ""), identity)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle<AppealInfoBean>())
                .subscribe(Consumer {
                    it.run {
                        if (message.code == 200 && null != result) {
                            tv_name.text = result.name
                            tv_phone.text = result.phone
                            tv_wedding_date.text = result.wedding
                            tv_shop_name.text = result.facName
                            mOrderId = result.orderId
                        }
                    }
                }, Consumer<Throwable> {
                    // Without the record there is no order id to appeal against, so the screen
                    // says why and closes.
                    Toast.makeText(this@AppealActivity, ExceptionHandle.handleException(it), Toast.LENGTH_SHORT).show()
                    finish()
                })
    }

    /**
     * Keeps only non-empty paths that do not start with "http". For example, [""] becomes empty,
     * so a toast is shown and nothing is uploaded, while ["/sdcard/a.jpg"] passes through to the
     * upload.
     */
    private fun upLoadPic(imgs: List<String>) {
        val newImgs = ArrayList<String>()
        newImgs.clear()
        for (i in imgs.indices) {
            if (!TextUtils.isEmpty(imgs[i]) && !imgs[i].startsWith("http")) {
                newImgs.add(imgs[i])
            }
        }
        if (newImgs.isEmpty()) {
            mLoading.apply { if (isShowing) dismiss() }
            Toast.makeText(this@AppealActivity, "请选择图片", Toast.LENGTH_SHORT).show()
            return
        }
        UpLoadImgThread.getInstance(this@AppealActivity).upLoad(newImgs, "http://203.0.113.10:93/FileStorage.aspx", "0"
            , "1", object : UpLoadImgThread.CallBackListener {
            override fun onFinish(imgs: List<String>) {
                // Only the first uploaded entry is sent, because one image was queued.
                commit(imgs[0])
            }

            // An upload failure only hides the dialog and shows no message here.
            override fun onError(error: String) { mLoading.apply { if (isShowing) dismiss() } }
        })
    }

    private fun commit(img: String) {
        // These checks run after the upload has finished, so a missing amount is caught only after
        // the image was sent, and the next tap uploads it again.
        if (et_cost_money.text.toString().isEmpty()) {
            mLoading.apply { if (isShowing) dismiss() }
            Toast.makeText(this@AppealActivity, "请输入消费金额", Toast.LENGTH_SHORT).show()
            return
        }
        if (mAppealImg.isEmpty()) {
            mLoading.apply { if (isShowing) dismiss() }
            Toast.makeText(this@AppealActivity, "请添加凭证", Toast.LENGTH_SHORT).show()
            return
        }
        // The amount and remark are sent as typed, and the remark may be empty.
        api().appealCommit(SpUtils.getString(this@AppealActivity, "userId", "")
                , mOrderId, et_cost_money.text.toString(), img, et_bei_zhu.text.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle<JustCodeBean>())
                .subscribe(Consumer {
                    it.run {
                        // On success the screen closes. Any other code shows the server's inform
                        // text and keeps the screen open so the user can retry.
                        if (message.code == 200) {
                            Toast.makeText(this@AppealActivity, "提交成功", Toast.LENGTH_SHORT).show()
                            finish()
                        } else {
                            Toast.makeText(this@AppealActivity, message.inform, Toast.LENGTH_SHORT).show()
                        }
                        mLoading.apply { if (isShowing) dismiss() }
                    }
                }, Consumer<Throwable> {
                    mLoading.apply { if (isShowing) dismiss() }
                    Toast.makeText(this@AppealActivity, ExceptionHandle.handleException(it), Toast.LENGTH_SHORT).show()
                })
    }
}
