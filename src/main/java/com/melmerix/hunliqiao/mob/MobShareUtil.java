/*
 * Fills ShareSDK web-page share parameters from a ShareData and shares on the platform of the
 * given key. onSuccess receives the raw result map.
 */
package com.melmerix.hunliqiao.mob;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;

/**
 * Shares a web page through ShareSDK. The type is one of the short keys of MobConst.MAP ("wx",
 * "wchat", "qq", "qzone", ...); the outcome goes to the MobCallback, then onFinish.
 */
public class MobShareUtil extends MobAction {

    public void execute(String type, ShareData data, MobCallback callback) {
        Platform platform = platform(type, callback);
        if (platform == null) {
            return;
        }
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(Platform.SHARE_WEBPAGE);
        params.setTitle(data.getTitle());
        // The same web address serves as both the title link and the page link.
        params.setTitleUrl(data.getWebUrl());
        params.setText(data.getDes());
        params.setImageUrl(data.getImgUrl());
        params.setUrl(data.getWebUrl());
        platform.share(params);
    }

    @Override
    protected Object result(Platform platform, HashMap<String, Object> res) {
        // The platform's own result map, passed on unchanged.
        return res;
    }
}
