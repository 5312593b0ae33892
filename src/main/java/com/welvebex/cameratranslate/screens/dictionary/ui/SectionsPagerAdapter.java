/*
 * Backs a tabbed pager with a fixed set of fragments and titles, both looked up by page position.
 * The number of pages comes from the constructor argument, not from the arrays' length.
 */
package com.welvebex.cameratranslate.screens.dictionary.ui;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.firebase.database.annotations.Nullable;
import com.welvebex.cameratranslate.screens.dictionary.fragments.collins.CollinsFragment;
import com.welvebex.cameratranslate.screens.dictionary.fragments.concise.ConciseFragment;
import com.welvebex.cameratranslate.screens.dictionary.fragments.wordnet.WordNetFragment;

/**
 * A page position indexes both TAB_TITLES and tabFragments, so the two arrays must keep the same
 * order.
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {
    /**
     * This must not exceed 3, the length of both arrays. Otherwise getItem and getPageTitle throw
     * ArrayIndexOutOfBoundsException for positions from 3 upward.
     */
    private int numOfTab;

    private static final String[] TAB_TITLES = new String[]{
            "Concise",
            "Collins",
            "Word Net"
    };

    /**
     * These are built once with the adapter, so getItem hands back the same instance for a
     * position every time it is asked.
     */
    private final Fragment[] tabFragments = new Fragment[]{
            new ConciseFragment(),
            new CollinsFragment(),
            new WordNetFragment()
    };

    private final Context mContext;

    public SectionsPagerAdapter(Context context, FragmentManager fm, int numOfTab) {
        super(fm);
        mContext = context;
        this.numOfTab = numOfTab;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns this adapter's fragment instance for the given page.
        return tabFragments[position];
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // For example, position 2 yields "Word Net", matching WordNetFragment in tabFragments.
        return TAB_TITLES[position];
    }

    @Override
    public int getCount() {
        return numOfTab;
    }
}
