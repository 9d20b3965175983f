/*
 * Robolectric tests that drive the activity in its Machine Breakdown mode as seed employees would,
 * from the new-request form through the Check Status list to the detail dialog where maintenance
 * answers and the raiser confirms or reopens. The helpers build the activity from a module intent
 * and find its fragments. They wait for each dropdown cascade (plant, shop, cell, breakdown
 * details; sub machine, assembly, phenomenon) to fill before choosing. They read row IDs from the
 * RecyclerView and notice a submit's toast by the rise in the shown-toast count. Server state is
 * reset before every test. Within a test, one activity's submit changes what a later, freshly
 * built activity loads, so the order of steps matters.
 */
package com.obrotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obrotro.common.hazardintimation.activity.HazardIntimationActivity;
import com.obrotro.common.machinebreakdown.adapter.MachineBreakdownAdapter;
import com.obrotro.common.machinebreakdown.fragment.MachineBreakdownCheckStatus;
import com.obrotro.common.machinebreakdown.fragment.MachineBreakdownRequestFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cc.cloudist.acplibrary.ACProgressFlower;
import com.mahfa.dnswitch.DayNightSwitch;
import fr.ganfra.materialspinner.MaterialSpinner;

@RunWith(RobolectricTestRunner.class)
public class MachineBreakdownTest {

    /**
     * Expected both as the success toast and as the text of the success dialog that a request
     * submit shows.
     */
    private static final String SUBMITTED = "Request submitted successfully";

    @Before
    public void reset() {
        // Every test starts from the same seeded requests, so a new submission gets the next
        // number (1004 in the first test) and the row counts asserted below hold.
        TestSupport.resetServer();
    }

    /**
     * setup() runs the activity through create, start and resume, so its fragments and views exist
     * when this returns.
     */
    private HazardIntimationActivity open(String code, String name, String galaxyId, String grade, String compCode, String plant) {
        return Robolectric.buildActivity(HazardIntimationActivity.class,
                TestSupport.moduleIntent("Machine Breakdown", code, name, galaxyId, "Maintenance", grade, compCode, plant)).setup().get();
    }

    private HazardIntimationActivity ravi() {
        return open("100101", "Ravi Kumar", "rkumar", "L3", "S", "A0");
    }

    private HazardIntimationActivity anita() {
        return open("100102", "Anita Desai", "adesai", "L5", "S", "A0");
    }

    /**
     * Returns the first attached fragment of the type; failing with the type's name makes a
     * missing tab plain in the test report.
     */
    private static <T extends Fragment> T fragment(HazardIntimationActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The spinner's entries, without its hint. */
    private static List<String> entries(MaterialSpinner spinner) {
        // A null adapter yields an empty list rather than an exception, so the wait conditions can
        // poll before the list has arrived.
        List<String> out = new ArrayList<>();
        if (spinner.getAdapter() == null) return out;
        for (int p = 0; p < spinner.getAdapter().getCount(); p++) out.add(String.valueOf(spinner.getAdapter().getItem(p)));
        return out;
    }

    private static void choose(MaterialSpinner spinner, String entry) {
        // The index is counted over the adapter's entries, which exclude the hint.
        int index = entries(spinner).indexOf(entry);
        assertTrue(entry + " in " + entries(spinner), index >= 0);
        // MaterialSpinner puts its hint at position 0, so an entry at adapter index 1 (say "Weld
        // Shop") is selected with setSelection(2); the assertion below proves the offset was
        // right.
        spinner.setSelection(index + 1);
        TestSupport.settle(50);
        assertEquals(entry, String.valueOf(spinner.getSelectedItem()));
    }

    /** The request form once its plant list is in (the view is rebuilt when the tab becomes visible). */
    private View requestForm(HazardIntimationActivity activity) {
        MachineBreakdownRequestFragment form = fragment(activity, MachineBreakdownRequestFragment.class);
        // Also waiting until no ACProgressFlower is showing means the caller's first choice is
        // made after the form's own loading has finished.
        TestSupport.waitUntil(() -> form.getView() != null
                && !entries(form.getView().findViewById(R.id.spinner_MBrequestPlant)).isEmpty()
                && ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ACProgressFlower && d.isShowing()), 10000);
        return form.getView();
    }

