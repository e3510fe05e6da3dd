package com.melmerix.hunliqiao.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Parcelable by hand: the parcel constructor must read fields in exactly the order writeToParcel
 * writes them, or every later field is misread.
 */
class AllocationRecordBean() : Parcelable {
    var Id: String? = null
    var Name: String? = null
    var Phone: String? = null
    var Weddtime: String? = null
    var TableNumber: String? = null
    var MealMark: String? = null
    var AreaId: String? = null
    var Area: String? = null
    var SFFP: Int? = null
    var JDData: List<AllocationRecordItemBean>? = null
    var HQData: List<AllocationRecordItemBean>? = null
    var HSData: List<AllocationRecordItemBean>? = null

    constructor(parcel: Parcel) : this() {
        Id = parcel.readString()
        Name = parcel.readString()
        Phone = parcel.readString()
        Weddtime = parcel.readString()
        TableNumber = parcel.readString()
        MealMark = parcel.readString()
        AreaId = parcel.readString()
        Area = parcel.readString()
        // writeValue keeps null distinct from 0, so an unset SFFP comes back as null.
        SFFP = parcel.readValue(Int::class.java.classLoader) as? Int
        // A null list written by writeTypedList reads back as null, not as an empty list.
        JDData = parcel.createTypedArrayList(AllocationRecordItemBean)
        HQData = parcel.createTypedArrayList(AllocationRecordItemBean)
        HSData = parcel.createTypedArrayList(AllocationRecordItemBean)
    }

    /**
     * Keep this order in step with the parcel constructor when adding fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(Id)
        parcel.writeString(Name)
        parcel.writeString(Phone)
        parcel.writeString(Weddtime)
        parcel.writeString(TableNumber)
        parcel.writeString(MealMark)
        parcel.writeString(AreaId)
        parcel.writeString(Area)
        parcel.writeValue(SFFP)
        parcel.writeTypedList(JDData)
        parcel.writeTypedList(HQData)
        parcel.writeTypedList(HSData)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AllocationRecordBean> {
        override fun createFromParcel(parcel: Parcel): AllocationRecordBean {
            return AllocationRecordBean(parcel)
        }

        override fun newArray(size: Int): Array<AllocationRecordBean?> {
            return arrayOfNulls(size)
        }
    }

}
