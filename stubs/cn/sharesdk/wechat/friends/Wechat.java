/*
 * Stand-in for cn.sharesdk.wechat.friends.Wechat (ShareSDK, not served by any registry here): the Wechat platform, which
 * like every Platform here shares nothing and signs no one in.
 */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME);
    }
}
