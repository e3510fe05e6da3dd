/*
 * Stand-in for cn.sharesdk.framework.ShareSDK (not served by any registry here): looks up a Platform by the
 * NAME of one of the platform classes this app names; null for any other name.
 */
package cn.sharesdk.framework;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public final class ShareSDK {

    private ShareSDK() {
    }

    public static Platform getPlatform(String name) {
        if (name == null) return null;
        switch (name) {
            case Wechat.NAME: return new Wechat();
            case WechatMoments.NAME: return new WechatMoments();
            case QQ.NAME: return new QQ();
            case QZone.NAME: return new QZone();
            case Facebook.NAME: return new Facebook();
            case Twitter.NAME: return new Twitter();
            default: return null;
        }
    }
}
