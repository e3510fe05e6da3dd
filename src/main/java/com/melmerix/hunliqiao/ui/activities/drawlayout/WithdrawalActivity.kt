/*
 * Shows the balance for the facilitator id kept in shared preferences: setting up the view wires
 * the back button and requests the balance through ApiService, writing it into tv_money on a 200
 * reply code and showing a toast when the request itself fails.
 */
package com.melmerix.hunliqiao.ui.activities.drawlayout

import android.os.Bundle
import android.widget.Toast
import com.fenvario.wx.library.base.BaseActivity
import com.fenvario.wx.library.utils.SpUtils
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.api.ApiService
import kotlinx.android.synthetic.main.activity_withdrawal.*

class WithdrawalActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_withdrawal
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        img_back.setOnClickListener { finish() }
        //获取余额
        getMoney()
    }

    private fun getMoney() {
        ApiService.request(this,{it ->
            val fID= SpUtils.getString(this,"facilitatorId","");
            it.getMoney(fID)
        }){ success, body ->
            if (success) {
                // A successful call that carries any other code leaves the shown balance unchanged
                // and shows no message.
                if (body?.message?.code == 200) {
                    tv_money.text = body.balance
                }
            }else{
                // A failed request gives no body, so the failure is told in the app's own words.
                Toast.makeText(this,body?.message?.inform ?: getString(R.string.obtain_detail_fail),Toast.LENGTH_SHORT).show()
            }

        }
    }
}
