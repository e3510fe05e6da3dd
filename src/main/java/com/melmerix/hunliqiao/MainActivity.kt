/*
 * Runs the app's home screen: a pager of five tab fragments driven by a bottom bar, plus a side
 * drawer with the user's avatar, name, identity, follow counts and menu entries. initView builds
 * the fragments and pager, wires the drawer clicks (most of them sending users with no stored
 * userId to the login screen), asks for a home pop-up, and only then registers with EventBus;
 * onDestroy unregisters and releases the share helper. EventBus events open or close the drawer
 * and refresh the header on login, logout and profile updates, while onResume reloads the fan and
 * follow counts. Every network call reuses one ApiService cached in MainRetrofit.mApiMap, runs on
 * the io scheduler, delivers on the main thread and is bound to the activity lifecycle.
 */
package com.melmerix.hunliqiao

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.fenvario.wx.library.base.BaseActivity
import com.fenvario.wx.library.utils.GlideUtil
import com.fenvario.wx.library.utils.SpUtils
import com.fenvario.wx.library.utils.postEvent
import com.melmerix.hunliqiao.api.ApiService
import com.melmerix.hunliqiao.api.MainRetrofit
import com.melmerix.hunliqiao.dialog.HomeDialogFragment
import com.melmerix.hunliqiao.dialog.ShareDialogFragment
import com.melmerix.hunliqiao.event.LoginOutBean
import com.melmerix.hunliqiao.event.RequestMainDrawerLayoutEvent
import com.melmerix.hunliqiao.event.ResponseMainDrawerLayoutEvent
import com.melmerix.hunliqiao.event.UpdateInfoEvent
import com.melmerix.hunliqiao.mob.MobCallback
import com.melmerix.hunliqiao.mob.MobShareUtil
import com.melmerix.hunliqiao.mob.ShareData
import com.melmerix.hunliqiao.model.FansBean
import com.melmerix.hunliqiao.model.HomeDialogBean
import com.melmerix.hunliqiao.model.LoginBean
import com.melmerix.hunliqiao.model.UserBean
import com.melmerix.hunliqiao.ui.activities.drawlayout.EditInfoActivity
import com.melmerix.hunliqiao.ui.activities.drawlayout.MyDynamicActivity
import com.melmerix.hunliqiao.ui.activities.drawlayout.MyQuanActivity
import com.melmerix.hunliqiao.ui.activities.drawlayout.MyWalletActivity
import com.melmerix.hunliqiao.ui.activities.drawlayout.OrderActivity
import com.melmerix.hunliqiao.ui.activities.drawlayout.VoucherBagActivity
import com.melmerix.hunliqiao.ui.activities.income.GiftDetailActivity
import com.melmerix.hunliqiao.ui.activities.login.LoginCodeActivity
import com.melmerix.hunliqiao.ui.fragments.home.CommunityFragment
import com.melmerix.hunliqiao.ui.fragments.home.FreeFragment
import com.melmerix.hunliqiao.ui.fragments.home.IncomeFragment
import com.melmerix.hunliqiao.ui.fragments.home.MainHotelFragment
import com.melmerix.hunliqiao.ui.fragments.home.WeddingFragment
import com.melmerix.hunliqiao.widget.NoScrollViewPager
import com.makeramen.roundedimageview.RoundedImageView
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.roughike.bottombar.BottomBar
import com.roughike.bottombar.OnTabSelectListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.find
import org.jetbrains.anko.startActivity

class MainActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    /**
     * Created once in initView and kept for the activity's life; selectFullReturnPage and
     * selectPartnerPage call incomeFragment directly, so it must be the same instance the pager
     * shows.
     */
    private lateinit var hotelFragment: MainHotelFragment
    private lateinit var weddingFragment: WeddingFragment
    private lateinit var incomeFragment: IncomeFragment
    private lateinit var freeFragment: FreeFragment
    private lateinit var communityFragment: CommunityFragment
    /**
     * The order of this list is the pager index order, and initViewPager replaces the list with a
     * fresh one.
     */
    private var fragmentList: MutableList<Fragment> = mutableListOf()

    /**
     * Assigned in initView and released in onDestroy, so share() relies on initView having run
     * first.
     */
    private lateinit var mMobShareUtil: MobShareUtil


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receivedMainDrawerLayoutEvent(event: RequestMainDrawerLayoutEvent){
        // A nullable lookup, so a missing drawer view makes the event a no-op instead of a crash.
        val drawerLayout: DrawerLayout? = findViewById(R.id.drawer_layout)
        drawerLayout?.run {
            if(event.isOpen) drawerLayout.openDrawer(Gravity.START)
            else drawerLayout.closeDrawer(Gravity.START)
        }
    }


    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        QMUIStatusBarHelper.translucent(this)
        mMobShareUtil = MobShareUtil()

        hotelFragment = MainHotelFragment()
        weddingFragment = WeddingFragment()
        incomeFragment = IncomeFragment()
        freeFragment = FreeFragment()
        communityFragment = CommunityFragment()


        // Must come after the five fragments are assigned, because the pager list reads the
        // lateinit fields.
        initViewPager()
        find<RoundedImageView>(R.id.iv_user_logo).setOnClickListener {
            // An empty stored userId means signed out, so tapping the avatar goes to login instead
            // of the profile editor.
            if (TextUtils.isEmpty(SpUtils.getString(this, "userId", "")))
                startActivity<LoginCodeActivity>()
            else
                startActivity<EditInfoActivity>()
        }

        //从sp中获取头像数据
        val userHead = SpUtils.getString(this,"userHead","")
        // With no cached avatar, the layout's default image stays.
        if (!TextUtils.isEmpty(userHead)) {
            GlideUtil.display(this, userHead, find(R.id.iv_user_logo))
        }

        //监听drawerLayout的关闭和打开事件
        find<DrawerLayout>(R.id.drawer_layout).addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            // Posts the drawer's real state back, including opens and closes made by swiping, so
            // subscribers stay in step with what the user did.
            override fun onDrawerClosed(drawerView: View) {
               postEvent(ResponseMainDrawerLayoutEvent(false))
            }
            override fun onDrawerOpened(drawerView: View) {
                postEvent(ResponseMainDrawerLayoutEvent(true))
            }
        })

        //从sp中获取用户名称
        find<TextView>(R.id.name).text = SpUtils.getString(this,"userName","")
        //我的动态
        find<LinearLayout>(R.id.menu_item_1).setOnClickListener {
            // Same rule as the avatar: an empty userId sends the user to login, otherwise the menu
            // screen opens; items 2, 3, 5 and 8 repeat this check.
            if (!TextUtils.isEmpty(SpUtils.getString(this, "userId", "")))
                startActivity<MyDynamicActivity>()
            else
                startActivity<LoginCodeActivity>()
        }
        //我的钱包
        find<LinearLayout>(R.id.menu_item_2).setOnClickListener {
            if (!TextUtils.isEmpty(SpUtils.getString(this, "userId", "")))
                startActivity<MyWalletActivity>()
            else
                startActivity<LoginCodeActivity>()
        }
        //订单中心
        find<LinearLayout>(R.id.menu_item_3).setOnClickListener {
            if (!TextUtils.isEmpty(SpUtils.getString(this, "userId", "")))
                startActivity<OrderActivity>()
            else
                startActivity<LoginCodeActivity>()
        }
        //从sp中获取身份
        find<TextView>(R.id.tv_user_profession).text = SpUtils.getString(this,"identityName","")
        //代金券包
        find<LinearLayout>(R.id.menu_item_5).setOnClickListener {
            if (!TextUtils.isEmpty(SpUtils.getString(this, "userId", "")))
                startActivity<VoucherBagActivity>()
            else
                startActivity<LoginCodeActivity>()
        }

        //设置
        find<LinearLayout>(R.id.menu_item_6).setOnClickListener {
            // Settings and share open whether or not the user is signed in.
            startActivity<SettingActivity>()
        }

        //分享
        find<LinearLayout>(R.id.menu_item_7).setOnClickListener {
            share()
        }

        //我的小圈
        find<LinearLayout>(R.id.menu_item_8).setOnClickListener {
            if (!TextUtils.isEmpty(SpUtils.getString(this, "userId", "")))
                startActivity<MyQuanActivity>()
            else
                startActivity<LoginCodeActivity>()
        }

        //获取首页弹窗信息
        getDialogInfo()

        // Registration comes last, so the @Subscribe handlers only run once every view and
        // listener above is set up.
        EventBus.getDefault().register(this)


    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, so count changes made on other screens show up
        // here.
        showFansCount()
        showFocusCount()
    }

    /**
     * Moves to the income page, then switches that page's inner pager to index 1, the full-return
     * page. selectPartnerPage does the same with inner index 0, the partner page.
     */
    private fun selectFullReturnPage(){
        // Position 3 is taken to be the tab_main_money tab, which maps to pager index 3, where
        // initViewPager places incomeFragment.
        find<BottomBar>(R.id.bottomBar).selectTabAtPosition(3)
        // Works on a live page because offscreenPageLimit keeps every page created.
        incomeFragment.selectViewPager(1)
    }

    private fun selectPartnerPage(){
        find<BottomBar>(R.id.bottomBar).selectTabAtPosition(3)
        incomeFragment.selectViewPager(0)
    }

    override fun initListener() {
        find<BottomBar>(R.id.bottomBar).setOnTabSelectListener(object : OnTabSelectListener {
            // The when expression is the function body; a tab id not listed falls into the empty
            // else branch and the page stays unchanged.
            override fun onTabSelected(tabId: Int) = when (tabId) {
                R.id.tab_main_hotel -> {
                    //急速满房
                    find<NoScrollViewPager>(R.id.container).currentItem = 0
                }
                R.id.tab_main_community -> {
                    //结婚社区
                    find<NoScrollViewPager>(R.id.container).currentItem = 4
                }
                R.id.tab_main_wedding -> {
                    //结婚必备
                    find<NoScrollViewPager>(R.id.container).currentItem = 1
                }
                R.id.tab_main_welfare -> {
                    //免费领取
                    find<NoScrollViewPager>(R.id.container).currentItem = 2
                }
                R.id.tab_main_money -> {
                    //赚取酬劳
                    find<NoScrollViewPager>(R.id.container).currentItem = 3
                }

                else -> {
                }

            }
        })
        // Starts on the hotel page, pager index 0.
        find<BottomBar>(R.id.bottomBar).setDefaultTabPosition(0)
    }

    private fun addFragment(fragment: Fragment) {
        // Skipping fragments that are already added prevents a second add transaction and a
        // duplicate list entry.
        if (!fragment.isAdded) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.container, fragment)
                    .commit()

            fragmentList.add(fragment)
        }

    }

    private fun showFragment(fragment: Fragment) {
        // Each hide is its own transaction, and the target is shown last, so it ends visible even
        // though it is also in the list.
        for (f in fragmentList) {
            if (f !== fragment) {
                supportFragmentManager.beginTransaction().hide(f).commit()
            }

        }
        supportFragmentManager.beginTransaction().show(fragment).commit()
    }

    /**
     * A view of the drawer's header. The pages come first in the layout and reuse some of its ids
     * (the community page's iv_user_logo, list rows' name), so the lookup stays inside the drawer.
     */
    private fun <T : View> header(id: Int): T = find<DrawerLayout>(R.id.drawer_layout).getChildAt(1).findViewById(id)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginSuccess(event: LoginBean) {
        // The header is filled straight from the login event; nothing is written to
        // SharedPreferences here.
        header<TextView>(R.id.tv_user_profession).text = event.identityName
        GlideUtil.display(this@MainActivity,event.headportrait,header<RoundedImageView>(R.id.iv_user_logo))
        header<TextView>(R.id.name).text = event.name
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginOut(event: LoginOutBean) {
        header<TextView>(R.id.tv_user_profession).text = ""
        // Restores the default logo and the signed-out label that the header shows when no user is
        // known.
        header<RoundedImageView>(R.id.iv_user_logo).setImageResource(R.mipmap.ic_logo_new)
        header<TextView>(R.id.name).text = "未登录"
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateInfo(event: UpdateInfoEvent) {
        //取缓存的接口实例, 没有则创建并缓存
        val service = MainRetrofit.mApiMap[ApiService::class] as? ApiService
                ?: MainRetrofit.retrofit.create(ApiService::class.java).also {
                    MainRetrofit.mApiMap[ApiService::class] = it
                }
        // An empty userId is still sent when nobody is signed in.
        service.getUserInfo(SpUtils.getString(this@MainActivity, "userId", ""))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .subscribe(
                        { rsp: UserBean ->
                            if (rsp.message.code == 200) {
                                // Saving name and avatar lets the next initView show them from
                                // SharedPreferences before any request returns.
                                SpUtils.putString(this@MainActivity, "userName", rsp.name)
                                SpUtils.putString(this, "userHead", rsp.headportrait)
                                GlideUtil.display(this@MainActivity, rsp.headportrait, header<RoundedImageView>(R.id.iv_user_logo))
                                header<TextView>(R.id.name).text = rsp.name
                            }
                        },
                        { }
                )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call at the end of initView.
        EventBus.getDefault().unregister(this)
        mMobShareUtil.release()
    }

    private fun initViewPager() {
        // Each list position is a pager index: 0 hotel, 1 wedding, 2 free, 3 income, 4 community.
        // The tab listener in initListener depends on this order.
        fragmentList = mutableListOf<Fragment>()
        fragmentList.add(hotelFragment)
        fragmentList.add(weddingFragment)
        fragmentList.add(freeFragment)
        fragmentList.add(incomeFragment)
        fragmentList.add(communityFragment)
        find<NoScrollViewPager>(R.id.container).adapter = object : FragmentStatePagerAdapter(supportFragmentManager) {
            // Always returns the stored instances, so the pager never builds fresh copies the
            // fields don't point to.
            override fun getItem(position: Int) = fragmentList[position]

            override fun getCount() = fragmentList.size
        }
        find<NoScrollViewPager>(R.id.container).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Keeps the bottom bar on the same position as the page, including page changes
                // made in code.
                find<BottomBar>(R.id.bottomBar).selectTabAtPosition(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })

        // With five pages and a limit of 5, every page stays within range of any current page
        // (from index 0, indices 1 through 4 are all within 5), so none is ever destroyed.
        find<NoScrollViewPager>(R.id.container).offscreenPageLimit = 5
    }

    private fun getDialogInfo() {
        //取缓存的接口实例, 没有则创建并缓存
        val service = MainRetrofit.mApiMap[ApiService::class] as? ApiService
                ?: MainRetrofit.retrofit.create(ApiService::class.java).also {
                    MainRetrofit.mApiMap[ApiService::class] = it
                }
        service.getModalUpList("","1740")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .subscribe(
                        { rsp: HomeDialogBean ->
                            run {
                                // Only the first entry is used. A null or empty list shows
                                // nothing, and an action other than the three names shows no
                                // dialog; for example "PartnerFragment" gives type 1, so tapping
                                // the image runs selectPartnerPage.
                                if(rsp.result != null && rsp.result.size > 0){
                                    if(rsp.result[0].actionForAndroid == "FullReturnFragment") {
                                        showWitchDialog(0,rsp.result[0].id,rsp.result[0].image)
                                    }else if(rsp.result[0].actionForAndroid == "PartnerFragment") {
                                        showWitchDialog(1,rsp.result[0].id,rsp.result[0].image)
                                    }else if(rsp.result[0].actionForAndroid == "GiftDetailActivity") {
                                        showWitchDialog(2,rsp.result[0].id,rsp.result[0].image)
                                    }
                                }
                            }
                        },
                        { }
                )
    }

    /**
     * type selects what a tap on the image does (0 full-return page, 1 partner page, 2 gift
     * detail). id is used only by type 2, and img goes to the dialog as its "img" argument.
     */
    private fun showWitchDialog(type :Int,id:String,img:String){
        val dialog = HomeDialogFragment()
        dialog.setOnDialogActionListener(object : HomeDialogFragment.IOnDialogActionListener{
            override fun onImgClickListener() {
                when(type){
                    0 -> {selectFullReturnPage()}
                    1 -> {selectPartnerPage()}
                    2 -> {GiftDetailActivity.start(this@MainActivity,id)}
                }
                // The dialog closes after any tap, even if type matches none of the cases.
                dialog.dismiss()
            }
        })
        val arg = Bundle()
        arg.putString("img",img)
        dialog.arguments = arg
        dialog.show(supportFragmentManager,"HomeDialogFragment")
    }

    /**
     * 分享
     */
    private fun share(){
        val dialog = ShareDialogFragment()
        dialog.setActionListener(object : ShareDialogFragment.ActionListener{
            // The chosen share type goes unchanged to MobShareUtil; every callback method is
            // empty, so the outcome of the share is ignored.
            override fun onItemClick(type: String) {
                shareLive(type, object :MobCallback{
                    override fun onFinish() {}

                    override fun onError() {}

                    override fun onCancel() {}

                    override fun onSuccess(data: Any?) {}
                })
            }
        })
        dialog.show(supportFragmentManager,"ShareDialogFragment")
    }

    private fun shareLive(type: String, mobCallback: MobCallback) {
        // Every share sends the same fixed title, description, image and link; only the channel
        // type changes.
        val shareData = ShareData()
        shareData.title = "婚礼桥"
        shareData.des = "婚礼桥免费领分享"
        shareData.imgUrl = "http://www.wedding-share.example/img/index/B_LOGO_01.png"
        shareData.webUrl = "http://www.wedding-share.example/fenxiang/Index?id="
        mMobShareUtil.execute(type, shareData, mobCallback)
    }

    private fun showFocusCount(){
        //取缓存的接口实例, 没有则创建并缓存
        val service = MainRetrofit.mApiMap[ApiService::class] as? ApiService
                ?: MainRetrofit.retrofit.create(ApiService::class.java).also {
                    MainRetrofit.mApiMap[ApiService::class] = it
                }
        // The only difference from showFansCount is the second argument ("0" here, "1" there). The
        // count shown is the size of the returned list, so 12 entries display "12".
        service.userFollowInfoList(SpUtils.getString(this, "userId", ""),"0")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .subscribe(
                        { rsp: FansBean ->
                            if(rsp.message.code == 200) {
                               find<TextView>(R.id.tv_focus).text = rsp.data.size.toString()
                            }
                        },
                        { }
                )
    }

    private fun showFansCount(){
        //取缓存的接口实例, 没有则创建并缓存
        val service = MainRetrofit.mApiMap[ApiService::class] as? ApiService
                ?: MainRetrofit.retrofit.create(ApiService::class.java).also {
                    MainRetrofit.mApiMap[ApiService::class] = it
                }
        service.userFollowInfoList(SpUtils.getString(this, "userId", ""),"1")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .subscribe(
                        { rsp: FansBean ->
                            if(rsp.message.code == 200) {
                                find<TextView>(R.id.tv_fans).text = rsp.data.size.toString()
                            }
                        },
                        { }
                )
    }
}
