// Stand-in for com.shuyu.gsyvideoplayer.utils.GSYVideoHelper (GSYVideoPlayer, not served by any
// registry here): one player shared by the rows of a list. The row at (playPosition, playTAG) gets
// the player in its container; it can float in a small window over the activity while that row is
// scrolled away, and go fullscreen. Nothing plays (see GSYVideoPlayer).
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoHelper {
    private final Context mContext;
    private final StandardGSYVideoPlayer mGsyVideoPlayer;
    private GSYVideoHelperBuilder mVideoOptionBuilder;
    private int mPlayPosition = -1;
    private String mPlayTAG = "NULL";
    /** Container of the playing row, as last bound. */
    private ViewGroup mWindow;
    private boolean mIsSmall;

    public GSYVideoHelper(Context context, StandardGSYVideoPlayer player) {
        mContext = context;
        mGsyVideoPlayer = player;
    }

    public void setGsyVideoOptionBuilder(GSYVideoHelperBuilder videoOptionBuilder) {
        mVideoOptionBuilder = videoOptionBuilder;
    }

    public int getPlayPosition() {
        return mPlayPosition;
    }

    public String getPlayTAG() {
        return mPlayTAG;
    }

    public void setPlayPositionAndTag(int playPosition, String playTAG) {
        mPlayPosition = playPosition;
        mPlayTAG = playTAG;
    }

    public boolean isSmall() {
        return mIsSmall;
    }

    public boolean isFull() {
        return mGsyVideoPlayer.getFullWindowPlayer() != null;
    }

    /**
     * Called when a row is bound: container gets the player if the row is the playing one (and the
     * player is not in the small window), otherwise the row's cover; the play button shows only on
     * rows that are not playing.
     */
    public void addVideoPlayer(int position, View cover, String tag, ViewGroup container, View playBtn) {
        boolean playing = position == mPlayPosition && tag.equals(mPlayTAG);
        if (playing) {
            mWindow = container;
        } else if (mWindow == container) {
            mWindow = null;
        }
        container.removeAllViews();
        if (playing && !mIsSmall) {
            moveTo(container, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            container.addView(cover, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        playBtn.setVisibility(playing ? View.INVISIBLE : View.VISIBLE);
    }

    /** Applies the builder's options to the player and starts it. */
    public void startPlay() {
        // Starting only reaches the stub player's startPlayLogic, which shows a toast and reports
        // onClickStartError instead of preparing and playing the address as GSYVideoPlayer does.
        if (mVideoOptionBuilder != null) mVideoOptionBuilder.build(mGsyVideoPlayer);
        mGsyVideoPlayer.startPlayLogic();
    }

    /** Floats the player in a size.x by size.y window at the bottom right of the activity. */
    public void showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        Activity activity = CommonUtil.scanForActivity(mContext);
        if (activity == null) return;
        ViewGroup content = activity.findViewById(android.R.id.content);
        // actionBar and statusBar are ignored in this stub, so the window always sits at the
        // bottom right with an 8 dp margin; GSYVideoPlayer allows for the bars' heights when
        // placing it.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size.x, size.y, Gravity.BOTTOM | Gravity.END);
        int margin = CommonUtil.dip2px(mContext, 8);
        params.setMargins(margin, margin, margin, margin);
        moveTo(content, params);
        mIsSmall = true;
        mGsyVideoPlayer.getBackButton().setVisibility(View.VISIBLE);
        mGsyVideoPlayer.getBackButton().setOnClickListener(v -> {
            if (mVideoOptionBuilder != null) mVideoOptionBuilder.quitSmallWidget(mGsyVideoPlayer);
        });
    }

    /** Puts the small window's player back into its row. */
    public void smallVideoToNormal() {
        mIsSmall = false;
        mGsyVideoPlayer.getBackButton().setVisibility(View.GONE);
        mGsyVideoPlayer.getBackButton().setOnClickListener(null);
        if (mWindow != null) {
            mWindow.removeAllViews();
            moveTo(mWindow, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            detach();
        }
    }

    /** Takes the player out of the list and forgets the playing row. */
    public void releaseVideoPlayer() {
        detach();
        mGsyVideoPlayer.release();
        mGsyVideoPlayer.getBackButton().setVisibility(View.GONE);
        mIsSmall = false;
        mWindow = null;
        mPlayPosition = -1;
        mPlayTAG = "NULL";
    }

    /** Leaves fullscreen; false when it was not on. */
    public boolean backFromFull() {
        return mGsyVideoPlayer.backFromWindowFull();
    }

    private void moveTo(ViewGroup parent, ViewGroup.LayoutParams params) {
        if (mGsyVideoPlayer.getParent() == parent) return;
        detach();
        parent.addView(mGsyVideoPlayer, params);
    }

    private void detach() {
        if (mGsyVideoPlayer.getParent() instanceof ViewGroup) {
            ((ViewGroup) mGsyVideoPlayer.getParent()).removeView(mGsyVideoPlayer);
        }
    }

    public static class GSYVideoHelperBuilder extends GSYVideoOptionBuilder {
        /**
         * Kept only: nothing in this stub reads mHideActionBar or mHideStatusBar, while
         * GSYVideoPlayer's helper hides those bars when it goes fullscreen.
         */
        protected boolean mHideActionBar;
        protected boolean mHideStatusBar;

        public GSYVideoHelperBuilder setHideActionBar(boolean hideActionBar) {
            mHideActionBar = hideActionBar;
            return this;
        }

        public GSYVideoHelperBuilder setHideStatusBar(boolean hideStatusBar) {
            mHideStatusBar = hideStatusBar;
            return this;
        }

        void quitSmallWidget(View player) {
            if (mVideoAllCallBack != null) mVideoAllCallBack.onQuitSmallWidget(mUrl, mVideoTitle, player);
        }
    }
}
