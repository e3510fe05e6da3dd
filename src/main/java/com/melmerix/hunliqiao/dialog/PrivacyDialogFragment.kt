/*
 * Shows a non-cancelable consent dialog. Its body text has two tappable ranges, and each opens a
 * web page in WebViewActivity. Two buttons only report taps to an IOnDialogItemClickListener
 * registered through setOnDialogItemClick. Neither button dismisses the dialog, so onAgreeClick
 * and onAdjustClick decide what happens next.
 */
package com.melmerix.hunliqiao.dialog

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.fenvario.wx.library.base.AbsDialogFragment
import com.fenvario.wx.library.base.WebViewActivity
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.util.DpUtils

class PrivacyDialogFragment : AbsDialogFragment() {

    /**
     * Stays null until setOnDialogItemClick is called. While it is null, both buttons do nothing
     * and the dialog stays open.
     */
    private var listener: IOnDialogItemClickListener? = null

    override fun getDialogStyle() = R.style.dialog

    override fun getLayoutId() = R.layout.dialog_privacy_privileges

    override fun setWindowAttributes(window: Window?) {
        window?.attributes?.apply {
            // Fixed 300 dp width, converted to pixels by DpUtils; the height follows the layout's
            // content.
            width = DpUtils.dp2px(300)
            height = WindowManager.LayoutParams.WRAP_CONTENT
            gravity = Gravity.CENTER
        }?.let {
            // Assigning the edited attributes back to the window is what applies the new size and
            // gravity.
            window?.attributes = it
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val tvContent = findViewById<TextView>(R.id.tv_content)
        val btnAdjust = findViewById<TextView>(R.id.btn_adjust)
        val btnAgree = findViewById<TextView>(R.id.btn_agree)
        val span = SpannableString("你可阅读《服务协议》和《隐私政策》了解详细信息。如你同意，请点击“同意”开始接受我们的服务。")
        val serviceSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebViewActivity.forward(mContext, "http://203.0.113.10:52373/Recommended.aspx")
            }

            // Replaces the default link look: the range is drawn in the pressed ghost-blue color
            // with no underline.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(mContext, R.color.btn_ghost_blue_border_pressed)
                ds.isUnderlineText = false
            }
        }
        val privacySpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebViewActivity.forward(mContext, "http://203.0.113.10:52373/PrivacyProtocol.aspx")
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(mContext, R.color.btn_ghost_blue_border_pressed)
                ds.isUnderlineText = false
            }
        }

        // Character ranges of 《服务协议》 and 《隐私政策》 in the text above
        span.setSpan(serviceSpan, 4, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // End indices are exclusive, so 11 to 17 covers the six characters at positions 11 through
        // 16. Any change to the sentence means recounting both ranges.
        span.setSpan(privacySpan, 11, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvContent.text = span
        // Without LinkMovementMethod, the TextView does not route taps to the ClickableSpans, so
        // neither page would open.
        tvContent.movementMethod = LinkMovementMethod.getInstance()
        btnAdjust.setOnClickListener {
            listener?.onAdjustClick()
        }
        btnAgree.setOnClickListener {
            listener?.onAgreeClick()
        }
    }

    override fun canCancel() = false

    fun setOnDialogItemClick(listener: IOnDialogItemClickListener) {
        this.listener = listener
    }

    interface IOnDialogItemClickListener {
        fun onAgreeClick()
        fun onAdjustClick()
    }

}
