/*
 * Robolectric tests drive the hazard and near-miss reporting screen from the form to the Check
 * Status list. setUp resets the test server, grants the camera permission and starts
 * HazardIntimationActivity for one employee of plant A1. It then keeps the new-request fragment's
 * root view in form, which view(), text() and select() search. Each test fills either the hazard
 * or the near-miss section and presses Submit. It then either reads the success dialog and the
 * newest Check Status row, or checks the field errors and that the server's lists gained no new
 * id. The last test follows an attachment download to the file it writes.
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
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obrotro.common.hazardintimation.activity.HazardIntimationActivity;
import com.obrotro.common.hazardintimation.fragment.HazardIntimationCheckStatus;
import com.obrotro.common.hazardintimation.fragment.HazardIntimationNewRequest;

import fr.ganfra.materialspinner.MaterialSpinner;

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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class HazardTest {

    private HazardIntimationActivity activity;
    /**
     * Root of the new-request fragment, taken once in setUp. Views of the Check Status tab are not
     * under it, so firstRow() reaches them through fragment() instead.
     */
    private View form;

    @Before
    public void setUp() {
        TestSupport.resetServer();
        // Granted before any tap so that Take picture starts the capture activity, which the photo
        // test reads as the next activity started for a result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity = Robolectric.buildActivity(HazardIntimationActivity.class, TestSupport.moduleIntent("Hazard Intimation",
                "371000", "Sample Employee", "sampleemp", "PRD", "L8", "S", "A1")).setup().get();
        // Lets the pager attach its fragments; without them fragment() below would throw because
        // the new-request fragment is not shown yet.
        TestSupport.settle(300);
        form = fragment(HazardIntimationNewRequest.class).getView();
    }

    /**
     * Returns the first attached fragment of that class. If the pager has not created that page,
     * the test fails with an AssertionError naming the class.
     */
    private Fragment fragment(Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f;
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /**
     * Searches only the new-request form. An id outside it gives null, and the cast to T happens
     * at the caller's assignment.
     */
    private <T extends View> T view(int id) {
        return form.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    /**
     * Positions count the spinner's hint as 0, so 0 leaves the field unselected. The short settle
     * lets work started by the selection run before the next step.
     */
    private void select(int spinnerId, int position) {
        ((MaterialSpinner) view(spinnerId)).setSelection(position);
        TestSupport.settle(50);
    }

    /** The success dialog's message, once it shows. */
    private String successMessage() {
        // The dialog fragment tagged scan_results appears only after the server answers, so the
        // test waits for the tag before reading its text view.
        TestSupport.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("scan_results") != null, 10000);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("scan_results");
        return ((TextView) dialog.getDialog().findViewById(R.id.txt_username)).getText().toString();
    }

    /** Opens Check Status and returns the row at position 0 of the list, once the list holds the wanted count. */
    private View firstRow(int recyclerId, int count) {
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        // setCurrentItem(1, false) switches to Check Status without animation. The wait needs both
        // the expected item count and a bound holder at position 0, because the list loads
        // asynchronously.
        RecyclerView list = fragment(HazardIntimationCheckStatus.class).getView().findViewById(recyclerId);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == count && list.findViewHolderForAdapterPosition(0) != null, 10000);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    private static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Source and unsafe action always take their second real entry. Plant 2 is A1 and plant 3 is
     * A2; area 0 is the hint, which the no-area test relies on.
     */
    private void fillHazard(int plantPosition, int areaPosition) {
        select(R.id.spinner_requestPlant, plantPosition);
        select(R.id.spinner_area, areaPosition);
        select(R.id.spinner_source, 2);
        select(R.id.spinner_unsafe_action, 2);
        ((TextView) view(R.id.tv_proactiveOpportunity)).setText("Loose cable across the walkway");
    }

    @Test
    public void hazardWithCameraPhotoIsSubmittedAndListedWithItsAreaAndAttachment() {
        fillHazard(2, 1); // plant A1, area Press Shop
        // The area owner is filled in from the chosen plant and area, not typed, so the test waits
        // for it before going on.
        TestSupport.waitUntil(() -> text(R.id.tv_areaOwner).equals("Anita Desai"), 10000);

        view(R.id.btn_takePic).performClick();
        // The tap starts the camera by intent; the test checks the action and request code instead
        // of running a camera.
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(HazardIntimationActivity.CAMERA_CAPTURE, camera.requestCode);
        // Answers the way a camera app returns a thumbnail: an 8x8 bitmap under the "data" extra.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        // The picture strip shows only once a photo is held.
        assertEquals(View.VISIBLE, view(R.id.ll_picView).getVisibility());

        view(R.id.btn_submit).performClick();
        assertEquals("Request submitted successfully", successMessage());
        // After a successful submit the form is cleared and the photo dropped, ready for a new
        // report.
        assertEquals("", text(R.id.tv_proactiveOpportunity));
        assertEquals(View.GONE, view(R.id.ll_picView).getVisibility());

        // Count 2 is the one seeded hazard plus the new one. The new one comes first, with the
        // next id, HZ1002.
        View row = firstRow(R.id.recycler_view_HazardIntimation, 2);
        assertEquals("Requested Id: HZ1002", rowText(row, R.id.tv_requestId));
        assertEquals("Safety observation: Loose cable across the walkway", rowText(row, R.id.tv_requestLetterType));
        // Area and owner share one text view, separated by a run of spaces, hence the " +" in the
        // pattern.
        assertTrue(rowText(row, R.id.tv_requestedDate).matches("Area: Press Shop +Area owner: Anita Desai"));
        assertEquals("Pending for: Anita Desai", rowText(row, R.id.tv_pendingStatustxt));
        LinearLayout attachments = row.findViewById(R.id.ll_itemadd);
        assertEquals(1, attachments.getChildCount());
        // The thumbnail is sent as one attachment named photo_ plus digits with a .png ending.
        assertTrue(rowText(attachments.getChildAt(0), R.id.tv_fileName).matches("photo_\\d+\\.png"));
    }

    @Test
    public void nearMissIsSubmittedAndListed() {
        // The near-miss radio button swaps the visible section; only that section's fields are
        // checked on submit.
        view(R.id.rdbNearMissIncident).performClick();
        assertEquals(View.VISIBLE, view(R.id.ll_nearMiss).getVisibility());
        assertEquals(View.GONE, view(R.id.ll_hazard).getVisibility());

        select(R.id.spinner_areanearmiss, 4); // Stores, in the employee's plant A1
        TestSupport.waitUntil(() -> text(R.id.tv_areaOwner_nearmiss).equals("Ravi Kumar"), 10000);
        ((TextView) view(R.id.tv_nearMissDetails)).setText("Forklift reversed without a horn");
        // On-role reporters must give an employee number. The row later shows the name of that
        // employee, not the reporter's.
        view(R.id.rdbonRole).performClick();
        ((TextView) view(R.id.tv_employeeNumber)).setText("100103");
        select(R.id.spinner_gender, 1);
        view(R.id.tv_dateOfincident).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 0 is January. The row prints the date day first, then month and year.
        date.updateDate(2026, 0, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        view(R.id.tv_timeOfincident).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(14, 20);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The time view shows the picked time as hours:minutes on a 24-hour clock.
        assertEquals("14:20", text(R.id.tv_timeOfincident));
        select(R.id.spinner_shift, 2);

        view(R.id.btn_submit).performClick();
        assertEquals("Request submitted successfully", successMessage());
        assertEquals("", text(R.id.tv_nearMissDetails));

        // Count 2 is the one seeded near miss plus NM1002, which is listed first.
        View row = firstRow(R.id.recycler_view_NearMiss, 2);
        assertEquals("Requested Id: NM1002", rowText(row, R.id.tv_requestId));
        assertTrue(rowText(row, R.id.tv_requestLetterType).matches("Employee name: Suresh Patil +Shift: Second Shift"));
        assertEquals("Accident date time: 05/01/2026 14:20", rowText(row, R.id.tv_requestedDate));
        assertEquals("Accident details: Forklift reversed without a horn", rowText(row, R.id.tv_pendingStatus));
        assertEquals("Area in-charge: Ravi Kumar", rowText(row, R.id.tv_pendingStatustxt));
    }

    @Test
    public void submitWithNoAreaShowsTheAreaErrorAndSendsNothing() {
        // Area position 0 is the hint, so only the area is missing while the plant is set.
        fillHazard(2, 0);
        view(R.id.btn_submit).performClick();
        assertEquals("Please select the area of the plant", ((MaterialSpinner) view(R.id.spinner_area)).getError());
        // With no area there is no owner either, so the owner's error line shows as well.
        assertEquals(View.VISIBLE, view(R.id.tv_error_areaOwner).getVisibility());
        // The plant was chosen, so its spinner carries no error; errors are set per field, not all
        // at once.
        assertNull(((MaterialSpinner) view(R.id.spinner_requestPlant)).getError());

        view(R.id.rdbNearMissIncident).performClick();
        TestSupport.settle(50); // the near-miss section is laid out before the user can press Submit
        view(R.id.btn_submit).performClick();
        assertEquals("Please select the area of the plant", ((MaterialSpinner) view(R.id.spinner_areanearmiss)).getError());

        // The wait gives any request that was sent time to land. Then no success dialog and no new
        // id in either stubbed list shows that nothing was posted.
        TestSupport.settle(500);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("scan_results"));
        assertFalse(TestSupport.stub("/api/HazardIntimationAPI/GetHazardIntimationList?Empcode=371000").contains("HZ1002"));
        assertFalse(TestSupport.stub("/api/HazardIntimationAPI/NearMissIncidentList?Empcode=371000").contains("NM1002"));
    }

    @Test
    public void nearMissWithoutItsDetailsShowsEachFieldsError() {
        view(R.id.rdbNearMissIncident).performClick();
        select(R.id.spinner_areanearmiss, 1);
        TestSupport.waitUntil(() -> text(R.id.tv_areaOwner_nearmiss).equals("Anita Desai"), 10000);
        view(R.id.btn_submit).performClick();
        // The area owner was filled from the lookup, so only the near-miss fields that are still
        // empty show errors.
        assertEquals(View.GONE, view(R.id.tv_error_areaOwner_nearmiss).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.tv_error_nearMissDetails).getVisibility());
        // The employee category is a text view whose own error is set, unlike the other fields,
        // which show separate error labels.
        assertEquals("Please select the employee category", ((TextView) view(R.id.tv_employeeCategory)).getError().toString());
        assertEquals(View.VISIBLE, view(R.id.tv_error_employeeNumber).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.tv_error_dateOfincident).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.tv_error_timeOfincident).getVisibility());
        assertEquals("Please select the shift", ((MaterialSpinner) view(R.id.spinner_shift)).getError());

        // A visitor has no employee number to give.
        view(R.id.rdbVisitor).performClick();
        ((TextView) view(R.id.tv_nearMissDetails)).setText("Visitor slipped on wet floor");
        // Choosing Visitor removes the employee-number requirement. Filling in the details clears
        // their error, so both labels hide and the category error is reset.
        view(R.id.btn_submit).performClick();
        assertEquals(View.GONE, view(R.id.tv_error_nearMissDetails).getVisibility());
        assertEquals(View.GONE, view(R.id.tv_error_employeeNumber).getVisibility());
        assertNull(((TextView) view(R.id.tv_employeeCategory)).getError());
    }

    @Test
    public void areaWithNoOwnerInThePlantLeavesTheOwnerToTypeAndItIsRequired() {
        fillHazard(3, 1); // plant A2 has no area owners
        // A longer settle lets the owner lookup for plant A2 answer with nothing, leaving the
        // owner field empty.
        TestSupport.settle(1000);
        assertEquals("", text(R.id.tv_areaOwner));
        view(R.id.btn_submit).performClick();
        // An empty owner blocks the submit, shown by the error label and by the absence of the
        // success dialog.
        assertEquals(View.VISIBLE, view(R.id.tv_error_areaOwner).getVisibility());
        TestSupport.settle(300);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("scan_results"));

        ((TextView) view(R.id.tv_areaOwner)).setText("Suresh Patil");
        view(R.id.btn_submit).performClick();
        assertEquals("Request submitted successfully", successMessage());
        View row = firstRow(R.id.recycler_view_HazardIntimation, 2);
        assertTrue(rowText(row, R.id.tv_requestedDate).matches("Area: Press Shop +Area owner: Suresh Patil"));
    }

    @Test
    public void hazardAttachmentDownloadsIntoTheHazardIntimationFolder() throws Exception {
        // As on a device, the public folders lie inside the external storage that the file provider shares.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Count 1: nothing is submitted in this test, so the list holds only the seeded hazard
        // with its text attachment.
        View row = firstRow(R.id.recycler_view_HazardIntimation, 1);
        View attachment = ((LinearLayout) row.findViewById(R.id.ll_itemadd)).getChildAt(0);
        assertEquals("observation.txt", rowText(attachment, R.id.tv_fileName));
        // Tapping the attachment starts the download. A toast with the saved path reports its end,
        // and the test waits for that toast.
        attachment.findViewById(R.id.ll_clk).performClick();
        TestSupport.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Downloaded at: "), 10000);

        // The path is whatever follows the "Downloaded at: " prefix of the toast.
        File file = new File(ShadowToast.getTextOfLatestToast().substring("Downloaded at: ".length()));
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Example Business/HazardIntimation");
        // Canonical paths are compared so that differences in how the same directory is spelled do
        // not matter.
        assertEquals(folder.getCanonicalPath(), file.getParentFile().getCanonicalPath());
        // The saved name is a timestamp of six digit groups (4, 2, 2, 2, 2, 2 digits) joined by
        // dots, then an underscore and the original name, so repeated downloads do not clash.
        assertTrue(file.getName().matches("\\d{4}\\.\\d{2}\\.\\d{2}\\.\\d{2}\\.\\d{2}\\.\\d{2}_observation\\.txt"));
        // The file holds the attachment's body as the server sent it, read back as UTF-8.
        assertEquals("Oil spill near press 4, floor not barricaded.\n", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }
}
