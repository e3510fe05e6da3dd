/*
 * Robolectric tests of the hotel-facing screens outside the hall detail: applying to list a hotel,
 * claiming free wedding goods, a hotel's profile, campaign hotels, free coupons with the goods
 * store, and a voucher. Each test opens a backend with use and registers replies by path before
 * the screen asks. It then drives the screen through the HallsKit helpers and checks both what is
 * shown and the fields sent, read back with await or requests. A path with no reply registered
 * fails, which the failure tests read as a 404 toast.
 */
package com.melmerix.hunliqiao.halls

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.fenvario.wx.library.base.WebViewActivity
import com.google.android.material.tabs.TabLayout
import com.google.zxing.*
import com.google.zxing.common.*
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.pull
import com.melmerix.hunliqiao.rows
import com.melmerix.hunliqiao.click
import com.melmerix.hunliqiao.today
import com.melmerix.hunliqiao.settle
import com.melmerix.hunliqiao.toastOf
import com.melmerix.hunliqiao.TestSupport
import com.melmerix.hunliqiao.backend.BackendStandIn
import com.melmerix.hunliqiao.ui.activities.HotelADActivity
import com.melmerix.hunliqiao.ui.activities.OrderDetailShopActivity
import com.melmerix.hunliqiao.ui.activities.banner.CoupleRingsActivity
import com.melmerix.hunliqiao.ui.activities.banner.HotelEntryActivity
import com.melmerix.hunliqiao.ui.activities.city.SelectProvinceActivity
import com.melmerix.hunliqiao.ui.activities.community.PhotoActivity
import com.melmerix.hunliqiao.ui.activities.home.HotelEntryListActivity
import com.melmerix.hunliqiao.ui.activities.home.HotelInfoActivity
import com.melmerix.hunliqiao.ui.activities.income.GiftDetailActivity
import com.melmerix.hunliqiao.ui.fragments.free.ImgFragment
import com.melmerix.hunliqiao.ui.fragments.free.WeddingStoreFragment
import com.melmerix.hunliqiao.ui.fragments.home.FreeFragment
import com.melmerix.hunliqiao.widget.EnhanceTabLayout
import com.melmerix.hunliqiao.widget.MyLoadRecyclerView
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** H17-H22: hotel listing, free goods, a hotel's profile, campaign hotels, free coupons and goods, a voucher. */
@RunWith(RobolectricTestRunner::class)
class HotelSideTest {

    /**
     * The screens wrap their lists in MyLoadRecyclerView. This returns the inner RecyclerView so
     * rows can be read and scrolled.
     */
    private fun list(screen: android.app.Activity, id: Int) = screen.findViewById<MyLoadRecyclerView>(id).recyclerView

    /**
     * A dial is checked by the action and the data URI of the next started intent. Reading that
     * intent removes it from the queue, and null data reads as the text "null".
     */
    private fun call(screen: android.app.Activity) = shadowOf(screen).nextStartedActivity.let { listOf(it.action, it.data.toString()) }

