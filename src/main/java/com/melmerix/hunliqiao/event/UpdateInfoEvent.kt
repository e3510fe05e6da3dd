package com.melmerix.hunliqiao.event

//更新用户信息
class UpdateInfoEvent{
}
