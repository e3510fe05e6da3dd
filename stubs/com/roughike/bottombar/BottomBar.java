// Stand-in for com.roughike.bottombar.BottomBar (not served by any registry here): a row of tabs
// read from the XML resource named by the layout attribute app:bb_tabXmlResource
// (<tabs><tab id="@+id/..." icon="@drawable/..." title="..."/></tabs>). The selected tab is drawn
// opaque and in the selected state, the others faded; a change of tab is reported by id.
package com.roughike.bottombar;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Only bb_tabXmlResource is read from the layout, and only id, icon and title from each tab. Other
 * layout and tab attributes, such as colors and badges, are ignored in this stub, unlike
 * BottomBar, which reads them.
 */
public class BottomBar extends LinearLayout {
    private static final float INACTIVE_ALPHA = 0.6f;

    private final List<Integer> mTabIds = new ArrayList<>();
    private int mCurrentPosition;
    private OnTabSelectListener mOnTabSelectListener;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int tabXmlResource = 0;
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("bb_tabXmlResource".equals(attrs.getAttributeName(i))) {
                    tabXmlResource = attrs.getAttributeResourceValue(i, 0);
                }
            }
        }
        if (tabXmlResource != 0) {
            addTabs(tabXmlResource);
        }
    }

    private void addTabs(int xmlRes) {
        try (XmlResourceParser parser = getResources().getXml(xmlRes)) {
            int event;
            while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (event != XmlPullParser.START_TAG || !"tab".equals(parser.getName())) continue;
                int id = NO_ID;
                int icon = 0;
                CharSequence title = null;
                for (int i = 0; i < parser.getAttributeCount(); i++) {
                    String name = parser.getAttributeName(i);
                    if ("id".equals(name)) {
                        id = parser.getAttributeResourceValue(i, NO_ID);
                    } else if ("icon".equals(name)) {
                        icon = parser.getAttributeResourceValue(i, 0);
                    } else if ("title".equals(name)) {
                        int titleRes = parser.getAttributeResourceValue(i, 0);
                        title = titleRes != 0 ? getResources().getText(titleRes) : parser.getAttributeValue(i);
                    }
                }
                addTab(id, icon, title);
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the tabs of BottomBar", e);
        }
        updateTabs();
    }

    private void addTab(int id, int icon, CharSequence title) {
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);
        tab.setId(id);
        ImageView iconView = new ImageView(getContext());
        if (icon != 0) iconView.setImageResource(icon);
        int iconSize = dp(24);
        tab.addView(iconView, new LayoutParams(iconSize, iconSize));
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        titleView.setGravity(Gravity.CENTER);
        tab.addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        final int position = mTabIds.size();
        tab.setOnClickListener(v -> selectTabAtPosition(position));
        mTabIds.add(id);
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            tab.setSelected(i == mCurrentPosition);
            tab.setAlpha(i == mCurrentPosition ? 1f : INACTIVE_ALPHA);
        }
    }

    /** Sets the listener and tells it the current tab at once. */
    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mOnTabSelectListener = listener;
        if (listener != null && mCurrentPosition < mTabIds.size()) {
            listener.onTabSelected(mTabIds.get(mCurrentPosition));
        }
    }

    public void setDefaultTabPosition(int defaultTabPosition) {
        selectTabAtPosition(defaultTabPosition);
    }

    public void selectTabAtPosition(int position) {
        if (position < 0 || position >= mTabIds.size()) {
            throw new IndexOutOfBoundsException("Can't select tab at position " + position
                    + ". This BottomBar has " + mTabIds.size() + " tabs.");
        }
        boolean changed = position != mCurrentPosition;
        mCurrentPosition = position;
        updateTabs();
        if (changed && mOnTabSelectListener != null) {
            mOnTabSelectListener.onTabSelected(mTabIds.get(position));
        }
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
