/*
 * Opens one curated article. initView wires the back button and passes the id extra to getInfo,
 * and the reply fills the title, the time and the HTML body. A missing extra becomes empty text,
 * and the request still runs with it.
 */
package com.melmerix.hunliqiao.ui.activities.community

import android.os.Bundle
import android.widget.Toast
import com.fenvario.wx.library.base.BaseActivity
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.api.ApiService
import kotlinx.android.synthetic.main.activity_new_article.*

/**
 * 精选文章: one curated article (extra "news" = InformationArticleID). Its Content is HTML.
 */
class NewArticleActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_new_article

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        back.setOnClickListener { finish() }
        getInfo(intent.getStringExtra("news") ?: "")
    }

    /**
     * GetType "0" asks for the details (1 and 2 are likes and comments).
     */
    private fun getInfo(articleId: String) {
        ApiService.request(this, { it.getCareFullyInfo(articleId, "0") }) { success, article ->
            if (success) {
                if (article!!.message.code == 200) {
                    tv_title.text = article.title
                    tv_time.text = article.createTime
                    // No base URL is given, so relative links in the HTML do not resolve; null
                    // content loads as an empty page.
                    web_view.loadDataWithBaseURL(null, article.content ?: "", "text/html", "utf-8", null)
                } else {
                    // Any code other than 200 shows the server's text. The leading empty string
                    // turns a null message into the text "null" instead of failing.
                    Toast.makeText(this, "" + article.message.inform, Toast.LENGTH_SHORT).show()
                }
            } else {
                Toast.makeText(this, "网络请求错误", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
