/*
 * Shows a business's profile. A detail request fills the header, and a pager holds three tabs of
 * case, dynamic and discount fragments. A call button is guarded by a confirm dialog, and booking
 * requires a logged-in user. initView reads the fId, fUserId and rate extras, builds the tabs and
 * listeners, then starts getDetail. getDetail fills the header and stores the phone field, which
 * the confirm dialog's positive action reads later.
 */
package com.melmerix.hunliqiao.ui.activities.home

import android.os.Bundle
import android.text.TextUtils
import com.fenvario.wx.library.base.BaseActivity
import com.fenvario.wx.library.utils.GlideUtil
import com.fenvario.wx.library.utils.SpUtils
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.adapter.BaseFragmentAdapter
import com.melmerix.hunliqiao.api.ApiService
import com.melmerix.hunliqiao.api.MainRetrofit
import com.melmerix.hunliqiao.dialog.ConfirmDialogFragment
import com.melmerix.hunliqiao.dialog.WeddingBookDialogFragment
import com.melmerix.hunliqiao.model.ResultNewSupInfo
import com.melmerix.hunliqiao.ui.activities.login.LoginCodeActivity
import com.melmerix.hunliqiao.ui.fragments.business.BusinessCaseFragment
import com.melmerix.hunliqiao.ui.fragments.business.BusinessDiscountFragment
import com.melmerix.hunliqiao.ui.fragments.business.BusinessDynamicFragment
import com.melmerix.hunliqiao.util.CallPhoneUtil
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_business_detail.*
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.startActivity

class BusinessDetailActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_business_detail
    }

    /**
     * Filled by getDetail on a "200" response; the call listener reads it when the positive button
     * runs, not when the dialog is built.
     */
    var phone = ""

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        val fId = intent.getStringExtra("fId")
        val fUserId = intent.getStringExtra("fUserId")
        val rateValue = intent.getStringExtra("rate")
        QMUIStatusBarHelper.translucent(this)
        val title = listOf("案例", "动态", "优惠")
        // fId and fUserId must be present, or the !! here throws. After this point fId is
        // smart-cast to non-null, which lets getDetail(fId) below compile.
        val f = listOf(
                BusinessCaseFragment(fId!!), BusinessDynamicFragment(fUserId!!),
                BusinessDiscountFragment(fId)
        )
        val adapter = BaseFragmentAdapter(supportFragmentManager, f.toTypedArray(), title.toTypedArray())
        // With three pages, a limit of 3 keeps every tab fragment alive instead of recreating them
        // on swipe.
        view_pager.offscreenPageLimit = 3
        view_pager.adapter = adapter
        tab_layout.setupWithViewPager(view_pager)
        img_close.setOnClickListener { finish() }
        rate.text = "$rateValue%"
        ib_call_phone.setOnClickListener { view ->
            val fm = supportFragmentManager
            // Keeps one dialog per tag. A fragment of another type under the tag is detached
            // first, and a missing or foreign one is replaced by a new ConfirmDialogFragment. An
            // existing ConfirmDialogFragment only gets a fresh config.
            var dialog = fm.findFragmentByTag("tag_att_confirm_dialog")
            if (dialog != null && dialog !is ConfirmDialogFragment) {
                fm.beginTransaction().detach(dialog).commitNowAllowingStateLoss()
            }
            if (dialog !is ConfirmDialogFragment) {
                dialog = ConfirmDialogFragment()
                dialog.config = ConfirmDialogFragment.Config().apply {
                    message = "是否联系商家？"
                    positiveText = "确定"
                    negativeText = "取消"
                    positiveListener = {
                        CallPhoneUtil.callPhone(this@BusinessDetailActivity, phone)
                    }
                }
                // commitNowAllowingStateLoss adds the dialog synchronously and does not throw if
                // the activity state has already been saved.
                fm.beginTransaction().add(dialog, "tag_att_confirm_dialog").commitNowAllowingStateLoss()
            } else {
                dialog.config = ConfirmDialogFragment.Config().apply {
                    message = "是否联系商家？"
                    positiveText = "确定"
                    negativeText = "取消"
                    positiveListener = {
                        CallPhoneUtil.callPhone(this@BusinessDetailActivity, phone)
                    }
                }
            }
        }
        getDetail(fId)

        btn_service.setOnClickListener { view ->
            startActivity<ServiceActivity>()
        }

        btn_book.setOnClickListener {

            // An empty stored userId counts as logged out: the user is sent to LoginCodeActivity
            // and no booking dialog is shown.
            if (TextUtils.isEmpty(SpUtils.getString(this, "userId", ""))) {
                AnkoInternals.internalStartActivity(this, LoginCodeActivity::class.java, arrayOf())
                return@setOnClickListener
            }

            // The dialog gets the business id through its arguments Bundle under the key fId.
            val dialog = WeddingBookDialogFragment()
            val bundle = Bundle()
            bundle.putString("fId", fId)
            dialog.setArguments(bundle)
            dialog.show(supportFragmentManager, "WeddingBookDialogFragment")
        }

    }

    /**
     * Loads the business profile by fid; only code "200" updates the view. The error consumer is
     * empty, so a failed request leaves the header and phone as they were.
     */
    private fun getDetail(fid: String) {
        // reuse the cached ApiService instance, creating it on first use
        val apiClass = ApiService::class
        val api = MainRetrofit.mApiMap[apiClass] as? ApiService
                ?: MainRetrofit.retrofit.create(apiClass.java).apply { MainRetrofit.mApiMap[apiClass] = this }

        api.getFacilitatorInfo(fid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .subscribe(object : Consumer<ResultNewSupInfo> {
                    override fun accept(data: ResultNewSupInfo) {


                        when (data.message.code) {
                            "200" -> {

                                GlideUtil.display(this@BusinessDetailActivity, data.coverMap, cover)
                                GlideUtil.display(this@BusinessDetailActivity, data.logo, logo)
                                tv_shop_name.text = data.name
                                tv_shop_address.text = "地址：" + data.address
                                phone = data.phone
                            }
                        }

                    }
                }, Consumer<Throwable> { })
    }
}
