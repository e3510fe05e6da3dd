/*
 * Stand-in for cn.sharesdk.facebook.Facebook (ShareSDK, not served by any registry here): the Facebook platform, which
 * like every Platform here shares nothing and signs no one in.
 */
package cn.sharesdk.facebook;

import cn.sharesdk.framework.Platform;

public class Facebook extends Platform {

    public static final String NAME = "Facebook";

    public Facebook() {
        super(NAME);
    }
}
