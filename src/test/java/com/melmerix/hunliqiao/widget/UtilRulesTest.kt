/*
 * Pins two plain utility functions with fixed inputs and needs no Android runtime.
 */
package com.melmerix.hunliqiao.widget

import com.melmerix.hunliqiao.util.TextLUtil
import com.melmerix.hunliqiao.util.WxSignUtil
import org.junit.Assert.*
import org.junit.Test
import java.util.TreeMap

/** The rules of util/WxSignUtil (WeChat Pay's sign) and util/TextLUtil.formatString (rates). */
class UtilRulesTest {

    @Test
    fun signsSortedNonEmptyParametersWithThePartnerKeyAsWeChatPayDoes() {
        // WeChat Pay's own worked example of its sign.
        val params = TreeMap<Any, Any>(mapOf("mch_id" to "10000100", "appid" to "wxd930ea5d5a258f4f", "device_info" to "1000",
                "body" to "test", "nonce_str" to "ibuaiVcKdpRxkhJA"))
        val key = "192006250b4c09247ec02edce69f6a2d"
        assertEquals("9A0A8659F005D6984697E2CA0A9CF3B7", WxSignUtil.createSign("UTF-8", params, key))
        // Empty values and a sign already present are left out.
        params["attach"] = ""
        params["sign"] = "OLD"
        assertEquals("9A0A8659F005D6984697E2CA0A9CF3B7", WxSignUtil.createSign("UTF-8", params, key))
    }

    @Test
    fun formatsRatesWithAtMostTwoDecimalsAndNoTrailingZeros() {
        // 3.455 becomes 3.46 and 0.005 becomes 0.01, so halves round up. Whitespace is trimmed,
        // non-numeric text passes through unchanged, and null gives an empty string.
        assertEquals(listOf("5", "12.5", "3.46", "0.01", "8", "暂无", ""),
                listOf("5.00", "12.50", "3.455", "0.005", " 8 ", "暂无", null).map { TextLUtil.formatString(it) })
    }
}
