/*
 * Scans QR codes either live through an embedded capture fragment or from an image picked from
 * storage, and sends every decoded text to setData. The "type" extra read in initView decides what
 * setData does with it: 0 just closes the screen, and any other value sends the code to the
 * server. The server's answer then opens the success or fail screen, passing the code along. A
 * torch toggle keeps isLightOpen, the library light state and the icon in step.
 */
package com.melmerix.hunliqiao.ui.activities.scan

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.widget.Toast

import com.fenvario.wx.library.base.BaseActivity
import com.fenvario.wx.library.utils.SpUtils
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.api.ApiService
import com.melmerix.hunliqiao.api.request
import com.melmerix.hunliqiao.model.JustCodeBean
import com.melmerix.hunliqiao.util.ImageUri
import com.uuzuche.lib_zxing.activity.CaptureFragment
import com.uuzuche.lib_zxing.activity.CodeUtils

import kotlinx.android.synthetic.main.activity_scan.*

import org.jetbrains.anko.startActivity

/**
 * 二维码扫描
 */
class ScanCodeActivity : BaseActivity() {
    // 0：扫描后直接关闭，其他：校验扫描到的二维码
    private var type = 0
    override fun getLayoutId(): Int {
        return R.layout.activity_scan
    }


    /**
     * Attached to the camera fragment in initFragment. On success it passes the decoded text to
     * setData. On failure it only shows a toast and leaves the scanner running.
     */
    private val analyzeCallback = object : CodeUtils.AnalyzeCallback {
        override fun onAnalyzeSuccess(mBitmap: Bitmap, result: String) {
            setData(result)
        }

        override fun onAnalyzeFailed() {
            Toast.makeText(this@ScanCodeActivity, "解析失败", Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * type is read before the fragment is attached, so any scan result already sees the caller's
     * mode. A missing extra gives 0, the close-only mode.
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        initStatusBar(R.color.colorTransparent_black)
        type = intent.getIntExtra("type", 0)
        initFragment()


        activity_scan_return_layout.setOnClickListener { finish() }
        // The flag starts false, so the first tap turns the light on and shows the lit icon, and
        // the next tap reverses both.
        activity_scan_light_layout.setOnClickListener {
            if (isLightOpen) {
                CodeUtils.isLightEnable(false)
                isLightOpen = false
                activity_scan_light.setImageResource(R.mipmap.ic_app_no_light)
            } else {
                CodeUtils.isLightEnable(true)
                isLightOpen = true
                activity_scan_light.setImageResource(R.mipmap.ic_app_light)
            }
        }
        // Limits the picker to openable images. The chosen item comes back through
        // onActivityResult under REQUEST_IMAGE.
        activity_scan_local_layout.setOnClickListener {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.type = "image/*"
            startActivityForResult(intent, REQUEST_IMAGE)
        }
    }

    /**
     * Only the light toggle reads or writes this. It is not read back from the camera, so it
     * reflects only taps made on this screen.
     */
    private var isLightOpen = false;


    /**
     * Sends the stored userId, or an empty string if none is saved, with the code. A response code
     * of 200 opens the success screen and any other code opens the fail screen; both get the code
     * as the "qrCode" extra.
     */
    private fun verifyQRCode(qrCode: String) {
        request<ApiService, JustCodeBean>({
            it.verifyQRCode(SpUtils.getString(this@ScanCodeActivity, "userId", ""), qrCode)
        }, {
            if (it.message.code == 200) {
                startActivity<ScanCodeSuccessActivity>("qrCode" to qrCode)
            } else {
                startActivity<ScanCodeFailActivity>("qrCode" to qrCode)
            }
        }, {})
    }

    /**
     * Uses the my_camera layout for the scanner view. replace() leaves at most one capture
     * fragment in fl_my_container.
     */
    private fun initFragment() {
        val captureFragment = CaptureFragment()
        // 为二维码扫描界面设置定制化界面
        CodeUtils.setFragmentArgs(captureFragment, R.layout.my_camera)
        captureFragment.setAnalyzeCallback(analyzeCallback)
        supportFragmentManager.beginTransaction().replace(R.id.fl_my_container, captureFragment).commit()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A pick that returns no data is skipped. resultCode itself is not checked.
        if (requestCode == REQUEST_IMAGE && data != null) {
            val uri = data.data
            val resolver = contentResolver
            var bitmap: Bitmap? = null
            try {
                bitmap = MediaStore.Images.Media.getBitmap(resolver, uri)

                // Decoding works from the file path resolved by ImageUri rather than from the
                // bitmap above. A successful decode goes through setData exactly like a camera
                // scan.
                CodeUtils.analyzeBitmap(ImageUri.getImageAbsolutePath(this, uri), object : CodeUtils.AnalyzeCallback {
                    override fun onAnalyzeSuccess(mBitmap: Bitmap, result: String) {
                        setData(result)
                    }

                    override fun onAnalyzeFailed() {
                        Toast.makeText(this@ScanCodeActivity, "解析二维码失败", Toast.LENGTH_SHORT).show()
                    }
                })
                bitmap?.recycle()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Both camera and gallery results meet here. For example, with type 0 the screen finishes at
     * once; with type 1, verifyQRCode runs and this screen stays open under the result screen.
     */
    private fun setData(result: String) {
        Log.e("扫描结果", "" + result)
        if (type == 0) {
            finish()
        } else {
            verifyQRCode(result)
        }
    }

    companion object {
        /**
         * Ties the picker launch to its branch in onActivityResult.
         */
        private const val REQUEST_IMAGE = 166
    }
}