    /** H17: the checks in turn, the application sent (the form cleared), the contract, my applications. */
    @Test
    fun appliesForHotelListingAndListsMyApplications() {
        // use closes the backend when the block ends, including when an assertion fails.
        TestSupport.backend().use { backend ->
            login()
            // Launched after login, so the application is sent with u1 as its UserId.
            val entry = launch(HotelEntryActivity::class.java)
            // Each pair holds the toast the commit shows while that field is still empty and the
            // field to fill next. 0 marks the area, which is picked rather than typed. The screen
            // reports its first missing field, so each round fills exactly the one just named, and
            // the order of pairs is the order of the checks.
            val steps = listOf("请输入商户名称" to R.id.et_shop_name, "请选择地址" to 0, "请输入详细地址" to R.id.et_detail_address, "请输入餐标" to R.id.et_meal,
                    "请输入厅数" to R.id.et_num, "请输入邀请人姓名" to R.id.et_invited_name, "请输入邀请人电话" to R.id.et_invited_phone)
            // values lines up with steps by index. Index 1 is blank because the area step never
            // reads it.
            val values = listOf("海景酒店", "", "长江路1号", "1888", "12", "小张", "13700000000")
            steps.forEachIndexed { i, (message, field) ->
                assertEquals(message, toastOf { entry.tap(R.id.btn_commit) })
                // For the area, tapping the field must start SelectProvinceActivity. The district
                // is then posted as the picker would post it, since that activity is never run.
                if (field != 0) entry.fill(field to values[i]) else {
                    entry.tap(R.id.tv_select_area)
                    started(entry, SelectProvinceActivity::class.java)
                    pickArea("1740", "黄岛区")
                }
            }
            // Registered only now: every earlier commit stopped at a check before sending.
            backend.reply("/api/HQOAApi/SaveHotalBannerInfo", """{"Message":{"Code":200}}""")
            assertEquals("提交成功", toastOf { entry.tap(R.id.btn_commit) })
            // FacArea and FacAreaId come from the posted event, and UserId comes from login.
            // await(path, 0) returns the first request sent on the path.
            assertEquals(mapOf("FacName" to "海景酒店", "FacArea" to "黄岛区", "FacAreaId" to "1740", "FacAddress" to "长江路1号", "FacAvgMeal" to "1888",
                    "FacHotelBanquetNum" to "12", "Inviter" to "小张", "InviterPhone" to "13700000000", "UserId" to "u1"), backend.await("/api/HQOAApi/SaveHotalBannerInfo", 0)!!.fields)
            // After a successful send every typed field is empty while the area keeps its
            // district.
            assertEquals(listOf("", "", "", "", "", "", "黄岛区"), steps.filter { it.second != 0 }.map { entry.text(it.second) } + entry.text(R.id.tv_select_area))

            entry.tap(R.id.btn_look_list)
            // The contract opens in WebViewActivity, and its address is passed in the webUrl
            // extra.
            assertEquals(listOf("http://203.0.113.10:52373/ContractModel.aspx"), started(entry, WebViewActivity::class.java, "webUrl"))
            // Status 10167 shows as unsigned and 10168 as signed in the rows checked below. The
            // second record carries nothing else.
            backend.reply("/api/HQOAApi/GetHotalBannerInfoList", """{"Message":{"Code":200},"Result":[{"FacName":"海景酒店","FacAddress":"长江路1号",
                "FacAvgMeal":1888,"FacHotelBanquetNum":12,"Status":10167,"CreateTime":"2030-01-02"},{"FacName":"山景酒店","Status":10168}]}""")
            entry.tap(R.id.img_record)
            // img_record starts the list of my applications. follow builds that screen from the
            // very intent, and its list must reach two rows.
            val mine = rowsOf(list(follow(shadowOf(entry).nextStartedActivity), R.id.recycler_view), 2)
            // The list request sends the signed-in user's id under the key Id.
            assertEquals("u1", backend.await("/api/HQOAApi/GetHotalBannerInfoList", 0)!!.field("Id"))
            // FacAvgMeal arrives as the number 1888 and shows as 1888.0, and the submit date gets
            // a label. The second row is checked only for its status.
            assertEquals(listOf("提交日期：2030-01-02", "海景酒店", "长江路1号", "1888.0", "12", "未签约", "已签约"), listOf(R.id.tv_time, R.id.tv_hotel_name,
                    R.id.tv_address, R.id.tv_per_money, R.id.tv_num, R.id.tv_status).map { mine[0].text(it) } + mine[1].text(R.id.tv_status))
        }
    }

    /** H17: a refused or failed application says why and keeps the form; a failed list of mine says so and stops its spinner. */
    @Test
    fun aFailedApplicationOrListSaysWhy() {
        TestSupport.backend().use { backend ->
            login()
            val entry = launch(HotelEntryActivity::class.java)
            // Everything is filled at once and the area posted, so the first commit passes every
            // check and reaches the network.
            entry.fill(R.id.et_shop_name to "海景酒店", R.id.et_detail_address to "长江路1号", R.id.et_meal to "1888", R.id.et_num to "12",
                    R.id.et_invited_name to "小张", R.id.et_invited_phone to "13700000000")
            pickArea("1740", "黄岛区")
            // No reply is registered yet, so the save fails and the toast carries the 404 code.
            assertEquals("网络错误(404)", toastOf { entry.tap(R.id.btn_commit) })
            // A Code other than 200 makes the screen show the server's Inform text.
            backend.reply("/api/HQOAApi/SaveHotalBannerInfo", """{"Message":{"Code":201,"Inform":"该商户已申请"}}""")
            assertEquals("该商户已申请", toastOf { entry.tap(R.id.btn_commit) })
            // Unlike after a success, a failed send leaves the form as typed.
            assertEquals("海景酒店", entry.text(R.id.et_shop_name))
            lateinit var mine: android.app.Activity
            // mine is lateinit so the screen can be launched inside toastOf, which then captures
            // the toast of its first failed load.
            assertEquals("网络错误(404)", toastOf { mine = launch(HotelEntryListActivity::class.java) })
            // A pull-to-refresh also fails; settle must see the refresh spinner stop rather than
            // keep spinning.
            val fresh = pull(mine.findViewById(R.id.recycler_view))
            assertTrue(settle { !fresh.isRefreshing })
        }
    }

