/*
 * Builds the home grid: the employee's name above seven module tiles, each holding a count string.
 * onCreateView reads the arguments once into homeBundle, creates the adapter and then calls
 * prepareDashboard, which needs both homeBundle and mAdapter to exist. A tapped tile comes back
 * through onDashboardOptionSelected. Depending on the tile, it starts HazardIntimationActivity
 * with a module name, replaces the content frame with a fragment built from the same bundle, or
 * opens the barcode scanner.
 */
package com.obrotro;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrotro.actionPlan.ActionPlanFragment;
import com.obrotro.adapter.DashboardAdapter;
import com.obrotro.common.activities.BarcodeScanDialog;
import com.obrotro.common.hazardintimation.activity.HazardIntimationActivity;
import com.obrotro.common.iTChecklist.ITCheckListFragment;
import com.obrotro.model.dashboard;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen (a Fragment, whatever its name says): the employee's name and one tile per module. The tiles
 * are read from the arguments, the home bundle of MainDashBoardActivity, which puts the breakdown count into it
 * when that count arrives and then calls prepareDashboard again.
 */
public class DashBoardActivity extends Fragment implements DashboardAdapter.DashboardAdapterListener {

    private TextView profileName;
    private RecyclerView recyclerView;
    private DashboardAdapter mAdapter;
    /**
     * The adapter is given this same list object, so prepareDashboard refills it in place;
     * assigning a new list here would leave the adapter drawing the old one.
     */
    private List<dashboard> dashboardList = new ArrayList<>();
    private Bundle homeBundle;

    public DashBoardActivity() {
    }

    /**
     * Storing the bundle as the fragment's arguments lets it survive the fragment being recreated,
     * and it is what onCreateView later keeps as homeBundle.
     */
    public static DashBoardActivity newInstance(Bundle bundle) {
        DashBoardActivity fragment = new DashBoardActivity();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_dash_board, container, false);
        homeBundle = getArguments();
        profileName = view.findViewById(R.id.profileName);
        recyclerView = view.findViewById(R.id.recycler_view);
        // The name is read from the same bundle that supplies the tiles' counts and every module's
        // extras.
        profileName.setText(homeBundle.getString("emp_name"));
        // The company code falls back to an empty string when the key is absent, and it is passed
        // together with the screen name "Dashboard".
        mAdapter = new DashboardAdapter(getActivity(), dashboardList, this, homeBundle.getString("emp_comp_code", ""), "Dashboard");
        // Three columns, so the seven tiles fill rows of three, three and one.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setAdapter(mAdapter);
        prepareDashboard();
        return view;
    }

    /**
     * The second tile (Process Abnormality) is the one that company "G" may open, by DashboardAdapter's rule.
     */
    public void prepareDashboard() {
        // Clearing first lets this run again on the same list without stacking a second set of
        // seven tiles.
        dashboardList.clear();
        dashboardList.add(new dashboard("EHS Observation", R.drawable.hazard_intimation, "0"));
        dashboardList.add(new dashboard("Process Abnormality", R.drawable.deviation, "0"));
        // Only this tile's count comes from the bundle; it reads "0" until the key is present.
        dashboardList.add(new dashboard("Machine Breakdown", R.drawable.machine_breakdown, homeBundle.getString("machineBreakdownCount", "0")));
        dashboardList.add(new dashboard("Hot Work", R.drawable.homehotwork, "0"));
        dashboardList.add(new dashboard("Action Plan", R.drawable.action_plan, "0"));
        dashboardList.add(new dashboard("IT Checklist", R.drawable.checklist, "0"));
        dashboardList.add(new dashboard("BOM", R.drawable.bom_icon, "0"));
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDashboardOptionSelected(dashboard selected) {
        // Dispatch matches the title strings set in prepareDashboard. A title renamed there but
        // not here falls through the switch, and its tap does nothing.
        switch (selected.getTitle()) {
            case "EHS Observation":
                // The EHS tile starts the module under the name "Hazard Intimation", not under its
                // own title.
                startModule("Hazard Intimation");
                break;
            case "Process Abnormality":
            case "Machine Breakdown":
            case "Hot Work":
                // These three tiles pass their own title unchanged as the module name.
                startModule(selected.getTitle());
                break;
            case "Action Plan":
                // Both fragments receive the same home bundle this screen was built with, not a
                // copy with extra keys.
                showFragment(ActionPlanFragment.newInstance(homeBundle));
                break;
            case "IT Checklist":
                showFragment(ITCheckListFragment.newInstance(homeBundle));
                break;
            case "BOM":
                startActivity(new Intent(getActivity(), BarcodeScanDialog.class));
                break;
        }
    }

    /**
     * HazardIntimationActivity reads the home bundle's keys, and the e-mail, mobile number and plant under the
     * names it gives them.
     */
    private void startModule(String mForActivity) {
        Intent intent = new Intent(getActivity(), HazardIntimationActivity.class);
        intent.putExtra("mForActivity", mForActivity);
        // This runs after the module name is set and before the three renamed copies. Those copies
        // are written last, so a bundle entry with the same key cannot replace them.
        intent.putExtras(homeBundle);
        intent.putExtra("emp_emailid", homeBundle.getString("emp_comp_email_d"));
        intent.putExtra("emp_mobileNumber", homeBundle.getString("emp_mobile_no"));
        intent.putExtra("employeePlantName", homeBundle.getString("emp_plant_name"));
        startActivity(intent);
    }

    private void showFragment(Fragment fragment) {
        // Using replace together with addToBackStack means Back returns to this dashboard instead
        // of leaving the activity.
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment)
                .addToBackStack(null)
                .commit();
    }
}
