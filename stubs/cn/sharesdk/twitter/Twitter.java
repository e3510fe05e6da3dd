/*
 * Stand-in for cn.sharesdk.twitter.Twitter (ShareSDK, not served by any registry here): the Twitter platform, which
 * like every Platform here shares nothing and signs no one in.
 */
package cn.sharesdk.twitter;

import cn.sharesdk.framework.Platform;

public class Twitter extends Platform {

    public static final String NAME = "Twitter";

    public Twitter() {
        super(NAME);
    }
}
