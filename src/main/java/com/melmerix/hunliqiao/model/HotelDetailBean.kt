package com.melmerix.hunliqiao.model

import com.melmerix.weddingbusiness.model.Message

/**
 * 酒店详情
 */

class HotelDetailBean {
    var Message: Message? = null
    var Data: List<ContentData>? = null
    /**
     * One banquet hall, with its own PriceData list under Data.
     */
    class ContentData{
        var BanquetID: String? = null
        var BanquetHallName: String? = null
        /**
         * Table counts are strings; parse them before comparing as numbers.
         */
        var MaxTableCount: String? = null
        var MinTableNumber: String? = null
        var Proportion: String? = null
        var Data: List<PriceData>? = null
    }
    class PriceData{
        var Menu: String? = null
        var Name: String? = null
        var Price: String? = null
    }
}
