// Stand-in for com.zhouwei.mzbanner.MZBannerView (not served by any registry here): an androidx
// ViewPager of pages made by MZViewHolders, with drawn indicator dots and auto-play that wraps from
// the last page to the first; a page tap reports the page index.
package com.zhouwei.mzbanner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MZBannerView<T> extends RelativeLayout {
    public enum IndicatorAlign {
        LEFT, CENTER, RIGHT
    }

    public interface BannerPageClickListener {
        void onPageClick(View view, int position);
    }

    private final ViewPager mViewPager;
    private final LinearLayout mIndicatorLayout;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<View> mPageViews = new ArrayList<>();
    private BannerPageClickListener mBannerPageClickListener;
    private int mDelayedTime = 3000;
    private boolean mPlaying;

    private final Runnable mPlayTask = new Runnable() {
        @Override
        public void run() {
            if (!mPlaying) return;
            int count = mPageViews.size();
            if (count > 1) {
                int next = mViewPager.getCurrentItem() + 1;
                mViewPager.setCurrentItem(next % count, next < count);
            }
            mHandler.postDelayed(this, mDelayedTime);
        }
    };

    public MZBannerView(Context context) {
        this(context, null);
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorLayout = new LinearLayout(context);
        mIndicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        params.bottomMargin = dp(10);
        addView(mIndicatorLayout, params);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateDots(position);
            }
        });
    }

    public void setPages(List<T> datas, MZHolderCreator mzHolderCreator) {
        mPageViews.clear();
        for (int i = 0; i < datas.size(); i++) {
            @SuppressWarnings("unchecked")
            MZViewHolder<T> holder = mzHolderCreator.createViewHolder();
            View view = holder.createView(getContext());
            holder.onBind(getContext(), i, datas.get(i));
            final int position = i;
            view.setOnClickListener(v -> {
                if (mBannerPageClickListener != null) mBannerPageClickListener.onPageClick(v, position);
            });
            mPageViews.add(view);
        }
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPageViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = mPageViews.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        mIndicatorLayout.removeAllViews();
        for (int i = 0; i < mPageViews.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(7), dp(7));
            params.leftMargin = params.rightMargin = dp(3);
            mIndicatorLayout.addView(dot, params);
        }
        updateDots(mViewPager.getCurrentItem());
    }

    public void setDelayedTime(int delayedTime) {
        mDelayedTime = delayedTime;
    }

    public void setIndicatorVisible(boolean visible) {
        mIndicatorLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setIndicatorAlign(IndicatorAlign indicatorAlign) {
        LayoutParams params = (LayoutParams) mIndicatorLayout.getLayoutParams();
        params.removeRule(ALIGN_PARENT_LEFT);
        params.removeRule(ALIGN_PARENT_RIGHT);
        params.removeRule(CENTER_HORIZONTAL);
        params.addRule(indicatorAlign == IndicatorAlign.LEFT ? ALIGN_PARENT_LEFT
                : indicatorAlign == IndicatorAlign.RIGHT ? ALIGN_PARENT_RIGHT : CENTER_HORIZONTAL);
        params.leftMargin = params.rightMargin = indicatorAlign == IndicatorAlign.CENTER ? 0 : dp(10);
        mIndicatorLayout.setLayoutParams(params);
    }

    public void setBannerPageClickListener(BannerPageClickListener bannerPageClickListener) {
        mBannerPageClickListener = bannerPageClickListener;
    }

    /** Starts auto-play every delayed-time ms. */
    public void start() {
        mHandler.removeCallbacks(mPlayTask);
        mPlaying = true;
        mHandler.postDelayed(mPlayTask, mDelayedTime);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeCallbacks(mPlayTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mPlaying) {
            mHandler.removeCallbacks(mPlayTask);
            mHandler.postDelayed(mPlayTask, mDelayedTime);
        }
    }

    private void updateDots(int current) {
        for (int i = 0; i < mIndicatorLayout.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == current ? Color.WHITE : 0x88FFFFFF);
            mIndicatorLayout.getChildAt(i).setBackground(dot);
        }
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
