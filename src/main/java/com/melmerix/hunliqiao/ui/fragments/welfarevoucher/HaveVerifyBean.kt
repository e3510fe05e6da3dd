package com.melmerix.hunliqiao.ui.fragments.welfarevoucher

class HaveVerifyBean {
    var Id: String? = null
    var CouponCode: String? = null
    var Name: String? = null
    var UserName: String? = null
    var UserPhone: String? = null
    var DestructionTime: String? = null
    var DestructionUser: String? = null
    var DestructionArea: String? = null
}
