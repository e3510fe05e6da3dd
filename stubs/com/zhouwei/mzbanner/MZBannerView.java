// Stand-in for com.zhouwei.mzbanner.MZBannerView (not served by any registry here): an androidx
// ViewPager of pages made by MZViewHolders, with drawn indicator dots and auto-play that wraps from
// the last page to the first; a page tap reports the page index.
package com.zhouwei.mzbanner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.List;

import standin.PagedBanner;

public class MZBannerView<T> extends PagedBanner {
    public enum IndicatorAlign {
        LEFT, CENTER, RIGHT
    }

    public interface BannerPageClickListener {
        void onPageClick(View view, int position);
    }

    private BannerPageClickListener mBannerPageClickListener;
    private int mDelayedTime = 3000;

    public MZBannerView(Context context) {
        this(context, null);
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPages(List<T> datas, MZHolderCreator mzHolderCreator) {
        mPageViews.clear();
        // Each page's holder is made and bound once, up front, so later changes to the data are
        // not shown; the library's adapter makes and binds page views as the pager instantiates
        // them.
        for (int i = 0; i < datas.size(); i++) {
            @SuppressWarnings("unchecked")
            MZViewHolder<T> holder = mzHolderCreator.createViewHolder();
            View view = holder.createView(getContext());
            holder.onBind(getContext(), i, datas.get(i));
            addPage(view);
        }
        showPages();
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
        alignIndicator(indicatorAlign == IndicatorAlign.LEFT ? ALIGN_PARENT_LEFT
                : indicatorAlign == IndicatorAlign.RIGHT ? ALIGN_PARENT_RIGHT : CENTER_HORIZONTAL);
    }

    public void setBannerPageClickListener(BannerPageClickListener bannerPageClickListener) {
        mBannerPageClickListener = bannerPageClickListener;
    }

    /** Starts auto-play every delayed-time ms. */
    public void start() {
        turnEvery(mDelayedTime);
    }

    @Override
    protected void onPageClick(View view, int position) {
        if (mBannerPageClickListener != null) mBannerPageClickListener.onPageClick(view, position);
    }

    @Override
    protected void updateDots(int current) {
        for (int i = 0; i < mIndicatorLayout.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == current ? Color.WHITE : 0x88FFFFFF);
            mIndicatorLayout.getChildAt(i).setBackground(dot);
        }
    }
}
