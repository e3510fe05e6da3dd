/*
 * Stand-in for cn.sharesdk.wechat.moments.WechatMoments (ShareSDK, not served by any registry here): the WechatMoments platform, which
 * like every Platform here shares nothing and signs no one in.
 */
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";

    public WechatMoments() {
        super(NAME);
    }
}
