/*
 * Stand-in for cn.sharesdk.framework.PlatformDb (ShareSDK, not served by any registry here): the signed-in
 * account of a Platform. Since this stand-in signs no one in, every field stays null.
 */
package cn.sharesdk.framework;

public class PlatformDb {

    private String userId;
    private String userName;
    private String userIcon;
    private String token;

    public String getUserId() { return userId; }

    public String getUserName() { return userName; }

    public String getUserIcon() { return userIcon; }

    public String getToken() { return token; }

    void clear() {
        userId = null;
        userName = null;
        userIcon = null;
        token = null;
    }
}
