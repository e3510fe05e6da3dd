// Stand-in for com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer (GSYVideoPlayer, not served by
// any registry here): a plain FrameLayout player that plays nothing. It shows the cover view, the
// title, a start button (a tap reports onClickStartError and says the video cannot play), a
// fullscreen button and a back button. Window fullscreen puts a copy of the player over the
// activity content (hiding action bar / status bar as asked) until back or quit.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

public abstract class GSYVideoPlayer extends FrameLayout {
    protected String mUrl;
    protected String mTitle;
    protected boolean mCacheWithPlay;
    protected boolean mNeedLockFull;
    protected VideoAllCallBack mVideoAllCallBack;
    protected GSYVideoProgressListener mGSYVideoProgressListener;
    protected LockClickListener mLockClickListener;

    private final boolean mIfCurrentIsFullscreen;
    private final FrameLayout mThumbImageViewLayout;
    private final TextView mTitleTextView;
    private final ImageView mBackButton;
    private final ImageView mStartButton;
    private final ImageView mFullscreenButton;
    private final TextView mLockButton;
    private boolean mLocked;

    private GSYVideoPlayer mFullWindowPlayer;
    private GSYVideoPlayer mFromPlayer;
    private int mOrientationBeforeFull;
    private boolean mHidActionBar;
    private boolean mHidStatusBar;

    public GSYVideoPlayer(Context context) {
        this(context, (AttributeSet) null);
    }

