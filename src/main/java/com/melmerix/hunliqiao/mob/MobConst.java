/*
 * Static lookup from short lowercase keys to ShareSDK platform names, filled once when the class
 * loads.
 */
package com.melmerix.hunliqiao.mob;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;
import java.util.Map;

public class MobConst {

    /**
     * Looking up a key that the static block does not add returns null.
     */
    public static final Map<String, String> MAP = new HashMap<>();

    static {
        MAP.put("qq", QQ.NAME);
        MAP.put("qzone", QZone.NAME);
        // "wx" maps to the WeChat friends platform, while "wchat" below maps to WeChat Moments.
        MAP.put("wx", Wechat.NAME);
        MAP.put("wchat", WechatMoments.NAME);
        MAP.put("facebook", Facebook.NAME);
        MAP.put("twitter", Twitter.NAME);
    }

}
