/*
 * Stand-in for cn.sharesdk.tencent.qq.QQ (ShareSDK, not served by any registry here): the QQ platform, which
 * like every Platform here shares nothing and signs no one in.
 */
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

    public static final String NAME = "QQ";

    public QQ() {
        super(NAME);
    }
}
