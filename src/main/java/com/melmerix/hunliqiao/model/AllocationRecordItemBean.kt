/*
 * Holds one entry of an allocation record's nested lists, with fields mapped to JSON keys. Its
 * four strings are parcelled so AllocationRecordBean can nest it through writeTypedList and
 * createTypedArrayList.
 */
package com.melmerix.hunliqiao.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class AllocationRecordItemBean() : Parcelable {
    var FacilitatorId: String? = null
    @SerializedName("FacilitatorName") var facilitatorName: String? = null
    @SerializedName("Proportion") var proportion: String? = null
    @SerializedName("Status") var status: String? = null

    constructor(parcel: Parcel) : this() {
        FacilitatorId = parcel.readString()
        facilitatorName = parcel.readString()
        proportion = parcel.readString()
        status = parcel.readString()
    }

    /**
     * The write order here must match the read order in the Parcel constructor above.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(FacilitatorId)
        parcel.writeString(facilitatorName)
        parcel.writeString(proportion)
        parcel.writeString(status)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AllocationRecordItemBean> {
        override fun createFromParcel(parcel: Parcel): AllocationRecordItemBean {
            return AllocationRecordItemBean(parcel)
        }

        override fun newArray(size: Int): Array<AllocationRecordItemBean?> {
            return arrayOfNulls(size)
        }
    }
}
