/*
 * Builds the coupon screen: two fragments shown in a tabbed ViewPager, plus a scan button, then
 * loads the user's coupon totals with one OkGo POST. initView sets up the pager and listeners
 * first and then calls getList. The getList callback writes the totals into views from the same
 * layout.
 */
package com.melmerix.hunliqiao.ui.activities.drawlayout

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.fenvario.wx.library.base.BaseActivity
import com.fenvario.wx.library.utils.SpUtils
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.adapter.MainFragmentAdapter
import com.melmerix.hunliqiao.model.ResultQuanBean
import com.melmerix.hunliqiao.ui.activities.scan.ScanCodeActivity
import com.melmerix.hunliqiao.ui.fragments.welfarevoucher.HaveVerifyFragment
import com.melmerix.hunliqiao.ui.fragments.welfarevoucher.NotVerifyFragment
import com.melmerix.hunliqiao.util.NetCallback
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import kotlinx.android.synthetic.main.activity_my_quan.*
import org.jetbrains.anko.startActivity

class MyQuanActivity : BaseActivity() {

    companion object {
        private val URL_DETAIL = "HQOAApi/GetUserCouponDList"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_quan
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        initStatusBar(R.color.quan_color)
        toolbar.setNavigationOnClickListener { finish() }
        val fragmentList = arrayListOf<Fragment>(
                HaveVerifyFragment.newInstance(),
                NotVerifyFragment.newInstance()
        )
        // Titles pair with fragmentList by index, so their order must match the fragments above.
        val titleList = arrayListOf("已验证", "未验证")
        val fragmentAdapter =
                MainFragmentAdapter(supportFragmentManager, fragmentList)
        fragmentAdapter.titleList = titleList
        view_pager.adapter = fragmentAdapter
        // With only two pages, a limit of 2 keeps both fragments alive when the user switches
        // tabs.
        view_pager.offscreenPageLimit = 2
        tab_layout.setupWithViewPager(view_pager)

        getList()
        btn_scan.setOnClickListener {
            // The "type" extra of 1 is the only data passed to the scanner.
            startActivity<ScanCodeActivity>("type" to 1)
        }
    }


    private fun getList() {
        val params = arrayOf(
                "Id", SpUtils.getString(this, "userId", ""),
                "Type", "1"
        )
        // Relative paths get the base address prepended, while a full URL is used as-is.
        val request = if (URL_DETAIL.startsWith("http"))
            OkGo.post<ResultQuanBean>(URL_DETAIL)
        else
            OkGo.post<ResultQuanBean>("http://203.0.113.1:52373/api/" + URL_DETAIL)
        // The tag identifies this request in OkGo by its path, for example to cancel it.
        request.tag(URL_DETAIL)
        // The pair loop below reads params[i + 1], so an odd length would index past the end.
        if (params.size % 2 != 0) {
            throw IllegalArgumentException("params length must remainder 2")
        }
        // params are laid out as key, value, key, value ...
        for (i in params.indices step 2) {
            request.params(params[i], params[i + 1])
        }
        request.execute(NetCallback<ResultQuanBean>(false, supportFragmentManager, ResultQuanBean::class.java) { isSuccess: Boolean, response: Response<ResultQuanBean> ->
            if (isSuccess){
                val body = response.body()
                val code = body.message?.code
                // Views are filled only when the body's message code is "200", otherwise they keep
                // their layout values.
                if ("200" == code){
                    // Both total views show the same number field.
                    tv_total_num.text = body.number
                    tv_total_sub_num.text = body.number
                    tv_have_get.text = body.pNumber
                    tv_have_verify.text = body.vNumber
                }
            }
        })
    }
}
