package com.melmerix.hunliqiao.event

import com.melmerix.hunliqiao.model.NewHotelBean

//合作酒店的事件
data class PartnerHotelEvent(val tag: String, val list: List<NewHotelBean.DataBean>)