    /** H20: a next page of campaign hotels that fails says so and is asked for again. */
    @Test
    fun aFailedPageOfCampaignHotelsIsAskedAgain() {
        TestSupport.backend().use { backend ->
            val path = "/api/HQOAApi/GetActivityHotelList"
            // Page one holds ten hotels. TotalCount is raised from 2 to 20 by text replacement on
            // campaign's template, so the list expects more pages.
            backend.reply(path, campaign((1..10).joinToString(",") { """{"Name":"酒店$it"}""" }).replace("\"TotalCount\":2", "\"TotalCount\":20"))
            val list = list(launch(HotelADActivity::class.java), R.id.recycler)
            // Twelve items are the ten hotels plus the two non-hotel rows. The campaign test shows
            // the same pattern: two hotels give four rows.
            settle { list.adapter!!.itemCount == 12 }
            // The next page request fails with 404 and an empty body.
            backend.reply(path, 404, "")
            // Scrolling far past the end asks for page 2, which fails. This screen's toast differs
            // from the 网络错误 text other screens show.
            assertEquals("网络请求错误", toastOf { list.scrollBy(0, 100_000) })
            backend.reply(path, campaign("""{"Name":"酒店11"}"""))
            // Scrolling back up and then down again reaches the end anew, so the list asks for the
            // same page again.
            list.scrollBy(0, -100)
            list.scrollBy(0, 100_000)
            // 13 is the earlier 12 plus the one hotel of the retried page.
            settle { list.adapter!!.itemCount == 13 }
            // The request log shows the failed page index was not advanced: page 1, page 2 failed,
            // then page 2 again.
            assertEquals(listOf("1", "2", "2"), backend.requests(path).map { it.field("PageIndex") })
        }
    }

    /**
     * Registers the claim reply with the given Status and InfoData and launches
     * CoupleRingsActivity. It then settles until the view in shown holds its text; callers pick a
     * view that fills only from the reply.
     */
    private fun claim(backend: BackendStandIn, status: Int, info: String, shown: Pair<Int, String>): CoupleRingsActivity {
        // info is spliced raw between braces, so it must be JSON members without their own braces.
        backend.reply("/api/HQOAApi/GetMfldjImage", """{"Message":{"Code":200},"Result":{"Status":$status,"InfoData":{$info},"ImgData":{"url":""}}}""")
        return launch(CoupleRingsActivity::class.java).also { screen -> settle { screen.text(shown.first) == shown.second } }
    }

