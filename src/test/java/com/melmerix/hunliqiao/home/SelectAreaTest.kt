/*
 * Walks the province, city and district pickers under Robolectric. Each picker loads its rows from
 * the region endpoint, using the parent's id as RegionID. Robolectric only records the activities
 * that are started. Each step therefore takes the Intent the previous screen started and builds
 * the next activity from it, so extras pass along as they do in the app. The chain ends back on
 * the home tab, whose location label, district reload and hall search must reflect the pick. A
 * second test covers a failed load and a non-200 code.
 */
package com.melmerix.hunliqiao.home

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.melmerix.hunliqiao.MainActivity
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.TestSupport
import com.melmerix.hunliqiao.ui.activities.city.SelectAreaActivity
import com.melmerix.hunliqiao.ui.activities.city.SelectCityActivity
import com.melmerix.hunliqiao.ui.activities.city.SelectProvinceActivity
import com.melmerix.hunliqiao.ui.activities.home.FindBanquetHallActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/** The province, city and district picker, started from the home tab. */
@RunWith(RobolectricTestRunner::class)
class SelectAreaTest {

    private val region = "/api/HQOAApi/GetRegionList"
    private val started = ArrayList<ActivityController<*>>()

    @After
    fun destroy() = started.forEach { it.pause().stop().destroy() }

    /**
     * Sets up an activity of any type, from an intent when one is given, and records its
     * controller for teardown.
     */
    private fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T =
            Robolectric.buildActivity(type, intent).setup().also { started.add(it) }.get()

    private fun app() = RuntimeEnvironment.getApplication()

    /**
     * Builds a Code 200 region reply from id and name pairs, keeping their order.
     */
    private fun regions(vararg pairs: Pair<String, String>) = """{"Message":{"Code":200,"Inform":"成功"},"Data":[""" +
            pairs.joinToString(",") { """{"RegionId":"${it.first}","RegionName":"${it.second}"}""" } + "]}"

    /** The rows of the picker once loaded. */
    private fun rows(picker: Activity, count: Int): RecyclerView {
        val list = picker.findViewById<RecyclerView>(R.id.recycler_view)
        // Waits for both the adapter count and the laid-out children, so that taps by adapter
        // position find a view holder.
        assertTrue(TestSupport.idleUntil(5000) { list.adapter!!.itemCount == count && list.childCount == count })
        return list
    }

    /**
     * The !! fails if the row has no view holder, which rows() rules out beforehand.
     */
    private fun tap(list: RecyclerView, position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()

    @Test
    fun provinceCityAndDistrictPickedFromTheHomeTabReachIt() {
        TestSupport.backend().use { backend ->
            val main = start(MainActivity::class.java)
            // Waits for the home tab's own region request, so that the province reply queued below
            // is not taken by it.
            assertTrue(TestSupport.idleUntil(5000) { backend.requests(region).isNotEmpty() })
            val hotel = (main.findViewById<ViewPager>(R.id.container).adapter as FragmentStatePagerAdapter).getItem(0).requireView()
            // The location label starts the province picker; its recorded Intent is used to build
            // the next screen.
            hotel.findViewById<View>(R.id.fragment_store_location).performClick()

            backend.reply(region, regions("16" to "山东省", "17" to "河南省"))
            val province = start(SelectProvinceActivity::class.java, shadowOf(main).nextStartedActivity)
            val provinces = rows(province, 2)
            assertEquals(listOf("山东省", "河南省"), TestSupport.texts(provinces))
            // Provinces are asked for with parent RegionID 1.
            assertEquals("1", backend.requests(region).last().field("RegionID"))
            // Picks the second province, id 17.
            tap(provinces, 1)

            backend.reply(region, regions("1600" to "郑州市", "1610" to "洛阳市"))
            val city = start(SelectCityActivity::class.java, shadowOf(province).nextStartedActivity)
            // The city request uses the picked province's id, 17, carried in the intent.
            assertEquals("17", backend.requests(region).last().field("RegionID"))
            tap(rows(city, 2), 0)
            // The city is posted at once: the home tab shows it.
            assertEquals("郑州市", hotel.findViewById<TextView>(R.id.fragment_store_location).text.toString())

            backend.reply(region, regions("1651" to "金水区", "1652" to "二七区"))
            val area = start(SelectAreaActivity::class.java, shadowOf(city).nextStartedActivity)
            // The district request uses the picked city's id, 1600.
            assertEquals("1600", backend.requests(region).last().field("RegionID"))
            // Counted before the pick, so that the home tab's reload can be told apart.
            val asked = backend.requests(region).size
            tap(rows(area, 2), 1)
            TestSupport.idleUntil(100)
            // Picking a district finishes all three pickers at once.
            assertTrue(area.isFinishing && city.isFinishing && province.isFinishing)

            // The home tab reloads its district strip for the city, and its search uses the district.
            assertTrue(TestSupport.idleUntil(5000) { backend.requests(region).size > asked })
            // The home tab reloads its districts for the city, 1600, not for the district itself.
            assertEquals("1600", backend.requests(region).last().field("RegionID"))
            hotel.findViewById<View>(R.id.reserve_find).performClick()
            val find = shadowOf(main).nextStartedActivity
            assertEquals(FindBanquetHallActivity::class.java.name, find.component!!.className)
            // The hall search carries the chosen district, 1652, as areaId.
            assertEquals("1652", find.getStringExtra("areaId"))
        }
    }

    @Test
    fun aFailedListShowsTheErrorAndAnotherCodeShowsNothing() {
        TestSupport.backend().use { backend ->
            backend.reply(region, 404, "gone")
            start(SelectProvinceActivity::class.java)
            assertTrue(TestSupport.idleUntil(5000) { ShadowToast.getTextOfLatestToast() == "网络错误(404)" })

            backend.reply(region, """{"Message":{"Code":500,"Inform":"失败"},"Data":[{"RegionId":"16","RegionName":"山东省"}]}""")
            // Starts the city picker directly with a RegionId extra of 16, without going through
            // the province screen.
            val city = start(SelectCityActivity::class.java, Intent(app(), SelectCityActivity::class.java).putExtra("RegionId", "16"))
            assertTrue(TestSupport.idleUntil(5000) { backend.requests(region).size == 2 })
            TestSupport.idleUntil(300)
            // Code 500 leaves the list empty, even though Data holds a row.
            assertEquals(0, city.findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount)
            // Only the earlier 404 toast was shown, so the 500 reply raised none.
            assertEquals(1, ShadowToast.shownToastCount())
        }
    }
}
