package com.fenvario.wx.library.base

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.fenvario.wx.library.R
import com.fenvario.wx.library.utils.SpUtils
import com.fenvario.wx.library.utils.WxMiniUtil
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WebViewActivity : BaseActivity() {

    private var mWebView: WebView? = null
    private var mProgressBar: ProgressBar? = null

    /**
     * Builds a new IWXAPI on every call, so the instance registered in initView is not the one
     * passed to the share.
     */
    private fun getMsgApi(): IWXAPI {
        return WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_webview
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Registration happens before main builds the page, so a share link always finds the app
        // registered.
        getMsgApi().registerApp("YOUR_WX_APP_ID")
        main()
    }

    private fun main() {

        // This is null when the activity is started without forward, and it is passed to loadUrl
        // as is.
        val webUrl = intent.getStringExtra("webUrl")

        val root = findViewById<LinearLayout>(R.id.rootView)
        val turn = findViewById<TextView>(R.id.title_web)
        mProgressBar = findViewById(R.id.progressbar)

        // The WebView is created in code rather than in the layout, which lets onDestroy remove it
        // from root before destroying it.
        mWebView = WebView(this)
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT)
        params.topMargin = QMUIDisplayHelper.dp2px(this, 1)
        mWebView?.layoutParams = params
        mWebView?.overScrollMode = View.OVER_SCROLL_NEVER
        root.addView(mWebView)

        mWebView?.webViewClient = object : WebViewClient() {
            // Returning true for every URL stops the WebView from navigating on its own; the else
            // branch loads the URL explicitly, so history still grows for goBack.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (Log.isLoggable(loggerTag, Log.ERROR)) {
                    Log.e(loggerTag, "H5-------->$url")
                }
                // The order of checks matters: a URL containing both markers takes the WeChat
                // share branch.
                if (!TextUtils.isEmpty(url) && url.contains("share://wx")) {
                    WxMiniUtil.shareWxMiniProgram(this@WebViewActivity,
                        "http://203.0.113.10:52373/share/yqzqshare.aspx",
                        "/pages/business/user/invite?userid=${SpUtils.getString(this@WebViewActivity, "userId", "")}",
                        "为商家提供准新人客源给新人婚礼费用全额返现",
                        "",
                        getMsgApi())
                } else if (!TextUtils.isEmpty(url) && url.contains("share://record")) {
                    // This stacks a new activity instead of loading the page in this WebView, and
                    // the userId falls back to an empty string when none is stored.
                    forward(this@WebViewActivity,
                        "http://203.0.113.10:52373/share/YqzqShareRecord.aspx" + "?userid=${SpUtils.getString(this@WebViewActivity,
                            "userId",
                            "")}")
                } else {
                    view.loadUrl(url)
                }

                return true
            }

            override fun onPageFinished(view: WebView, url: String) {
                // The header shows the document title of each page once it finishes loading.
                turn.text = view.title
            }
        }
        mWebView?.webChromeClient = object : WebChromeClient() {

            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // Once progress reaches 100 the bar is hidden and never shown again, so later page
                // loads show no progress.
                if (newProgress == 100) {
                    mProgressBar?.visibility = View.GONE
                } else {
                    mProgressBar?.progress = newProgress
                }
            }
        }

        mWebView?.settings?.javaScriptEnabled = true
        // MIXED_CONTENT_ALWAYS_ALLOW exists only from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView?.settings?.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }

        mWebView?.loadUrl(webUrl)

        findViewById<ImageView>(R.id.btn_back).setOnClickListener {
            finish()
        }
    }

    private fun canGoBack(): Boolean {
        // Returns false when the WebView was never created, so back then just finishes.
        return mWebView?.canGoBack() ?: false
    }

    override fun onBackPressed() {
        if (canGoBack()) {
            mWebView?.goBack()
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        // The view is removed from its parent before destroy(); the cast assumes it is still
        // attached to root.
        mWebView?.let {
            val parent = it.parent
            (parent as ViewGroup).removeView(mWebView)
            mWebView?.destroy()
        }
        super.onDestroy()
    }

    companion object {

        /**
         * Starts this activity with the URL stored under the same "webUrl" key that main reads.
         */
        fun forward(context: Context, url: String) {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("webUrl", url)
            context.startActivity(intent)
        }
    }
}
