/*
 * Opens a tabbed ViewPager screen for one module and passes it the signed-in employee's details.
 * onCreate reads three values from the "MyPrefsFile" preferences and the rest from the launching
 * intent's extras, then merges them into homeBundle. It then creates the adapter matching
 * mForActivity with that bundle and links the tab strip to the pager. onActivityResult forwards
 * each non-cancelled result that carries data to the fragments held by the support
 * FragmentManager, so results for requests started inside tab fragments reach them.
 */
package com.obrotro.common.hazardintimation.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obrotro.R;
import com.obrotro.common.hazardintimation.adapter.HazardIntimationViewPagerAdapter;
import com.obrotro.common.hazardintimation.fragment.HazardIntimationNewRequest;
import com.obrotro.common.hotWork.adapter.HotWorkViewPagerAdapter;
import com.obrotro.common.machinebreakdown.adapter.MachineBreakdownViewPagerAdapter;
import com.obrotro.common.processdeviation.adapter.ProcessDeviationViewPagerAdapter;
import com.obrotro.common.processdeviation.fragment.ProcessDeviationRequestFragment;

import java.util.List;

/**
 * Tab screen shared by four modules. The "mForActivity" extra decides the adapter and title, and
 * all four use the same layout.
 */
public class HazardIntimationActivity extends AppCompatActivity {


    public static final int PICK_FILE_REQUEST = 1;
    /**
     * onActivityResult compares against CAMERA_CAPTURE, and against the literal 123, to choose
     * which fragment type gets a result when the fragment list holds a null entry.
     */
    public static final int CAMERA_CAPTURE = 1234;
    private String mForActivity;


    /**
     * Created only when the intent has extras; otherwise it stays null and the chosen adapter is
     * constructed with null.
     */
    private Bundle homeBundle;
    private String emp_notificationCount;
    private String mEmployeeCode;
    private String mEmployeeName;
    private String mEmpGalxyId;
    private String mEmpEmailId;
    private String mEmpMobileNumber;
    private String mEmployeeImageImage;
    private String mEmployeeDepartment;
    private String mEmpCatCode;
    private String mEmpCompCode;
    private String mEmployeeGrade;
    private String mEmpDesignation;
    private String mEmpSuperVisorName;
    private String mEmpHodName;
    /**
     * onCreate overwrites this with the "userToken" extra, which is null if the intent has extras
     * but lacks that key.
     */
    private String mToken = "";
    private String mEmpPlantName;

