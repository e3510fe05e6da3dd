/*
 * Lets the user pick one video, takes a frame from it as a cover saved to a JPEG file, and then
 * publishes the video with its cover and the typed text. Tapping publish shows a loading dialog
 * and uploads the cover file. The success callback of that upload starts the video upload, and
 * that callback in turn sends both returned ids to the API. Each step starts only from the
 * callback before it, so the order is fixed, and every failure path dismisses the dialog and shows
 * a failure toast. The chosen video list and the cover file are state shared between picking and
 * publishing.
 */
package com.melmerix.hunliqiao.ui.activities.home

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.fenvario.wx.library.base.BaseActivity
import com.fenvario.wx.library.utils.SpUtils
import com.fenvario.wx.library.utils.UpLoadImgThread
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.api.ApiService
import com.melmerix.hunliqiao.util.DialogUtil
import com.melmerix.hunliqiao.util.GlideEngine
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import org.apache.commons.lang.StringUtils

//上传视频
class UploadVideoActivity : BaseActivity() {
    //弹窗
    private var mLoading: Dialog? = null

    //视频集合
    private val mVideoList by lazy {
        // Holds the chosen video. It is emptied before each new pick and when no cover can be
        // made, and an empty list is what makes uploadPic stop with the select-video toast.
        ArrayList<LocalMedia>()
    }

