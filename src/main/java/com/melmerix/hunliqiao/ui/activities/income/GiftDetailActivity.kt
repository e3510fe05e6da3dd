/*
 * Shows one gift's details, identified by an id carried in the launching intent, and lets the user
 * call the merchant, claim the gift or share it. The companion's start overloads build the intent.
 * onCreate checks that intent, wires one shared click listener, disables the action buttons and
 * calls obtain(). A successful detail POST reaches initData, which fills the views, stores
 * getOptions and the merchant phone, and only then enables the buttons. A claim goes either to
 * freeGet or, after a login check, to GiftDrawActivity, and images are scaled by Glide so the view
 * height follows the bitmap's aspect ratio.
 */
package com.melmerix.hunliqiao.ui.activities.income

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.fenvario.wx.library.base.BaseActivity
import com.fenvario.wx.library.net.ExceptionHandle
import com.fenvario.wx.library.utils.SpUtils
import com.fenvario.wx.library.utils.ifEmpty
import com.fenvario.wx.library.utils.load
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.api.ApiService
import com.melmerix.hunliqiao.api.MainRetrofit
import com.melmerix.hunliqiao.dialog.ShareDialogFragment
import com.melmerix.hunliqiao.mob.MobCallback
import com.melmerix.hunliqiao.mob.MobShareUtil
import com.melmerix.hunliqiao.mob.ShareData
import com.melmerix.hunliqiao.model.GiftDetailBean
import com.melmerix.hunliqiao.ui.activities.login.LoginCodeActivity
import com.melmerix.hunliqiao.util.NetCallback
import com.melmerix.weddingbusiness.model.MessageBody
import com.lzy.okgo.OkGo
import com.lzy.okgo.request.PostRequest
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlin.math.roundToInt
import org.jetbrains.anko.internals.AnkoInternals

