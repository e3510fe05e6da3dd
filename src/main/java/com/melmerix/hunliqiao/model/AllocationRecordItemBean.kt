package com.melmerix.hunliqiao.model

import android.os.Parcel
import android.os.Parcelable

class AllocationRecordItemBean() : Parcelable {
    var FacilitatorId: String? = null
    var FacilitatorName: String? = null
    var Proportion: String? = null
    var Status: String? = null

    /**
     * Reads the four strings in the order writeToParcel writes them; a null string stays null.
     */
    constructor(parcel: Parcel) : this() {
        FacilitatorId = parcel.readString()
        FacilitatorName = parcel.readString()
        Proportion = parcel.readString()
        Status = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(FacilitatorId)
        parcel.writeString(FacilitatorName)
        parcel.writeString(Proportion)
        parcel.writeString(Status)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Must be named CREATOR; AllocationRecordBean passes it to createTypedArrayList for its three
     * lists.
     */
    companion object CREATOR : Parcelable.Creator<AllocationRecordItemBean> {
        override fun createFromParcel(parcel: Parcel): AllocationRecordItemBean {
            return AllocationRecordItemBean(parcel)
        }

        override fun newArray(size: Int): Array<AllocationRecordItemBean?> {
            return arrayOfNulls(size)
        }
    }
}
