/*
 * Supplies two ViewPager pages: ProcessDeviationRequestFragment at position 0 and
 * ProcessDeviationCheckStatusFragment at position 1, both built from the Bundle given to the
 * constructor. getCount fixes the page count at two, so the null branches of getItem and
 * getPageTitle are reached only for positions outside that range.
 */
package com.obrotro.common.processdeviation.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.obrotro.common.processdeviation.fragment.ProcessDeviationCheckStatusFragment;
import com.obrotro.common.processdeviation.fragment.ProcessDeviationRequestFragment;

public class ProcessDeviationViewPagerAdapter extends FragmentPagerAdapter {


    private Bundle bundle;


    public ProcessDeviationViewPagerAdapter(FragmentManager fm, Bundle bundle) {
        super(fm);
        // The same Bundle instance is passed to both fragments' newInstance.
        this.bundle = bundle;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return ProcessDeviationRequestFragment.newInstance(bundle);
        } else if (position == 1) {
            return ProcessDeviationCheckStatusFragment.newInstance(bundle);
        } else {
            return null;
        }
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        if (position == 0) {
            // Titles line up with the positions used in getItem.
            return "New Request";
        } else if (position == 1) {
            return "Check Status";
        } else {
            return null;
        }
    }

}
