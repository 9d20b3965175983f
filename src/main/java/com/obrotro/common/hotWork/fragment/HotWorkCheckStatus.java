package com.obrotro.common.hotWork.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class HotWorkCheckStatus extends Fragment {

    public HotWorkCheckStatus() {
    }

    public static HotWorkCheckStatus newInstance(Bundle bundle) {
        HotWorkCheckStatus fragment = new HotWorkCheckStatus();
        fragment.setArguments(bundle);
        return fragment;
    }
}
