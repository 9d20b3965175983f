/*
 * Robolectric tests of BarcodeScanDialog, started with a plain intent. A barcode typed into the
 * field and sent with the action button fills the RecyclerView with that barcode's BOM rows from
 * the test server. A blank field sends nothing, and an unknown barcode leaves the list empty and
 * shows a toast.
 */
package com.obrotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrotro.common.activities.BarcodeScanDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BomTest {

    private BarcodeScanDialog activity;
    private RecyclerView rows;

    @Before
    public void setUp() {
        TestSupport.resetServer();
        // the dashboard's BOM tile starts it with a plain intent
        activity = Robolectric.buildActivity(BarcodeScanDialog.class,
                new Intent(RuntimeEnvironment.getApplication(), BarcodeScanDialog.class)).setup().get();
        rows = activity.findViewById(R.id.rvItemList);
    }

    private void lookUp(String barcode) {
        ((EditText) activity.findViewById(R.id.txtBarcodeValue)).setText(barcode);
        activity.findViewById(R.id.btnAction).performClick();
    }

    private String text(int position, int id) {
        // findViewHolderForAdapterPosition gives null for a row not yet laid out, so tests wait
        // for the rows before reading them.
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void aKnownBarcodeShowsItsBomRows() {
        lookUp("FG1001");
        // Waiting for three laid-out children makes positions 0 to 2 readable by text.
        TestSupport.waitUntil(() -> rows.getChildCount() == 3, 10000);
        assertEquals("1", text(0, R.id.bSrNo));
        assertEquals("BOM-501", text(0, R.id.bReqId));
        assertEquals("Front mounting bracket", text(0, R.id.bSecondItem));
        assertEquals("3", text(2, R.id.bSrNo));
        assertEquals("Cover plate", text(2, R.id.bSecondItem));
        // On these rows the bQtyinHand column holds the looked-up barcode.
        assertEquals("FG1001", text(2, R.id.bQtyinHand));
    }

    @Test
    public void anEmptyFieldSendsNothingAndAnUnknownBarcodeShowsNoRowsAndSaysSo() {
        // Input of only spaces counts as empty: no request goes out, so no toast appears within
        // the half second allowed.
        lookUp("  ");
        TestSupport.settle(500);
        assertNull(ShadowToast.getTextOfLatestToast());

        lookUp("XX9999");
        TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        assertEquals("No data found", ShadowToast.getTextOfLatestToast());
        // The toast alone is not enough; the adapter must also hold no rows.
        assertEquals(0, rows.getAdapter().getItemCount());
    }
}