    /**
     * Chooses an entry, then waits for the next spinner in the cascade to fill. For example,
     * choosing plant "A0" waits for the shop spinner.
     */
    private static void chooseAndWait(View form, int spinnerId, String entry, int nextId) {
        choose(form.findViewById(spinnerId), entry);
        TestSupport.waitUntil(() -> !entries(form.findViewById(nextId)).isEmpty(), 10000);
    }

    /** The Check Status tab once the list shows the given number of rows. */
    private RecyclerView statusList(HazardIntimationActivity activity, int rows) {
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Page 1 of the ViewPager is the Check Status tab; getView() is only non-null once that
        // page has been created.
        RecyclerView list = fragment(activity, MachineBreakdownCheckStatus.class).getView().findViewById(R.id.recycler_view);
        // The exact row count doubles as the sign that this tab's data has arrived, not just an
        // empty adapter.
        TestSupport.waitUntil(() -> list.getAdapter() instanceof MachineBreakdownAdapter && list.getAdapter().getItemCount() == rows, 10000);
        return list;
    }

    /**
     * The caller passes the same RecyclerView it got from statusList; clicking a radio button
     * switches between pending and completed, and the wait is on the new row count.
     */
    private static void showTab(HazardIntimationActivity activity, int radioId, RecyclerView list, int rows) {
        fragment(activity, MachineBreakdownCheckStatus.class).getView().findViewById(radioId).performClick();
        TestSupport.waitUntil(() -> list.getAdapter() instanceof MachineBreakdownAdapter && list.getAdapter().getItemCount() == rows, 10000);
    }

    /** The row at the position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // the row is scrolled in and given time to bind first.
        list.scrollToPosition(position);
        TestSupport.settle(50);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> requestIds(RecyclerView list) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            ids.add(((TextView) row(list, i).findViewById(R.id.tv_requestId)).getText().toString().replace("Requested Id: ", ""));
        return ids;
    }

    /** Taps the row of the request and returns the detail dialog. */
    private static Dialog openRow(RecyclerView list, String reqNo) {
        // A request number not in the list gives index -1, for which no view holder exists, so the
        // test then fails with a null pointer.
        row(list, requestIds(list).indexOf(reqNo)).performClick();
        TestSupport.settle(50);
        // The tap's dialog is the latest shown; its tv_printerName shows the request number, and
        // the why-why download stays hidden for every request these tests open.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(reqNo, ((TextView) dialog.findViewById(R.id.tv_printerName)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.whywhyanalysisdwnld).getVisibility());
        return dialog;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static boolean progressShown() {
        // Used after a refused submit to check that no ProgressDialog was left open.
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing());
    }

