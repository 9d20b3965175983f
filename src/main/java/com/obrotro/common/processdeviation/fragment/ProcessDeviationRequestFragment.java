package com.obrotro.common.processdeviation.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class ProcessDeviationRequestFragment extends Fragment {

    public ProcessDeviationRequestFragment() {
    }

    public static ProcessDeviationRequestFragment newInstance(Bundle bundle) {
        ProcessDeviationRequestFragment fragment = new ProcessDeviationRequestFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
