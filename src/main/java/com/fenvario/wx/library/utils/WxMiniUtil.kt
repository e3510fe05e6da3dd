/*
 * Builds a mini-program share. The object names the mini program and its page, the message carries
 * the title and description, and the request sends the message to a single chat through the given
 * IWXAPI.
 */
package com.fenvario.wx.library.utils

import android.content.Context
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.openapi.IWXAPI

/**
 * Shares a page of the WeChat mini program to a WeChat chat.
 */
object WxMiniUtil {

    private const val MINI_PROGRAM_ID = "YOUR_WX_MINI_PROGRAM_ID"

    /**
     * @param webpageUrl the page older WeChat versions open instead
     * @param path the mini program's page
     */
    @JvmStatic
    fun shareWxMiniProgram(context: Context, webpageUrl: String, path: String, title: String, desc: String, api: IWXAPI) {
        val miniProgram = WXMiniProgramObject()
        miniProgram.webpageUrl = webpageUrl
        miniProgram.userName = MINI_PROGRAM_ID
        miniProgram.path = path
        val message = WXMediaMessage(miniProgram)
        message.title = title
        message.description = desc
        val req = SendMessageToWX.Req()
        // The time suffix gives each share its own transaction id, distinct per millisecond.
        req.transaction = "miniProgram" + System.currentTimeMillis()
        req.message = message
        // WXSceneSession sends the share to a chat, not to the timeline or to favourites.
        req.scene = SendMessageToWX.Req.WXSceneSession
        api.sendReq(req)
    }
}
