/*
 * Wraps a TabLayout created in code that fills the frame's width, so the app's tab styling is set
 * in one place. For anything beyond titled tabs and pager linking, owners reach the inner
 * TabLayout through getTabLayout.
 */
package com.melmerix.hunliqiao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melmerix.hunliqiao.R;

/**
 * A scrollable TabLayout whose tabs are added by title. setupWithViewPager keeps those tabs (unlike
 * TabLayout's own, which rebuilds them from the pager): picking a tab turns the pager, and the
 * owner adds a TabLayoutOnPageChangeListener on getTabLayout() for the other direction.
 */
public class EnhanceTabLayout extends FrameLayout {

    private TabLayout mTabLayout;

    public EnhanceTabLayout(Context context) {
        this(context, null);
    }

    public EnhanceTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnhanceTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTabLayout = new TabLayout(context);
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // The accent colours both the indicator and the selected tab's text; unselected text uses
        // textColor.
        int accent = ContextCompat.getColor(context, R.color.colorAccent);
        mTabLayout.setSelectedTabIndicatorColor(accent);
        mTabLayout.setTabTextColors(ContextCompat.getColor(context, R.color.textColor), accent);
        addView(mTabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void addTab(String title) {
        // Tabs are appended in call order, so titles must be added in the pager's page order for
        // tab i to match page i.
        mTabLayout.addTab(mTabLayout.newTab().setText(title));
    }

    public TabLayout getTabLayout() {
        return mTabLayout;
    }

    public void setupWithViewPager(ViewPager viewPager) {
        // ViewPagerOnTabSelectedListener calls setCurrentItem with the tab's position. Each call
        // here adds one more listener.
        mTabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }
}
