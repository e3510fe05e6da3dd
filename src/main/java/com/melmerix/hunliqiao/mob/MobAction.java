/*
 * Looks up a ShareSDK platform by key and attaches one listener to it. That listener turns the
 * platform's complete, error and cancel events into calls on the stored MobCallback, each followed
 * by onFinish. Subclasses call platform first, then start their action on the result, and supply
 * result to shape what onSuccess receives.
 */
package com.melmerix.hunliqiao.mob;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * What MobLoginUtil and MobShareUtil share: the platform of a short key of MobConst.MAP, whose
 * outcome goes to the MobCallback, then onFinish.
 */
public abstract class MobAction {

    /**
     * One callback per instance. Each platform call replaces it, so an earlier action still
     * running reports to the newer callback.
     */
    private MobCallback mCallback;

    /**
     * The platform of the key, reporting to callback; null (after onError and onFinish) for a key
     * that names no platform.
     */
    protected Platform platform(String type, MobCallback callback) {
        mCallback = callback;
        Platform platform = ShareSDK.getPlatform(MobConst.MAP.get(type));
        // A key with no platform reports as an error at once, with no platform event.
        if (platform == null) {
            if (mCallback != null) {
                mCallback.onError();
                mCallback.onFinish();
            }
            return null;
        }
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                // The callback is read when the event arrives, so after release the event is
                // dropped without any calls.
                if (mCallback != null) {
                    mCallback.onSuccess(result(platform, res));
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
        return platform;
    }

    /**
     * What a completed action hands to onSuccess.
     */
    protected abstract Object result(Platform platform, HashMap<String, Object> res);

    /**
     * Drops the callback, so an action ending after the screen is gone reports to no one.
     */
    public void release() {
        mCallback = null;
    }
}
