/*
 * Runs a full-refund claim screen: the user picks a voucher type, fills in a claim, and then
 * follows it through review, cashback and appeal steps. initView wires every control and calls
 * getStatus, which fetches the record for the current type and rebuilds the visible sections from
 * its numeric state. Each action (commit, secondCommit, btnSure, btnTwoSure) posts to the server
 * and, on success, calls getStatus again, so the screen tracks the new state. Area and shop
 * choices arrive through EventBus subscribers into areaID and shopId, and a picked voucher image
 * arrives through onActivityResult into mAppealImg before upLoadPic sends it. mIdentify, mRecordId
 * and mBtnState are shared by all these calls; the last successful status reply sets the latter
 * two.
 */
package com.melmerix.hunliqiao.ui.fragments.fullreturn

import android.app.Dialog
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.fenvario.wx.library.base.BaseFragment
import com.fenvario.wx.library.net.ExceptionHandle
import com.fenvario.wx.library.utils.GlideUtil
import com.fenvario.wx.library.utils.SpUtils
import com.fenvario.wx.library.utils.isPhoneNumber
import com.fenvario.wx.library.utils.yearMonthDayFormat
import com.fenvario.wx.library.utils.UpLoadImgThread
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.api.ApiService
import com.melmerix.hunliqiao.api.request
import com.melmerix.hunliqiao.dialog.SignUpDialogFragment
import com.melmerix.hunliqiao.event.SelectAreaEvent
import com.melmerix.hunliqiao.model.ShopBean
import com.melmerix.hunliqiao.ui.activities.AppealActivity
import com.melmerix.hunliqiao.ui.activities.ShopActivity
import com.melmerix.hunliqiao.ui.activities.city.SelectProvinceActivity
import com.melmerix.hunliqiao.ui.activities.community.PhotoActivity
import com.melmerix.hunliqiao.ui.activities.income.CashBackBusinessActivity
import com.melmerix.hunliqiao.ui.activities.login.LoginCodeActivity
import com.melmerix.hunliqiao.util.DialogUtil
import com.jzxiang.pickerview.TimePickerDialog
import com.jzxiang.pickerview.data.Type
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.Calendar
import kotlinx.android.synthetic.main.fragment_full_return.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.support.v4.startActivity

/**
 *  classname：FullReturnFragment
 *
 *
 */
class FullReturnFragment : BaseFragment(){
    /**
     * State number from the last successful getStatus reply. add_pic reads it: only in states 3
     * and 5 does a tap open the image picker, and in every other state a tap previews mImgBtn
     * instead.
     */
    private var mBtnState = 0

    var dialog: Dialog? = null
    /**
     * Created in initView. The second-commit button shows it before an upload, and the upload
     * callbacks dismiss it, so it must exist before those run.
     */
    private lateinit var mLoading: Dialog
    companion object {
        //用户状态
        private val URL_INFO = "HQOAApi/GetUserFullRefundTable"
        //提交
        private val URL_COMMIT = "HQOAApi/AddFullRefund"

        private val TAG_FULL_RETURN = "tag_full_return"

    }

    /**
     * Both stay empty until the area and shop event handlers fill them. commit refuses to submit
     * while either is empty.
     */
    private var areaID: String = ""
    private var shopId: String = ""


    override fun getLayoutId() = R.layout.fragment_full_return

