/*
 * Holds a list of fragments for a ViewPager, with position n being the nth fragment added. Each
 * fragment gets its arguments when it is added.
 */
package com.welvebex.cameratranslate.screens.saved.adapter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the Saved screen, in the order they were added.
 */
public class SaveViewPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragments = new ArrayList<>();

    public SaveViewPagerAdapter(FragmentManager fm) {
        // Only the visible page's fragment is moved to resumed, and the others stay at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void addFragment(Fragment fragment, Bundle args) {
        fragment.setArguments(args);
        mFragments.add(fragment);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
