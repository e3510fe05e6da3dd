/*
 * Lets a user change their avatar, nickname and wedding date, starting from the values loaded by
 * getUserInfo. The avatar click opens a choice dialog that launches the image picker with request
 * code 100. onActivityResult stores the chosen local path in headImg and previews it. The commit
 * button either submits at once with an empty avatar value, or first uploads headImg through
 * UpLoadImgThread and then submits the first returned value. updateInfo sends the form with the
 * userId from SpUtils and, on success, posts UpdateInfoEvent and closes the page.
 */
package com.melmerix.hunliqiao.ui.activities.drawlayout

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.fenvario.wx.library.base.BaseActivity
import com.fenvario.wx.library.net.ExceptionHandle
import com.fenvario.wx.library.utils.GlideUtil
import com.fenvario.wx.library.utils.SpUtils
import com.fenvario.wx.library.utils.UpLoadImgThread
import com.fenvario.wx.library.utils.createTimePicker
import com.fenvario.wx.library.utils.toString
import com.fenvario.wx.library.utils.toast
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.api.ApiService
import com.melmerix.hunliqiao.api.MainRetrofit
import com.melmerix.hunliqiao.dialog.TakePhotoDialogFragment
import com.melmerix.hunliqiao.event.UpdateInfoEvent
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import com.lzy.imagepicker.view.CropImageView
import com.makeramen.roundedimageview.RoundedImageView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.Date
import kotlinx.android.synthetic.main.activity_edit_info.*
import org.greenrobot.eventbus.EventBus

/**
 * 用户信息修改界面
 */
class EditInfoActivity : BaseActivity() {




    /**
     * Shared picker instance, set up once by initImagePicker during initView so that the picker is
     * configured before either openPhoto or openCamera can be reached.
     */
    private var imagePicker : ImagePicker? = null

    override fun getLayoutId(): Int = R.layout.activity_edit_info

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        //选择头像
        findViewById<RoundedImageView>(R.id.img_avatar).setOnClickListener {
            val dialog = TakePhotoDialogFragment()
            dialog.setOnDialogItemClickListen(object : TakePhotoDialogFragment.IOnDialogItemClickListen{
                override fun onAlbumClick() {
                    openPhoto()
                }
                override fun onCameraClick() {
                    openCamera()
                }
            })
            //显示dialog
            dialog.show(supportFragmentManager,"TakePhotoDialogFragment")
        }

        //婚期
        findViewById<TextView>(R.id.tv_wedding_date).setOnClickListener {
            // mTimePickerDialog is lazy, so the picker is built on the first tap and reused after
            // that; its callback writes the chosen date back into this same TextView.
            mTimePickerDialog.show(supportFragmentManager,"EditInfoActivity")
        }

        //初始化图片加载器
        initImagePicker()


        findViewById<TextView>(R.id.btn_commit).setOnClickListener {
            // headImg stays empty until a picture is picked, so an empty value means the avatar is
            // unchanged and no upload happens; otherwise updateInfo runs only from the upload's
            // onFinish callback.
            if (headImg.isEmpty()){
                //头像不用改变
                updateInfo("")
            }else{
                val dataList = ArrayList<String>()
                dataList.clear()
                dataList.add(headImg)
                upLoadPic(dataList)
            }
        }

