/*
 * Lets a RecyclerView's scrolling be switched off through its layout manager. While the flag is
 * false, both canScroll checks answer no, so RecyclerView does not scroll on touch.
 */
package com.melmerix.hunliqiao.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * A LinearLayoutManager whose scrolling can be turned off (setScrollEnabled(false)), e.g. for a
 * list shown whole inside a scroll view.
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {

    /**
     * Starts true, so the manager behaves like a plain LinearLayoutManager until it is turned off.
     */
    private boolean isScrollEnabled = true;

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        // Combined with the parent's answer, so the orientation still decides which axis may
        // scroll.
        return isScrollEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return isScrollEnabled && super.canScrollHorizontally();
    }
}
