/*
 * Passes the fragments to BaseFragmentAdapter as an array with no titles; setTitleList fills the
 * inherited tabs later.
 */
package com.melmerix.hunliqiao.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * BaseFragmentAdapter over a fragment list whose tab titles are set afterwards (titleList).
 */
public class MainFragmentAdapter extends BaseFragmentAdapter {
    private List<String> titleList;

    public MainFragmentAdapter(FragmentManager fragmentManager, List<Fragment> fragmentList) {
        super(fragmentManager, fragmentList.toArray(new Fragment[0]), new String[0]);
    }

    public List<String> getTitleList() {
        return titleList;
    }

    public void setTitleList(List<String> titleList) {
        this.titleList = titleList;
        // Copies the list into tabs, so later edits to titleList do not reach the tabs, and
        // nothing is redrawn here. A null list throws.
        tabs = titleList.toArray(new String[0]);
    }
}