        //更新之前先拿到用户头像昵称和婚期
        getUserInfo()

        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }
    }

    fun openPhoto(){
        val intent =  Intent(this@EditInfoActivity, ImageGridActivity::class.java)
        startActivityForResult(intent, 100)
    }

    fun openCamera() {
        val intent = Intent(this@EditInfoActivity, ImageGridActivity::class.java)
        // 是否是直接打开相机
        intent.putExtra("TAKE", true)
        // Both entry points use request code 100, which onActivityResult checks; the TAKE extra is
        // the only difference between them.
        startActivityForResult(intent, 100)
    }

    /**
     * 初始图片加载选择器
     */
    private fun initImagePicker(){
        imagePicker = ImagePicker.getInstance()
        // Single mode with a limit of 1 keeps the selection to one image, matching
        // onActivityResult, which reads only images[0].
        imagePicker?.setMultiMode(false)
        //显示相机
        imagePicker?.setShowCamera(true)
        //设置可选图片的数量
        imagePicker?.setSelectLimit(1)
        imagePicker?.setSaveRectangle(true)
        //是否裁剪
        imagePicker?.setCrop(false)
        //裁剪框为矩形
        imagePicker?.setStyle(CropImageView.Style.RECTANGLE)
        //裁剪框的大小
        imagePicker?.setFocusWidth(400)
        imagePicker?.setFocusHeight(400)
        //裁剪后保存到文件中的大小
        imagePicker?.setOutPutX(400)
        imagePicker?.setOutPutY(400)
    }

    /**
     * Local file path of a newly picked avatar. Only onActivityResult sets it, and the commit
     * button reads it to decide whether to upload.
     */
    private var headImg=""

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the picker's own result code is handled, so any other result code returns without a
        // message. The picker code with no data, or with another request code, shows the toast.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS){
            if (data!=null && requestCode == 100){
                // The selected items arrive as a serialized list under this key, and the first
                // item's path becomes the pending avatar.
                val images = data.getSerializableExtra("extra_result_items") as ArrayList<ImageItem>
                runOnUiThread{
                    headImg = images[0].path
                    val file = File(headImg)
                    GlideUtil.display(this,file, findViewById<RoundedImageView>(R.id.img_avatar))
                }
            }else{
                Toast.makeText(this, "图片出了些问题...", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun upLoadPic(dataList: MutableList<String>) {

        // onFinish receives the uploaded values, and the first one is passed on as the head value.
        // On error only the message is shown, leaving the page open and headImg unchanged so the
        // next commit uploads again.
        UpLoadImgThread.getInstance(this@EditInfoActivity).upLoad(dataList,"http://203.0.113.10:93/FileStorage.aspx","13472","1"
                , object : UpLoadImgThread.CallBackListener{
            override fun onFinish(values: List<String>) {
                updateInfo(values[0])
            }

            override fun onError(e: String) {
                e.toast()
            }
        })
    }

    private fun updateInfo(head:String){
        // A blank nickname stops the submit before any request. When the avatar changed, this
        // check runs only after the upload has already finished.
        if (et_name.text.toString().isEmpty()){
           "请输入昵称".toast()
           return
        }
        // 取缓存的接口实例，没有则创建并缓存
        val apiService = MainRetrofit.mApiMap[ApiService::class] as? ApiService
                ?: MainRetrofit.retrofit.create(ApiService::class.java).also { MainRetrofit.mApiMap[ApiService::class] = it }
        // The wedding date is sent as the view's text, which is either the value loaded by
        // getUserInfo or the yyyy-MM-dd string set by the time picker. bindToLifecycle ties the
        // request to this activity's lifecycle.
        apiService.updateUserInfo(SpUtils.getString(this,"userId",""),et_name.text.toString(),head,tv_wedding_date.text.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.bindToLifecycle())
                .subscribe({
                    // Only code 200 notifies other screens through UpdateInfoEvent and closes this
                    // page. Any other code, or a failed request, is told and leaves the page open.
                    if (it.message.code==200){
                        "保存成功".toast()
                        EventBus.getDefault().post(UpdateInfoEvent())
                        finish()
                    } else {
                        it.message.inform?.toast()
                    }
                },{
                    // ExceptionHandle turns the failure into a message string, and the page stays
                    // open so the user can try again.
                    ExceptionHandle.handleException(it).toast()
                })
    }

    //婚期的选择
    private  val mTimePickerDialog by lazy {
        createTimePicker("选择婚期"){
            date: Date ->
                val view = findViewById<TextView>(R.id.tv_wedding_date)
                // The Date is also kept in the view's tag, but updateInfo reads only the formatted
                // text.
                view.tag = date
                view.text = date.toString("yyyy-MM-dd")
        }
    }

    /**
     * 获得用户信息
     */
    private fun getUserInfo(){
        // 取缓存的接口实例，没有则创建并缓存
        val apiService = MainRetrofit.mApiMap[ApiService::class] as? ApiService
                ?: MainRetrofit.retrofit.create(ApiService::class.java).also { MainRetrofit.mApiMap[ApiService::class] = it }
        // Fills avatar, nickname and wedding date so an unchanged field is resent as is. Without
        // this, submitting would overwrite the name and date with whatever the empty views hold,
        // so a failed load is told and closes the page.
        apiService.getUserInfo(SpUtils.getString(this,"userId",""))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.bindToLifecycle())
                .subscribe({
                    if (it.message.code==200){
                        val headportrait = it.headportrait
                        // The server's avatar address is shown directly while headImg stays empty,
                        // so saving without picking a new image sends an empty head value.
                        GlideUtil.display(this,headportrait,findViewById<RoundedImageView>(R.id.img_avatar))
                        et_name.setText(it.name)
                        tv_wedding_date.text = it.wedding
                    } else {
                        // The message falls back to the app's own failure string when the server
                        // sends no inform text.
                        toast(it.message.inform ?: getString(R.string.obtain_detail_fail))
                        finish()
                    }

                },{
                    ExceptionHandle.handleException(it).toast()
                    finish()
                })
    }


}
