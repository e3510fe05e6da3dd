/*
 * Models a hotel-detail response: a Message plus a list of banquet halls, each holding its own
 * list of PriceData entries under a nested "Data" key.
 */
package com.melmerix.hunliqiao.model

import com.google.gson.annotations.SerializedName
import com.melmerix.weddingbusiness.model.Message

/**
 * 酒店详情
 */

class HotelDetailBean {
    @SerializedName("Message") var message: Message? = null
    @SerializedName("Data") var data: List<ContentData>? = null
    class ContentData{
        var BanquetID: String? = null
        @SerializedName("BanquetHallName") var banquetHallName: String? = null
        @SerializedName("MaxTableCount") var maxTableCount: String? = null
        @SerializedName("MinTableNumber") var minTableNumber: String? = null
        @SerializedName("Proportion") var proportion: String? = null
        @SerializedName("Data") var data: List<PriceData>? = null
    }
    class PriceData{
        var Menu: String? = null
        @SerializedName("Name") var name: String? = null
        @SerializedName("Price") var price: String? = null
    }
}
