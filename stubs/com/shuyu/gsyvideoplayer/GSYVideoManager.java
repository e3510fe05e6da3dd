// Stand-in for com.shuyu.gsyvideoplayer.GSYVideoManager (GSYVideoPlayer, not served by any registry
// here): keeps the live players so release and "back out of fullscreen" reach them; pause and
// resume do nothing, as nothing plays.
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;

import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GSYVideoManager {
    private static final List<WeakReference<GSYVideoPlayer>> sPlayers = new ArrayList<>();

    public static void register(GSYVideoPlayer player) {
        sPlayers.add(new WeakReference<>(player));
    }

    public static void unregister(GSYVideoPlayer player) {
        for (Iterator<WeakReference<GSYVideoPlayer>> it = sPlayers.iterator(); it.hasNext(); ) {
            GSYVideoPlayer live = it.next().get();
            if (live == null || live == player) it.remove();
        }
    }

    private static List<GSYVideoPlayer> livePlayers() {
        List<GSYVideoPlayer> players = new ArrayList<>();
        for (Iterator<WeakReference<GSYVideoPlayer>> it = sPlayers.iterator(); it.hasNext(); ) {
            GSYVideoPlayer live = it.next().get();
            if (live == null) {
                it.remove();
            } else {
                players.add(live);
            }
        }
        return players;
    }

    /** Leaves window fullscreen of a player in context's activity; true when one was left. */
    public static boolean backFromWindowFull(Context context) {
        Activity activity = CommonUtil.scanForActivity(context);
        for (GSYVideoPlayer player : livePlayers()) {
            if (CommonUtil.scanForActivity(player.getContext()) == activity && player.backFromWindowFull()) {
                return true;
            }
        }
        return false;
    }

    /** Nothing plays, so there is nothing to pause. */
    public static void onPause() {
    }

    /** Nothing plays, so there is nothing to resume. */
    public static void onResume() {
    }

    /**
     * Only calls each registered player's release, which here just leaves fullscreen and
     * unregisters it. In GSYVideoPlayer, this call also frees the shared media player.
     */
    public static void releaseAllVideos() {
        for (GSYVideoPlayer player : livePlayers()) player.release();
    }
}