    public GSYVideoPlayer(Context context, Boolean fullFlag) {
        this(context, null, fullFlag);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, false);
    }

    private GSYVideoPlayer(Context context, AttributeSet attrs, boolean fullFlag) {
        super(context, attrs);
        mIfCurrentIsFullscreen = fullFlag;
        setBackgroundColor(Color.BLACK);
        mThumbImageViewLayout = new FrameLayout(context);
        addView(mThumbImageViewLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int padding = CommonUtil.dip2px(context, 8);
        int button = CommonUtil.dip2px(context, 40);
        mBackButton = new ImageView(context);
        mBackButton.setImageResource(android.R.drawable.ic_menu_revert);
        mBackButton.setVisibility(fullFlag ? VISIBLE : GONE);
        mBackButton.setOnClickListener(v -> {
            if (mFromPlayer != null) mFromPlayer.backFromWindowFull();
        });
        addView(mBackButton, new LayoutParams(button, button, Gravity.TOP | Gravity.START));

        mTitleTextView = new TextView(context);
        mTitleTextView.setTextColor(Color.WHITE);
        mTitleTextView.setSingleLine(true);
        mTitleTextView.setPadding(button, padding, padding, padding);
        addView(mTitleTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        mStartButton = new ImageView(context);
        mStartButton.setImageResource(android.R.drawable.ic_media_play);
        mStartButton.setOnClickListener(v -> startPlayLogic());
        int start = CommonUtil.dip2px(context, 56);
        addView(mStartButton, new LayoutParams(start, start, Gravity.CENTER));

        mFullscreenButton = new ImageView(context);
        mFullscreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
        mFullscreenButton.setOnClickListener(v -> {
            if (mIfCurrentIsFullscreen) {
                if (mFromPlayer != null) mFromPlayer.backFromWindowFull();
            } else {
                startWindowFullscreen(getContext(), true, true);
            }
        });
        addView(mFullscreenButton, new LayoutParams(button, button, Gravity.BOTTOM | Gravity.END));

        mLockButton = new TextView(context);
        mLockButton.setTextColor(Color.WHITE);
        mLockButton.setGravity(Gravity.CENTER);
        mLockButton.setText("锁定");
        mLockButton.setVisibility(GONE);
        mLockButton.setOnClickListener(v -> {
            // Locking here only relabels the button and disables the back and fullscreen buttons;
            // GSYVideoPlayer's lock also hides the controls and blocks touch on the player.
            mLocked = !mLocked;
            mLockButton.setText(mLocked ? "解锁" : "锁定");
            mBackButton.setEnabled(!mLocked);
            mFullscreenButton.setEnabled(!mLocked);
            if (mLockClickListener != null) mLockClickListener.onClick(v, mLocked);
        });
        addView(mLockButton, new LayoutParams(button * 3 / 2, button, Gravity.CENTER_VERTICAL | Gravity.START));

        GSYVideoManager.register(this);
    }

    /** Takes the address and title of the video; returns true when the address is usable. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        mCacheWithPlay = cacheWithPlay;
        mTitle = title;
        mTitleTextView.setText(title);
        return url != null && !url.isEmpty();
    }

    /** Shows view as the cover of the video. */
    public void setThumbImageView(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mThumbImageViewLayout.removeAllViews();
        mThumbImageViewLayout.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        mVideoAllCallBack = videoAllCallBack;
    }

    public void setGSYVideoProgressListener(GSYVideoProgressListener listener) {
        // Only stored and handed on to the fullscreen copy; no progress is ever reported in this
        // stub, unlike GSYVideoPlayer, which calls it as playback advances.
        mGSYVideoProgressListener = listener;
    }

    public void setLockClickListener(LockClickListener lockClickListener) {
        mLockClickListener = lockClickListener;
    }

    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
        mLockButton.setVisibility(needLockFull && mIfCurrentIsFullscreen ? VISIBLE : GONE);
    }

    /** Nothing can be played here: reports onClickStartError and tells the user. */
    public void startPlayLogic() {
        Toast.makeText(getContext(), "无法播放该视频", Toast.LENGTH_SHORT).show();
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onClickStartError(mUrl, mTitle, this);
        }
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    /** The player shown over the activity while window fullscreen is on, else null. */
    public GSYVideoPlayer getFullWindowPlayer() {
        return mFullWindowPlayer;
    }

    /**
     * Covers the activity content with a fullscreen copy of this player, in landscape.
     * actionBar / statusBar: whether to hide them meanwhile.
     */
    public GSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = CommonUtil.scanForActivity(context);
        if (activity == null) return null;
        if (mFullWindowPlayer != null) return mFullWindowPlayer;
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The fullscreen copy is an anonymous plain GSYVideoPlayer. GSYVideoPlayer instead builds
        // the copy from the player's own class through its (Context, Boolean) constructor, so a
        // subclass's styling and overrides are lost here.
        GSYVideoPlayer full = new GSYVideoPlayer(context, true) {
        };
        full.mFromPlayer = this;
        full.setUp(mUrl, mCacheWithPlay, mTitle);
        full.setVideoAllCallBack(mVideoAllCallBack);
        full.setGSYVideoProgressListener(mGSYVideoProgressListener);
        full.setLockClickListener(mLockClickListener);
        full.setNeedLockFull(mNeedLockFull);
        content.addView(full, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mFullWindowPlayer = full;

        mHidActionBar = actionBar;
        mHidStatusBar = statusBar;
        if (actionBar && activity instanceof AppCompatActivity) {
            ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
            if (bar != null) bar.hide();
        }
        if (statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        mOrientationBeforeFull = activity.getRequestedOrientation();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onEnterFullscreen(mUrl, mTitle, full);
        }
        return full;
    }

    /** Leaves window fullscreen; returns false when it was not on. */
    public boolean backFromWindowFull() {
        GSYVideoPlayer full = mFullWindowPlayer;
        if (full == null) return false;
        mFullWindowPlayer = null;
        if (full.getParent() instanceof ViewGroup) {
            ((ViewGroup) full.getParent()).removeView(full);
        }
        GSYVideoManager.unregister(full);
        Activity activity = CommonUtil.scanForActivity(getContext());
        if (activity != null) {
            if (mHidActionBar && activity instanceof AppCompatActivity) {
                ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
                if (bar != null) bar.show();
            }
            if (mHidStatusBar) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            activity.setRequestedOrientation(mOrientationBeforeFull);
        }
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onQuitFullscreen(mUrl, mTitle, this);
        }
        return true;
    }

    /** Follows a rotation: landscape enters window fullscreen, portrait leaves it. */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils,
                                       boolean hideActionBar, boolean hideStatusBar) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (mFullWindowPlayer == null) startWindowFullscreen(activity, hideActionBar, hideStatusBar);
        } else if (mFullWindowPlayer != null) {
            backFromWindowFull();
        }
    }

    /** Nothing plays, so there is nothing to pause. */
    public void onVideoPause() {
    }

    /** Nothing plays, so there is nothing to resume. */
    public void onVideoResume(boolean seek) {
    }

    /** Leaves fullscreen and forgets this player. */
    public void release() {
        // Only leaves fullscreen and unregisters; GSYVideoPlayer's release also stops playback and
        // frees the media player.
        backFromWindowFull();
        GSYVideoManager.unregister(this);
    }
}
