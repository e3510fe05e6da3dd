/*
 * Holds one verified coupon record read by Gson. The annotated properties map capitalised JSON
 * keys, while Id and DestructionUser are matched by their own property names.
 */
package com.melmerix.hunliqiao.ui.fragments.welfarevoucher

import com.google.gson.annotations.SerializedName

class HaveVerifyBean {
    var Id: String? = null
    @SerializedName("CouponCode") var couponCode: String? = null
    @SerializedName("Name") var name: String? = null
    @SerializedName("UserName") var userName: String? = null
    @SerializedName("UserPhone") var userPhone: String? = null
    @SerializedName("DestructionTime") var destructionTime: String? = null
    var DestructionUser: String? = null
    @SerializedName("DestructionArea") var destructionArea: String? = null
}
