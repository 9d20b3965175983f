/*
 * Lets the user type a barcode, fetches that item's BOM rows from a web service through Volley,
 * and lists them in a RecyclerView. onCreate wires the views to an adapter that starts empty, and
 * a button click trims the input and, if anything is left, calls getItemDetails. Its response
 * listener reads the "BOMList" array with Gson and swaps the adapter's rows through filterList. A
 * network failure shows a toast, while a parse failure is only logged.
 */
package com.obrotro.common.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obrotro.Interface.WebServices;
import com.obrotro.R;
import com.obrotro.common.GetBOMAdapter;
import com.obrotro.common.GetBOMDetails;
import com.obrotro.common.application.App;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * BOM lookup: the barcode value is typed (or handed in by a scanner app as text), and the item's BOM rows are
 * shown through GetBOMAdapter.
 */
public class BarcodeScanDialog extends AppCompatActivity {
    EditText txtBarcodeValue;
    Button btnAction;
    RecyclerView rvItemList;
    GetBOMAdapter getBOMAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode_scan_dialog);
        txtBarcodeValue = findViewById(R.id.txtBarcodeValue);
        btnAction = findViewById(R.id.btnAction);
        rvItemList = findViewById(R.id.rvItemList);
        rvItemList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with an empty list so the RecyclerView can bind before any lookup.
        // Later results replace its contents through filterList instead of creating a new adapter.
        getBOMAdapter = new GetBOMAdapter(new ArrayList<GetBOMDetails>(), this);
        rvItemList.setAdapter(getBOMAdapter);
        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String barcode = txtBarcodeValue.getText().toString().trim();
                // Blank or whitespace-only input sends no request at all.
                if (!barcode.isEmpty()) {
                    getItemDetails(barcode);
                }
            }
        });
    }

    private void getItemDetails(String barcode) {
        // The barcode is appended as typed and only spaces are escaped, so "AB 12" is sent as
        // "AB%2012" while any other character passes through unchanged.
        String url = (WebServices.Get_ITEM_DETAILS + barcode).replace(" ", "%20");
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    ArrayList<GetBOMDetails> rows = new Gson().fromJson(jsonObject.getJSONArray("BOMList").toString(),
                            new TypeToken<ArrayList<GetBOMDetails>>() {
                            }.getType());
                    // The adapter is updated before the emptiness check, so an empty result still
                    // clears rows left from an earlier lookup.
                    getBOMAdapter.filterList(rows);
                    if (rows.isEmpty()) {
                        Toast.makeText(BarcodeScanDialog.this, getResources().getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A body that is not JSON or has no "BOMList" key ends here, leaving the list
                    // as it was and showing the user nothing.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(BarcodeScanDialog.this, getResources().getString(R.string.oops_something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
        // A 30-second timeout with zero retries means a slow GET fails once and goes to the error
        // listener instead of being sent again.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        App.getInstance().addToRequestQueue(stringRequest);
    }
}
