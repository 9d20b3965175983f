/*
 * Robolectric tests of the IT checklist, run inside MainDashBoardActivity on a tall screen.
 * openItChecklist() logs in through intent extras, puts ITCheckListFragment into content_frame and
 * waits for the time list. The server list is fetched only once both a plant and a time are
 * chosen, and its rows are read back as text. Tapping a row starts CheckSheetDetailsActivity,
 * which the test builds from the started intent and fills through its ListView. The tests cover
 * submission and the submitted marker, the user name a shared account must type, posts limited to
 * one sheet's fields, and retries while offline.
 */
package com.obrotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.obrotro.TestSupport.waitUntil;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrotro.common.iTChecklist.ITCheckListFragment;
import com.obrotro.common.iTChecklist.activity.CheckSheetDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

import fr.ganfra.materialspinner.MaterialSpinner;

/** A tall screen, so that every field of the check sheet is laid out at once. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ItChecklistTest {

    /**
     * The dashboard holding the checklist fragment. Its helpers look views up through it, so they
     * find nothing until the fragment's view is attached.
     */
    private MainDashBoardActivity dashboard;

    @Before
    public void setUp() {
        TestSupport.resetServer();
    }

    /** Logged in through the OTP screen; the IT Checklist tile puts the fragment into content_frame. */
    private void openItChecklist(String code, String name, String dept, String galaxyId, String catCode, String grade, String plant) {
        // The extras stand in for a completed login. The category code decides whether the
        // shared-account user name field shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainDashBoardActivity.class)
                .putExtra("employeeCode", code).putExtra("employeeName", name).putExtra("employeeDepartment", dept)
                .putExtra("employeeImage", "https://images.example:8051/Imagesss/EmpImages/" + code + ".jpg")
                .putExtra("employeeGalaxyId", galaxyId).putExtra("employeeCatCode", catCode)
                .putExtra("employeeCompCode", "S").putExtra("employeeToken", "bearer test")
                .putExtra("employeePlantName", plant).putExtra("employeeGrade", grade);
        dashboard = Robolectric.buildActivity(MainDashBoardActivity.class, intent).setup().get();
        // Added to the back stack so that onBackPressed() pops the checklist, which the offline
        // test uses to leave while a request is pending.
        dashboard.getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, ITCheckListFragment.newInstance(dashboard.homeBundle))
                .addToBackStack(null).commit();
        // the dashboard's own start (its permission request) is not this screen's
        while (shadowOf(dashboard).getNextStartedActivity() != null) ;
        // The spinner is null until the fragment's view exists. The three entries are the times
        // later chosen at positions 1 to 3.
        waitUntil(() -> spinner(R.id.spinner_time) != null && spinner(R.id.spinner_time).getAdapter() != null
                && spinner(R.id.spinner_time).getAdapter().getCount() == 3, 10000);
    }

    private MaterialSpinner spinner(int id) {
        return dashboard.findViewById(id);
    }

    /** Chooses the entry (1 = first after the hint) and waits until the server list it asks for has arrived. */
    private void choose(int spinnerId, int position, String expected) {
        MaterialSpinner spinner = spinner(spinnerId);
        // A new latest dialog after the selection shows that a loading dialog opened; its closing
        // marks the list's arrival.
        Dialog before = ShadowDialog.getLatestDialog();
        spinner.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(expected, String.valueOf(spinner.getSelectedItem()));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue("the selection asks for the server list", loading != before);
        waitUntil(() -> !loading.isShowing(), 10000);
    }

    /** Chooses the entry while the other spinner still shows its hint: no server list is asked for. */
    private void chooseAlone(int spinnerId, int position, String expected) {
        Dialog before = ShadowDialog.getLatestDialog();
        spinner(spinnerId).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(expected, String.valueOf(spinner(spinnerId).getSelectedItem()));
        // The same latest dialog before and after shows that no loading dialog opened, so no
        // request was made.
        assertSame("no server list is asked for", before, ShadowDialog.getLatestDialog());
    }

    private RecyclerView servers() {
        return dashboard.findViewById(R.id.recycler_view);
    }

    /** Each server row as shown: name, category and (if shown) the submitter line. */
    private List<String> rows() {
        // Idling first lets adapter changes lay out before the rows are read. The submitter line
        // is appended only when visible.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < servers().getChildCount(); i++) {
            View row = servers().getChildAt(i);
            TextView submitted = row.findViewById(R.id.tv_submittedBY);
            rows.add(((TextView) row.findViewById(R.id.tv_serverName)).getText() + " / "
                    + ((TextView) row.findViewById(R.id.tv_serverCategory)).getText()
                    + (submitted.getVisibility() == View.VISIBLE ? " / " + submitted.getText() : ""));
        }
        return rows;
    }

    /** The one input that the check sheet shows for the field of that name. */
    private View input(ListView sheet, String fieldName) {
        // Each row's first child holds the field's label as its first view. Later children are the
        // possible inputs, of which exactly one is visible, which sets the input's kind.
        for (int i = 0; i < sheet.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) sheet.getChildAt(i);
            ViewGroup label = (ViewGroup) row.getChildAt(0);
            if (!((TextView) label.getChildAt(0)).getText().toString().equals(fieldName)) continue;
            View shown = null;
            for (int j = 1; j < row.getChildCount(); j++) {
                if (row.getChildAt(j).getVisibility() == View.VISIBLE) {
                    // A second visible input fails the test; a field with none visible returns
                    // null.
                    assertNull("one input per field", shown);
                    shown = row.getChildAt(j);
                }
            }
            return shown;
        }
        throw new AssertionError("no field " + fieldName);
    }

    private void select(ListView sheet, String fieldName, int position, String expected) {
        MaterialSpinner spinner = (MaterialSpinner) input(sheet, fieldName);
        spinner.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(expected, String.valueOf(spinner.getSelectedItem()));
    }

    /** Taps the server row and waits until its check sheet shows its fields. */
    private CheckSheetDetailsActivity openSheet(int row, int fields) {
        // The started intent is used to build the sheet activity. The wait counts only laid-out
        // rows, which is why the class asks for a tall screen.
        servers().getChildAt(row).performClick();
        Intent started = shadowOf(dashboard).getNextStartedActivity();
        CheckSheetDetailsActivity sheetActivity = Robolectric.buildActivity(CheckSheetDetailsActivity.class, started).setup().get();
        ListView sheet = sheetActivity.findViewById(R.id.listView1);
        waitUntil(() -> sheet.getAdapter() != null && sheet.getChildCount() == fields, 10000);
        return sheetActivity;
    }

    private void pickDate(EditText field, Calendar date) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void plantAndTimeListServersWhoseSheetIsFilledSubmittedAndThenShownAsSubmitted() {
        // A regular staff login, so the shared-account user name field stays hidden.
        openItChecklist("371000", "Sample Employee", "PRD", "9800000001", "STF", "L8", "A1");
        assertEquals(View.GONE, dashboard.findViewById(R.id.txt_Username).getVisibility());
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        // The time still shows its hint, so choosing the plant alone fetches nothing and the list
        // stays empty.
        chooseAlone(R.id.spinner_plant, 3, "J1");
        assertEquals(List.of(), rows());
        // With both chosen, the server list for J1 at that time arrives.
        choose(R.id.spinner_time, 1, "09:00 AM");
        assertEquals(List.of("APP-SRV-11 / Application server"), rows());
        // Changing the plant with a time set fetches again and replaces the rows.
        choose(R.id.spinner_plant, 1, "A0");
        assertEquals(List.of("APP-SRV-01 / Application server", "DB-SRV-01 / Database server"), rows());

        servers().getChildAt(0).performClick();
        Intent started = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(CheckSheetDetailsActivity.class.getName(), started.getComponent().getClassName());
        CheckSheetDetailsActivity sheetActivity = Robolectric.buildActivity(CheckSheetDetailsActivity.class, started).setup().get();
        ListView sheet = sheetActivity.findViewById(R.id.listView1);
        // This server's sheet has six fields.
        waitUntil(() -> sheet.getAdapter() != null && sheet.getChildCount() == 6, 10000);

        select(sheet, "Server power", 1, "ON");
        select(sheet, "Backup completed", 1, "Yes");
        // a field can be unticked (its value is cleared) and then filled in again
        CheckBox diskTicked = (CheckBox) ((ViewGroup) ((ViewGroup) input(sheet, "Disk health").getParent()).getChildAt(0)).getChildAt(1);
        diskTicked.performClick();
        assertFalse(diskTicked.isChecked());
        select(sheet, "Disk health", 2, "NOT OK");
        select(sheet, "Network link", 1, "Connected");
        EditText cpu = (EditText) input(sheet, "CPU load (%)");
        cpu.setText("42");
        EditText next = (EditText) input(sheet, "Next maintenance date");
        Calendar past = Calendar.getInstance();
        past.add(Calendar.DAY_OF_MONTH, -1);
        // A past date is rejected and the field stays empty; only today or later is kept.
        pickDate(next, past);
        assertEquals("a past date is refused", "", next.getText().toString());
        Calendar later = Calendar.getInstance();
        later.add(Calendar.DAY_OF_MONTH, 7);
        pickDate(next, later);
        // The accepted date is written as day, full month name in the default locale, then year.
        assertEquals(later.get(Calendar.DAY_OF_MONTH) + " " + new DateFormatSymbols().getMonths()[later.get(Calendar.MONTH)]
                + " " + later.get(Calendar.YEAR), next.getText().toString());
        // the number is kept one second after the last keystroke
        waitUntil(() -> "42".equals(sheetActivity.map.get("1015")), 5000);

        // A successful submit finishes the sheet activity and shows the toast.
        sheetActivity.findViewById(R.id.button1).performClick();
        waitUntil(sheetActivity::isFinishing, 10000);
        assertEquals("Request submitted successfully", ShadowToast.getTextOfLatestToast());

        // only the 09:00 AM slot of APP-SRV-01 is taken
        choose(R.id.spinner_time, 2, "02:00 PM");
        // The 02:00 PM slot has no submission, so neither row shows a submitter line.
        assertEquals(List.of("APP-SRV-01 / Application server", "DB-SRV-01 / Database server"), rows());
        choose(R.id.spinner_time, 1, "09:00 AM");
        assertEquals(List.of("APP-SRV-01 / Application server / Today's data submitted by: Sample Employee(9800000001)",
                "DB-SRV-01 / Database server"), rows());
        // A taken slot only shows a toast, and no sheet is opened.
        servers().getChildAt(0).performClick();
        assertEquals("Data is already submitted for this time", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(dashboard).getNextStartedActivity());
    }

    @Test
    public void sharedAccountMustTypeAUserNameWhichTheSheetIsOpenedWith() {
        openItChecklist("900001", "Help Desk", "IT", "phelpdesk", "SHR", "L1", "A0");
        // The shared-account category shows the user name field on the dashboard.
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.txt_Username).getVisibility());
        chooseAlone(R.id.spinner_plant, 2, "A1");
        choose(R.id.spinner_time, 3, "08:00 PM");
        assertEquals(List.of("FILE-SRV-02 / File server"), rows());

        servers().getChildAt(0).performClick();
        // With no user name typed, the tap shows the error and starts nothing.
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.tv_error_Username).getVisibility());
        assertNull(shadowOf(dashboard).getNextStartedActivity());

        ((TextView) dashboard.findViewById(R.id.tv_Username)).setText(" Priya Nair ");
        servers().getChildAt(0).performClick();
        Intent started = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(CheckSheetDetailsActivity.class.getName(), started.getComponent().getClassName());
        // The typed name is trimmed before it is passed to the sheet with the sheet number and
        // time.
        assertEquals("Priya Nair", started.getStringExtra("username"));
        assertEquals("CL103", started.getStringExtra("CheckSheetNumber"));
        assertEquals("08:00 PM", started.getStringExtra("Time"));
    }

    @Test
    public void aSheetPostsOnlyItsOwnFieldsAndARefusedSubmitShowsTheServersMessage() {
        openItChecklist("371000", "Sample Employee", "PRD", "9800000001", "STF", "L8", "A1");
        chooseAlone(R.id.spinner_plant, 1, "A0");
        choose(R.id.spinner_time, 1, "09:00 AM");
        // a value is chosen on one sheet, which is then left without submitting
        CheckSheetDetailsActivity left = openSheet(0, 6);
        select(left.findViewById(R.id.listView1), "Server power", 1, "ON");
        left.onBackPressed();

        CheckSheetDetailsActivity sheetActivity = openSheet(1, 3);
        // The second sheet's map holds only its own three field codes, so the abandoned sheet's
        // value cannot be posted with it.
        assertEquals(Set.of("1021", "1022", "1023"), sheetActivity.map.keySet());
        sheetActivity.findViewById(R.id.button1).performClick();
        waitUntil(sheetActivity::isFinishing, 10000);

        // the list still offers DB-SRV-01; the server refuses a second sheet for this time
        CheckSheetDetailsActivity again = openSheet(1, 3);
        again.findViewById(R.id.button1).performClick();
        waitUntil(() -> "Check sheet already submitted for this time".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(again.isFinishing());
    }

    @Test
    public void offlineTheServerListIsAskedForAFewTimesThenTheMessageShowsAndLeavingEndsIt() throws Exception {
        openItChecklist("371000", "Sample Employee", "PRD", "9800000001", "STF", "L8", "A1");
        chooseAlone(R.id.spinner_plant, 1, "A0");
        int closedPort;
        // Binding to port 0 and closing at once yields a port that refuses connections.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // offline: every https request finds no connection
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(closedPort));
        // This socket is open but never accepts, so a request sent through it waits without an
        // answer until the socket closes.
        try (ServerSocket silent = new ServerSocket(0)) {
            // selected as a tap selects, with one notice (the one-argument form notifies twice here)
            spinner(R.id.spinner_time).setSelection(1, false);
            // The message shows only after the retries, and no progress dialog may be left open.
            waitUntil(() -> "Please check your internet connection".equals(ShadowToast.getTextOfLatestToast())
                    && ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()), 10000);
            // the screen is left while a request waits; its failure comes after
            System.setProperty("https.proxyPort", String.valueOf(silent.getLocalPort()));
            spinner(R.id.spinner_time).setSelection(2, false);
            shadowOf(Looper.getMainLooper()).idle();
            // The fragment is popped while a request waits. Closing the socket then makes the
            // request fail after the screen is gone, and the settle lets that late failure arrive.
            dashboard.onBackPressed();
            silent.close();
            TestSupport.settle(2000);
        } finally {
            // Cleared in finally so that later tests reach the server again even if this one
            // fails.
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
        // online again: the screen is opened and left before the time list arrives
        dashboard.getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, ITCheckListFragment.newInstance(dashboard.homeBundle))
                .addToBackStack(null).commit();
        // Attaches the fragment at once so that Back leaves it before its time list arrives; the
        // settle lets that late answer land.
        dashboard.getSupportFragmentManager().executePendingTransactions();
        dashboard.onBackPressed();
        TestSupport.settle(2000);
    }
}
