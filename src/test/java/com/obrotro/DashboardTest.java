package com.obrotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obrotro.actionPlan.ActionPlanFragment;
import com.obrotro.common.activities.BarcodeScanDialog;
import com.obrotro.common.hazardintimation.activity.HazardIntimationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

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
        TestSupport.waitUntil(() -> tiles(activity) != null && tiles(activity).getChildCount() == 7, 10000);
        shadowOf(activity).clearNextStartedActivities(); // its permission request
        return activity;
    }

    private static RecyclerView tiles(MainDashBoardActivity activity) {
        Fragment home = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        return home == null || home.getView() == null ? null : home.getView().findViewById(R.id.recycler_view);
    }

    private static View tile(MainDashBoardActivity activity, int position) {
        return tiles(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    private static TextView badge(MainDashBoardActivity activity) {
        return tile(activity, 2).findViewById(R.id.txt_badgeCount);
    }

    @Test
    public void afterOtpLoginTheDashboardShowsNameAndTilesThatOpenTheirScreens() {
        MainDashBoardActivity activity = login("371000", "Sample Employee", "9800000001", "STF", "S", "A1", "L8");
        assertEquals("Sample Employee", ((TextView) activity.findViewById(R.id.profileName)).getText().toString());
        String[] titles = {"EHS Observation", "Process Abnormality", "Machine Breakdown", "Hot Work", "Action Plan",
                "IT Checklist", "BOM"};
        for (int i = 0; i < titles.length; i++)
            assertEquals(titles[i], ((TextView) tile(activity, i).findViewById(R.id.tvmenutitle)).getText().toString());

        tile(activity, 0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(HazardIntimationActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Hazard Intimation", started.getStringExtra("mForActivity"));
        assertEquals("371000", started.getStringExtra("emp_id"));
        assertEquals("A1", started.getStringExtra("employeePlantName"));

        tile(activity, 6).performClick();
        assertEquals(BarcodeScanDialog.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        tile(activity, 4).performClick();
        TestSupport.waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content_frame)
                instanceof ActionPlanFragment, 5000);
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void machineBreakdownBadgeShowsThePendingRequestsAndNoneShowsNoBadge() {
        MainDashBoardActivity ravi = login("100101", "Ravi Kumar", "9811111111", "WRK", "S", "A0", "L3");
        TestSupport.waitUntil(() -> badge(ravi).getVisibility() == View.VISIBLE, 5000);
        assertEquals("2", badge(ravi).getText().toString());

        MainDashBoardActivity sample = login("371000", "Sample Employee", "9800000001", "STF", "S", "A1", "L8");
        TestSupport.settle(1000);
        assertEquals(View.GONE, badge(sample).getVisibility());
    }

    @Test
    public void companyGOpensOnlyTheSecondTileAndTheOthersShowTheToast() {
        MainDashBoardActivity activity = login("300301", "Carlos Ruiz", "9877777777", "STF", "G", "M1", "L6");
        tile(activity, 0).performClick();
        assertEquals("Mexico users have no access for this module...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        tile(activity, 1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("Process Abnormality", started.getStringExtra("mForActivity"));
        assertTrue(started.getComponent().getClassName().endsWith("HazardIntimationActivity"));
    }
}
