/*
 * Supplies the two tabs of a pager: position 0 is a new-request fragment and position 1 is a
 * status fragment. Both are created with the bundle passed in at construction, and their titles
 * are "New Request" and "Check Status".
 */
package com.obrotro.common.hazardintimation.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.obrotro.common.hazardintimation.fragment.HazardIntimationCheckStatus;
import com.obrotro.common.hazardintimation.fragment.HazardIntimationNewRequest;

public class HazardIntimationViewPagerAdapter extends FragmentPagerAdapter {

    Bundle bundle;

    public HazardIntimationViewPagerAdapter(FragmentManager fm,Bundle bundle) {
        super(fm);
        this.bundle= bundle;
    }

    @Override
    public Fragment getItem(int position) {
        // getCount returns 2, so only positions 0 and 1 are requested; the null branch covers any
        // other index.
        return position == 0? HazardIntimationNewRequest.newInstance(bundle): position == 1?
                HazardIntimationCheckStatus.newInstance(bundle):null;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0? "New Request": position == 1? "Check Status": null;
    }
}
