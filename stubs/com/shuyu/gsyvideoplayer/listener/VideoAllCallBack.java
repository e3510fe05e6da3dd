// Stand-in for com.shuyu.gsyvideoplayer.listener.VideoAllCallBack (GSYVideoPlayer, not served by
// any registry here): player events. objects[0] is the title, objects[1] the player concerned.
package com.shuyu.gsyvideoplayer.listener;

/**
 * Declares only six of GSYVideoPlayer's many events.
 */
public interface VideoAllCallBack {
    void onPrepared(String url, Object... objects);

    void onClickStartError(String url, Object... objects);

    void onAutoComplete(String url, Object... objects);

    void onEnterFullscreen(String url, Object... objects);

    void onQuitFullscreen(String url, Object... objects);

    void onQuitSmallWidget(String url, Object... objects);
}
