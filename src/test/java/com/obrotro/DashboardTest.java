/*
 * Robolectric tests that start MainDashBoardActivity with the extras a login passes, wait until
 * the home fragment in content_frame binds its seven tiles, then click tiles. Each result is
 * inspected through Robolectric shadows: the next started activity's intent, the fragment now in
 * content_frame, toasts, requested permissions and the TextToSpeech instance. TestSupport resets
 * the test server before each test, and waitUntil and settle give its asynchronous answers time to
 * arrive.
 */
package com.obrotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obrotro.actionPlan.ActionPlanFragment;
import com.obrotro.actionPlan.adapter.ActionPlanAdapter;
import com.obrotro.common.activities.BarcodeScanDialog;
import com.obrotro.common.hazardintimation.activity.HazardIntimationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Before
    public void setUp() {
        TestSupport.resetServer();
    }

    /** MainDashBoardActivity as OtpActivity starts it, once the home fragment shows its seven tiles. */
    private MainDashBoardActivity login(String code, String name, String mobile, String catCode, String compCode,
                                        String plant, String grade) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainDashBoardActivity.class);
        intent.putExtra("employeeCode", code);
        intent.putExtra("employeeName", name);
        intent.putExtra("employeeDepartment", "PRD");
        intent.putExtra("employeeImage", "https://images.example:8051/Imagesss/EmpImages/" + code + ".jpg");
        intent.putExtra("employeeGalaxyId", mobile);
        intent.putExtra("employeeCatCode", catCode);
        intent.putExtra("employeeCompCode", compCode);
        intent.putExtra("employeeToken", "bearer test");
        intent.putExtra("employeePlantName", plant);
        intent.putExtra("employeeGrade", grade);
        MainDashBoardActivity activity = Robolectric.buildActivity(MainDashBoardActivity.class, intent).setup().get();
        // Tiles bind only after the home fragment's view exists, so the wait checks for a null
        // RecyclerView before counting seven children.
        TestSupport.waitUntil(() -> tiles(activity) != null && tiles(activity).getChildCount() == 7, 10000);
        // Clearing the started activities means a test's getNextStartedActivity returns the tile's
        // intent, not an earlier one.
        shadowOf(activity).clearNextStartedActivities(); // its permission request
        return activity;
    }

    private static RecyclerView tiles(MainDashBoardActivity activity) {
        // Null until a fragment with a view holds content_frame; once ActionPlanFragment replaces
        // home, the same lookup returns the task list.
        Fragment home = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        return home == null || home.getView() == null ? null : home.getView().findViewById(R.id.recycler_view);
    }

    private static View tile(MainDashBoardActivity activity, int position) {
        return tiles(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    private static TextView badge(MainDashBoardActivity activity) {
        // Position 2 is the machine breakdown tile, the only tile whose badge these tests read.
        return tile(activity, 2).findViewById(R.id.txt_badgeCount);
    }

    @Test
    public void afterOtpLoginTheDashboardShowsNameAndTilesThatOpenTheirScreens() {
        MainDashBoardActivity activity = login("371000", "Sample Employee", "9800000001", "STF", "S", "A1", "L8");
        assertEquals("Sample Employee", ((TextView) activity.findViewById(R.id.profileName)).getText().toString());
        String[] titles = {"EHS Observation", "Process Abnormality", "Machine Breakdown", "Hot Work", "Action Plan",
                "IT Checklist", "BOM"};
        // The titles fix the tile order every other test relies on: 0 hazard, 1 process
        // abnormality, 2 breakdown, 3 hot work, 4 action plan, 6 BOM.
        for (int i = 0; i < titles.length; i++)
            assertEquals(titles[i], ((TextView) tile(activity, i).findViewById(R.id.tvmenutitle)).getText().toString());

        // The first tile starts HazardIntimationActivity for the hazard module, passing the
        // employee code and the plant from the login extras.
        tile(activity, 0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(HazardIntimationActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Hazard Intimation", started.getStringExtra("mForActivity"));
        assertEquals("371000", started.getStringExtra("emp_id"));
        assertEquals("A1", started.getStringExtra("employeePlantName"));

        // BOM opens BarcodeScanDialog as an activity, whereas Action Plan swaps a fragment into
        // content_frame with one back stack entry.
        tile(activity, 6).performClick();
        assertEquals(BarcodeScanDialog.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        tile(activity, 4).performClick();
        TestSupport.waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content_frame)
                instanceof ActionPlanFragment, 5000);
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void machineBreakdownBadgeShowsThePendingRequestsAndNoneShowsNoBadge() {
        // One employee's pending breakdown requests show as the badge count "2". For the other, a
        // second of settling lets the count arrive, so the hidden badge reflects the server's
        // answer and not one still pending.
        MainDashBoardActivity ravi = login("100101", "Ravi Kumar", "9811111111", "WRK", "S", "A0", "L3");
        TestSupport.waitUntil(() -> badge(ravi).getVisibility() == View.VISIBLE, 5000);
        assertEquals("2", badge(ravi).getText().toString());

        MainDashBoardActivity sample = login("371000", "Sample Employee", "9800000001", "STF", "S", "A1", "L8");
        TestSupport.settle(1000);
        assertEquals(View.GONE, badge(sample).getVisibility());
    }

    @Test
    public void companyGOpensOnlyTheSecondTileAndTheOthersShowTheToast() {
        // For company code G the first tile only shows the refusal toast and starts nothing, while
        // the second still opens the hazard activity for process abnormality.
        MainDashBoardActivity activity = login("300301", "Carlos Ruiz", "9877777777", "STF", "G", "M1", "L6");
        tile(activity, 0).performClick();
        assertEquals("Mexico users have no access for this module...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        tile(activity, 1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("Process Abnormality", started.getStringExtra("mForActivity"));
        assertTrue(started.getComponent().getClassName().endsWith("HazardIntimationActivity"));
    }

    @Test
    public void companyGSecondTileStillOpensItsModuleAfterTheBreakdownCountRedrawsTheTiles() {
        MainDashBoardActivity activity = login("300301", "Carlos Ruiz", "9877777777", "STF", "G", "M1", "L6");
        // the breakdown count arrives once the tiles show, as on a device: the home fragment binds its tiles again
        ((DashBoardActivity) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame)).prepareDashboard();
        shadowOf(Looper.getMainLooper()).idle();
        tile(activity, 1).performClick();
        assertEquals("Process Abnormality", shadowOf(activity).getNextStartedActivity().getStringExtra("mForActivity"));
        tile(activity, 3).performClick();
        assertEquals("Mexico users have no access for this module...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void modulesGetTheLaunchImageAndDepartmentAndTheDetailsAndTasksTheServerSends() {
        MainDashBoardActivity activity = login("371000", "Sample Employee", "9800000001", "STF", "S", "A1", "L8");
        // After settling, the hot work tile's intent carries the launch image and department from
        // the login extras, the details the server sent for the employee, the login mobile and the
        // action plan status.
        TestSupport.settle(1000);
        tile(activity, 3).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://images.example:8051/Imagesss/EmpImages/371000.jpg", started.getStringExtra("emp_image"));
        assertEquals("PRD", started.getStringExtra("emp_dept"));
        assertEquals("Production Manager", started.getStringExtra("emp_designation"));
        assertEquals("Anita Desai", started.getStringExtra("emp_supervisor_name"));
        assertEquals("Rahul Mehta", started.getStringExtra("emp_hod_name"));
        assertEquals("sample.employee@example.com", started.getStringExtra("emp_emailid"));
        assertEquals("9800000001", started.getStringExtra("emp_mobileNumber"));
        assertEquals("Has Data", started.getStringExtra("ActionPlan Data status"));
    }

    @Test
    public void permissionRequestAsksForLocationAndIsNotRepeatedOnceGranted() {
        // The first login asks for fine and coarse location; once the application holds both, a
        // second login requests nothing.
        MainDashBoardActivity first = login("371000", "Sample Employee", "9800000001", "STF", "S", "A1", "L8");
        String[] asked = shadowOf(first).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).containsAll(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION)));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        MainDashBoardActivity next = login("371000", "Sample Employee", "9800000001", "STF", "S", "A1", "L8");
        assertNull(shadowOf(next).getLastRequestedPermission());
    }

    @Test
    public void moduleSuccessDialogReleasesItsSpeechEngineWhenItClosesItself() {
        // Submitting the pending task brings up the "scan_results" fragment and its TextToSpeech.
        // Six seconds of looper time let that fragment remove itself, and it must then have shut
        // the engine down.
        MainDashBoardActivity activity = login("371000", "Sample Employee", "9800000001", "STF", "S", "A1", "L8");
        tile(activity, 4).performClick();
        // The same tiles lookup now finds the task list, since ActionPlanFragment has replaced
        // home in content_frame.
        TestSupport.waitUntil(() -> tiles(activity) != null && tiles(activity).getAdapter() instanceof ActionPlanAdapter
                && tiles(activity).findViewHolderForAdapterPosition(0) != null, 10000);
        tiles(activity).findViewHolderForAdapterPosition(0).itemView.performClick(); // the pending task
        Dialog task = ShadowDialog.getLatestDialog();
        task.findViewById(R.id.tv_commitmentdate).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        task.findViewById(R.id.btn_submit).performClick();
        TestSupport.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("scan_results") != null, 10000);
        TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertFalse(shadowOf(speech).isShutdown());

        // idleFor advances the paused main looper's clock, so the delayed close runs without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("scan_results"));
        assertTrue(shadowOf(speech).isShutdown());
    }
}
