/*
 * Shows a code the server rejected, both as text and as a 400 by 400 QR image regenerated from the
 * "qrCode" extra that ScanCodeActivity sends. The back button only finishes, which returns to the
 * scanner underneath.
 */
package com.melmerix.hunliqiao.ui.activities.scan

import android.os.Bundle

import com.fenvario.wx.library.base.BaseActivity
import com.melmerix.hunliqiao.R
import com.uuzuche.lib_zxing.activity.CodeUtils

import kotlinx.android.synthetic.main.activity_scan_code_fail.*

class ScanCodeFailActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_scan_code_fail
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        val qrCode = intent.getStringExtra("qrCode")
        tv_code.text = qrCode


        val qrCodeBitmap = CodeUtils.createImage(qrCode, 400, 400, null)
        img_qr_code.setImageBitmap(qrCodeBitmap)
        tv_back.setOnClickListener {
            finish()
        }
    }
}
