/*
 * Supplies a ViewPager with fragments from a list the caller owns, position by position, with
 * optional tab titles from a parallel list. The page count comes from the fragment list alone, so
 * the titles list may be shorter. Both lists are stored by reference, not copied.
 */
package com.renratra.pnlclass.pnlclass_student.other.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的 Fragment 适配器；titles 可为空列表
 */
public class FragmentVPAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;
    private final List<String> titles;

    public FragmentVPAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions past the end of titles get null: with three fragments and one title, pages 1
        // and 2 have no title.
        return position < titles.size() ? titles.get(position) : null;
    }
}
