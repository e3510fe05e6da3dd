/*
 * Opens FindBanquetHallActivity with search extras and queues page replies on its one list path.
 * Load-more is driven by scrolling the inner RecyclerView, and the test counts the requests and
 * the index field each one sent.
 */
package com.melmerix.hunliqiao.widget

import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.settle
import com.melmerix.hunliqiao.toastOf
import com.melmerix.hunliqiao.TestSupport
import com.melmerix.hunliqiao.halls.launch
import com.melmerix.hunliqiao.ui.activities.home.FindBanquetHallActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Load-more asks for the next page at the list's end until the rows reach the total (the hall search's list); a failed page again. */
@RunWith(RobolectricTestRunner::class)
class MyLoadRecyclerViewTest {

    /**
     * Every page claims a total of 25. page(0, 20) gives b0 to b19 and page(20, 5) gives b20 to
     * b24, so together they reach the total.
     */
    private fun page(from: Int, count: Int) = """{"Message":{"Code":"200"},"total":25,"Data":[""" +
            (from until from + count).joinToString(",") { """{"Id":"b$it","Name":"酒店-厅$it"}""" } + "]}"

    @Test
    fun loadsTheNextPageAtTheEndAndStopsAtTheTotal() {
        TestSupport.backend().use { backend ->
            val path = "/api/HQOAApi/GetHotelBanquetlList_1"
            backend.reply(path, page(0, 20))
            val screen = launch(FindBanquetHallActivity::class.java, "time" to 1900000000000L, "tableNum" to "20", "areaId" to "1740")
            val list = screen.findViewById<MyLoadRecyclerView>(R.id.recycler).recyclerView
            settle { list.adapter!!.itemCount == 20 }
            // A next page that fails (an error, or a refusal) is asked for again at the next end.
            backend.reply(path, 404, "")
            // For a 404, the toast carries the status code.
            assertEquals("网络错误(404)", toastOf { list.scrollBy(0, 100_000) })
            backend.reply(path, """{"Message":{"Code":"500"}}""")
            // A small upward scroll first, so the next downward scroll reaches the end anew and
            // load-more fires again.
            list.scrollBy(0, -100)
            list.scrollBy(0, 100_000)
            settle { backend.requests(path).size == 3 }
            settle(300)
            backend.reply(path, page(20, 5))
            list.scrollBy(0, -100)
            list.scrollBy(0, 100_000)
            settle { list.adapter!!.itemCount == 25 }
            // Index 1 for the first load, then three asks for page 2: the 404, the refusal and the
            // success. A failed page is asked for again rather than skipped.
            assertEquals(listOf("1", "2", "2", "2"), backend.requests(path).map { it.field("index") })
            // All 25 are shown: the end asks for nothing more.
            list.scrollBy(0, 100_000)
            settle(500)
            assertEquals(4, backend.requests(path).size)
        }
    }
}
