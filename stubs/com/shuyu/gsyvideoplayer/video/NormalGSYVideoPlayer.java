// Stand-in for com.shuyu.gsyvideoplayer.video.NormalGSYVideoPlayer (GSYVideoPlayer, not served by
// any registry here): the plain-styled player view; see GSYVideoPlayer (plays nothing).
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;

public class NormalGSYVideoPlayer extends StandardGSYVideoPlayer {
    public NormalGSYVideoPlayer(Context context) {
        super(context);
    }
}
