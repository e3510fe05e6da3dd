/*
 * Stand-in for cn.sharesdk.tencent.qzone.QZone (ShareSDK, not served by any registry here): the QZone platform, which
 * like every Platform here shares nothing and signs no one in.
 */
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {

    public static final String NAME = "QZone";

    public QZone() {
        super(NAME);
    }
}
