/*
 * Lists a banquet's contact phone numbers in a bottom-aligned dialog and lets the user call one
 * after confirming. onActivityCreated creates mAdapter and attaches it to the RecyclerView.
 * getLinkPhone then fetches the numbers on an IO thread and fills the adapter on the main thread.
 * Tapping a row opens a child ConfirmDialogFragment whose positive action dials that row's phone.
 * mAdapter must exist before both the request and the click handler touch it.
 */
package com.melmerix.hunliqiao.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fenvario.wx.library.base.AbsDialogFragment
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.adapter.HotelPhoneAdapter
import com.melmerix.hunliqiao.api.ApiService
import com.melmerix.hunliqiao.api.MainRetrofit
import com.melmerix.hunliqiao.util.CallPhoneUtil
import com.melmerix.hunliqiao.util.DpUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 电话列表对话框
 */
class HotelPhoneDialogFragment : AbsDialogFragment(){
    private lateinit var mAdapter: HotelPhoneAdapter
    override fun getLayoutId(): Int = R.layout.dialog_hotel_phone

    override fun canCancel(): Boolean = true

    override fun getDialogStyle(): Int = R.style.dialog

    override fun setWindowAttributes(window: Window?) {
        window?.attributes?.apply {
            width = DpUtils.dp2px(348)
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            gravity = Gravity.BOTTOM
        }?.let { window?.attributes = it }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This is null when there are no arguments or no such key, and it is then sent to the
        // request as an empty string.
        val banquetID = arguments?.getString("banquetID")
        mAdapter = HotelPhoneAdapter()
        findViewById<RecyclerView>(R.id.rv_phone).apply {
            layoutManager = LinearLayoutManager(this@HotelPhoneDialogFragment.context)
            adapter = mAdapter
        }
        //网络请求
        getLinkPhone(banquetID)
        mAdapter.setOnItemClickListener { _, _, position ->
            val fm = childFragmentManager
            val TAG = "tag_att_confirm_dialog"
            val fragment = fm.findFragmentByTag(TAG)
            // A different fragment already holding this tag is detached so that it does not share
            // the tag with the confirm dialog.
            if (fragment !is ConfirmDialogFragment && fragment != null) {
                fm.beginTransaction().detach(fragment).commitNowAllowingStateLoss()
            }

            // An existing confirm dialog is reused and only gets a fresh config, so repeated taps
            // do not stack several confirm dialogs.
            val dialog = if (fragment is ConfirmDialogFragment) fragment else ConfirmDialogFragment()

            dialog.config = ConfirmDialogFragment.Config().apply {
                message = "是否联系商家？"
                positiveText = "确定"
                negativeText = "取消"
                // The position is captured per tap. For example, tapping the third row dials
                // mAdapter.data[2].phone.
                positiveListener = {
                    CallPhoneUtil.callPhone(this@HotelPhoneDialogFragment, mAdapter.data[position].phone)
                    dismiss()
                }
            }

            // a newly created dialog is added only after its config is set
            if (fragment !is ConfirmDialogFragment) {
                fm.beginTransaction().add(dialog, TAG).commitNowAllowingStateLoss()
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun getLinkPhone(banquetID : String?) {
        // cached service instance, created on first use
        val api = MainRetrofit.mApiMap[ApiService::class] as? ApiService
            ?: MainRetrofit.retrofit.create(ApiService::class.java).apply {
                MainRetrofit.mApiMap[ApiService::class] = this
            }
        api.getHotContractList(banquetID.orEmpty(),"0")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .compose(bindToLifecycle())
            .subscribe({
                // Only a code of 200 replaces the list. Any other code, or a failed request (the
                // error handler does nothing), leaves the adapter's data unchanged.
                if (it.message.code == 200){
                    mAdapter.setNewData(it.result)
                }
            }, {})
    }
}