    private SharedPreferences prefs;
    private String mFragmentName;
    TabLayout tabLayout;
    ViewPager viewPager;
    HazardIntimationViewPagerAdapter hazardIntimationViewPagerAdapter;
    HotWorkViewPagerAdapter hotWorkViewPagerAdapter;
    ProcessDeviationViewPagerAdapter processDeviationViewPagerAdapter;
    MachineBreakdownViewPagerAdapter machineBreakdownViewPagerAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_process_deviation);
        // Image, category code and company code come from these preferences, with "" when absent;
        // every other employee value comes from the intent.
        prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //on below line we are retrieving the data from content shared preferences.
        mEmployeeImageImage = prefs.getString("userEmpImage", "");
        mEmpCatCode = prefs.getString("userCatCode", "");
        mEmpCompCode = prefs.getString("userCompCode", "");

        //retrieving intent values from other activities to this activity.
        Intent homeIntent = getIntent();
        // Read before the extras check. getStringExtra returns null when the extra is missing,
        // which leads to the empty branch below.
        mForActivity= homeIntent.getStringExtra("mForActivity");


        //on below line getting the bundle for intents values.
        Bundle extras = homeIntent.getExtras();
        if (extras != null) {
            mEmployeeCode = extras.getString("emp_id");
            mEmployeeName = extras.getString("emp_name");
            mEmpGalxyId = extras.getString("emp_galax_id");
            mEmpEmailId = extras.getString("emp_emailid");
            mEmpMobileNumber = extras.getString("emp_mobileNumber");

            emp_notificationCount = extras.getString("emp_notificationCount");
            mEmployeeDepartment = extras.getString("emp_dept");
            mEmployeeGrade = extras.getString("emp_grade");
            mEmpDesignation = extras.getString("emp_designation");
            mEmpSuperVisorName = extras.getString("emp_supervisor_name");
            mEmpHodName = extras.getString("emp_hod_name");
            mToken = extras.getString("userToken");
            mEmpPlantName = extras.getString("employeePlantName");

            //on below line we are adding the values to a bundle for the tab fragments.
            homeBundle = new Bundle();
            // Several keys differ from the incoming extras: "emp_emailid" becomes
            // "emp_comp_email_d", "emp_mobileNumber" becomes "emp_mobile_no" and
            // "employeePlantName" becomes "emp_plant_name". The tab fragments must read the new
            // names.
            homeBundle.putString("emp_id", mEmployeeCode);
            homeBundle.putString("emp_name", mEmployeeName);
            homeBundle.putString("emp_comp_email_d", mEmpEmailId);
            homeBundle.putString("emp_mobile_no", mEmpMobileNumber);
            homeBundle.putString("emp_image", mEmployeeImageImage);
            homeBundle.putString("emp_dept", mEmployeeDepartment);
            homeBundle.putString("emp_galax_id", mEmpGalxyId);
            homeBundle.putString("emp_cat_code", mEmpCatCode);
            homeBundle.putString("emp_comp_code", mEmpCompCode);
            homeBundle.putString("emp_grade", mEmployeeGrade);
            homeBundle.putString("emp_designation", mEmpDesignation);
            homeBundle.putString("emp_supervisor_name", mEmpSuperVisorName);
            homeBundle.putString("emp_hod_name", mEmpHodName);
            homeBundle.putString("userToken", mToken);
            homeBundle.putString("emp_plant_name", mEmpPlantName);
        }


        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewPager);

        // A null or empty value sets no adapter and no title, so the pager shows nothing and the
        // tab strip gets no tabs.
        if (TextUtils.isEmpty(mForActivity) || mForActivity == null || mForActivity.isEmpty()) {

        }else{
            // Matching is exact and case-sensitive, so any value other than the four listed
            // behaves like the empty case. "Hazard Intimation" is shown under the title "EHS
            // Observation".
            if (mForActivity.equals("Hazard Intimation")) {
                setTitle("EHS Observation");
                hazardIntimationViewPagerAdapter = new HazardIntimationViewPagerAdapter(getSupportFragmentManager(),homeBundle);
                viewPager.setAdapter(hazardIntimationViewPagerAdapter);
            }
            else  if (mForActivity.equals("Process Abnormality")) {
                setTitle("Process Abnormality");
                processDeviationViewPagerAdapter = new ProcessDeviationViewPagerAdapter(getSupportFragmentManager(),homeBundle);
                viewPager.setAdapter(processDeviationViewPagerAdapter);
            }
            else  if (mForActivity.equals("Machine Breakdown")) {
                setTitle("Machine Breakdown");
                machineBreakdownViewPagerAdapter = new MachineBreakdownViewPagerAdapter(getSupportFragmentManager(),homeBundle);
                viewPager.setAdapter(machineBreakdownViewPagerAdapter);
            }
            else  if (mForActivity.equals("Hot Work")) {
                setTitle("Hot Work");
                hotWorkViewPagerAdapter = new HotWorkViewPagerAdapter(getSupportFragmentManager(),homeBundle);
                viewPager.setAdapter(hotWorkViewPagerAdapter);
            }

        }

        // Runs after the adapter is set, so TabLayout can create one tab per page from the
        // adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are dropped here and never reach a fragment.
        if (resultCode != RESULT_CANCELED && data != null) {
            // Every fragment in the list receives the same result, so each one has to check
            // requestCode itself and ignore codes it did not start.
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    // Propagate the call to the fragment
                    fragment.onActivityResult(requestCode, resultCode,
                            data);
                } else {
                    // For a null entry, the result goes to a newly constructed fragment that is
                    // not attached to this activity. CAMERA_CAPTURE selects
                    // HazardIntimationNewRequest and 123 selects ProcessDeviationRequestFragment;
                    // other codes are ignored.
                    if (requestCode == CAMERA_CAPTURE) {
                        new HazardIntimationNewRequest().onActivityResult(requestCode, resultCode, data);
                    }else{
                        if (requestCode == 123) {
                            new ProcessDeviationRequestFragment().onActivityResult(requestCode, resultCode, data);
                        }

                    }

                }
            }
        }
    }
}