    /**
     * Wires all listeners for the screen. The loading dialog is created first because the
     * second-commit and upload paths use it. EventBus registration here is paired with the
     * unregister in onDestroyView.
     */
    override fun initView(view: View) {
        mLoading = DialogUtil.loadingDialog(context)

        img_sign_up.setOnClickListener {
            SignUpDialogFragment().show(childFragmentManager,"SignUpDialogFragment")
        }
        // The first load uses mIdentify as "0". Property initializers run when the fragment is
        // constructed, before initView, so the hotel type is loaded until the user changes the
        // radio group.
        getStatus(mIdentify)
        EventBus.getDefault().register(this)
        //以下都是监听
        rg_dispatch_type.setOnCheckedChangeListener { group, checkedId ->
            when(checkedId){
                // Maps the checked radio button to a type string: hotel "0", wedding planning "1",
                // any other button "2". Each change reloads the status, so the screen always shows
                // the single record for the selected type.
                R.id.rb_type_hotel -> {
                    mIdentify = "0"
                    tv_select_which.text = "酒店消费凭证"
                }
                R.id.rb_type_marry -> {
                    mIdentify = "1"
                    tv_select_which.text = "婚庆消费凭证"
                }
                else -> {
                    mIdentify = "2"
                    tv_select_which.text = "婚纱消费凭证"
                }
            }
            getStatus(mIdentify)
        }
        //选择地区
        tv_area_select.setOnClickListener {
            // The chosen region does not come back as an activity result. It arrives as a
            // SelectAreaEvent handled by receivedSelectAreaEvent.
            startActivity<SelectProvinceActivity>()

        }
        //时间选择
        tv_wedding_date.setOnClickListener {
            // The dialog is built lazily on the first tap. Building it uses activity!!, so this
            // needs the fragment to be attached.
            mTimePickerDialog.show(childFragmentManager, "full_return")
        }
        btn_commit.setOnClickListener {
            commit()
        }

        tv_shop_name.setOnClickListener {
            // A shop can only be chosen after a non-empty, valid phone number is entered, because
            // the phone and the current type are passed to ShopActivity. The picked shop returns
            // through shopSelect.
            if (et_phone.text.toString().isNullOrEmpty()){
                Toast.makeText(requireActivity(), "请输入手机号", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (!et_phone.text.toString().isPhoneNumber()){
                Toast.makeText(requireActivity(), "请输入正确的手机号", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            startActivity<ShopActivity>("phone" to et_phone.text.toString(), "Type" to mIdentify)
        }

        //返现商家
        btn_cash_back.setOnClickListener {
            startActivity<CashBackBusinessActivity>()
        }


        //申诉详情
        img_appeal.setOnClickListener { appealInfo() }


        add_pic.setOnClickListener {
            // add_pic has two roles. In the cashback-entry states (3 and 5) it picks a new
            // voucher. Otherwise it opens the server voucher full-screen, and does nothing when no
            // voucher URL is known.
            if (mBtnState == 3 || mBtnState == 5){
                openPhoto()
            } else{
                if (!TextUtils.isEmpty(mImgBtn)){
                    val imageList = arrayListOf<String>()
                    imageList.clear()
                    imageList.add(mImgBtn)
                    startActivity<PhotoActivity>("imgs" to imageList,"now" to 0)
                }

            }
        }

        btn_commit_second.setOnClickListener {
            // A money amount is required. With no picked image, it submits directly with an empty
            // image. Otherwise it shows the loader and uploads first, and the upload callback then
            // calls secondCommit with the uploaded URL.
            if (TextUtils.isEmpty(et_money.text.toString())){
                Toast.makeText(requireActivity(), "请输入返现金额", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            if (TextUtils.isEmpty(mAppealImg)){
                secondCommit(et_money.text.toString(),"")
            } else{
                if (!mLoading.isShowing){
                    mLoading.show()
                }
                val imgList = arrayListOf<String>()
                imgList.clear()
                imgList.add(mAppealImg)
                upLoadPic(imgList)
            }

        }

        //确定审核
        btn_sure.setOnClickListener {
            // Confirms a record that is in state 1, the only state in which btn_sure is visible.
            btnSure()
        }
        //不通过
        btn_not_pass.setOnClickListener {
            // Reject ("0") and approve ("1") go through the same audit call. Their container
            // ll_btn is only shown in state 4.
            btnTwoSure("0")
        }
        //通过
        btn_pass.setOnClickListener {
            btnTwoSure("1")
        }
        tv_pass.setOnClickListener {
            // tv_pass works as a link only while it shows the appeal label set for state 6. States
            // 7 and 8 give it other text, so a tap there does nothing.
            if (tv_pass.text.toString() == "去申诉"){
                appealInfo()
            }
        }
        initImagePicker()
    }

    /**
     * 申诉详情
     */
    private fun appealInfo(){
        // Errors are ignored here because the failure lambda is empty. AppealActivity opens only
        // on code 200 with a non-null result. Any non-empty inform message is toasted whatever the
        // code, so a success can open the activity and also show a toast.
        ApiService::class.request({ }, {
            appealInfo(SpUtils.getString(context, "userId", ""), mIdentify)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .compose(bindToLifecycle())
        }) {
            if (it.message.code == 200){
                if (it.result!=null){
                    startActivity<AppealActivity>("identify" to mIdentify)
                }
            }

            if (it.message.inform.isNotEmpty()){
                Toast.makeText(requireActivity(),  it.message.inform,Toast.LENGTH_SHORT).show()
            }
        }
    }



    /**
     * 返现记录
     */
    private fun getStatus(type: String){
        // Fetches the record for the given type. The reply's state picks which sections, buttons
        // and fields are visible, and mRecordId, mBtnState and mImgBtn are refreshed for the other
        // actions.
        ApiService::class.request({
            Toast.makeText(requireActivity(), ExceptionHandle.handleException(it),Toast.LENGTH_SHORT).show()
        }, {
            getFullReturnStatus(SpUtils.getString(context, "userId", ""), type)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .compose(bindToLifecycle())
        }) {
            // Nothing changes unless the code is 200. Any other code leaves the screen as it was
            // and shows no message.
            if (it.message.code == 200) {
                mRecordId = it.id
                mBtnState = it.state
                // mImgBtn is overwritten only when the reply carries a voucher, so it can keep a
                // voucher URL from an earlier reply, for example one for another type.
                if (!TextUtils.isEmpty(it.moneyVoucher)){
                    mImgBtn = it.moneyVoucher
                }


                //填写资料
                if (it.state == 0){

                    // State 0: the editable form ll_status_0 is shown with a plain submit button,
                    // and the read-only summary ll_status_1 is hidden.
                    ll_status_0.visibility = View.VISIBLE
                    ll_status_1.visibility = View.GONE
                    ll_btn.visibility = View.GONE
                    btn_sure.visibility = View.GONE
                    btn_commit.visibility = View.VISIBLE
                    btn_commit.text = "提交"
                    btn_commit_second.visibility = View.GONE
                    tv_pass.visibility = View.GONE
                    tv_checking.visibility = View.GONE
                }
                //审核中
                else if (it.state == 1){
                    // State 1: only the read-only summary and the confirm button btn_sure are
                    // visible. The picture and money rows are hidden.
                    ll_status_0.visibility = View.GONE
                    ll_status_1.visibility = View.VISIBLE
                    ll_btn.visibility = View.GONE
                    ll_pic.visibility = View.GONE
                    tv_checking.visibility = View.GONE
                    ll_money.visibility = View.GONE
                    btn_commit.visibility = View.GONE
                    btn_commit_second.visibility = View.GONE
                    btn_sure.visibility = View.VISIBLE
                    tv_pass.visibility = View.GONE
                    tv_name.text = it.name
                    tv_phone.text = it.phone
                    tv_area.text = it.regionName
                    tv_date.text = it.weddingDate
                    tv_shop.text = it.businessName



                }
                //修改资料(审核失败)
                else if (it.state == 2){

                    // State 2: the form is shown again, prefilled with name, phone, area name and
                    // date. areaID and shopId are not taken from the reply, so commit still needs
                    // them from the pickers.
                    ll_status_0.visibility = View.VISIBLE
                    ll_status_1.visibility = View.GONE
                    ll_btn.visibility = View.GONE
                    btn_sure.visibility = View.GONE
                    btn_commit.visibility = View.VISIBLE
                    btn_commit.text = "再次提交"
                    btn_commit_second.visibility = View.GONE
                    tv_pass.visibility = View.GONE
                    tv_checking.visibility = View.GONE
                    et_name.setText(it.name)
                    et_phone.setText(it.phone)
                    tv_area_select.text = it.regionName
                    tv_wedding_date.text = it.weddingDate

                }
                //审核成功
                else if (it.state == 3 || it.state == 5){
                    // States 3 and 5 make the money field and the picture editable. They reset the
                    // picture to the add icon and clear the amount; 5 differs from 3 only in the
                    // button label.
                    ll_status_0.visibility = View.GONE
                    ll_status_1.visibility = View.VISIBLE
                    ll_btn.visibility = View.GONE
                    ll_pic.visibility = View.VISIBLE
                    tv_checking.visibility = View.GONE
                    ll_money.visibility = View.VISIBLE
                    et_money.isEnabled = true
                    add_pic.isEnabled = true
                    btn_commit.visibility = View.GONE
                    btn_commit_second.visibility = View.VISIBLE
                    if (it.state == 3){
                        btn_commit_second.text = "提交"
                    } else if (it.state == 5){
                        btn_commit_second.text = "再次提交"
                    }

                    btn_sure.visibility = View.GONE
                    tv_pass.visibility = View.GONE
                    tv_name.text = it.name
                    tv_phone.text = it.phone
                    tv_area.text = it.regionName
                    tv_date.text = it.weddingDate
                    tv_shop.text = it.businessName
                    add_pic.setImageResource(R.mipmap.icon_add)
                    et_money.setText("")

                }
                //返现审核中
                else if (it.state == 4){
                    // State 4: the approve/reject row is shown. The amount is read-only and filled
                    // from the reply, and the voucher is drawn into add_pic when present. A tap on
                    // it previews mImgBtn, because mBtnState is not 3 or 5.
                    ll_status_0.visibility = View.GONE
                    ll_status_1.visibility = View.VISIBLE
                    ll_btn.visibility = View.VISIBLE
                    ll_pic.visibility = View.VISIBLE
                    tv_checking.visibility = View.GONE
                    ll_money.visibility = View.VISIBLE
                    btn_commit.visibility = View.GONE
                    btn_commit_second.visibility = View.GONE
                    btn_sure.visibility = View.GONE
                    tv_pass.visibility = View.GONE
                    tv_name.text = it.name
                    tv_phone.text = it.phone
                    tv_area.text = it.regionName
                    tv_date.text = it.weddingDate
                    tv_shop.text = it.businessName
                    et_money.isEnabled = false
                    add_pic.isEnabled = true
                    if (!TextUtils.isEmpty(it.moneyVoucher)){
                        GlideUtil.display(context!!,it.moneyVoucher,add_pic)
                    }

                    et_money.setText(it.money)


                }
                //返现失败
                else if (it.state == 6){

                    // State 6: the claim is read-only, and tv_pass becomes the appeal link handled
                    // in initView. add_pic is enabled only when a voucher exists to preview.
                    btn_commit.visibility = View.GONE
                    btn_commit_second.visibility = View.GONE
                    tv_pass.visibility = View.VISIBLE
                    tv_pass.text = "去申诉"
                    ll_status_0.visibility = View.GONE
                    ll_status_1.visibility = View.VISIBLE
                    btn_sure.visibility = View.GONE
                    ll_btn.visibility = View.GONE
                    ll_pic.visibility = View.VISIBLE
                    tv_checking.visibility = View.GONE
                    ll_money.visibility = View.VISIBLE
                    tv_name.text = it.name
                    tv_phone.text = it.phone
                    tv_area.text = it.regionName
                    tv_date.text = it.weddingDate
                    tv_shop.text = it.businessName
                    et_money.isEnabled = false
                    if (!TextUtils.isEmpty(it.moneyVoucher)) {
                        GlideUtil.display(context!!,it.moneyVoucher,add_pic)
                        add_pic.isEnabled = true
                    }else{
                        add_pic.isEnabled = false
                    }

                    et_money.setText(it.money)

                }
                //申诉成功
                else if (it.state == 7){
                    // State 7 uses the same read-only layout as 6, but tv_pass shows a passed
                    // label and is not a link.
                    btn_commit.visibility = View.GONE
                    btn_commit_second.visibility = View.GONE
                    tv_pass.visibility = View.VISIBLE
                    tv_pass.text = "审核通过"
                    ll_status_0.visibility = View.GONE
                    ll_status_1.visibility = View.VISIBLE
                    btn_sure.visibility = View.GONE
                    ll_btn.visibility = View.GONE
                    ll_pic.visibility = View.VISIBLE
                    tv_checking.visibility = View.GONE
                    ll_money.visibility = View.VISIBLE
                    tv_name.text = it.name
                    tv_phone.text = it.phone
                    tv_area.text = it.regionName
                    tv_date.text = it.weddingDate
                    tv_shop.text = it.businessName
                    et_money.isEnabled = false
                    if (!TextUtils.isEmpty(it.moneyVoucher)){
                        GlideUtil.display(context!!,it.moneyVoucher,add_pic)
                        add_pic.isEnabled = true
                    }else{
                        add_pic.isEnabled = false
                    }

                    et_money.setText(it.money)


                }
                //申诉中
                else if (it.state == 8){
                    // State 8 uses the same read-only layout, with tv_pass showing an in-appeal
                    // label.
                    btn_commit.visibility = View.GONE
                    btn_commit_second.visibility = View.GONE
                    tv_pass.visibility = View.VISIBLE
                    tv_pass.text = "申诉中"
                    ll_status_0.visibility = View.GONE
                    ll_status_1.visibility = View.VISIBLE
                    btn_sure.visibility = View.GONE
                    ll_btn.visibility = View.GONE
                    ll_pic.visibility = View.VISIBLE
                    ll_money.visibility = View.VISIBLE
                    tv_checking.visibility = View.GONE
                    tv_name.text = it.name
                    tv_phone.text = it.phone
                    tv_area.text = it.regionName
                    tv_date.text = it.weddingDate
                    tv_shop.text = it.businessName
                    et_money.isEnabled = false
                    if (!TextUtils.isEmpty(it.moneyVoucher)){
                        GlideUtil.display(context!!,it.moneyVoucher,add_pic)
                        add_pic.isEnabled = true
                    }else{
                        add_pic.isEnabled = false
                    }

                    et_money.setText(it.money)

                }
                //其他状态
                else{
                    // Any unlisted state shows the read-only layout plus tv_checking. The voucher
                    // preview is enabled only when a voucher URL exists.
                    ll_status_0.visibility = View.GONE
                    ll_status_1.visibility = View.VISIBLE
                    tv_checking.visibility = View.VISIBLE
                    ll_btn.visibility = View.GONE
                    ll_pic.visibility = View.VISIBLE
                    ll_money.visibility = View.VISIBLE
                    btn_commit.visibility = View.GONE
                    btn_commit_second.visibility = View.GONE
                    btn_sure.visibility = View.GONE
                    tv_pass.visibility = View.GONE
                    tv_name.text = it.name
                    tv_phone.text = it.phone
                    tv_area.text = it.regionName
                    tv_date.text = it.weddingDate
                    tv_shop.text = it.businessName
                    et_money.isEnabled = false
                    if (!TextUtils.isEmpty(it.moneyVoucher)){
                        GlideUtil.display(context!!,it.moneyVoucher,add_pic)
                        add_pic.isEnabled = true
                    }else{
                        add_pic.isEnabled = false
                    }

                    et_money.setText(it.money)

                }

            }


        }
    }



    /**
     * 提交
     */
    private fun commit(){
        // Without a stored user id, the user is sent to login and nothing is submitted.
        if (TextUtils.isEmpty(SpUtils.getString(context, "userId", ""))){

            startActivity<LoginCodeActivity>()
            return
        }
        val phone = et_phone.text.toString()
        val name = et_name.text.toString()
        val weddingDate = tv_wedding_date.text.toString()
        // Checks run in order (phone, name, area, shop), and the first failure stops with its
        // toast. The wedding date is sent as the label text without any check.
        when {
            phone.isEmpty() -> {
                Toast.makeText(requireActivity(), "手机号不能为空",Toast.LENGTH_SHORT).show()
                return
            }
            name.isEmpty() -> {
                Toast.makeText(requireActivity(), "名字不能为空",Toast.LENGTH_SHORT).show()
                return
            }
            areaID.isEmpty() -> {
                Toast.makeText(requireActivity(), "请选择地区",Toast.LENGTH_SHORT).show()
                return
            }
            shopId.isEmpty() -> {
                Toast.makeText(requireActivity(), "请选择商户",Toast.LENGTH_SHORT).show()
                return
            }
            else -> ApiService::class.request({ }, {
                        commitFullReturn(SpUtils.getString(context, "userId", ""),shopId,phone,name,areaID,weddingDate,mIdentify)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeOn(Schedulers.io())
                                .compose(bindToLifecycle())
                    }) {
                        // On success, the status is reloaded so the layout moves to the next
                        // state. Only phone and name are cleared; areaID and shopId keep their
                        // values.
                        if (it.message.code == "200"){
                            Toast.makeText(requireActivity(), "提交成功",Toast.LENGTH_SHORT).show()
                            getStatus(mIdentify)
                            clearData()
                        }else{
                            Toast.makeText(requireActivity(), it.message.inform,Toast.LENGTH_SHORT).show()
                        }
                    }
        }
    }

    /**
     * 获取地区
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receivedSelectAreaEvent(event: SelectAreaEvent) {
        // Runs on the main thread because of ThreadMode.MAIN, so the view can be updated directly.
        // The region id is stored as a string for commit.
        val bean = event.bean
        areaID = bean?.regionId.toString()
        tv_area_select.text = event.bean?.regionName.toString()

    }

    /**
     * 获取商家
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun shopSelect(event: ShopBean.DataBean){
        // Receives the shop picked in ShopActivity. The id goes to commit, and the name is only
        // shown.
        shopId = event.id
        tv_shop_name.text = event.name
    }


    /**
     * Kept empty: all loading starts in initView.
     */
    override fun lazyLoad() { }

    /**
     * 时间选择
     */
    private val mTimePickerDialog:  TimePickerDialog by lazy{
        // Wheel picker limited to the given minimum and maximum epoch milliseconds, starting at
        // the current time. The callback writes the chosen time through yearMonthDayFormat into
        // tv_wedding_date, and commit sends that text.
        TimePickerDialog.Builder()
                .setCallBack { timePickerView, millisecond ->
                    tv_wedding_date.text = millisecond.yearMonthDayFormat()
                }
                .setCyclic(false)//不循环
                .setMinMillseconds(1500000000000)//最小时间
                .setMaxMillseconds(2500000000000)//最大时间
                .setCurrentMillseconds(Calendar.getInstance().timeInMillis)//默认时间
                .setThemeColor(ContextCompat.getColor(activity!!, R.color.yellow))//设置样式颜色
                .setType(Type.ALL)//设置日期格式
                .setWheelItemTextNormalColor(ContextCompat.getColor(activity!!, R.color.yellow))//普通的
                .setWheelItemTextSelectorColor(ContextCompat.getColor(activity!!, R.color.yellow))//选中的
                .setWheelItemTextSize(20)
                .build()
    }




    override fun onDestroyView() {
        // Must stay paired with the register in initView: EventBus throws if an already registered
        // subscriber is registered again, for example when the view is recreated.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    /**
     * 清空数据
     */
    private fun clearData(){
        // Clears only the two text inputs; the area, date and shop labels keep their values.
        et_phone.setText("")
        et_name.setText("")
    }

    /**
     * 身份变量
     */
    private var mIdentify = "0"

    /**
     * Id of the record from the last successful status reply. secondCommit, btnSure and btnTwoSure
     * all send it, and it is empty until a reply arrives.
     */
    private var mRecordId = ""

    /**
     * 初始化选择图片
     */
    private fun initImagePicker() {
        // Configures the shared ImagePicker instance: multi-select mode capped at one image, a
        // camera entry, and no cropping. onActivityResult therefore reads only the first item.
        ImagePicker.getInstance().apply {
            isMultiMode = true
            selectLimit = 1    //选中数量限制
            isShowCamera = true  //显示拍照按钮
            isSaveRectangle = false //是否按矩形区域保存
            setCrop(false)        //不进行裁剪
        }
    }

    /**
     * Voucher URL from the server, used only for the full-screen preview.
     */
    private var mImgBtn = ""

    /**
     * Local path of the image picked for the cashback voucher. A non-empty value makes the
     * second-commit button upload before submitting.
     */
    private var mAppealImg = ""

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The picker reports success with its own result code. The request code 10000 must match
        // the one used in openPhoto.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (data != null && requestCode == 10000) {
                val images= data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>
                mAppealImg = images[0].path
                val pic = File(mAppealImg)
                GlideUtil.display(context!!,pic,add_pic)
            } else {
                Toast.makeText(requireActivity(), "图片出了些问题...", Toast.LENGTH_SHORT).show()
            }
        }

    }

    /**
     * 打开相册
     */
    private fun openPhoto() {
        // The request code here is the one onActivityResult checks.
        startActivityForResult(Intent(context, ImageGridActivity::class.java), 10000)

    }

    /**
     * 上传图片
     */
    private fun upLoadPic(imgPics: List<String>){
        // Keeps only non-empty paths that do not start with "http", so only local files are
        // uploaded. For ["/sdcard/a.jpg", "http…/b.jpg"] just the first is sent; if nothing is
        // left, it toasts and returns.
        val file = ArrayList<String>()
        file.clear()

        for (i in imgPics.indices) {
            val path = imgPics[i]
            if (!TextUtils.isEmpty(path) && !path.startsWith("http")) {
                file.add(path)
            }
        }
        if (file.isEmpty()){
            Toast.makeText(requireActivity(), "请选择图片", Toast.LENGTH_SHORT).show()
            return
        }
        UpLoadImgThread.getInstance(context).upLoad(file, "http://203.0.113.10:93/FileStorage.aspx", "0", "1", object : UpLoadImgThread.CallBackListener {

            // Submits the amount typed at this moment together with the first uploaded URL, then
            // hides the loader.
            override fun onFinish(imgUrls: List<String>) {
                secondCommit(et_money.text.toString(),imgUrls[0])
            if (mLoading.isShowing){
                mLoading.dismiss()
            }
            }

            // Only hides the loader; the amount is not submitted.
            override fun onError(errorMsg: String) {
            if (mLoading.isShowing){
                mLoading.dismiss()
            }
            }


        })
    }


    /**
     * 返现提交资料
     */
    private fun secondCommit(money: String,img: String){

        // Sends the cashback amount and voucher URL for mRecordId. On code 200 it reloads the
        // status, so states 3/5 move on; otherwise it shows the server message.
        ApiService::class.request({
            Toast.makeText(requireActivity(),  ExceptionHandle.handleException(it),Toast.LENGTH_SHORT).show()


        }, {
            userCashbackSaveM(mRecordId,money,img,SpUtils.getString(context, "userId", ""))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .compose(bindToLifecycle())
        }) {
            if (it.message.code == 200){
                Toast.makeText(requireActivity(), "提交成功", Toast.LENGTH_SHORT).show()
                getStatus(mIdentify)
            }else{
                Toast.makeText(requireActivity(),  it.message.inform,Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * 确定审核
     */
    private fun btnSure(){
        // Confirms the record under review (state 1) and reloads the status on success.
        ApiService::class.request({
            Toast.makeText(requireActivity(),  ExceptionHandle.handleException(it),Toast.LENGTH_SHORT).show()

        }, {
            userCashbackConfirm(mRecordId,SpUtils.getString(context, "userId", ""))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .compose(bindToLifecycle())
        }) {
            if (it.message.code == 200){
                Toast.makeText(requireActivity(), "提交成功", Toast.LENGTH_SHORT).show()
                getStatus(mIdentify)
            }else{
                Toast.makeText(requireActivity(),  it.message.inform,Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * 同意不同意
     */
    private fun btnTwoSure(type: String){

        // Sends the audit decision for mRecordId with an empty third argument. The type is "0"
        // from the reject button and "1" from the approve button.
        ApiService::class.request({
            Toast.makeText(requireActivity(),  ExceptionHandle.handleException(it),Toast.LENGTH_SHORT).show()
        }, {
            userCashbackAudit(mRecordId,type,"",SpUtils.getString(context, "userId", ""))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .compose(bindToLifecycle())
        }) {
            if (it.message.code == 200){
                Toast.makeText(requireActivity(), "提交成功", Toast.LENGTH_SHORT).show()
                getStatus(mIdentify)
            }else{
                Toast.makeText(requireActivity(),  it.message.inform,Toast.LENGTH_SHORT).show()

            }
        }
    }
}
