package com.obrotro.common.hazardintimation.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class HazardIntimationCheckStatus extends Fragment {

    public HazardIntimationCheckStatus() {
    }

    public static HazardIntimationCheckStatus newInstance(Bundle bundle) {
        HazardIntimationCheckStatus fragment = new HazardIntimationCheckStatus();
        fragment.setArguments(bundle);
        return fragment;
    }
}