    /** H18: the stored details fill the form; the checks; a claim sent with its area; a claimed one is read-only. */
    @Test
    fun claimsTheFreeWeddingGoods() {
        TestSupport.backend().use { backend ->
            login()
            // Status 0 with a stored name, tables and meal mark but a blank phone: the form starts
            // unclaimed and partly filled.
            var claim = claim(backend, 0, """"Name":"小王","Phone":"","TablesNumber":"20","MealMark":"2000"""", R.id.et_name to "小王")
            assertEquals("u1", backend.await("/api/HQOAApi/GetMfldjImage", 0)!!.field("UserId"))
            assertEquals(listOf("20", "2000", "立即领取"), listOf(R.id.et_table, R.id.table_money, R.id.btn_commit).map { claim.text(it) })
            // The name is already filled, so the first check to fail is the phone.
            assertEquals("请输入手机号", toastOf { claim.tap(R.id.btn_commit) })
            claim.fill(R.id.et_phone to "13800000000")
            assertEquals("请选择婚期", toastOf { claim.tap(R.id.btn_commit) })
            // The date dialog's tag is the field's own name.
            pickToday(claim, R.id.tv_wedding_date, "tv_wedding_date")
            assertEquals("请选择地区", toastOf { claim.tap(R.id.btn_commit) })
            // The area is set only through the posted event.
            pickArea("1741", "市南区")
            // A refusal shows Inform and keeps the screen open. Only the next reply, with code
            // 200, finishes it.
            backend.reply("/api/HQOAApi/AddMfldjInfo", """{"Message":{"Code":201,"Inform":"名额已满"}}""")
            assertEquals("名额已满", toastOf { claim.tap(R.id.btn_commit) })
            backend.reply("/api/HQOAApi/AddMfldjInfo", """{"Message":{"Code":200}}""")
            assertEquals("领取成功", toastOf { claim.tap(R.id.btn_commit) })
            assertTrue(claim.isFinishing)
            // MarriagePeriod is the picker's date and RecommendId is the signed-in user. The sent
            // key is TableNumber, while the stored one was TablesNumber.
            assertEquals(mapOf("Name" to "小王", "Phone" to "13800000000", "MarriagePeriod" to today, "AreaId" to "1741", "TableNumber" to "20",
                    "MealMark" to "2000", "RecommendId" to "u1"), backend.await("/api/HQOAApi/AddMfldjInfo", 0)!!.fields)

            // Status 1 is a form already claimed. The commit button's new label is what the launch
            // settles on.
            claim = claim(backend, 1, """"Name":"小李","AreaId":"1741","AreaText":"市南区","MarriagePeriod":"2030-10-01"""", R.id.btn_commit to "已提交前往领取")
            // The stored AreaText and MarriagePeriod fill the area and date fields.
            assertEquals(listOf("市南区", "2030-10-01"), listOf(claim.text(R.id.tv_select_area), claim.text(R.id.tv_wedding_date)))
            // Inputs are disabled and the tappable fields made unclickable, so a claimed form
            // cannot be sent again.
            assertEquals(listOf(false, false, false), listOf(R.id.et_name, R.id.et_phone, R.id.et_table).map { claim.findViewById<View>(it).isEnabled })
            assertEquals(listOf(false, false, false), listOf(R.id.btn_commit, R.id.tv_wedding_date, R.id.tv_select_area).map { claim.findViewById<View>(it).isClickable })
        }
    }

    /** H19 (as the campaign list opens it): the profile and its discounts, the pictures, an appointment, a call. */
    @Test
    fun showsAHotelsProfileAndBooksAnAppointment() {
        TestSupport.backend().use { backend ->
            login()
            // The profile reply has a Tag, Xfyl 1, MealMark as a comma list, a service charge and
            // two pictures. The checks below show how each one is rendered.
            backend.reply("/api/HQOAApi/GetFacilitatorInfo", """{"Message":{"Code":"200"},"Name":"海景酒店","Phone":"053288880000","Tag":"活动酒店",
                "Xfyl":1,"MealMark":"1888,2288","ServiceCharge":"10","Data":[{"ImgUrl":""},{"ImgUrl":""}]}""")
            backend.reply("/api/HQOAApi/GetFacilitatorBasicPreferences", """{"Message":{"Code":"200"},"Data":[{"Discount":"满10桌送婚车"},{"Discount":"赠送香槟塔"}]}""")
            // Launched with the id and userid extras that the campaign list passes.
            val hotel = launch(HotelInfoActivity::class.java, "id" to "f1", "userid" to "u9")
            // The name and the discounts come from two separate replies, so both are waited on.
            settle { hotel.text(R.id.name) == "海景酒店" && hotel.text(R.id.discounts) != "" }
            // The preferences request sends the id extra as FacilitatorId.
            assertEquals("f1", backend.await("/api/HQOAApi/GetFacilitatorBasicPreferences", 0)!!.field("FacilitatorId"))
            // MealMark's comma becomes a slash and ServiceCharge gets a percent sign. The picture
            // count is the length of Data, and each discount becomes a bulleted line, joined by
            // newlines.
            assertEquals(listOf("活动酒店", "1888/2288", "10%", "2 张图", "● 满10桌送婚车\n● 赠送香槟塔"),
                    listOf(R.id.tag_1, R.id.canbiao, R.id.service, R.id.pic_number, R.id.discounts).map { hotel.text(it) })
            assertEquals(listOf(true, true, false), listOf(R.id.tag_1_layout, R.id.tag_2, R.id.tag_3).map { hotel.findViewById<View>(it).visibility == View.VISIBLE })
            hotel.tap(R.id.info_all)
            // Tapping info_all expands the info text to 1000 max lines and relabels the button to
            // collapse.
            assertEquals(listOf<Any>("收起", 1000), listOf(hotel.text(R.id.info_all), hotel.findViewById<TextView>(R.id.info).maxLines))
            hotel.tap(R.id.pic_number)
            // The photo viewer gets index 0 and the image URLs, which are both empty strings in
            // the reply.
            assertEquals(listOf(0, listOf("", "")), started(hotel, PhotoActivity::class.java, "now", "imgs"))
            hotel.tap(R.id.tag_1)
            // The profile's tag opens the campaign hotel list.
            started(hotel, HotelADActivity::class.java)
            backend.reply("/api/HQOAApi/CreateUserAppointment", """{"Message":{"Code":"200"}}""")
            assertEquals("您的预约已送达，客服会尽快与您联系", toastOf { hotel.tap(R.id.book) })
            // The appointment sends the signed-in user, Phone as "0", and the profile's id as
            // SupplierId.
            assertEquals(listOf("u1", "0", "f1"), backend.await("/api/HQOAApi/CreateUserAppointment", 0)!!.let { sent -> listOf("UserId", "Phone", "SupplierId").map { sent.field(it) } })
            // A call: confirmed, it asks for the permission; refused, it says so; granted, it dials.
            hotel.tap(R.id.activity_info_call_layout)
            // Gives the confirm dialog time to show.
            settle(200)
            assertTrue(TestSupport.texts(latestDialog()).contains("是否拨打此联系人电话: 053288880000？"))
            click(latestDialog(), "确定")
            // Confirming does not dial yet: without the permission the screen requests CALL_PHONE.
            assertEquals(listOf(Manifest.permission.CALL_PHONE), shadowOf(hotel).lastRequestedPermission.requestedPermissions.toList())
            // Results are passed straight to onRequestPermissionsResult with request code 101, the
            // code the screen's handler reacts to. A denial shows a toast and nothing is started.
            assertEquals("已禁止", toastOf { hotel.onRequestPermissionsResult(101, arrayOf(Manifest.permission.CALL_PHONE), intArrayOf(PackageManager.PERMISSION_DENIED)) })
            // Clears anything still queued so that call() reads the dial intent.
            shadowOf(hotel).clearNextStartedActivities()
            hotel.onRequestPermissionsResult(101, arrayOf(Manifest.permission.CALL_PHONE), intArrayOf(PackageManager.PERMISSION_GRANTED))
            assertEquals(listOf(Intent.ACTION_CALL, "tel:053288880000"), call(hotel))
            // Before the profile has come (here it fails), a call has no number to offer: nothing opens.
            backend.reply("/api/HQOAApi/GetFacilitatorInfo", 404, "")
            // The second profile fails to load, so the call tap has no number. Only that the tap
            // does not throw is exercised.
            launch(HotelInfoActivity::class.java, "id" to "f2").tap(R.id.activity_info_call_layout)
        }
    }

    /**
     * The campaign reply template: TotalCount 2, the prize rules, one start and one end image, and
     * data spliced in raw as the hotel list. The failed-page test changes TotalCount by replacing
     * the exact text "TotalCount":2.
     */
    private fun campaign(data: String) = """{"Message":{"Code":"200"},"TotalCount":2,"RulesActivity":"订宴满10桌抽奖","StartImgData":[{}],"EndImgListData":[{}],"Data":[$data]}"""

    /** H20: the campaign hotels, the area, the prize rules, a hotel; no hotels gives the empty row. */
    @Test
    fun listsTheCampaignHotelsWithTheirRules() {
        TestSupport.backend().use { backend ->
            backend.reply("/api/HQOAApi/GetActivityHotelList", campaign("""{"FacilitatorId":"f1","UserId":"u9","Name":"海景酒店"},{"FacilitatorId":"f2","UserId":"u8","Name":"山景酒店"}"""))
            val screen = launch(HotelADActivity::class.java)
            // Two hotels give four rows: a head row, the two hotel rows at indices 1 and 2, and a
            // last row. second is the second hotel.
            val (head, _, second) = rowsOf(list(screen, R.id.recycler), 4)
            // The first request is for area 1740, page 1 of 20, with an empty name filter.
            assertEquals(listOf("1740", "1", "20", ""), backend.await("/api/HQOAApi/GetActivityHotelList", 0)!!.let { sent ->
                listOf("AreaID", "PageIndex", "PageCount", "Name").map { sent.field(it) } })
            // The head row holds the district and the rules link; a hotel row holds only its name.
            assertEquals(listOf("黄岛区", "活动规则", "山景酒店"), TestSupport.texts(head) + TestSupport.texts(second))
            head.findViewById<View>(R.id.tv_location).performClick()
            started(screen, SelectProvinceActivity::class.java)
            second.performClick()
            // A hotel row passes its FacilitatorId as id and its UserId as userid, the same extras
            // the profile test launches with.
            assertEquals(listOf("f2", "u8"), started(screen, HotelInfoActivity::class.java, "id", "userid"))
            head.findViewById<View>(R.id.tv_rule).performClick()
            // The rules screen, built from the started intent, shows RulesActivity from the reply.
            assertEquals("订宴满10桌抽奖", follow(shadowOf(screen).nextStartedActivity).text(R.id.rule))
            backend.reply("/api/HQOAApi/GetActivityHotelList", campaign(""))
            // An empty Data gives two rows, the head row and the empty row, so the empty message
            // sits at index 1.
            assertEquals(listOf("暂无活动酒店"), TestSupport.texts(rowsOf(list(launch(HotelADActivity::class.java), R.id.recycler), 2)[1]))
        }
    }

    /**
     * Registers the replies the free tab needs, with isUse setting the store's quota state. It
     * hosts FreeFragment in a bare FragmentActivity and returns its child fragments once there are
     * three: one coupon page per category plus the store.
     */
    private fun freeTab(backend: BackendStandIn, isUse: Int): List<androidx.fragment.app.Fragment> {
        backend.reply("/api/HQOAApi/GetCouponCategoryList", """{"Message":{"Code":200},"Data":[{"Id":"c1","Name":"婚纱"},{"Id":"c2","Name":"摄影"}]}""")
        backend.reply("/api/HQOAApi/GetCouponList", """{"Message":{"Code":200},"TotalCount":1,"Data":[{"Id":"g1","Name":"婚纱照8折券",
            "MerchantName":"薇薇婚纱","ValidityTime":"2030-12-31","SurplusNumber":5}]}""")
        backend.reply("/api/HQOAApi/GetUserQuotas", """{"Message":{"Code":"200"},"Quota":"500","IsUse":$isUse}""")
        backend.reply("/api/HQOAApi/GetCommodityTypeTableList", """{"Message":{"Code":"200"},"Data":[{"TypeName":"喜糖","Data":[{"Name":"喜糖礼盒","Quota":"66"}]},{"TypeName":"请柬"}]}""")
        // The tab as MainActivity adds it to its container.
        host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.setContentView(FrameLayout(host).apply { id = R.id.container })
        // commitNow adds the fragment at once, so its views exist before settling starts.
        host.supportFragmentManager.beginTransaction().add(R.id.container, FreeFragment()).commitNow()
        // A lambda, so every call reads the child fragments again while their count is still
        // changing.
        val pages = { host.supportFragmentManager.fragments.filterIsInstance<FreeFragment>().single().childFragmentManager.fragments }
        settle { pages().size == 3 }
        return pages()
    }

    /**
     * Set by freeTab. The tests read tab_layout and started intents from it.
     */
    private lateinit var host: FragmentActivity

    /**
     * Returns the tab titles in order; every index below tabCount has a tab.
     */
    private fun tabs(tabs: TabLayout) = (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() }

    /** H21: a coupon list per category (a coupon opens its gift) and the store: quota, one tab of goods per type. */
    @Test
    fun showsFreeCouponsAndTheWeddingGoodsStore() {
        TestSupport.backend().use { backend ->
            login()
            var pages = freeTab(backend, 0)
            // The two category tabs from the reply come first, then the store tab.
            assertEquals(listOf("婚纱", "摄影", "婚品商城"), tabs(host.findViewById(R.id.tab_layout)))
            // The first coupon page belongs to the first category, and its list must show the
            // single coupon.
            val coupon = rowsOf(pages.filterIsInstance<ImgFragment>().first().requireView().findViewById<MyLoadRecyclerView>(R.id.rv).recyclerView, 1)[0]
            // The first coupon request is for category c1 in area 1740, page 1 of 20.
            assertEquals(listOf("c1", "1740", "1", "20"), backend.requests("/api/HQOAApi/GetCouponList")[0].let { sent ->
                listOf("CategoryId", "AreaId", "PageIndex", "PageCount").map { sent.field(it) } })
            // ValidityTime and SurplusNumber are shown inside their labels.
            assertEquals(listOf("婚纱照8折券", "薇薇婚纱", "有效期：2030-12-31", "剩余5张"), TestSupport.texts(coupon))
            coupon.performClick()
            // A coupon row opens its gift with the coupon's Id as ext_id. The start is read from
            // host because the row lives in its fragment.
            assertEquals(listOf("g1"), started(host, GiftDetailActivity::class.java, "ext_id"))

            var store = pages.filterIsInstance<WeddingStoreFragment>().single().requireView()
            settle { store.text(R.id.money) == "500" }
            // The extra half-second lets the goods tabs and pager fill in after the quota shows.
            settle(500)
            // The quota request sends the signed-in user and Type 1.
            assertEquals(listOf("u1", "1"), backend.await("/api/HQOAApi/GetUserQuotas", 0)!!.let { listOf(it.field("UserId"), it.field("Type")) })
            // There is one tab per commodity type, including 请柬, which has no goods.
            assertEquals(listOf("喜糖", "请柬"), tabs(store.findViewById<EnhanceTabLayout>(R.id.tabLayout).tabLayout))
            val pager = store.findViewById<ViewPager>(R.id.viewPager)
            // The pager's children are the lists it has created. The list holding one item is the
            // 喜糖 list, found by its content rather than by its position.
            val goods = (0 until pager.childCount).map { pager.getChildAt(it) as RecyclerView }.first { it.adapter!!.itemCount == 1 }
            // The Quota of 66 is shown with a currency sign and a space.
            assertEquals(listOf("喜糖礼盒", "￥ 66"), TestSupport.texts(rows(goods)[0]))
            // With IsUse 1 the store shows a used label instead of the quota amount.
            pages = freeTab(backend, 1)
            store = pages.filterIsInstance<WeddingStoreFragment>().single().requireView()
            assertTrue(settle { store.text(R.id.money) == "已使用" })
        }
    }

    /** H22 (as the unused-voucher list opens it): the voucher, its scannable code, its gift, a call after confirming. */
    @Test
    fun showsAVoucherWithItsCodeAndCallsTheMerchant() {
        TestSupport.backend().use { backend ->
            backend.reply("/api/HQOAApi/UserGetCouponInfo", """{"Message":{"Code":"200"},"CouponId":"g1","MerchantName":"薇薇婚纱","MerchantAddress":"香江路2号",
                "MerchantPhone":"053266660000","MerchantExplain":"到店出示券码","ValidityTime":"2030-12-31","CategoryName":"婚纱","CouponCode":"HQ123456"}""")
            // The shopId extra is sent as Id in the voucher request.
            val voucher = launch(OrderDetailShopActivity::class.java, "shopId" to "s1")
            settle { voucher.text(R.id.tv_quan_code) == "HQ123456" }
            assertEquals("s1", backend.await("/api/HQOAApi/UserGetCouponInfo", 0)!!.field("Id"))
            assertEquals(listOf("婚纱", "2030-12-31", "薇薇婚纱", "香江路2号", "到店出示券码"),
                    listOf(R.id.tv_title, R.id.tv_time, R.id.tv_shop_name, R.id.tv_address, R.id.tv_youhui).map { voucher.text(it) })
            // The QR image is read back from the ImageView as a bitmap and copied into ARGB
            // pixels.
            val code = (voucher.findViewById<ImageView>(R.id.img_qr_code).drawable as BitmapDrawable).bitmap
            val pixels = IntArray(code.width * code.height).also { code.getPixels(it, 0, code.width, 0, 0, code.width, code.height) }
            // ZXing decodes those pixels, and the result must equal CouponCode, so the image
            // encodes the voucher's code.
            assertEquals("HQ123456", MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(code.width, code.height, pixels)))).text)
            voucher.tap(R.id.tv_detail_btn)
            // The detail button opens the gift with the voucher's CouponId as ext_id.
            assertEquals(listOf("g1"), started(voucher, GiftDetailActivity::class.java, "ext_id"))
            // Granted beforehand, unlike in the profile test, so confirming dials at once without
            // a permission request.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE)
            voucher.tap(R.id.img_call)
            settle(200)
            assertTrue(TestSupport.texts(latestDialog()).contains("是否拨打此商家电话:053266660000?"))
            click(latestDialog(), "确定")
            assertEquals(listOf(Intent.ACTION_CALL, "tel:053266660000"), call(voucher))
        }
    }
}
