package com.syvofen.app.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager adapter over a fixed list of fragments, each with the title its tab shows. Pages are
 * shown in the order they were added, so callers add them in tab order before setAdapter.
 */
public class HomePagerAdapter extends FragmentPagerAdapter {

    /**
     * fragments and titles always have the same length, and index i in each belongs to the same
     * page. addFragment is their only writer.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public HomePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside the added pages throws IndexOutOfBoundsException.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * TabLayout.setupWithViewPager names one tab per page from this title.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
