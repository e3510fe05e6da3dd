/*
 * Builds the MD5 sign for WeChat Pay requests from a sorted parameter map and a partner key.
 */
package com.melmerix.hunliqiao.util

import com.fenvario.wx.library.utils.MD5
import java.util.SortedMap

object WxSignUtil {
    /**
     * The default key when a caller passes none; createSign appends it after "key=" as it stands.
     */
    private const val PARTNER_KEY = "YOUR_PARTNER_KEY"

    /**
     * WeChat Pay's sign for a pay request: "k=v&" for each parameter in the map's (ascending key)
     * order, skipping null and empty values and the keys "sign" and "key", then "key=" and the
     * partner key; the MD5 of that text in characterEncoding, in upper case. E.g. {appid=a,
     * noncestr=n} signs "appid=a&noncestr=n&key=YOUR_PARTNER_KEY".
     */
    fun createSign(characterEncoding: String, parameters: SortedMap<Any, Any>, partnerKey: String = PARTNER_KEY): String {
        val sb = StringBuffer()
        val es = parameters.entries
        for (entry in es) {
            // Keys are cast to String, so a key of any other type throws ClassCastException.
            val k = entry.key as String
            val v = entry.value
            // The comparison with "" uses equals, so only an empty String is skipped; other values
            // are written through their toString.
            if (null != v && "" != v
                    && "sign" != k && "key" != k) {
                sb.append("$k=$v&")
            }
        }
        sb.append("key=")
        sb.append(partnerKey)

        val sign = MD5.MD5Encode(sb.toString(), characterEncoding).toUpperCase()
        return sign
    }
}
