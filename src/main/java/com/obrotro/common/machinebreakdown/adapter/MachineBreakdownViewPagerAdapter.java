package com.obrotro.common.machinebreakdown.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.obrotro.common.machinebreakdown.fragment.MachineBreakdownCheckStatus;
import com.obrotro.common.machinebreakdown.fragment.MachineBreakdownRequestFragment;

/**
 * Two fixed tabs, a new-request form and a status list, each built with the same bundle given to
 * the constructor.
 */
public class MachineBreakdownViewPagerAdapter extends FragmentPagerAdapter {

    private Bundle bundle;

    public MachineBreakdownViewPagerAdapter(FragmentManager fm,Bundle bundle) {
        super(fm);
        this.bundle = bundle;
    }

    @Override
    public Fragment getItem(int position) {
        if(position == 0)
            return MachineBreakdownRequestFragment.newInstance(bundle);
        else if(position == 1)
            return MachineBreakdownCheckStatus.newInstance(bundle);
        return null;
    }

    @Override
    public int getCount() {
        // This count must match the positions that getItem and getPageTitle handle. Any other
        // position yields null.
        return 2;
    }

    /**
     * This method may be called by the ViewPager to obtain a title string to describe the specified page.
     * This method may return null indicating no title for this page.
     *
     * @param position The position of the title requested
     * @return A title for the requested page
     */
    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0)
            return "New Request";
        else if (position == 1)
            return  "Check Status";
        else
            return null;
    }
}