    //图片路径
    private lateinit var picFile: File
    //图片名
    private var imageName: String = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_upload_video
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.btn_publish).setOnClickListener {
            // The dialog is created on the first tap and reused on later taps.
            if (mLoading == null) {
                mLoading = DialogUtil.loadingDialog(this@UploadVideoActivity)
            }
            // Tapping again while it is already showing does not show it a second time.
            if (!mLoading!!.isShowing) {
                mLoading!!.show()
            }
            //上传封面
            uploadPic(mVideoList)
        }

        findViewById<ImageView>(R.id.img_cover).setOnClickListener {
            videoSelect()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick returns here and leaves the earlier video and cover as they were.
        if (Activity.RESULT_OK != resultCode) {
            return
        }
        when (requestCode) {
            PictureConfig.CHOOSE_REQUEST -> {
                val result = PictureSelector.obtainMultipleResult(data)
                // One video at a time: a new pick replaces the one chosen before.
                mVideoList.clear()
                // The list was just cleared, so the contains check only drops duplicates within
                // this one result, and adding at the current size keeps the picker's order.
                result.forEach { localMedia ->
                    if (!mVideoList.contains(localMedia)) {
                        mVideoList.add(mVideoList.size, localMedia)
                    }
                }

                // The picker allows exactly one video, so the first entry is the one the cover is
                // made from.
                var videoPath = result[0].realPath
                //获取封面
                getVideoThumbnail(videoPath)
            }
        }
    }

    /**
     * 上传视频
     */
    private fun upLoadVideo(imgList: List<LocalMedia>, imgID: String) {
        // Only entries with a non-empty path that does not start with "http" are kept, so only
        // local files are sent.
        val newList = ArrayList<String>()
        newList.clear()
        for (localMedia in imgList) {
            //这边要拿到得是绝对路径
            if (!TextUtils.isEmpty(localMedia.realPath)) {
                if (!localMedia.realPath.startsWith("http")) {
                    newList.add(localMedia.realPath)
                }
            }
        }
        if (newList.isEmpty()) {
            Toast.makeText(this@UploadVideoActivity, "请选择视频", Toast.LENGTH_SHORT).show()
            return
        }
        // The stored user id is sent with the file, with an empty string if none is stored.
        UpLoadImgThread.getInstance(this@UploadVideoActivity)
            .upLoad(
                newList,
                "http://203.0.113.10:93/FileStorage.aspx",
                SpUtils.getString(this@UploadVideoActivity, "userId", ""),
                "1342",
                object : UpLoadImgThread.CallBackListener {
                    override fun onFinish(values: MutableList<String>) {
                        // 上传成功后写入数据库
                        var strip = StringUtils.strip(values.toString(), "[]")
                        var videoID = strip.replace(" ", "")
                        //添加视频
                        uploadResult(videoID, imgID)
                    }

                    // The dialog is dismissed only if it is still showing, and the screen stays
                    // open so the user can try again.
                    override fun onError(error: String) {
                        if (mLoading != null && mLoading!!.isShowing) {
                            mLoading!!.dismiss()
                        }
                        Toast.makeText(this@UploadVideoActivity, "发布失败", Toast.LENGTH_SHORT).show()
                    }
                })
    }


    /**
     * 上传封面
     */
    private fun uploadPic(imgList: List<LocalMedia>) {
        // This is the same filter as in upLoadVideo, but here it only checks that a video is
        // chosen, because the file actually sent is the cover.
        val newList = ArrayList<String>()
        newList.clear()
        for (localMedia in imgList) {
            //这边要拿到得是绝对路径
            if (!TextUtils.isEmpty(localMedia.realPath)) {
                if (!localMedia.realPath.startsWith("http")) {
                    newList.add(localMedia.realPath)
                }
            }
        }
        if (newList.isEmpty()) {
            // The loading dialog cannot be cancelled, so it goes here or the screen stays blocked.
            mLoading?.dismiss()
            Toast.makeText(this@UploadVideoActivity, "请选择视频", Toast.LENGTH_SHORT).show()
            return
        }
        val picList = ArrayList<String>()
        picList.clear()
        // saveCode sets picFile when the cover frame is taken.
        picList.add(picFile.absolutePath)

        UpLoadImgThread.getInstance(this@UploadVideoActivity)
            .upLoad(picList,
                "http://203.0.113.10:93/FileStorage.aspx",
                SpUtils.getString(this@UploadVideoActivity, "userId", ""),
                "2", object : UpLoadImgThread.CallBackListener {
                    // value[0] is the cover's id. It is passed on with the unchanged video list,
                    // so uploadResult receives both ids.
                    override fun onFinish(value: MutableList<String>) {
                        //上传视频
                        upLoadVideo(imgList, value[0])

                    }

                    override fun onError(error: String) {
                        if (mLoading != null && mLoading!!.isShowing) {
                            mLoading!!.dismiss()
                        }
                        Toast.makeText(this@UploadVideoActivity, "发布失败", Toast.LENGTH_SHORT).show()
                    }
                })
    }

    /**
     * 添加视频
     */
    private fun uploadResult(videoID: String, imgID: String) {
        //添加
        ApiService.request(this, { apiService ->
            //用户id
            val id = SpUtils.getString(this@UploadVideoActivity, "userId", "")
            //内容
            val intro = findViewById<EditText>(R.id.et_pic_content).text.toString()
            // The first lambda builds the call from the user id, an empty string, the typed text,
            // the video id, the cover id and "2". The second lambda gets the success flag and the
            // parsed reply.
            apiService.uploadPic(
                id,
                "",
                intro,
                videoID,
                imgID,
                "2"
            )
        }, { succeed, data ->
            if (succeed) {
                // Publishing counts as done only when the call succeeded and message.code is 200.
                // Null data, a null message or any other code takes the failure branch.
                if (null != data && null != data.message && data.message.code == 200) {
                    if (mLoading != null && mLoading!!.isShowing) {
                        mLoading!!.dismiss()
                    }
                    Toast.makeText(this@UploadVideoActivity, "发布成功", Toast.LENGTH_SHORT).show()
                    // The screen closes only on success.
                    finish()
                } else {
                    if (mLoading != null && mLoading!!.isShowing) {
                        mLoading!!.dismiss()
                    }
                    Toast.makeText(this@UploadVideoActivity, "发布失败", Toast.LENGTH_SHORT).show()
                }
            } else {
                if (mLoading != null && mLoading!!.isShowing) {
                    mLoading!!.dismiss()
                }
                Toast.makeText(this@UploadVideoActivity, "发布失败", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * 视频选择
     */
    private fun videoSelect() {
        // Opens a video-only gallery without a camera button, in portrait, where exactly one video
        // must be chosen. The result arrives in onActivityResult under CHOOSE_REQUEST.
        PictureSelector.create(this@UploadVideoActivity)
            .openGallery(PictureMimeType.ofVideo())//.ofAll()，图片.ofAll()、视频.ofVideo()、音频.ofAudio()
            .isCamera(false)//是否显示拍照按钮。true or false
            .loadImageEngine(GlideEngine.createGlideEngine())
            //设置横竖屏
            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .minVideoSelectNum(1)// 视频最小选择数,如果没有小于此数，点击确定按钮无效
            .maxVideoSelectNum(1)// 视频最大选择数
            //图片选择的列数
            .imageSpanCount(4)
            //视频质量
            .videoQuality(1)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    /**
     * 根据视频路径，在此获取视频的第一帧图片
     */
    private fun getVideoThumbnail(videoPath: String) {
        val bitmap: Bitmap
        try {
            val media = MediaMetadataRetriever()
            media.setDataSource(videoPath)
            // With no time given, the retriever chooses which frame to return.
            bitmap = media.frameAtTime
            // Saving comes before showing the frame because it sets picFile, which uploadPic
            // reads.
            saveCode(bitmap)
            findViewById<ImageView>(R.id.img_cover).setImageBitmap(bitmap)
        } catch (e: Exception) {
            // Without a cover the video cannot be published, so it is not kept as chosen.
            mVideoList.clear()
            // Any exception from reading the source or taking the frame ends up here.
            Toast.makeText(this@UploadVideoActivity, "获取视频缩略图出错", Toast.LENGTH_SHORT).show()
            Log.e("获取视频缩略图出错：", e.toString())
        }
    }

    /**
     * 保存
     */
    private fun saveCode(resource: Bitmap) {
        // The name is fixed, so each pick writes the same cover file.
        imageName = "cache_img.jpg"
        val folder = File(Environment.getExternalStorageDirectory().toString() + "/hunliqiao/cache")
        picFile = File(folder, imageName)

        if (!folder.exists()) {
            folder.mkdirs()
        }
        // The old cover is deleted so the new frame is not mixed with the earlier one.
        if (picFile.exists()) {
            picFile.delete()
        }
        var out: FileOutputStream? = null
        try {
            out = FileOutputStream(picFile)
            // The frame is stored as a JPEG at quality 30 out of 100. The finally block closes the
            // stream whether or not the write worked.
            resource.compress(Bitmap.CompressFormat.JPEG, 30, out)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            Log.e("保存图片失败:", e.toString())
        } finally {
            try {
                out?.close()
            } catch (e: IOException) {
                e.printStackTrace()
                Log.e("关闭IO失败:", e.toString())
            }
        }
    }
}
