// Stand-in for com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener (GSYVideoPlayer, not
// served by any registry here): playback progress (never reported here, nothing plays).
package com.shuyu.gsyvideoplayer.listener;

public interface GSYVideoProgressListener {
    void onProgress(int progress, int secProgress, int currentPosition, int duration);
}
