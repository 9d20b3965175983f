/*
 * Robolectric tests for the Process Abnormality mode of the same activity, covering the
 * new-request form, the Check Status list and the three-step review of seeded request PAR-1001.
 * The form helpers wait for the masters to load, fill each field and drive the date, time and
 * suggestion popups. Submissions are checked through the toast, the success fragment and a freshly
 * built submitter's list. The review helpers open the detail AlertDialog as the assignee, manager
 * or quality head, in that order, since each step makes the next one's section appear. Server
 * state is reset before each test, and FileProvider's static root cache is cleared before and
 * after, because attachments are written into each test's new storage folders.
 */
package com.obrotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obrotro.common.hazardintimation.activity.HazardIntimationActivity;
import com.obrotro.common.processdeviation.adapter.ProcessDeviationAdapter;
import com.obrotro.common.processdeviation.fragment.ProcessDeviationCheckStatusFragment;
import com.obrotro.common.processdeviation.fragment.ProcessDeviationRequestFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Locale;
import java.util.Map;

import fr.ganfra.materialspinner.MaterialSpinner;

@RunWith(RobolectricTestRunner.class)
public class ProcessAbnormalityTest {

    @Before
    public void setUp() throws Exception {
        // Seeded request PAR-1001 starts unanswered, so a new request becomes PAR-1002.
        TestSupport.resetServer();
        // Called here as well as in @After, so a cache filled by an earlier test class is gone
        // too.
        forgetFileProviderRoots();
    }