    /** Clicks submit and returns the toast that answers it. */
    private static String submitAndWaitForToast(View submit) {
        // Counting toasts before the click keeps an earlier toast with the same text from ending
        // the wait.
        int toasts = ShadowToast.shownToastCount();
        submit.performClick();
        TestSupport.waitUntil(() -> ShadowToast.shownToastCount() > toasts, 10000);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Fills the maintenance answer, choosing each dropdown once its list is in. */
    private static void answer(Dialog dialog, String subMachine, String assembly, String phenomenon, String action, String spares) {
        MaterialSpinner sub = dialog.findViewById(R.id.spinner_subMachine);
        MaterialSpinner asm = dialog.findViewById(R.id.spinner_machineAssembly);
        MaterialSpinner bd = dialog.findViewById(R.id.spinner_bdPhenomenon);
        // The phenomenon spinner gets an adapter from the cascade that the hint selection starts.
        // That adapter is kept, so the next wait can tell when choosing the sub machine has
        // replaced it.
        TestSupport.waitUntil(() -> entries(sub).contains(subMachine) && bd.getAdapter() != null, 10000);
        Object before = bd.getAdapter();
        choose(sub, subMachine);
        TestSupport.waitUntil(() -> entries(asm).contains(assembly) && bd.getAdapter() != before, 10000);
        choose(asm, assembly);
        // The phenomenon list is only complete after the assembly choice, so it is waited for by
        // content.
        TestSupport.waitUntil(() -> entries(bd).contains(phenomenon), 10000);
        choose(bd, phenomenon);
        ((TextView) dialog.findViewById(R.id.tv_action_taken)).setText(action);
        ((TextView) dialog.findViewById(R.id.tv_spare_details_used)).setText(spares);
    }

    /**
     * Same count-based wait as submitAndWaitForToast, but the answer must be the success text.
     */
    private static void submitAndWaitForSuccess(View submit) {
        int toasts = ShadowToast.shownToastCount();
        submit.performClick();
        TestSupport.waitUntil(() -> ShadowToast.shownToastCount() > toasts, 10000);
        assertEquals(SUBMITTED, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newRequestIsSubmittedAndThenPendingForTheRaiser() {
        // The raiser's form, plant "A0", leads to two shops, of which the weld shop has the cell
        // and breakdown detail used here.
        View form = requestForm(ravi());
        chooseAndWait(form, R.id.spinner_MBrequestPlant, "A0", R.id.spinner_shop);
        assertEquals(Arrays.asList("Press Shop", "Weld Shop"), entries(form.findViewById(R.id.spinner_shop)));
        chooseAndWait(form, R.id.spinner_shop, "Weld Shop", R.id.spinner_cellName);
        chooseAndWait(form, R.id.spinner_cellName, "Weld Cell 1", R.id.spinner_breakdownDetails);
        choose(form.findViewById(R.id.spinner_breakdownDetails), "Robot stopped");

        submitAndWaitForSuccess(form.findViewById(R.id.btn_submit));
        // The success dialog is the latest one shown; no ProgressDialog may remain after it.
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals(SUBMITTED, ((TextView) shown.findViewById(R.id.txt_username)).getText().toString());
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        // the success dialog closes itself five seconds after it shows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(shown.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(shown.isShowing());

        // A fresh activity reloads the list from the server. The new 1004 comes first, ahead of
        // seeded 1003 and 1002, and 1001 stays on the completed tab.
        RecyclerView list = statusList(ravi(), 3);
        assertEquals(Arrays.asList("1004", "1003", "1002"), requestIds(list));
        TextView details = row(list, 0).findViewById(R.id.tv_requestedDate);
        // The tv_requestedDate view carries the machine details line in this row layout.
        assertEquals("Machine details: Robot stopped", details.getText().toString());
    }

    @Test
    public void submitWithoutCellShowsToastAndSendsNothing() {
        View form = requestForm(ravi());
        chooseAndWait(form, R.id.spinner_MBrequestPlant, "A0", R.id.spinner_shop);
        chooseAndWait(form, R.id.spinner_shop, "Press Shop", R.id.spinner_cellName);

        // A shop but no cell is chosen, so the submit must stop at validation.
        form.findViewById(R.id.btn_submit).performClick();
        TestSupport.settle(300);
        assertTrue(ShadowToast.showedToast("Please select a cell"));
        assertFalse(ShadowToast.showedToast(SUBMITTED));
        // The raiser's status list stub still has no 1004, which shows that no request was
        // created.
        assertFalse(TestSupport.stub("/api/MachineBreakdown/GetCheckStatusList?empcode=100101").contains("1004"));
    }

    @Test
    public void submitThatDoesNotGoThroughClosesItsProgressAndSaysWhy() {
        // an employee the backend does not know yet
        View form = requestForm(open("100999", "New Joiner", "njoiner", "L8", "S", "A0"));
        chooseAndWait(form, R.id.spinner_MBrequestPlant, "A0", R.id.spinner_shop);
        chooseAndWait(form, R.id.spinner_shop, "Weld Shop", R.id.spinner_cellName);
        chooseAndWait(form, R.id.spinner_cellName, "Weld Cell 1", R.id.spinner_breakdownDetails);
        choose(form.findViewById(R.id.spinner_breakdownDetails), "Robot stopped");
        assertEquals("Unknown employee", submitAndWaitForToast(form.findViewById(R.id.btn_submit)));
        assertFalse(progressShown());

        // Robolectric's connectivity shadow reports no active default network, and the app answers
        // with its offline toast instead of a request.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
        assertEquals("No internet connection found", submitAndWaitForToast(form.findViewById(R.id.btn_submit)));
        // In both failure paths the progress dialog must be closed again.
        assertFalse(progressShown());
    }

    @Test
    public void plantListFollowsGradeAndCompanyCode() {
        // Grade L3, company code S lists plants A0 to A5.
        assertEquals(Arrays.asList("A0", "A1", "A2", "A3", "A4", "A5"),
                entries(requestForm(ravi()).findViewById(R.id.spinner_MBrequestPlant)));
        // Grade L4, company code U lists J1 to J4.
        assertEquals(Arrays.asList("J1", "J2", "J3", "J4"),
                entries(requestForm(open("200201", "Meena Sharma", "msharma", "L4", "U", "J1")).findViewById(R.id.spinner_MBrequestPlant)));
        // Grade L8, company code S lists every plant plus TRM.
        assertEquals(Arrays.asList("A0", "A1", "A2", "A3", "A4", "A5", "J1", "J2", "J3", "J4", "TRM"),
                entries(requestForm(open("371000", "Sample Employee", "sampleemp", "L8", "S", "A1")).findViewById(R.id.spinner_MBrequestPlant)));
    }

    @Test
    public void maintenanceAnswersThenRaiserConfirmsOrReopens() {
        HazardIntimationActivity maintenance = anita();
        // The maintenance employee has two pending requests and one completed request (1001).
        RecyclerView list = statusList(maintenance, 2);
        showTab(maintenance, R.id.rdbCompleted, list, 1);
        assertEquals(Arrays.asList("1001"), requestIds(list));
        showTab(maintenance, R.id.rdbPending, list, 2);

        Dialog dialog = openRow(list, "1003");
        // Maintenance sees the answer section in the detail dialog.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_supervisorOrMaintView).getVisibility());
        MaterialSpinner subMachine = dialog.findViewById(R.id.spinner_subMachine);
        MaterialSpinner assembly = dialog.findViewById(R.id.spinner_machineAssembly);
        MaterialSpinner phenomenon = dialog.findViewById(R.id.spinner_bdPhenomenon);
        // the hint's own cascade has run once the phenomenon spinner has an adapter
        TestSupport.waitUntil(() -> entries(subMachine).size() == 2 && phenomenon.getAdapter() != null, 10000);
        Object before = phenomenon.getAdapter();
        choose(subMachine, "Press 1");
        TestSupport.waitUntil(() -> entries(assembly).size() == 2 && phenomenon.getAdapter() != before, 10000);
        choose(assembly, "Hydraulic unit");
        TestSupport.waitUntil(() -> entries(phenomenon).equals(Arrays.asList("Oil leak", "Pressure drop")), 10000);
        choose(phenomenon, "Oil leak");
        ((TextView) dialog.findViewById(R.id.tv_action_taken)).setText("Seal replaced");
        ((TextView) dialog.findViewById(R.id.tv_spare_details_used)).setText("Seal kit");
        // One click on the safety switch before submitting; the raiser later reads this answer as
        // "No".
        dialog.findViewById(R.id.switch_isSafetyCoverFitted).performClick();
        submitAndWaitForSuccess(dialog.findViewById(R.id.btn_submit));

        // After the answer, 1003 is pending with the raiser, whose dialog shows every answered
        // field under these view IDs.
        HazardIntimationActivity raiser = ravi();
        list = statusList(raiser, 2);
        dialog = openRow(list, "1003");
        assertEquals("Pending for: Ravi Kumar", text(dialog, R.id.tv_tentativecostNew));
        assertEquals("Updated by: Anita Desai", text(dialog, R.id.tv_actualcost));
        assertEquals("Sub machine: Press 1", text(dialog, R.id.tv_itremark));
        assertEquals("Machine assembly: Hydraulic unit", text(dialog, R.id.tv_pendingfor));
        assertEquals("BD phenomenon: Oil leak", text(dialog, R.id.tv_status));
        assertEquals("Spare part used: Seal kit", text(dialog, R.id.tv_itsStatus));
        assertEquals("Removed safety covers fitted: No", text(dialog, R.id.tv_requestedon));
        assertEquals("Action taken: Seal replaced", text(dialog, R.id.tv_closeddate));
        // "Yes" confirms 1003 as complete, so it moves to the completed tab.
        choose(dialog.findViewById(R.id.spinner_BreakdownCompleteOrNot), "Yes");
        submitAndWaitForSuccess(dialog.findViewById(R.id.btn_submit));

        dialog = openRow(list, "1002");
        // "No" on 1002 sends it back to maintenance.
        choose(dialog.findViewById(R.id.spinner_BreakdownCompleteOrNot), "No");
        submitAndWaitForSuccess(dialog.findViewById(R.id.btn_submit));

        // Completed now lists 1003 before 1001; pending keeps only 1002, and the raiser gets no
        // buttons there.
        showTab(raiser, R.id.rdbCompleted, list, 2);
        assertEquals(Arrays.asList("1003", "1001"), requestIds(list));
        showTab(raiser, R.id.rdbPending, list, 1);
        dialog = openRow(list, "1002");
        assertEquals("Pending for: Anita Desai", text(dialog, R.id.tv_tentativecostNew));
        assertEquals("Status: Pending", text(dialog, R.id.tv_actualcost));
        assertEquals(View.GONE, dialog.findViewById(R.id.llbtnView).getVisibility());
    }

    @Test
    public void maintenanceSubmitWithoutTextOrDropdownsShowsErrorsAndSendsNothing() {
        RecyclerView list = statusList(anita(), 2);
        Dialog dialog = openRow(list, "1003");
        TestSupport.waitUntil(() -> ((MaterialSpinner) dialog.findViewById(R.id.spinner_bdPhenomenon)).getAdapter() != null, 10000);

        // Empty action and spares fields show their inline errors and stop the submit.
        dialog.findViewById(R.id.btn_submit).performClick();
        TestSupport.settle(300);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_error_action_taken).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_error_spare_details_used).getVisibility());
        assertFalse(ShadowToast.showedToast(SUBMITTED));

        // action and spares written, no dropdown chosen
        ((TextView) dialog.findViewById(R.id.tv_action_taken)).setText("Seal replaced");
        ((TextView) dialog.findViewById(R.id.tv_spare_details_used)).setText("Seal kit");
        dialog.findViewById(R.id.btn_submit).performClick();
        TestSupport.settle(300);
        // With the text in place, unchosen dropdowns are caught by a toast instead.
        assertEquals("Please select all values from dropdown", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowToast.showedToast(SUBMITTED));
        // (?s) lets . cross newlines, and [^}]* keeps the match inside 1003's JSON object. Its
        // empty subMachine and status "0" show that nothing was saved.
        assertTrue(TestSupport.stub("/api/MachineBreakdown/GetCheckStatusList?empcode=100102")
                .matches("(?s).*\"ReqNo\":\"1003\"[^}]*\"subMachine\":\"\"[^}]*\"status\":\"0\".*"));
    }

