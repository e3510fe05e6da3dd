package com.fenvario.wx.library.net;

/**
 * The reply's Message (Code and Inform): the same bean as the app's model.ResultCode, under the
 * name some beans give it.
 */
@SuppressWarnings("serial")
public class ResultCode extends com.melmerix.hunliqiao.model.ResultCode {
}
