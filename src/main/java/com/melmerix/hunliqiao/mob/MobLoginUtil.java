/*
 * Starts a sign-in on the platform of the given key. When it completes, it builds the LoginData
 * from the platform's stored user id.
 */
package com.melmerix.hunliqiao.mob;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;

/**
 * Signs in through ShareSDK. The type is one of the short keys of MobConst.MAP ("wx", "qq", ...); a
 * sign-in that completes reports a LoginData carrying the account's open id to the MobCallback,
 * then onFinish.
 */
public class MobLoginUtil extends MobAction {

    public void execute(String type, MobCallback callback) {
        Platform platform = platform(type, callback);
        if (platform == null) {
            return;
        }
        // A previous account is dropped so that the sign-in asks again.
        platform.removeAccount(true);
        // Asks for the user's info with no particular account, which starts the sign-in; the
        // outcome comes back through the listener set in platform.
        platform.showUser(null);
    }

    @Override
    protected Object result(Platform platform, HashMap<String, Object> res) {
        LoginData data = new LoginData();
        // Read from the platform's stored account, not from res.
        data.setOpenID(platform.getDb().getUserId());
        return data;
    }
}