    @Test
    public void safetySwitchSendsWhatItShowsInEachDialog() {
        RecyclerView list = statusList(anita(), 2);
        Dialog first = openRow(list, "1003");
        TestSupport.waitUntil(() -> ((MaterialSpinner) first.findViewById(R.id.spinner_bdPhenomenon)).getAdapter() != null, 10000);
        // The switch is toggled in one dialog, which is then cancelled without a submit.
        first.findViewById(R.id.switch_isSafetyCoverFitted).performClick();
        first.findViewById(R.id.btn_cancel).performClick();

        Dialog dialog = openRow(list, "1002");
        // The next dialog opens with the switch in its night state, and its submit records "true",
        // the value the switch shows.
        assertTrue(((DayNightSwitch) dialog.findViewById(R.id.switch_isSafetyCoverFitted)).isNight());
        answer(dialog, "Robot 1", "Weld gun", "Tip worn", "Tip replaced", "Weld tip");
        submitAndWaitForSuccess(dialog.findViewById(R.id.btn_submit));
        assertTrue(TestSupport.stub("/api/MachineBreakdown/GetCheckStatusList?empcode=100102")
                .matches("(?s).*\"ReqNo\":\"1002\"[^}]*\"remvoedSafetyCoverFitted\":\"true\".*"));
    }

