/*
 * Subclasses GSY's StandardGSYVideoPlayer without changing its behaviour, passing each constructor
 * straight through.
 */
package com.melmerix.hunliqiao.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * The detail pages' video player (case and dynamic details); its owners use only the standard
 * player's controls: full screen, title, back button and rotation.
 */
public class LandLayoutVideo extends StandardGSYVideoPlayer {

    public LandLayoutVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    /**
     * These constructors let the player be created in code or inflated from XML.
     */
    public LandLayoutVideo(Context context) {
        super(context);
    }

    public LandLayoutVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