    /**
     * Each test is a fresh install with its own storage folders, but FileProvider keeps the roots it has read in a
     * static cache that outlives a Robolectric test; a root left from another test would not contain our files.
     */
    @After
    public void forgetFileProviderRoots() throws Exception {
        // The static field is read with a null instance; clearing the map makes FileProvider read
        // its roots again against this test's storage.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    // ---- the screen as the dashboard opens it, for the seed employees ----

    private HazardIntimationActivity open(String code, String name, String galaxyId, String grade, String comp, String plant) {
        // The module name picks the Process Abnormality pages, with "Quality" as the department.
        return Robolectric.buildActivity(HazardIntimationActivity.class,
                TestSupport.moduleIntent("Process Abnormality", code, name, galaxyId, "Quality", grade, comp, plant)).setup().get();
    }

    private HazardIntimationActivity submitter() {
        // The submitter of PAR-1001 and of every new request in these tests.
        return open("371000", "Sample Employee", "sampleemp", "L8", "S", "A1");
    }

    private HazardIntimationActivity assignee() {
        // Assignee of PAR-1001 and the code typed into the form's assignee field.
        return open("100101", "Ravi Kumar", "rkumar", "L3", "S", "A0");
    }

    private HazardIntimationActivity manager() {
        // Reporting manager shown on the form and second reviewer.
        return open("100102", "Anita Desai", "adesai", "L5", "S", "A0");
    }

    private HazardIntimationActivity qualityHead() {
        // Quality head for plant A1 and final reviewer.
        return open("200201", "Meena Sharma", "msharma", "L4", "U", "J1");
    }

    private static View page(Activity activity, Class<? extends Fragment> type) {
        // Returns the page's view, which is null until the fragment has created it.
        for (Fragment f : ((HazardIntimationActivity) activity).getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return f.getView();
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Lets a frame pass, so that lists lay out their rows. */
    private static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** The Check Status row of the request, once the list shows it. */
    private static View row(Activity activity, String parIdName) {
        // Only laid-out children are scanned, so each poll lets a frame pass first.
        RecyclerView list = page(activity, ProcessDeviationCheckStatusFragment.class).findViewById(R.id.recycler_view);
        // A one-slot array lets the lambda hand the found row back.
        View[] found = new View[1];
        TestSupport.waitUntil(() -> {
            frame();
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView id = list.getChildAt(i).findViewById(R.id.tv_requestId);
                // Matching on ": " plus the ID means ": PAR-1001" does not match a row ending
                // "PAR-10010"; with duplicates the last child wins.
                if (id != null && id.getText().toString().endsWith(": " + parIdName)) found[0] = list.getChildAt(i);
            }
            return found[0] != null;
        }, 10000);
        return found[0];
    }

    /** Taps the row and returns its detail dialog. */
    private static AlertDialog details(Activity activity, String parIdName) {
        row(activity, parIdName).performClick();
        // Idling runs the click's posted work so the dialog is showing before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void waitForToast(String text) {
        // String.valueOf turns a missing toast into "null" rather than throwing, so the wait
        // simply goes on.
        TestSupport.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(text), 10000);
    }

    // ---- the new-request form ----

    /** The form once its masters (plants, processes, abnormality types, reporting manager) have arrived. */
    private static View form(Activity activity) {
        View form = page(activity, ProcessDeviationRequestFragment.class);
        // Both spinners have adapters and the reporting manager's name is filled, so all masters
        // have arrived.
        TestSupport.waitUntil(() -> ((MaterialSpinner) form.findViewById(R.id.spinner_requestPlant)).getAdapter() != null
                && ((MaterialSpinner) form.findViewById(R.id.spinner_requestProcess)).getAdapter() != null
                && !text(form, R.id.idReportManagerName).isEmpty(), 10000);
        return form;
    }

    private static void choose(View form, int spinnerId, String entry) {
        MaterialSpinner spinner = form.findViewById(spinnerId);
        // Adapter index i maps to spinner position i + 1 because of the hint; if the entry is
        // absent nothing is selected and the assertion fails.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++)
            if (spinner.getAdapter().getItem(i).toString().equals(entry)) spinner.setSelection(i + 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(entry, String.valueOf(spinner.getSelectedItem()));
    }

    /** Opens the field's suggestions and taps the first one. */
    private static String pickSuggestion(AutoCompleteTextView field) {
        // The field needs focus for its dropdown to show.
        field.requestFocus();
        field.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric's application shadow exposes the suggestions popup; tapping item 0 puts the
        // first suggestion, e.g. "Gear shaft", in the field.
        ListPopupWindow suggestions = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow();
        assertTrue(suggestions.isShowing());
        suggestions.performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        return field.getText().toString();
    }

    private static void clickPositive(Dialog dialog) {
        ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the positive button's listener run. After the date it shows the time picker,
        // which fillForm then reads as the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Everything but the part: plant A1 (whose quality head then shows), process, type, issue, text, stop time, assignee. */
    private static void fillForm(View form, String process, String abnormality) {
        // Choosing plant A1 makes the form look up its quality head; the employee code is waited
        // for before the name is checked.
        choose(form, R.id.spinner_requestPlant, "Plant A1");
        TestSupport.waitUntil(() -> text(form, R.id.idQualityHeadEmpCode).equals("200201"), 10000);
        assertEquals("Meena Sharma", text(form, R.id.idQualityHeadName));
        assertEquals("100102", text(form, R.id.idReportManagerEmpCode));
        // A null process leaves that spinner on its hint, as the missing-process test needs.
        if (process != null) choose(form, R.id.spinner_requestProcess, process);
        choose(form, R.id.spinner_requestAbnormalitytype, abnormality);
        choose(form, R.id.spinner_newissueOrrepeated, "Repeated");
        ((TextView) form.findViewById(R.id.tv_abnormalityDescription)).setText("Burr on the flange face");
        // Tapping the stop-time field opens a date picker and then a time picker; the month
        // argument is zero-based, so 0 is shown as "Jan".
        form.findViewById(R.id.tv_timeOfprocessstop).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2026, 0, 5);
        clickPositive(date);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 30);
        clickPositive(time);
        assertEquals("05-Jan-2026 09:30:00", text(form, R.id.tv_timeOfprocessstop));
        ((TextView) form.findViewById(R.id.tv_parAssignedTo)).setText("100101");
    }

    private static void submitAndSeeSuccess(Activity activity, View form) {
        form.findViewById(R.id.btn_submit).performClick();
        waitForToast("Request submitted successfully");
        // The success screen is a fragment added under the tag "scan_results", and the form's
        // description is cleared after it.
        Fragment success = ((HazardIntimationActivity) activity).getSupportFragmentManager().findFragmentByTag("scan_results");
        assertNotNull(success);
        assertEquals("Request submitted successfully", text(success.getView(), R.id.txt_username));
        assertEquals("", text(form, R.id.tv_abnormalityDescription));
    }

    @Test
    public void newRequestWithThePartChosenByNameShowsInTheSubmittersList() {
        HazardIntimationActivity activity = submitter();
        View form = form(activity);
        fillForm(form, "Welding", "Surface defect");
        assertEquals("Gear shaft", pickSuggestion(form.findViewById(R.id.tv_partName)));
        submitAndSeeSuccess(activity, form);

        // A new submitter activity reloads the list, where the new PAR-1002 is pending with the
        // assignee; the row shows its fields under these view IDs.
        View row = row(submitter(), "PAR-1002");
        assertEquals("Process name: Welding", text(row, R.id.tv_pendingStatus));
        assertEquals("Abnormality type: Surface defect", text(row, R.id.tv_pendingStatusNewTxt));
        assertEquals("Part name: Gear shaft", text(row, R.id.tv_requestedDate));
        assertEquals("Pending for: Ravi Kumar", text(row, R.id.tv_DeliveredDateNew));
    }

    @Test
    public void newRequestWithThePartChosenByNumberCarriesItsAttachment() throws Exception {
        HazardIntimationActivity activity = submitter();
        View form = form(activity);
        fillForm(form, "Machining", "Dimensional deviation");
        // The part-number radio hides the part-name row and shows the number field.
        form.findViewById(R.id.rdbPartNumber).performClick();
        assertEquals(View.GONE, form.findViewById(R.id.ll_partName).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_partNumber).getVisibility());
        assertEquals("100234", pickSuggestion(form.findViewById(R.id.tv_partByNumber)));

        // The file is written into external storage so that its file URI can come back as the
        // chooser's result.
        File report = new File(Environment.getExternalStorageDirectory(), "measurements.txt");
        Files.write(report.toPath(), "bore 25.08".getBytes(StandardCharsets.UTF_8));
        form.findViewById(R.id.btn_attachFile).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        // The attach button starts an activity for result with this request code, and
        // receiveResult delivers the chosen file's URI.
        assertEquals(123, chooser.requestCode);
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(report)));
        // The attachment list shows one row per file, with the file's name.
        assertEquals("measurements.txt", text(((ViewGroup) form.findViewById(R.id.ll_attachment)).getChildAt(0), R.id.tv_fileName));
        submitAndSeeSuccess(activity, form);

        HazardIntimationActivity list = submitter();
        // The part number stands in the part-name line, and the detail dialog lists the attachment
        // that was sent.
        assertEquals("Part name: 100234", text(row(list, "PAR-1002"), R.id.tv_requestedDate));
        AlertDialog details = details(list, "PAR-1002");
        assertEquals("measurements.txt", text(((ViewGroup) details.findViewById(R.id.ll_itemadd)).getChildAt(0), R.id.tv_fileName));
    }

    @Test
    public void submitWithoutAProcessShowsItsErrorAndSendsNothing() {
        HazardIntimationActivity activity = submitter();
        View form = form(activity);
        // A submit on the empty form shows all six field errors.
        form.findViewById(R.id.btn_submit).performClick();
        for (int error : new int[]{R.id.tv_error_process, R.id.tv_error_abnormalityType, R.id.tv_error_partName,
                R.id.tv_error_abnormalityDescription, R.id.tv_error_process_stop_time, R.id.tv_error_parAssignedTo})
            assertEquals(View.VISIBLE, form.findViewById(error).getVisibility());

        fillForm(form, null, "Surface defect");
        pickSuggestion(form.findViewById(R.id.tv_partName));
        // Once everything but the process is filled, only the process error remains.
        form.findViewById(R.id.btn_submit).performClick();
        TestSupport.settle(300);
        assertEquals(View.VISIBLE, form.findViewById(R.id.tv_error_process).getVisibility());
        for (int error : new int[]{R.id.tv_error_abnormalityType, R.id.tv_error_partName, R.id.tv_error_abnormalityDescription,
                R.id.tv_error_process_stop_time, R.id.tv_error_parAssignedTo})
            assertEquals(View.GONE, form.findViewById(error).getVisibility());
        assertEquals("Please select the process", text(form, R.id.tv_error_process));
        // No success fragment and an unchanged description mean that nothing was submitted.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("scan_results"));
        assertEquals("Burr on the flange face", text(form, R.id.tv_abnormalityDescription));
    }

    // ---- the reviews of request 1001 (assignee 100101, manager 100102, quality head 200201) ----

    private void assigneeReview() {
        HazardIntimationActivity activity = assignee();
        // The assignee's section shows because PAR-1001 is still pending with the assignee.
        AlertDialog dialog = details(activity, "PAR-1001");
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_assigneeView).getVisibility());
        ((TextView) dialog.findViewById(R.id.tv_containment)).setText("Segregated 40 parts & rechecked");
        ((TextView) dialog.findViewById(R.id.tv_correctionImmediateRestoration)).setText("Tool offset corrected");
        dialog.findViewById(R.id.btn_submit_dialog).performClick();
        waitForToast("Request submitted successfully");
        // A successful review dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    private void managerReview() {
        HazardIntimationActivity activity = manager();
        AlertDialog dialog = details(activity, "PAR-1001");
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_assigneeView_MANAGER).getVisibility());
        // The why-why upload offers a choice list, in which item 0 starts the camera.
        dialog.findViewById(R.id.uploadWhyWhy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        options.getListView().performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera returns its photo as a Bitmap in the "data" extra; a blank 8×8 bitmap is
        // enough.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        ((TextView) dialog.findViewById(R.id.tv_correctiveAction)).setText("Add bore gauge check");
        ((TextView) dialog.findViewById(R.id.tv_correctiveAction_responsiblity)).setText("100101");
        // The target date comes from a date picker; month 1 is the second month, since the month
        // is zero-based.
        dialog.findViewById(R.id.tv_correctiveAction_targetdate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2026, 1, 20);
        clickPositive(date);
        dialog.findViewById(R.id.btn_submit_dialog).performClick();
        // The manager's success toast has its own wording.
        waitForToast("Request update successfully");
        assertFalse(dialog.isShowing());
    }

    private void qualityHeadDecision(int button, String remark) {
        HazardIntimationActivity activity = qualityHead();
        AlertDialog dialog = details(activity, "PAR-1001");
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_QualityHeadView).getVisibility());
        // Clicks the chosen decision radio and writes the remark; the toast text below must match
        // the app's exactly.
        dialog.findViewById(button).performClick();
        ((TextView) dialog.findViewById(R.id.edttxt_remark)).setText(remark);
        dialog.findViewById(R.id.btn_submit_dialog).performClick();
        waitForToast("Request Updated Successfully by Qaulity Head");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void assigneeThenManagerThenQualityHeadAcceptCompletesTheRequest() {
        assigneeReview();
        managerReview();
        // The rdbOpen_correctiveAction radio, shown afterwards as "Accept", with a remark whose #,
        // & and = must survive.
        qualityHeadDecision(R.id.rdbOpen_correctiveAction, "Checked part #12 & bore=25.03");

        HazardIntimationActivity activity = submitter();
        View row = row(activity, "PAR-1001");
        // Accepting completes the request, so no one is pending and the dialog shows no buttons.
        assertEquals("Status: Completed", text(row, R.id.tv_status));
        assertEquals("Pending for: NA", text(row, R.id.tv_DeliveredDateNew));
        AlertDialog dialog = details(activity, "PAR-1001");
        // These texts lie under the dialog's decor view, so they are read from there.
        assertEquals("Quality Head Action: Accept", text(dialog.getWindow().getDecorView(), R.id.qualityHeadStatus));
        assertEquals("Quality Head Remark: Checked part #12 & bore=25.03", text(dialog.getWindow().getDecorView(), R.id.qualityHeadRemark));
        assertTrue(text(dialog.getWindow().getDecorView(), R.id.tv_requestedon).endsWith(": Add bore gauge check"));
        assertTrue(text(dialog.getWindow().getDecorView(), R.id.tv_pendingfor).endsWith(": Tool offset corrected"));
        assertTrue(text(dialog.getWindow().getDecorView(), R.id.tv_itremark).endsWith(": Segregated 40 parts & rechecked"));
        assertEquals(View.GONE, dialog.findViewById(R.id.llbtnView).getVisibility());
    }

    @Test
    public void qualityHeadRejectLeavesTheRequestOpenWithTheManager() {
        assigneeReview();
        managerReview();
        // The rdbClose_correctiveAction radio leaves the request open and back with the manager.
        qualityHeadDecision(R.id.rdbClose_correctiveAction, "Gauge missing");

        View row = row(submitter(), "PAR-1001");
        assertEquals("Status: Open", text(row, R.id.tv_status));
        assertEquals("Pending for: Anita Desai", text(row, R.id.tv_DeliveredDateNew));
        AlertDialog again = details(manager(), "PAR-1001");
        // The manager gets the section and buttons again.
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_assigneeView_MANAGER).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.llbtnView).getVisibility());
    }

    @Test
    public void assigneeReviewNeedsContainmentAndRestorationAndOthersCannotAct() {
        AlertDialog dialog = details(assignee(), "PAR-1001");
        // An empty assignee submit shows both errors and keeps the dialog open.
        dialog.findViewById(R.id.btn_submit_dialog).performClick();
        TestSupport.settle(300);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_error_containment).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_error_correctionImmediateRestoration).getVisibility());
        assertTrue(dialog.isShowing());

        // Until the assignee answers, neither the manager nor the quality head gets a section or the buttons.
        AlertDialog managers = details(manager(), "PAR-1001");
        assertEquals(View.GONE, managers.findViewById(R.id.ll_assigneeView_MANAGER).getVisibility());
        assertEquals(View.GONE, managers.findViewById(R.id.llbtnView).getVisibility());
        AlertDialog heads = details(qualityHead(), "PAR-1001");
        assertEquals(View.GONE, heads.findViewById(R.id.ll_QualityHeadView).getVisibility());
        // The request stays pending with the assignee.
        assertEquals("Pending for: Ravi Kumar", text(row(submitter(), "PAR-1001"), R.id.tv_DeliveredDateNew));
    }

    @Test
    public void managerBackingOutOfTheGalleryOrLeavingFieldsEmptyPostsNothing() {
        assigneeReview();
        HazardIntimationActivity activity = manager();
        AlertDialog dialog = details(activity, "PAR-1001");
        dialog.findViewById(R.id.uploadWhyWhy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // A cancelled pick returns no data, and the dialog must stay open without posting.
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_CANCELED, null);
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.uploadWhyWhy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // A photo alone is not enough: with the three corrective fields empty, the submit shows
        // their errors.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        dialog.findViewById(R.id.btn_submit_dialog).performClick();
        TestSupport.settle(500);
        assertTrue(dialog.isShowing());
        for (int error : new int[]{R.id.tv_error_correctiveAction, R.id.tv_error_correctiveAction_responsiblity,
                R.id.tv_error_correctiveAction_targetdate})
            assertEquals(View.VISIBLE, dialog.findViewById(error).getVisibility());
        // A fresh manager dialog still offers the manager section, so nothing was posted.
        AlertDialog again = details(manager(), "PAR-1001");
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_assigneeView_MANAGER).getVisibility());
    }

    @Test
    public void assigneeAnsweringAgainFromAnOlderScreenIsToldItIsNoLongerPending() {
        // This dialog is opened before the assignee's review, so it still shows the assignee
        // section afterwards.
        AlertDialog older = details(assignee(), "PAR-1001");
        assigneeReview();
        ((TextView) older.findViewById(R.id.tv_containment)).setText("Segregated 40 parts");
        ((TextView) older.findViewById(R.id.tv_correctionImmediateRestoration)).setText("Tool changed");
        older.findViewById(R.id.btn_submit_dialog).performClick();
        // Its submit shows a ProgressDialog, which must close again once the server answers that
        // the request is no longer pending with the assignee.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        waitForToast("Request is not pending with you");
        assertFalse(progress.isShowing());
    }

    @Test
    public void managerCanReviewWhatAnAssigneeAnsweredOnAGermanPhone() {
        Locale before = Locale.getDefault();
        // The German default locale is in force while the assignee submits, and is restored in
        // finally so later tests run under the old locale; the manager's review must still load
        // that answer.
        Locale.setDefault(Locale.GERMANY);
        try {
            assigneeReview();
        } finally {
            Locale.setDefault(before);
        }
        managerReview();
    }

    @Test
    public void listThatTheServerRefusesStopsLoadingAndSaysWhy() {
        // This employee code is unknown to the server, so the list request is refused.
        HazardIntimationActivity activity = open("999999", "Former Employee", "formeremp", "L3", "S", "A0");
        View page = page(activity, ProcessDeviationCheckStatusFragment.class);
        TestSupport.waitUntil(() -> ShadowToast.showedToast("Employee not found"), 10000);
        TestSupport.settle(300);
        // After the refusal toast the refresh spinner must have stopped, and the list keeps its
        // adapter.
        assertFalse(((SwipeRefreshLayout) page.findViewById(R.id.swipe_refresh_layout)).isRefreshing());
        assertTrue(((RecyclerView) page.findViewById(R.id.recycler_view)).getAdapter() instanceof ProcessDeviationAdapter);
    }

    // ---- an attachment's download ----

    @Test
    public void attachmentDownloadsIntoTheProcessAbnormalityFolderAndOpensInAViewer() throws Exception {
        // As on a device, the public Downloads folder lies inside the external storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Seeded PAR-1001 carries one attachment.
        HazardIntimationActivity activity = submitter();
        AlertDialog dialog = details(activity, "PAR-1001");
        View attachment = ((ViewGroup) dialog.findViewById(R.id.ll_itemadd)).getChildAt(0);
        assertEquals("inspection_report.txt", text(attachment, R.id.tv_fileName));
        // Tapping the attachment row downloads the file and ends with a toast giving the saved
        // path.
        attachment.findViewById(R.id.ll_clk).performClick();
        waitForToast("Downloaded at: ");

        // The file lands in the app's own folder under Downloads, with a name ending in
        // "_inspection_report.txt".
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Acme Works/ProcessAbnormality");
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith("_inspection_report.txt"));
        assertTrue(new String(Files.readAllBytes(saved[0].toPath()), StandardCharsets.UTF_8).startsWith("Inspection report PAR-1001"));
        // The toast shows the full saved path.
        assertEquals("Downloaded at: " + folder.getPath() + "/" + saved[0].getName(), ShadowToast.getTextOfLatestToast());

        // The viewer intent gets a content URI from the app's FileProvider authority, the file's
        // MIME type and read permission for the viewer.
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("com.obrotro.provider", viewer.getData().getAuthority());
        assertTrue(viewer.getData().getPath().endsWith("/Download/Acme Works/ProcessAbnormality/" + saved[0].getName()));
        assertEquals("text/plain", viewer.getType());
        assertTrue((viewer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
