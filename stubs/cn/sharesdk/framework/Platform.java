/*
 * Stand-in for cn.sharesdk.framework.Platform (ShareSDK, not served by any registry here). The sharing and
 * sign-in service is not part of this build, so a Platform shares nothing and signs no one in: share
 * and showUser each report an error to the PlatformActionListener, on the main thread.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

public abstract class Platform {

    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    public static final int SHARE_WEBPAGE = 4;

    /** What to share; the fields are kept but nothing is sent anywhere. */
    public static class ShareParams {
        private String title;
        private String titleUrl;
        private String text;
        private String imagePath;
        private String imageUrl;
        private String url;
        private int shareType;

        public void setTitle(String title) { this.title = title; }
        public void setTitleUrl(String titleUrl) { this.titleUrl = titleUrl; }
        public void setText(String text) { this.text = text; }
        public void setImagePath(String imagePath) { this.imagePath = imagePath; }
        public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
        public void setUrl(String url) { this.url = url; }
        public void setShareType(int shareType) { this.shareType = shareType; }
    }

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    /**
     * Unlike ShareSDK, whose share publishes the params on the platform, this ignores params and
     * only reports the error.
     */
    public void share(ShareParams params) {
        reportUnavailable(ACTION_SHARE);
    }

    public void showUser(String account) {
        reportUnavailable(ACTION_USER_INFOR);
    }

    private void reportUnavailable(final int action) {
        final PlatformActionListener l = listener;
        // With no listener set, share and showUser do nothing at all. The listener is read once,
        // so setting another one later does not change a report already posted.
        if (l == null) return;
        final Throwable error = new UnsupportedOperationException(
                name + ": ShareSDK is not part of this build; nothing was shared and no one was signed in");
        new Handler(Looper.getMainLooper()).post(() -> l.onError(Platform.this, action, error));
    }
}
