/*
 * Shows a combo's videos in a scrolling list, using the serialized ResultGetComboVideo passed as
 * the "bean" extra instead of loading it. One GSYVideoHelper plays the video of the tapped row,
 * and the adapter receives that helper together with its option builder. When the playing row
 * scrolls off screen, the scroll listener shrinks the video to a floating small window, and it
 * restores the video when the row comes back. The visible range stored on each scroll is read
 * again when the small window is closed, to decide whether to release the player. Orientation
 * changes set mFull, which makes back leave full screen first, and lifecycle callbacks pause,
 * resume and release playback through GSYVideoManager.
 */
package com.melmerix.hunliqiao.ui.activities.wedding;

import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.fenvario.wx.library.R;
import com.fenvario.wx.library.base.BaseActivity;
import com.melmerix.hunliqiao.adapter.ComboVideoAdapter;
import com.melmerix.hunliqiao.model.ResultGetComboVideo;
import com.melmerix.hunliqiao.widget.MyLoadRecyclerView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;
import com.shuyu.gsyvideoplayer.video.NormalGSYVideoPlayer;

/**
 * 套餐视频列表
 */
public class ComboVideoActivity extends BaseActivity implements View.OnClickListener{
    private MyLoadRecyclerView mVideoRecyclerView;
    private ComboVideoAdapter mVideoAdapter;
    /**
     * It is kept as a field so the scroll listener can read the first and last visible positions.
     */
    private LinearLayoutManager linearLayoutManager;
    /**
     * 用于控制当前滑动的视频
     */
    private GSYVideoHelper smallVideoHelper;
    private GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder;
    private boolean mFull;
    /**
     * 声明套餐视频对象
     */
    private ResultGetComboVideo mComboVideo;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // 获取套餐视频对象
        mComboVideo = (ResultGetComboVideo) getIntent().getSerializableExtra("bean");

        // 监听
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(com.melmerix.hunliqiao.R.id.rule).setOnClickListener(this);

        mVideoRecyclerView = findViewById(com.melmerix.hunliqiao.R.id.video_recycler);

        // 初始化视频适配器
        mVideoAdapter = new ComboVideoAdapter(this);

        //控制当前滑动的
        linearLayoutManager = new LinearLayoutManager(this);
        mVideoRecyclerView.setLinearLayout(linearLayoutManager);
        mVideoRecyclerView.setListScrollListener(new MyLoadRecyclerView.OnListScrollListener() {
            @Override
            public void onScroll(int scrollOffset) {
                // These values are cached in fields for onQuitSmallWidget; until the first scroll
                // both stay 0.
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                Debuger.printfLog("firstVisibleItem " + firstVisibleItem + " lastVisibleItem " + lastVisibleItem);
                //大于等于0说明有播放
                if (smallVideoHelper.getPlayPosition() >= 0) {
                    //对应的播放列表TAG
                    if (smallVideoHelper.getPlayTAG().equals(mVideoAdapter.TAG)) {
                        int position = smallVideoHelper.getPlayPosition();
                        //播放项已滑出可见范围
                        if (position < firstVisibleItem || position > lastVisibleItem) {
                            //如果是小窗口就不需要处理
                            if (!smallVideoHelper.isSmall() && !smallVideoHelper.isFull()) {
                                //小窗口
                                int size = CommonUtil.dip2px(ComboVideoActivity.this, 150);
                                // The small window is 150dp tall and 1.78 times as wide. For
                                // example, at density 2 it is 300 pixels tall and 534 pixels wide.
                                smallVideoHelper.showSmallVideo(new Point((int) (size * 1.78), size), true, true);
                            }
                        } else {
                            // The playing row is visible again, so a floating window goes back to
                            // normal size.
                            if (smallVideoHelper.isSmall()) {
                                smallVideoHelper.smallVideoToNormal();
                            }
                        }
                    }
                }
            }
        });
        mVideoRecyclerView.setLoadChangeListener(new MyLoadRecyclerView.OnLoadChangeListener() {
            @Override
            public void onRefresh() {
                refresh();
            }

            // Paging is unused because the whole list comes from the intent, so load-more does
            // nothing.
            @Override
            public void onLoadMore() {

            }
        });
        mVideoRecyclerView.setAdapter(mVideoAdapter);

        smallVideoHelper = new GSYVideoHelper(this, new NormalGSYVideoPlayer(this));
        gsySmallVideoHelperBuilder = new GSYVideoHelper.GSYVideoHelperBuilder();
        //配置
        gsySmallVideoHelperBuilder
                .setHideActionBar(true)
                .setHideStatusBar(true)
                .setNeedLockFull(true)
                .setCacheWithPlay(true)
                .setShowFullAnimation(true)
                .setLockLand(true)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);

                    }

                    @Override
                    public void onQuitSmallWidget(String url, Object... objects) {
                        super.onQuitSmallWidget(url, objects);
                        //大于等于0说明有播放
                        if (smallVideoHelper.getPlayPosition() >= 0) {
                            //当前播放的位置
                            int position = smallVideoHelper.getPlayPosition();
                            //对应的播放列表TAG
                            if (smallVideoHelper.getPlayTAG().equals(mVideoAdapter.TAG)
                                    && (position < firstVisibleItem || position > lastVisibleItem)) {

                                //小窗口释放
                                smallVideoHelper.releaseVideoPlayer();
                                mVideoAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
        smallVideoHelper.setGsyVideoOptionBuilder(gsySmallVideoHelperBuilder);

        // The adapter gets the same helper and builder instances configured here.
        mVideoAdapter.setVideoHelper(smallVideoHelper, gsySmallVideoHelperBuilder);

        // 初始化数据
        refresh();
    }

    /**
     * This is the visible range from the last scroll, shared by onScroll and onQuitSmallWidget.
     */
    private int firstVisibleItem, lastVisibleItem;

    /**
     * 刷新
     */
    private void refresh() {
        // Refreshing reloads the same intent data, so pull-to-refresh never brings new videos;
        // stopLoad is called first to end the load state.
        mVideoRecyclerView.stopLoad();
        mVideoAdapter.refresh(mComboVideo.getData());
    }

    /**
     * 横竖屏切换会执行的方法
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any orientation other than landscape, including undefined, clears mFull.
        if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            mFull = false;
        } else {
            mFull = true;
        }
        Log.e("mFull", mFull + "");
    }

    @Override
    public void onBackPressed() {
        //先返回正常状态
        if (mFull) {
            // In full screen the first back press only leaves full screen, and the activity stays
            // open.
            smallVideoHelper.backFromFull();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The helper's player is released and then all videos in the manager, so playback ends
        // when the screen closes.
        smallVideoHelper.releaseVideoPlayer();
        GSYVideoManager.releaseAllVideos();
    }

    /**
     * 点击监听
     * @param v 点击控件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // 返回键
            case R.id.back :
                onBackPressed();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return com.melmerix.hunliqiao.R.layout.activity_combo_video;
    }
}
