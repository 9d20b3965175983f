package com.obrotro.common.hazardintimation.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class HazardIntimationNewRequest extends Fragment {

    public HazardIntimationNewRequest() {
    }

    public static HazardIntimationNewRequest newInstance(Bundle bundle) {
        HazardIntimationNewRequest fragment = new HazardIntimationNewRequest();
        fragment.setArguments(bundle);
        return fragment;
    }
}