    @Test
    public void maintenanceAnswerRefusedByTheServerClosesItsProgressAndSaysWhy() {
        Dialog dialog = openRow(statusList(anita(), 2), "1002");
        // The maintenance answer is filled in but not yet sent.
        answer(dialog, "Robot 1", "Weld gun", "Tip worn", "Tip replaced", "Weld tip");
        // meanwhile the raiser confirms that the breakdown is resolved
        Dialog confirm = openRow(statusList(ravi(), 2), "1002");
        choose(confirm.findViewById(R.id.spinner_BreakdownCompleteOrNot), "Yes");
        submitAndWaitForSuccess(confirm.findViewById(R.id.btn_submit));

        // The late maintenance submit is refused with the server's reason, and its progress is
        // closed.
        assertEquals("Request already closed", submitAndWaitForToast(dialog.findViewById(R.id.btn_submit)));
        assertFalse(progressShown());
    }

    @Test
    public void totalBreakdownTimeIsThatOfTheOpenedRequest() {
        HazardIntimationActivity raiser = ravi();
        RecyclerView list = statusList(raiser, 2);
        showTab(raiser, R.id.rdbCompleted, list, 1);
        Dialog completed = openRow(list, "1001");
        // For completed 1001 the dialog shows the total time, formatted as in the expected text.
        assertEquals("Total machine breakdown time: 3 Hrs25 Min", text(completed, R.id.tv_attendaceType));
        // Dismissing it means the next openRow reads its own dialog as the latest.
        completed.dismiss();

        showTab(raiser, R.id.rdbPending, list, 2);
        // A pending request hides the total-time line.
        assertEquals(View.GONE, openRow(list, "1003").findViewById(R.id.tv_attendaceType).getVisibility());
    }

    @Test
    public void employeeWithoutRequestsSeesTheNoDataPanel() {
        // This employee has no machine breakdown requests in the seed data.
        HazardIntimationActivity activity = open("371000", "Sample Employee", "sampleemp", "L8", "S", "A1");
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        View status = fragment(activity, MachineBreakdownCheckStatus.class).getView();
        // The no-data panel replaces the list and shows the server's wording.
        TestSupport.waitUntil(() -> status.findViewById(R.id.ll_datanotfound).getVisibility() == View.VISIBLE, 10000);
        assertEquals(View.GONE, status.findViewById(R.id.recycler_view).getVisibility());
        assertEquals("No data found", ((TextView) status.findViewById(R.id.txt_nodatafound)).getText().toString());
    }
}
