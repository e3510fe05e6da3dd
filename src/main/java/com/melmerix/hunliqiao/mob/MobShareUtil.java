package com.melmerix.hunliqiao.mob;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * Shares a web page through ShareSDK. The type is one of the short keys of MobConst.MAP ("wx",
 * "wchat", "qq", "qzone", ...); the outcome goes to the MobCallback, then onFinish.
 */
public class MobShareUtil {

    private MobCallback mCallback;

    public void execute(String type, ShareData data, MobCallback callback) {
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
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(Platform.SHARE_WEBPAGE);
        params.setTitle(data.getTitle());
        params.setTitleUrl(data.getWebUrl());
        params.setText(data.getDes());
        params.setImageUrl(data.getImgUrl());
        params.setUrl(data.getWebUrl());
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                if (mCallback != null) {
                    mCallback.onSuccess(res);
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
        platform.share(params);
    }

    /**
     * Drops the callback, so a share ending after the screen is gone reports to no one.
     */
    public void release() {
        mCallback = null;
    }
}
