package com.obrotro.common.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.obrotro.R;

public class BarcodeScanDialog extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode_scan_dialog);
    }
}
