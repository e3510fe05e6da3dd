package com.melmerix.hunliqiao.event

//登出事件
class LoginOutBean{
}
