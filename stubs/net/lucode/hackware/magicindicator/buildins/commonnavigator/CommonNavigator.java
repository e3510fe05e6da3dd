// Stand-in for net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
// (MagicIndicator, not served by any registry here): a horizontally scrolling strip of the
// adapter's titles (direct children of getTitleContainer()) under the adapter's indicator. Page
// scrolls turn into onEnter/onLeave percentages for the two titles involved, page changes into
// onSelected/onDeselected.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private CommonNavigatorAdapter mAdapter;
    private HorizontalScrollView mScrollView;
    private LinearLayout mTitleContainer;
    private IPagerIndicator mIndicator;
    private final List<PositionData> mPositionDataList = new ArrayList<>();
    private int mCount;
    private int mSelectedIndex = -1;
    /** How far each title is "entered" (1 = fully current); NaN until first dispatched. */
    private float[] mEnterPercents = new float[0];
    private int mLastPosition;
    private float mLastPositionOffset;

    public CommonNavigator(Context context) {
        super(context);
    }

    public CommonNavigatorAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * The adapter is read only when the navigator attaches, so setting it afterwards changes
     * nothing. In the library, setAdapter also rebuilds the titles of an attached navigator and
     * listens for data changes.
     */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        mAdapter = adapter;
    }

    public LinearLayout getTitleContainer() {
        return mTitleContainer;
    }

    @Override
    public void onAttachToMagicIndicator() {
        removeAllViews();
        mScrollView = new HorizontalScrollView(getContext());
        mScrollView.setHorizontalScrollBarEnabled(false);
        mScrollView.setFillViewport(true);
        FrameLayout content = new FrameLayout(getContext());
        mTitleContainer = new LinearLayout(getContext());
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        content.addView(mTitleContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mCount = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < mCount; i++) {
            IPagerTitleView title = mAdapter.getTitleView(getContext(), i);
            if (title instanceof View) {
                // Titles always take their own width here. There is no adjust mode, in which the
                // library spreads the titles evenly over the navigator's width.
                mTitleContainer.addView((View) title,
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        mIndicator = mAdapter == null ? null : mAdapter.getIndicator(getContext());
        if (mIndicator instanceof View) {
            content.addView((View) mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        mScrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mEnterPercents = new float[mCount];
        Arrays.fill(mEnterPercents, Float.NaN);
        mSelectedIndex = -1;
        if (mCount > 0) {
            onPageSelected(0);
            onPageScrolled(0, 0f, 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mTitleContainer == null) return;
        mPositionDataList.clear();
        for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
            View title = mTitleContainer.getChildAt(i);
            PositionData data = new PositionData();
            data.mLeft = title.getLeft();
            data.mRight = title.getRight();
            mPositionDataList.add(data);
        }
        if (mIndicator != null) {
            mIndicator.onPositionDataProvide(mPositionDataList);
            mIndicator.onPageScrolled(mLastPosition, mLastPositionOffset, 0);
        }
        scrollToTitle(mSelectedIndex, false);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mLastPosition = position;
        mLastPositionOffset = positionOffset;
        if (mIndicator != null) mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        for (int i = 0; i < mCount; i++) {
            float target = i == position ? 1f - positionOffset : i == position + 1 ? positionOffset : 0f;
            float previous = mEnterPercents[i];
            if (previous == target) continue;
            mEnterPercents[i] = target;
            IPagerTitleView title = titleAt(i);
            if (title == null) continue;
            boolean leftToRight = i > position;
            boolean entering = Float.isNaN(previous) ? target >= 0.5f : target > previous;
            if (entering) {
                title.onEnter(i, mCount, target, leftToRight);
            } else {
                title.onLeave(i, mCount, 1f - target, leftToRight);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (position == mSelectedIndex) return;
        for (int i = 0; i < mCount; i++) {
            IPagerTitleView title = titleAt(i);
            if (title == null) continue;
            if (i == position) {
                title.onSelected(i, mCount);
            } else if (i == mSelectedIndex || mSelectedIndex < 0) {
                title.onDeselected(i, mCount);
            }
        }
        mSelectedIndex = position;
        scrollToTitle(position, true);
    }

    private IPagerTitleView titleAt(int index) {
        if (mTitleContainer == null || index < 0 || index >= mTitleContainer.getChildCount()) return null;
        View child = mTitleContainer.getChildAt(index);
        return child instanceof IPagerTitleView ? (IPagerTitleView) child : null;
    }

    /** Centres the given title in the strip when the titles are wider than it. */
    private void scrollToTitle(int index, boolean smooth) {
        if (mScrollView == null || index < 0 || index >= mPositionDataList.size()) return;
        int x = mPositionDataList.get(index).horizontalCenter() - mScrollView.getWidth() / 2;
        if (smooth) {
            mScrollView.smoothScrollTo(x, 0);
        } else {
            mScrollView.scrollTo(x, 0);
        }
    }
}
