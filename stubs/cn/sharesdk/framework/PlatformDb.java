/*
 * Stand-in for cn.sharesdk.framework.PlatformDb (ShareSDK, not served by any registry here): the signed-in
 * account of a Platform. Since this stand-in signs no one in, the user id stays null.
 */
package cn.sharesdk.framework;

public class PlatformDb {

    private String userId;

    public String getUserId() {
        return userId;
    }

    void clear() {
        userId = null;
    }
}
