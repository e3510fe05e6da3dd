/*
 * Backs a view pager with a fixed array of fragments and a parallel array of tab titles, both
 * indexed by page position. Each time the pager asks for a page title, the optional OnTabIndex
 * callback is first told that position, and then the title is returned.
 */
package com.melmerix.hunliqiao.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class BaseFragmentAdapter extends FragmentPagerAdapter {
    private Fragment[] fragments;
    protected String[] tabs;


    /**
     * Both arrays are stored as given. The page count comes from the fragments alone, so tabs
     * needs at least as many entries as fragments, or getPageTitle throws for the extra positions.
     */
    public BaseFragmentAdapter(FragmentManager supportFragmentManager, Fragment[] mFragmentList, String[] tabs) {
        super(supportFragmentManager);
        this.fragments=mFragmentList;
        this.tabs=tabs;
    }

    @Override
    public Fragment getItem(int i) {
        return fragments[i];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }
    @Override
    public CharSequence getPageTitle(int position) {
        if (onTabIndex!=null) {
            onTabIndex.tabIndex(position);
        }
        return tabs[position];
    }

    public void setOnTabIndex(OnTabIndex onTabIndex) {
        this.onTabIndex = onTabIndex;
    }

    private OnTabIndex onTabIndex;

    public interface OnTabIndex{
        void tabIndex(int position);
    }
}