class GiftDetailActivity : BaseActivity() {
    /**
     * Stays empty until onCreate copies the intent extra into it; every request and the share link
     * use it afterwards.
     */
    private var mId: String = ""
    /**
     * Overwritten by initData from bean.receiveCategory, so the btn_get branch reflects the loaded
     * gift; before loading it keeps 0, but the button is disabled then.
     */
    private var getOptions = 0 //领取方式 0.免费领取
    override fun getLayoutId(): Int = R.layout.act_gift_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val id = intent.getStringExtra(EXTRA_ID)
        mId = id ?: ""
        // The action is compared case-sensitively, so only intents built by initIntent pass; a
        // missing or empty id also closes the screen, e.g. a null extra gives mId "" and finish().
        if (!ACTION.equals(intent.action, false) || mId.isEmpty()) {
            Toast.makeText(this, R.string.gift_detail_obtain_id_fail, Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        // One listener serves every clickable view by switching on the view id; any unmatched id,
        // such as the toolbar navigation icon, falls through to onBackPressed.
        val onClickListener = View.OnClickListener {
            when (it.id) {
                R.id.ib_call_phone -> {
                    // The tag is set to bean.merchantPhone in initData, so a null phone leaves a
                    // non-String tag and shows the empty-phone toast.
                    val phone = it.tag
                    if (phone is String) {
                        val phoneIntent = Intent(Intent.ACTION_DIAL)
                        phoneIntent.data = Uri.parse("tel:$phone")
                        // Starting ACTION_DIAL only when some activity resolves it avoids
                        // ActivityNotFoundException on devices without a dialer.
                        if (packageManager.resolveActivity(
                                phoneIntent,
                                PackageManager.MATCH_DEFAULT_ONLY
                            ) != null
                        ) {
                            startActivity(phoneIntent)
                        }
                    } else {
                        Toast.makeText(this, R.string.gift_detail_phone_empty, Toast.LENGTH_SHORT).show()
                    }
                }
                R.id.btn_get -> {
                    if (getOptions == 0) {    //免费领取
                        freeGet()
                    } else {
                        // Non-free claims need a stored userId; without one the user is sent to
                        // login instead of the draw screen.
                        val userId = SpUtils.getString(this, "userId", "")
                        if (TextUtils.isEmpty(userId)) {
                            AnkoInternals.internalStartActivity(this, LoginCodeActivity::class.java, emptyArray())
                            return@OnClickListener
                        }
                        startActivity(GiftDrawActivity.getIntent(this@GiftDetailActivity, mId))
                    }
                }
                R.id.btn_share -> {
                    ShareDialogFragment()
                        .apply {
                            setActionListener(object : ShareDialogFragment.ActionListener{
                                override fun onItemClick(type: String) {
                                    shareLive(type,object:MobCallback{
                                        override fun onSuccess(data: Any?) {
                                        }

                                        override fun onError() {
                                        }

                                        override fun onCancel() {
                                        }

                                        override fun onFinish() {
                                        }
                                    })
                                }
                            })
                            show(supportFragmentManager, "ShareDialogFragment")
                        }
                }
                else -> onBackPressed()
            }
        }
        findViewById<Toolbar>(R.id.tb_gift_toolbar).setNavigationOnClickListener(onClickListener)
        // These buttons start disabled so nothing can be clicked before initData has set
        // getOptions and the phone tag.
        findViewById<AppCompatImageButton>(R.id.ib_call_phone)
            .apply { setOnClickListener(onClickListener);setEnabled(false) }
        findViewById<AppCompatButton>(R.id.btn_get)
            .apply { setOnClickListener(onClickListener);setEnabled(false) }
        findViewById<AppCompatButton>(R.id.btn_share)
            .apply { setOnClickListener(onClickListener);setEnabled(false) }

        obtain()
        findViewById<AppCompatTextView>(R.id.tv_record).setOnClickListener {
            AnkoInternals.internalStartActivity(this, RecommendRecordActivity::class.java, emptyArray())
        }
    }


    //免费领取
    fun freeGet() {

        val userId = SpUtils.getString(this, "userId", "")
        if (TextUtils.isEmpty(userId)) {
            AnkoInternals.internalStartActivity(this, LoginCodeActivity::class.java, emptyArray())
            return
        }

        // 取缓存的 ApiService，没有则创建并缓存
        val apiClass = ApiService::class
        // The as? cast treats a missing entry and an entry of another type alike, both leading to
        // a freshly created service that replaces the map entry.
        val service = MainRetrofit.mApiMap[apiClass] as? ApiService
            ?: MainRetrofit.retrofit.create(apiClass.java).apply { MainRetrofit.mApiMap[apiClass] = this }

        // subscribeOn(io) runs the request off the main thread wherever it sits in the chain,
        // while observeOn moves the result Consumers onto the main thread so they can show toasts.
        service.freeGet(mId, userId, "0")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .compose(bindToLifecycle())
            .subscribe(Consumer<MessageBody> {
                // Only a message with code 200 counts as a successful claim; any other code shows
                // the server's inform text.
                if (it.message!=null&&it.message!!.code == 200) {
                    Toast.makeText(this, "领取成功", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this, it.message?.inform!!, Toast.LENGTH_SHORT).show()
                }
            }, Consumer<Throwable> { Toast.makeText(this, ExceptionHandle.handleException(it), Toast.LENGTH_SHORT).show() })

    }


    private fun obtain() {
        // URL_DETAIL is relative, because "HQOAApi/GetCouponInfo" does not start with "http", so
        // it is appended to the fixed API base; an absolute value would be posted as is.
        val request: PostRequest<GiftDetailBean> =
            if (URL_DETAIL.startsWith("http")) OkGo.post(URL_DETAIL)
            else OkGo.post("http://203.0.113.10:52373/api/$URL_DETAIL")
        // Tagging the request with its URL lets OkGo cancel it by that tag.
        request.tag(URL_DETAIL)
        request.params("Id", mId)
        request.execute(NetCallback<GiftDetailBean>(
                true,
                supportFragmentManager,
                GiftDetailBean::class.java,
                callback = { s, data ->
                    if (s && data.body().message?.isOk == true) {
                        initData(data.body())
                    } else {
                        // The body, message or inform may each be null, and any of them falls back
                        // to the generic fetch-failure string.
                        val text = data.body()?.message?.inform
                            ?: getString(R.string.gift_detail_obtain_detail_fail)
                        Toast.makeText(
                            this,
                            text,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }))

    }

    /**
     * Copies the detail bean into the views, with dash or "???" placeholders for empty texts, then
     * enables the three action buttons. The type label is always set to the free-claim text
     * whatever receiveCategory holds.
     */
    private fun initData(bean: GiftDetailBean) {
        findViewById<AppCompatTextView>(R.id.tv_gift_type).text="免费领取"
        findViewById<AppCompatTextView>(R.id.tv_title).text = bean.name.ifEmpty("???")
        // Each ';'-separated piece becomes its own row, e.g. "a;b" adds two rows; a trailing ';'
        // yields an empty row, and a null value adds none.
        bean.pealdis?.split(";")?.forEach {
            addStateView(it)
        }
        findViewById<AppCompatTextView>(R.id.tv_get_count)
            .text = getString(R.string.gift_detail_draw_count, bean.collectionNumber)
        findViewById<ImageView>(R.id.iv_merchant_avatar).load(bean.merchantImage)
        // Null image URLs become empty strings, so Glide takes its failure path rather than
        // receiving null.
        loadImage(bean.detailMap ?: "", findViewById(R.id.iv_product_detail))
        loadImage(bean.coverMap ?: "", findViewById(R.id.iv_goods_holder))

        findViewById<AppCompatImageButton>(R.id.ib_call_phone).tag = bean.merchantPhone
        findViewById<AppCompatTextView>(R.id.tv_merchant_name).text =
            bean.merchantName.ifEmpty("—")
        findViewById<AppCompatTextView>(R.id.tv_merchant_location).text =
            bean.merchantAddress.ifEmpty("—")
        findViewById<AppCompatTextView>(R.id.tv_discounts).text =
            bean.merchantExplain.ifEmpty("—")
        findViewById<AppCompatTextView>(R.id.tv_validity_info).text =
            bean.validityTime.ifEmpty("-")
        getOptions = bean.receiveCategory
        findViewById<AppCompatTextView>(R.id.tv_use_condition_info).text =
            bean.receiveCondition.ifEmpty("-")
        findViewById<AppCompatButton>(R.id.btn_get).isEnabled = true
        findViewById<AppCompatButton>(R.id.btn_share).isEnabled = true
        findViewById<AppCompatImageButton>(R.id.ib_call_phone).isEnabled = true

    }

    /**
     * Builds one state row with a leading icon, padding on all sides and small text, and appends
     * it to ll_state_group.
     */
    private fun addStateView(tx: String) {
        AppCompatTextView(this).apply {
            setCompoundDrawablesRelativeWithIntrinsicBounds(
                ContextCompat.getDrawable(
                    context,
                    R.mipmap.ic_gift_state_enable
                ), null, null, null
            )
            compoundDrawablePadding = resources.getDimensionPixelSize(R.dimen.dp_5)
            text = tx
            resources.getDimensionPixelSize(R.dimen.dp_6).let { dimen ->
                setPaddingRelative(dimen, dimen, dimen, dimen)
            }
            // getDimension already returns pixels, so the size is applied with COMPLEX_UNIT_PX to
            // avoid scaling it a second time.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.sp_12))
            setTextColor(ContextCompat.getColor(this.context, R.color.black_light_two))
            this@GiftDetailActivity.findViewById<LinearLayoutCompat>(R.id.ll_state_group)
                .addView(
                    this,
                    LinearLayoutCompat.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                )
        }
    }

    /**
     * Loads the URL as a Bitmap into a custom target so the view's height can be set from the
     * image's proportions instead of the layout's fixed size.
     */
    private fun loadImage(url: String, img: ImageView) {
        Glide.with(this)
            .asBitmap()
            .load(url)
            .into(object : CustomViewTarget<ImageView, Bitmap>(img) {
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    view.setImageDrawable(errorDrawable)
                }

                override fun onResourceCleared(placeholder: Drawable?) {
                    view.setImageDrawable(placeholder)
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    view.apply {
                        // 宽度未测量时等布局完成后再按比例设置高度
                        if (width == 0) {
                            // Posting to the view queues the resize until after layout, when width
                            // is no longer 0 and the height calculation has a real base.
                            post { setImageLayout(this, resource) }
                        } else {
                            setImageLayout(this, resource)
                        }
                    }
                }
            })

    }

    /**
     * Keeps the view's width and sets its height to width × bitmapHeight / bitmapWidth, e.g. a
     * 1080 px view showing a 600×400 bitmap becomes 720 px tall. The 1f factor makes the division
     * floating-point before rounding.
     */
    fun setImageLayout(imageView: ImageView, resource: Bitmap) {
        val imageLayoutParams = imageView.layoutParams
        imageLayoutParams.height =
            (imageView.width * resource.height * 1f / resource.width).roundToInt()
        imageView.layoutParams = imageLayoutParams
        imageView.setImageBitmap(resource)
    }

    /**
     * Reassigned on every shareLive call; the field holds the latest instance for as long as the
     * activity lives.
     */
    private lateinit var mMobShareUtil:MobShareUtil
    /**
     * Fills ShareData with a fixed title, description and logo, plus a web link that carries mId,
     * and hands it with the chosen platform type to MobShareUtil.
     */
    fun shareLive(type: String, callback: MobCallback) {
        mMobShareUtil = MobShareUtil()

        val data = ShareData()
        data.title = "婚礼桥"
        data.des = "婚礼桥免费领分享"
        data.imgUrl = "http://www.gift-share.example/img/index/B_LOGO_01.png"
        data.webUrl = "http://www.gift-share.example/fenxiang/Index?id=${mId}"
        mMobShareUtil.execute(type, data, callback)
    }

    companion object {
        /**
         * ACTION and EXTRA_ID must match what onCreate checks, or the screen closes at once with
         * the id-failure toast.
         */
        private const val ACTION = "action_gift_detail"
        private const val EXTRA_ID = "ext_id"
        private const val URL_DETAIL = "HQOAApi/GetCouponInfo"

        @JvmStatic
        fun start(context: Activity, id: String?) {
            context.startActivity(initIntent(context, id))
        }

        @JvmStatic
        fun start(context: Context, id: String?) {
            context.startActivity(initIntent(context, id))
        }

        @JvmStatic
        fun start(fragment: Fragment, id: String?) {
            // requireContext throws if the fragment is not attached, so this overload must be
            // called while the fragment is attached.
            fragment.startActivity(initIntent(fragment.requireContext(), id))
        }

        /**
         * A null id is stored as a null extra, which onCreate turns into "" and rejects.
         */
        private fun initIntent(context: Context, id: String?): Intent {
            return Intent(context, GiftDetailActivity::class.java)
                .also {
                    it.action = ACTION
                    it.putExtra(EXTRA_ID, id)
                }
        }
    }
}
