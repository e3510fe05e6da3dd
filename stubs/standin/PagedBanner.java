// Shared core of the banner stand-ins (ConvenientBanner, MZBannerView), not a library of its own:
// a RelativeLayout holding a ViewPager of ready-made page views, a row of indicator dots and
// auto-turning that wraps from the last page to the first.
package standin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public abstract class PagedBanner extends RelativeLayout {
    protected final ViewPager mViewPager;
    protected final LinearLayout mIndicatorLayout;
    protected final List<View> mPageViews = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mTurningTime;
    private boolean mTurning;

    private final Runnable mTurnTask = new Runnable() {
        @Override
        public void run() {
            if (!mTurning) return;
            int count = mPageViews.size();
            if (count > 1) {
                int next = mViewPager.getCurrentItem() + 1;
                mViewPager.setCurrentItem(next % count, next < count);
            }
            mHandler.postDelayed(this, mTurningTime);
        }
    };

    protected PagedBanner(Context context, AttributeSet attrs) {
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

    /** Marks the dot of the current page. */
    protected abstract void updateDots(int current);

    /** Tells the page tapped at position. */
    protected abstract void onPageClick(View view, int position);

    /** Adds a page; a tap on it is handed to onPageClick. */
    protected void addPage(View view) {
        final int position = mPageViews.size();
        view.setOnClickListener(v -> onPageClick(v, position));
        mPageViews.add(view);
    }

    /** Shows the pages added so far. */
    protected void showPages() {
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
    }

    /** Puts the dots at the left, right or centre (a RelativeLayout rule), 10dp from a side. */
    protected void alignIndicator(int rule) {
        LayoutParams params = (LayoutParams) mIndicatorLayout.getLayoutParams();
        params.removeRule(ALIGN_PARENT_LEFT);
        params.removeRule(ALIGN_PARENT_RIGHT);
        params.removeRule(CENTER_HORIZONTAL);
        params.addRule(rule);
        params.leftMargin = params.rightMargin = rule == CENTER_HORIZONTAL ? 0 : dp(10);
        mIndicatorLayout.setLayoutParams(params);
    }

    /** Starts turning every turningTime ms; pages set later are turned too. */
    protected void turnEvery(long turningTime) {
        mHandler.removeCallbacks(mTurnTask);
        mTurningTime = turningTime;
        mTurning = true;
        mHandler.postDelayed(mTurnTask, turningTime);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeCallbacks(mTurnTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mTurning) {
            mHandler.removeCallbacks(mTurnTask);
            mHandler.postDelayed(mTurnTask, mTurningTime);
        }
    }

    protected int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
