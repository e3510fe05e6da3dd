// Stand-in for com.roughike.bottombar.OnTabSelectListener (BottomBar, not served by any registry
// here): told the id of the newly selected tab.
package com.roughike.bottombar;

public interface OnTabSelectListener {
    void onTabSelected(int tabId);
}
