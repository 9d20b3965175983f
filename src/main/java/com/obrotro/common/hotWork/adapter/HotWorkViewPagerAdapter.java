/*
 * Supplies a two-page pager: page 0 is a new-request fragment and page 1 a status-check fragment.
 * Both are created from the Bundle given to the constructor, and each page has a fixed title.
 */
package com.obrotro.common.hotWork.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.obrotro.common.hotWork.fragment.HotWorkCheckStatus;
import com.obrotro.common.hotWork.fragment.HotWorkRequestFragment;

public class HotWorkViewPagerAdapter extends FragmentPagerAdapter {


    private Bundle bundle;

    public HotWorkViewPagerAdapter(FragmentManager fm, Bundle bundle) {
        super(fm);
        this.bundle = bundle;
    }


    @Override
    public Fragment getItem(int i) {
        if (i == 0) {
            return HotWorkRequestFragment.newInstance(bundle);
        } else if (i == 1) {
            return HotWorkCheckStatus.newInstance(bundle);
        }

        // Any position other than 0 or 1 returns null; getCount limits the pager to those two.
        return null;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return "New Request";
        } else if (position == 1) {
            return "Check Status";
        }
        return null;
    }
}
