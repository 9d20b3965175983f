package com.obrotro;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class DashBoardActivity extends Fragment {

    public DashBoardActivity() {
    }

    public static DashBoardActivity newInstance(Bundle bundle) {
        DashBoardActivity fragment = new DashBoardActivity();
        fragment.setArguments(bundle);
        return fragment;
    }
}
