package com.melmerix.hunliqiao.mob;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * Signs in through ShareSDK. The type is one of the short keys of MobConst.MAP ("wx", "qq", ...); a
 * sign-in that completes reports a LoginData carrying the account's open id to the MobCallback,
 * then onFinish.
 */
public class MobLoginUtil {

    private MobCallback mCallback;

    public void execute(String type, MobCallback callback) {
        mCallback = callback;
        Platform platform = ShareSDK.getPlatform(MobConst.MAP.get(type));
        if (platform == null) {
            // An unknown key names no platform.
            if (mCallback != null) {
                mCallback.onError();
                mCallback.onFinish();
            }
            return;
        }
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                if (mCallback != null) {
                    LoginData data = new LoginData();
                    data.setOpenID(platform.getDb().getUserId());
                    mCallback.onSuccess(data);
                    mCallback.onFinish();
                }
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                if (mCallback != null) {
                    mCallback.onError();
                    mCallback.onFinish();
                }
            }

            @Override
            public void onCancel(Platform platform, int action) {
                if (mCallback != null) {
                    mCallback.onCancel();
                    mCallback.onFinish();
                }
            }
        });
        // A previous account is dropped so that the sign-in asks again.
        platform.removeAccount(true);
        platform.showUser(null);
    }

    /**
     * Drops the callback, so a sign-in ending after the screen is gone reports to no one.
     */
    public void release() {
        mCallback = null;
    }
}
