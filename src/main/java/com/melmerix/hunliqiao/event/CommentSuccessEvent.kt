package com.melmerix.hunliqiao.event

//评价成功
class CommentSuccessEvent{
}
