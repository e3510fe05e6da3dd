/*
 * Splash screen that holds the first launch behind a privacy dialog and otherwise counts down
 * three seconds into MainActivity. The stored isFirst flag is true only after the user has agreed,
 * so when it is absent the PrivacyDialogFragment is shown. Agreeing saves the flag and requests
 * five permissions before opening MainActivity, while declining closes this screen. On later
 * launches the same permission request runs first, and its result, granted or not, starts the
 * countdown that the skip view can cut short.
 */
package com.melmerix.hunliqiao

import android.Manifest
import android.os.Bundle
import android.os.CountDownTimer
import android.view.WindowManager
import com.fenvario.wx.library.utils.SpUtils
import com.melmerix.hunliqiao.dialog.PrivacyDialogFragment
import com.tbruyelle.rxpermissions2.RxPermissions
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import kotlinx.android.synthetic.main.activity_welcome.*
import org.jetbrains.anko.startActivity

class WelcomeActivity : RxAppCompatActivity() {
    var timer: CountDownTimer? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome)

        initFirst()
    }

    private fun initFirst() {
        if (SpUtils.getBoolean(this, "isFirst", false)) {
            val rxPermissions = RxPermissions(this)
            rxPermissions
                    .request(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE)
                    .subscribe { granted ->
                        timer = object : CountDownTimer(3000, 1000) {
                            override fun onTick(millisUntilFinished: Long) {
                                // Integer division turns the remaining milliseconds into whole
                                // seconds, so 1999 ms shows as 1.
                                skip.text = "跳过  ${millisUntilFinished/1000}"
                            }

                            override fun onFinish() {
                                if (timer != null) {
                                    timer?.cancel()
                                }
                                startActivity<MainActivity>()
                                finish()
                            }
                        }
                        timer?.start()
                    }
            // This listener is set before the permission result arrives; if it is tapped then,
            // timer is still null and MainActivity opens without a countdown.
            skip.setOnClickListener {
                if (timer != null) {
                    timer?.cancel()
                }
                startActivity<MainActivity>()
                finish()
            }
        } else {
            var fragment = PrivacyDialogFragment()
            fragment.setOnDialogItemClick(object : PrivacyDialogFragment.IOnDialogItemClickListener{
                override fun onAdjustClick() {
                    // Declining closes the welcome screen without saving isFirst, so the dialog
                    // appears again on the next launch.
                    fragment.dismiss()
                    finish()
                }

                override fun onAgreeClick() {
                    // Saved before the permission request, so a later launch skips the dialog even
                    // if this one is left during the permission prompt.
                    SpUtils.putBoolean(this@WelcomeActivity, "isFirst", true)
                    val rxPermissions = RxPermissions(this@WelcomeActivity)
                    rxPermissions
                            .request(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE)
                            .subscribe { granted ->
                                startActivity<MainActivity>()
                                finish()
                                fragment.dismiss()
                            }
                }
            })
            fragment.show(supportFragmentManager, "PrivacyDialogFragment")
        }
    }

    // Leaving during the countdown stops it, so MainActivity does not open afterwards.
    override fun onDestroy() {
        timer?.cancel()
        super.onDestroy()
    }
}
