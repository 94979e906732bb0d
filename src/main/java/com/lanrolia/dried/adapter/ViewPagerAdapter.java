/*
 * Supplies a fixed list of fragments to a ViewPager by position, with optional tab titles taken
 * from a parallel array set after construction.
 */
package com.lanrolia.dried.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {
    public List<Fragment> fragments;
    public String[] titles;

    public ViewPagerAdapter(@NonNull FragmentManager fm, List<Fragment> fragments) {
        // Behavior flag 0 selects FragmentStatePagerAdapter's legacy mode, which signals page
        // visibility through setUserVisibleHint.
        super(fm, 0);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        if (titles == null) {
            return super.getPageTitle(position);
        }
        // The titles array must hold at least getCount entries, or later pages throw
        // ArrayIndexOutOfBoundsException.
        return titles[position];
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
    }
}
