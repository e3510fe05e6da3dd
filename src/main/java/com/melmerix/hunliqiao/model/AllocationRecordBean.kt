/*
 * Holds one allocation record whose fields map to the JSON keys named by @SerializedName, and
 * which Android can pass between components as a Parcelable. The Parcel constructor must read
 * fields in exactly the order writeToParcel writes them. The three nested lists are rebuilt
 * through AllocationRecordItemBean's CREATOR.
 */
package com.melmerix.hunliqiao.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class AllocationRecordBean() : Parcelable {
    @SerializedName("Id") var id: String? = null
    @SerializedName("Name") var name: String? = null
    @SerializedName("Phone") var phone: String? = null
    @SerializedName("Weddtime") var weddtime: String? = null
    @SerializedName("TableNumber") var tableNumber: String? = null
    @SerializedName("MealMark") var mealMark: String? = null
    @SerializedName("AreaId") var areaId: String? = null
    @SerializedName("Area") var area: String? = null
    var SFFP: Int? = null
    @SerializedName("JDData") var jdData: List<AllocationRecordItemBean>? = null
    @SerializedName("HQData") var hqData: List<AllocationRecordItemBean>? = null
    @SerializedName("HSData") var hsData: List<AllocationRecordItemBean>? = null

    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        name = parcel.readString()
        phone = parcel.readString()
        weddtime = parcel.readString()
        tableNumber = parcel.readString()
        mealMark = parcel.readString()
        areaId = parcel.readString()
        area = parcel.readString()
        // readValue pairs with the writeValue call below, which writes a type tag first, so a null
        // SFFP survives the round trip. The as? cast yields null for anything that is not an Int.
        SFFP = parcel.readValue(Int::class.java.classLoader) as? Int
        // The three lists must be read in the same order as the writeTypedList calls. A list
        // written as null is read back as null.
        jdData = parcel.createTypedArrayList(AllocationRecordItemBean)
        hqData = parcel.createTypedArrayList(AllocationRecordItemBean)
        hsData = parcel.createTypedArrayList(AllocationRecordItemBean)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(phone)
        parcel.writeString(weddtime)
        parcel.writeString(tableNumber)
        parcel.writeString(mealMark)
        parcel.writeString(areaId)
        parcel.writeString(area)
        parcel.writeValue(SFFP)
        parcel.writeTypedList(jdData)
        parcel.writeTypedList(hqData)
        parcel.writeTypedList(hsData)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this object by the name CREATOR when unparceling. newArray returns an array of
     * nulls.
     */
    companion object CREATOR : Parcelable.Creator<AllocationRecordBean> {
        override fun createFromParcel(parcel: Parcel): AllocationRecordBean {
            return AllocationRecordBean(parcel)
        }

        override fun newArray(size: Int): Array<AllocationRecordBean?> {
            return arrayOfNulls(size)
        }
    }

}
