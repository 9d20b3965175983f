/*
 * Robolectric tests of the hot-work permit flow, hosted in HazardIntimationActivity opened with
 * the "Hot Work" module. open() starts the activity as a given employee: raiser() is the
 * requester, and other calls log in as approvers. The server state reset in setUp carries across
 * every activity one test opens, which lets one activity approve and a later one see the result.
 * Tests fill the request tab's form and submit, then check the success dialog, Check Status rows,
 * field errors or the server's own list. serverList() fetches that list over the network, apart
 * from the screen.
 */
package com.obrotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obrotro.Interface.WebServices;
import com.obrotro.common.hazardintimation.activity.HazardIntimationActivity;
import com.obrotro.common.hotWork.fragment.HotWorkRequestFragment;

import fr.ganfra.materialspinner.MaterialSpinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class HotWorkTest {

    @Before
    public void setUp() {
        TestSupport.resetServer();
    }

    /**
     * The department and company code are fixed. Idling the main looper lets the pager attach its
     * fragments so that form() finds the request tab.
     */
    private static HazardIntimationActivity open(String code, String name, String galaxyId, String grade, String plant) {
        HazardIntimationActivity activity = Robolectric.buildActivity(HazardIntimationActivity.class,
                TestSupport.moduleIntent("Hot Work", code, name, galaxyId, "Maintenance", grade, "S", plant)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The requester: grade L8 in plant A1. Requests raised by this employee go first to the HOD.
     */
    private static HazardIntimationActivity raiser() {
        return open("371000", "Sample Employee", "sampleemp", "L8", "A1");
    }

    /** The request tab's form, as it stands after the pager has settled. */
    private static View form(HazardIntimationActivity activity) {
        // Returns the request fragment's root view, or fails if the pager has not attached it.
        for (Object f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof HotWorkRequestFragment) return ((HotWorkRequestFragment) f).getView();
        throw new AssertionError("no request tab");
    }

    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Picks a date some days ahead in the picker that a click on the date view opens. */
    private static void pickDate(View dateView, int daysAhead) {
        dateView.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Dates are relative to today, so they stay in the future whenever the test runs. fill()
        // uses +1 for From and +2 for To, keeping To after From.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, daysAhead);
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the picker's OK button posted, so the date view shows the picked text
        // before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fills the form with plant A1 (unless left out), both dates, and every text but the location if left out. */
    private static void fill(View form, boolean withPlant, boolean withLocation) {
        MaterialSpinner plant = form.findViewById(R.id.spinner_requestPlantHotWork);
        // Position 2 of the plant spinner is A1; leaving it at the hint sends no plant.
        if (withPlant) plant.setSelection(2);
        // Runs work the plant selection started before the text fields are typed.
        shadowOf(Looper.getMainLooper()).idle();
        if (withLocation) type(form, R.id.tv_location, "Boiler room");
        type(form, R.id.tv_work_description, "Welding of steam pipe support");
        type(form, R.id.tv_justification_of_work, "Support bracket cracked");
        type(form, R.id.tv_safety_precautions, "Fire watch and extinguisher");
        pickDate(form.findViewById(R.id.tv_FromDateHotWork), 1);
        pickDate(form.findViewById(R.id.tv_ToDateHotWork), 2);
    }

    /** Taps Take picture and answers as the camera app does, with a thumbnail or with a file. */
    private static void takePicture(HazardIntimationActivity activity, View form, Intent answer) {
        // Granted just before the tap, since takePicture() can be the first camera use in a test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        form.findViewById(R.id.btn_takePicHotWork).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The answer comes back under the captured request, so the fragment handles it as the
        // camera's result.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, answer);
    }

    private static Intent thumbnail() {
        // A small bitmap under "data", the form a camera app uses for a thumbnail when no output
        // file was asked for.
        return new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
    }

    private static void showCheckStatus(HazardIntimationActivity activity) {
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The Check Status row of the request, or null while it is not shown. */
    private static View row(HazardIntimationActivity activity, String reqNo) {
        // Only attached child views are scanned, so a row scrolled out of view counts as not
        // shown. Ids are matched by the ": HWnnnn" suffix.
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++)
            if (text(list.getChildAt(i), R.id.tv_requestId).endsWith(": " + reqNo)) return list.getChildAt(i);
        return null;
    }

    private static View rowShowing(HazardIntimationActivity activity, String reqNo, int id, String expected) {
        // Switches tabs on every call. The wait covers both the list loading and the row's text
        // reaching the expected value, since a newly opened activity loads asynchronously.
        showCheckStatus(activity);
        TestSupport.waitUntil(() -> row(activity, reqNo) != null && text(row(activity, reqNo), id).equals(expected), 10000);
        return row(activity, reqNo);
    }

    /** Taps the row and decides in the approval form that opens. */
    private static void decide(HazardIntimationActivity activity, String reqNo, int checkBox, String comment) {
        // Waits for Pending first so the tap opens the row while it is still awaiting this
        // approver. The approval block must then be visible, which it is only for the awaited
        // approver.
        rowShowing(activity, reqNo, R.id.tv_status, "Status: Pending").performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_hodApproval).getVisibility());
        form.findViewById(checkBox).performClick();
        ((TextView) form.findViewById(R.id.tv_comment)).setText(comment);
        form.findViewById(R.id.btn_submit).performClick();
        // Success shows the message dialog and closes the approval form, so a later decide() finds
        // a fresh form.
        TestSupport.waitUntil(() -> "Status updated successfully".equals(messageShown(activity)), 10000);
        assertFalse(form.isShowing());
    }

    private static String messageShown(HazardIntimationActivity activity) {
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag("scan_results");
        // Null while the message fragment is absent or has no view yet, so waits can poll it
        // safely.
        return f == null || f.getView() == null ? null : text(f.getView(), R.id.txt_username);
    }

    private static String serverList(String empCode) throws Exception {
        // The list URL with the employee code appended. Reading it directly shows whether a
        // request reached the server whatever the screen displays.
        try (InputStream in = new URL(WebServices.URL_GETHOTWORKLIST + empCode).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void submittedRequestShowsSuccessAndIsPendingWithTheHod() {
        HazardIntimationActivity activity = raiser();
        View form = form(activity);
        fill(form, true, true);
        form.findViewById(R.id.btn_submit).performClick();

        // HW1003 is the next id after the seeded requests. A new request waits on the raiser's
        // HOD, and its location is shown with the plant in parentheses.
        TestSupport.waitUntil(() -> "Request submitted successfully".equals(messageShown(activity)), 10000);
        // A successful submit clears the form.
        assertEquals("", text(form, R.id.tv_location));
        View row = rowShowing(activity, "HW1003", R.id.tv_DeliveredDateNew, "Pending for: Rahul Mehta");
        assertEquals("Status: Pending", text(row, R.id.tv_status));
        assertEquals("Location: Boiler room(A1)", text(row, R.id.tv_requestedDate));
    }

    @Test
    public void emptyLocationShowsItsOwnErrorLabelAndSendsNothing() throws Exception {
        HazardIntimationActivity activity = raiser();
        View form = form(activity);
        fill(form, true, false);
        // Kept so the test can show that a failed validation leaves the picked dates untouched.
        String toDate = text(form, R.id.tv_ToDateHotWork);
        form.findViewById(R.id.btn_submit).performClick();
        // Lets any request that was sent finish before the checks, so "nothing sent" is not just
        // "not sent yet".
        TestSupport.settle(500);

        assertEquals(View.VISIBLE, form.findViewById(R.id.tv_error_location).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.tv_error_work_description).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.tv_error_Date).getVisibility());
        assertEquals(toDate, text(form, R.id.tv_ToDateHotWork));
        // No toast means no server answer arrived either, which supports the server list check
        // below.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(serverList("371000").contains("HW1003"));
    }

    /**
     * German locale: the picker writes dates in that locale, and the row must show exactly the
     * text the form displayed.
     */
    @Test
    @Config(qualifiers = "de")
    public void datesChosenInAnotherLanguageAreSentAndListed() {
        HazardIntimationActivity activity = raiser();
        View form = form(activity);
        fill(form, true, true);
        String from = text(form, R.id.tv_FromDateHotWork), to = text(form, R.id.tv_ToDateHotWork);
        form.findViewById(R.id.btn_submit).performClick();

        TestSupport.waitUntil(() -> "Request submitted successfully".equals(messageShown(activity)), 10000);
        // Ten spaces separate the two dates in the row's text.
        rowShowing(activity, "HW1003", R.id.tv_requestLetterType, "From date: " + from + "          To date: " + to);
    }

    @Test
    public void requestWithoutAPlantShowsTheServersAnswerWithOrWithoutAPhoto() throws Exception {
        HazardIntimationActivity activity = raiser();
        View form = form(activity);
        // No plant is selected. The client sends the request anyway, and the server's refusal
        // comes back as a toast.
        fill(form, false, true);
        form.findViewById(R.id.btn_submit).performClick();
        // The progress dialog is taken right after the click so the test can check it is dismissed
        // on the error path.
        Dialog progress = ShadowDialog.getLatestDialog();
        TestSupport.waitUntil(() -> "Please fill all required fields".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertFalse(progress.isShowing());
        // A refused submit keeps what was typed, unlike a successful one.
        assertEquals("Boiler room", text(form, R.id.tv_location));

        // Repeats the refusal with a photo attached, since the request takes a different shape
        // then, and checks the dialog closes there too.
        takePicture(activity, form, thumbnail());
        // Clears the first toast so the wait below sees only the second answer.
        ShadowToast.reset();
        form.findViewById(R.id.btn_submit).performClick();
        Dialog progressWithPhoto = ShadowDialog.getLatestDialog();
        TestSupport.waitUntil(() -> "Please fill all required fields".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertFalse(progressWithPhoto.isShowing());
        assertFalse(serverList("371000").contains("HW1003"));
    }

    @Test
    public void deletedPhotoIsNotSent() throws Exception {
        HazardIntimationActivity activity = raiser();
        View form = form(activity);
        fill(form, true, true);
        takePicture(activity, form, thumbnail());
        assertEquals(View.VISIBLE, form.findViewById(R.id.pictureHotWork).getVisibility());
        // Deleting hides the picture and drops it from the request, so the server list shows no
        // photo_ attachment.
        form.findViewById(R.id.img_DeleteImageHotWork).performClick();
        assertEquals(View.GONE, form.findViewById(R.id.pictureHotWork).getVisibility());
        form.findViewById(R.id.btn_submit).performClick();

        TestSupport.waitUntil(() -> "Request submitted successfully".equals(messageShown(activity)), 10000);
        String list = serverList("371000");
        assertTrue(list.contains("HW1003"));
        assertFalse(list.contains("photo_"));
    }

    @Test
    public void cameraAnsweringWithAFileShowsItAsAnAttachment() {
        HazardIntimationActivity activity = raiser();
        View form = form(activity);
        // The camera answers with a file Uri instead of a thumbnail. The file's name is then
        // listed as an attachment, and no bitmap is needed.
        takePicture(activity, form, new Intent().setData(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "permit.jpg"))));
        LinearLayout attached = form.findViewById(R.id.ll_attachedItem);
        assertEquals(1, attached.getChildCount());
        assertEquals("permit.jpg", text(attached.getChildAt(0), R.id.tv_fileName));
    }

    @Test
    public void hodApprovesThenPlantHeadRejects() {
        // HW1002 is a seeded request pending with the HOD. Once approved, it moves on to the plant
        // head, as the raiser then sees.
        decide(open("100104", "Rahul Mehta", "rmehta", "L11", "A0"), "HW1002", R.id.checkBox_approval, "Fire watch confirmed");
        rowShowing(raiser(), "HW1002", R.id.tv_DeliveredDateNew, "Pending for: Anita Desai");

        // The plant head's rejection ends the chain, and the status reads Canceled.
        decide(open("100102", "Anita Desai", "adesai", "L5", "A0"), "HW1002", R.id.checkBox_reject, "Shutdown week only");
        HazardIntimationActivity raiser = raiser();
        rowShowing(raiser, "HW1002", R.id.tv_status, "Status: Canceled").performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        // The details dialog shows each approver's decision, name and comment; the approval block
        // is hidden because nobody is awaited.
        assertTrue(text(details, R.id.tv_HOddateandTime).startsWith("HOD approval: Approved (Rahul Mehta)"));
        assertTrue(text(details, R.id.tv_PlantHeaddateandTime)
                .startsWith("Plant head approval: Rejected (Anita Desai)\nPlant head comment: Shutdown week only"));
        assertEquals(View.GONE, details.findViewById(R.id.ll_hodApproval).getVisibility());
    }

    @Test
    public void approvalFormOnlyForTheAwaitedApproverAndNeedsAComment() throws Exception {
        // The raiser sees the request waiting for the HOD, without the form.
        HazardIntimationActivity raiser = raiser();
        rowShowing(raiser, "HW1002", R.id.tv_status, "Status: Pending").performClick();
        // The raiser gets the details dialog without the approval block.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.ll_hodApproval).getVisibility());

        // The HOD approves without a comment: the comment's error shows and nothing is sent.
        HazardIntimationActivity hod = open("100104", "Rahul Mehta", "rmehta", "L11", "A0");
        rowShowing(hod, "HW1002", R.id.tv_status, "Status: Pending").performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        form.findViewById(R.id.checkBox_approval).performClick();
        // Without a comment the submit is refused on the device: the form stays open, its error
        // label shows, and the server still lists the request as pending for the HOD.
        form.findViewById(R.id.btn_submit).performClick();
        TestSupport.settle(500);
        assertEquals(View.VISIBLE, form.findViewById(R.id.tv_error_comment).getVisibility());
        assertTrue(form.isShowing());
        assertTrue(serverList("100104").contains("\"PendingForEmpCode\":\"100104\""));
    }
}
