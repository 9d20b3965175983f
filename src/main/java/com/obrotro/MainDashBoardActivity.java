/*
 * Shows the dashboard for an employee whose code, name, token and other details arrive as extras
 * in the launching Intent. onCreate copies those extras into fields and into homeBundle and saves
 * the token in shared preferences. It then queues three Volley GET requests, for employee details,
 * the action plan task list and machine breakdown statuses, and each response writes more values
 * into homeBundle; the breakdown response also asks the dashboard fragment in content_frame to
 * redraw. The fragment is added only on a fresh start with extras, and it gets homeBundle before
 * any response has arrived. The activity also checks a fixed set of runtime permissions through
 * EasyPermissions and runs a Play Core immediate in-app update, retrying it whenever the update
 * flow ends without RESULT_OK.
 */
package com.obrotro;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;
import com.obrotro.common.application.App;
import com.obrotro.model.MachineBreakdownStatusPojo;
import com.obrotro.other.Internet;
import com.ncapdevi.fragnav.FragNavController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements EasyPermissions.PermissionCallbacks so that EasyPermissions, fed from
 * onRequestPermissionsResult, can report granted and denied permission sets back to this activity.
 */
public class MainDashBoardActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    private static final String TAG = "DashBoardActivity";
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    private static final int RC_LOCATION_CONTACTS_PERM = 124;
    Intent intent;
    /**
     * Only mToken gets the "" initializer in this declaration; the other fields here start null,
     * and mEmpCompEmailId and mEmpMobielNo stay null until the employee details response fills
     * them.
     */
    private String mEmpCode,mEmpName,mEmpCompEmailId,
            mEmpMobielNo,mEmpImage,mEmpDepartment,
            mEmpGalaxyId,mToken = "";
    /**
     * Of these, only mEmpCatCode and mEmpCompCode start as ""; the rest start null, and most are
     * filled by getEmployeeDetails from the response's employee entries.
     */
    private String mEmployeeCode, mEmployeeName, mEmployeeDepartment, mEmployeeGrade, mEmpDesignation, mEmpCatCode = "",
            mEmpCompCode = "", mEmployeeImageImage, url, mMachineBreakDownUrl, mEmpPresentAddress, mEmpPermanentAddress, mEmPersonalEmailId,
            mEmpGender, mEmpSuperVisorName, mEmpHodName, mEmpYearsOfSigmanService, mEmpNoOfPreviousRequest, mEmpBloodGroup,
            mEmpExtension, mEmpQualification, mEmpCertification, mEmpUnit;
    /**
     * Holds the pending breakdown records. Both response handlers clear it but only the breakdown
     * handler fills it, so its size is the pending count only right after that handler has run.
     */
    private List<MachineBreakdownStatusPojo> contactList;
    /**
     * Counts are kept as strings because they go straight into homeBundle; "0" is what the
     * fragment sees before the breakdown response arrives.
     */
    private String mMachineBreakdownPending = "0", mQualityPending = "0", mWOHSPending = "0", mActionPLanPending = "0",
    mEmpPlantName = "", mActionPlanData = "",mEmpDateOfJoining ="";
    private String mAwardeeUrl = "";
    private final String PREFS_NAME = "MyPrefsFile";

    public FragNavController mFragNavController;


    /**
     * Arguments for the home fragment. init creates it only when the Intent has extras; otherwise
     * it stays null and onCreate adds no fragment.
     */
    Bundle homeBundle;
    boolean doubleBackToExitPressedOnce = false;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor, userDestailseditor;
    private SharedPreferences settings;

    AppUpdateManager appUpdateManager;
    /**
     * onActivityResult matches on this code to tell update-flow results apart from other results.
     */
    private static int MY_REQUEST_CODE = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_maindasboard);
        // Must exist before the requests below are queued, because their response handlers clear
        // and fill it.
        contactList = new ArrayList<>();
        // init has to run first: it sets mEmpCode and mToken, which the two requests below use,
        // and it creates the homeBundle their handlers write into.
        init();
        getActionPlanData(mEmpCode);
        getMachineBreakDownPending(mEmpCode);
        checkPermission();
        // On recreation the fragment manager restores the earlier fragment, so a new one is added
        // only on a fresh start.
        if(savedInstanceState == null) {
            if (homeBundle != null){
                Log.e("pending", mMachineBreakdownPending);
                // The fragment gets homeBundle as it is now: the breakdown count is "0" and the
                // action plan status is "", because the requests have only just been queued.
                getSupportFragmentManager().beginTransaction()
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .replace(R.id.content_frame, DashBoardActivity.newInstance(homeBundle))
                        .commit();
            }

        }
        // Creates appUpdateManager, which checkAppUpdateProgress needs; onCreate always runs
        // before onResume, so the manager exists by then.
        in_app_update();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes an immediate update that was started earlier and then left, for example when the
        // user comes back to the app while it installs.
        checkAppUpdateProgress();
    }
    /**
     * Asks Play Core for the current update info and reopens the immediate flow only if an update
     * started by this app is still in progress. The outer try swallows any exception, including
     * one raised if appUpdateManager does not exist yet.
     */
    public void checkAppUpdateProgress() {
        try{
            Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
            appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    try{
                        // Uses the same immediate type as in_app_update, so the resumed flow is
                        // the same blocking, full-screen one.
                        appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this, MY_REQUEST_CODE);
                    }  catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e){

        }
    }
     /**
      * Creates the AppUpdateManager, and once the update info arrives asynchronously, starts the
      * immediate flow only when an update is available and the immediate type is allowed. The
      * flow's result comes back to onActivityResult under MY_REQUEST_CODE.
      */
     public void in_app_update() {
         try{
                    appUpdateManager = AppUpdateManagerFactory.create(getApplicationContext());
                    Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
                    appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
                        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                                && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {

                            try{
                                appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this, MY_REQUEST_CODE);
                            }  catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
             }catch (Exception e){

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancel or a failed flow, checks again and
        // restarts the immediate flow, so the user is prompted until the update goes through;
        // results for other request codes only reach super.
        if (requestCode == MY_REQUEST_CODE) {
            if (resultCode != RESULT_OK) {
                in_app_update();
            }
        }
    }

    /**
     * Loads the employee's action plan task list and records only whether it is empty, as "No
     * Data" or "Has Data" under the "ActionPlan Data status" key of homeBundle. With no connection
     * it does nothing and shows no message, unlike getMachineBreakDownPending.
     */
    private void getActionPlanData(String mEmployeeCode) {
        if (Internet.isConnectingToInternet(getApplicationContext())) {
            url = "https://portal.example:8051/api/ActionPlan/GetTaskList" + "?" +
                    "empCode=" + mEmployeeCode;
            // Only spaces are escaped; any other reserved characters in the code go into the query
            // unchanged.
            url = url.replace(" ", "%20");
            Log.e("UELR", url);
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        String message = jsonObject.getString("Message");
                        // Both fields must match exactly; any other status or message leaves
                        // mActionPlanData and homeBundle unchanged. A missing status or Message
                        // key throws, and the catch below handles it.
                        if (status.equals("Success") && message.equals("GetPalletNumberList")) {
                            JSONArray taskList = jsonObject.getJSONArray("TaskList");
                            // This list belongs to the breakdown handler. Clearing it here does
                            // not change mMachineBreakdownPending, which already holds the count
                            // as a string.
                            contactList.clear();
                            // An empty TaskList gives "No Data" and a list of three tasks gives
                            // "Has Data"; the tasks themselves are not kept.
                            if (taskList.equals(null) || taskList.length() <= 0) {
                                mActionPlanData = "No Data";
                            } else {
                                mActionPlanData = "Has Data";
                            }
                            // No redraw is requested here, so the new value is seen only by code
                            // that reads the bundle later.
                            homeBundle.putString("ActionPlan Data status", mActionPlanData);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                // Network and server errors are ignored, so the earlier values stay in place.
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    // Volley uses getParams only for a request body, so this empty map adds
                    // nothing to a GET.
                    Map<String, String> params = new HashMap<>();
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    // Sends the token from the Intent as the raw Authorization header value.
                    params.put("Authorization", mToken);
                    return params;
                }
            };
            // 10 second timeout with zero retries: a slow response is dropped and goes to the
            // empty error listener.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            App.getInstance().addToRequestQueue(stringRequest);
        }

    }
    /**
     * Fetches the employee's breakdown requests and keeps in contactList those whose trimmed
     * status is "0" or "9". It stores their count as mMachineBreakdownPending, puts it into
     * homeBundle and asks a visible DashBoardActivity fragment to redraw. The parameter
     * mEmployeeCode shadows the field of the same name.
     */
    private void getMachineBreakDownPending(final String mEmployeeCode) {
          if (Internet.isConnectingToInternet(getApplicationContext())) {
            mMachineBreakDownUrl = "https://portal.example:8051/api/MachineBreakdown/GetCheckStatusList" + "?" +
                    "empcode=" + mEmployeeCode;
            mMachineBreakDownUrl = mMachineBreakDownUrl.replace(" ", "%20");
            Log.e("UELR", mMachineBreakDownUrl);
            StringRequest stringRequest = new StringRequest(Request.Method.GET, mMachineBreakDownUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        String message = jsonObject.getString("Message");
                        // Only this exact status and message pair is handled; anything else leaves
                        // the count at its previous value.
                        if (status.equals("Success") && message.equals("GetRequestSelfList")) {
                            JSONArray machineBreakdown = jsonObject.getJSONArray("StationaryList");
                            contactList.clear();
                            // With an empty list nothing below runs: the count keeps its previous
                            // value and no redraw happens.
                            if (!machineBreakdown.equals(null) && machineBreakdown.length() > 0) {
                                for (int i = 0, count = machineBreakdown.length(); i < count; i++) {
                                    // The try is per item: a record missing any key read below is
                                    // skipped, and the loop goes on with the next record.
                                    try {
                                        MachineBreakdownStatusPojo contacts = new MachineBreakdownStatusPojo();
                                        JSONObject jo = machineBreakdown.getJSONObject(i);
                                        contacts.setmReqId(jo.getString("ReqNo"));
                                        contacts.setmPlantName(jo.getString("PlantName"));
                                        contacts.setmShop(jo.getString("ShopName"));
                                        contacts.setmCellName(jo.getString("CellName"));
                                        contacts.setmMBDetails(jo.getString("MachineDetails"));
                                        contacts.setmSubmittedBy(jo.getString("submittedBy"));
                                        contacts.setmMBSubmittedOn(jo.getString("submittedOn"));
                                        contacts.setmUpdatedBy(jo.getString("updatedBy"));
                                        contacts.setmUpdatedOn(jo.getString("updatedOn"));
                                        contacts.setmSubMachine(jo.getString("subMachine"));
                                        contacts.setmMachineAssembly(jo.getString("machineAssembly"));
                                        contacts.setmBDPhenomenon(jo.getString("BDPhenomenon"));
                                        contacts.setmSpareDetails(jo.getString("spareDetails"));
                                        contacts.setmRemoveSafetyCoveredFitted(jo.getString("remvoedSafetyCoverFitted"));
                                        contacts.setmActionTaken(jo.getString("ActionTaken"));
                                        contacts.setmIsSafetyTaken(jo.getString("isSafetyTaken"));
                                        contacts.setmStatus(jo.getString("status").trim());
                                        contacts.setmAssignedToSupervisor(jo.getString("assignedTo"));
                                        contacts.setmAssignedTo1Maint(jo.getString("assignedTo1"));
                                        contacts.setmSubmittedByName(jo.getString("submittedByName"));
                                        // Name and code come from this activity, not from the
                                        // response. mEmployeeName is set only by the employee
                                        // details response, so it may still be null here; the code
                                        // is the method parameter.
                                        contacts.setmEmployeeName(mEmployeeName);
                                        contacts.setmEmployeeCode(mEmployeeCode);
                                        // Statuses "0", "2" and " 9 " keep two records, because
                                        // the status is trimmed before the comparison.
                                        if (jo.getString("status").trim().equals("0") || jo.getString("status").trim().equals("9"))
                                            contactList.add(contacts);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // Recomputed after every item, so after the loop it equals the
                                    // number of kept records even if some items threw.
                                    int total = contactList.size();
                                    mMachineBreakdownPending = String.valueOf(total);
                                    Log.e("MachineBreakdownPending", mMachineBreakdownPending);
                                }
                                // With the three statuses above, "2" is put here.
                                homeBundle.putString("machineBreakdownCount", mMachineBreakdownPending);
                                // Redraws only if the fragment now in content_frame is the
                                // dashboard; if another fragment is shown, the count waits in
                                // homeBundle.
                                if (getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof DashBoardActivity)
                                    ((DashBoardActivity) getSupportFragmentManager().findFragmentById(R.id.content_frame)).prepareDashboard();

                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Authorization", mToken);
                    return params;
                }
            };
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            App.getInstance().addToRequestQueue(stringRequest);

        } else {
            // Only this request reports a missing connection, so the toast appears at most once
            // per onCreate.
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet_found), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * EasyPermissions calls this method again once every permission of request
     * RC_LOCATION_CONTACTS_PERM is granted, so it must keep taking no parameters.
     */
    @AfterPermissionGranted(RC_LOCATION_CONTACTS_PERM)
    private boolean checkPermission() {
        // Each check returns PERMISSION_GRANTED or PERMISSION_DENIED for this app.
        int permissionLocationFine = ContextCompat.checkSelfPermission(MainDashBoardActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
        int permissionLocationCoarse = ContextCompat.checkSelfPermission(MainDashBoardActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION);
        int permissionReadCalender = ContextCompat.checkSelfPermission(MainDashBoardActivity.this, Manifest.permission.READ_CALENDAR);
        int permissionCamera = ContextCompat.checkSelfPermission(MainDashBoardActivity.this, Manifest.permission.CAMERA);
        int permissionReadExternalStorage = ContextCompat.checkSelfPermission(MainDashBoardActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int permissionReceiveSMS = ContextCompat.checkSelfPermission(MainDashBoardActivity.this, Manifest.permission.RECEIVE_SMS);
        int permissionWriteExternalStorage = ContextCompat.checkSelfPermission(MainDashBoardActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionInternet = ContextCompat.checkSelfPermission(MainDashBoardActivity.this, Manifest.permission.INTERNET);
        int permissonVibrate = ContextCompat.checkSelfPermission(MainDashBoardActivity.this, Manifest.permission.VIBRATE);
        int permissionAccountManager = ContextCompat.checkSelfPermission(MainDashBoardActivity.this, Manifest.permission.ACCOUNT_MANAGER);
        int permissionNetworkState = ContextCompat.checkSelfPermission(MainDashBoardActivity.this, Manifest.permission.ACCESS_NETWORK_STATE);
        int permissionCallPhone = ContextCompat.checkSelfPermission(MainDashBoardActivity.this, Manifest.permission.CALL_PHONE);
        int permissionReadContacts = ContextCompat.checkSelfPermission(MainDashBoardActivity.this, Manifest.permission.READ_CONTACTS);
        int permissionSendSMS = ContextCompat.checkSelfPermission(MainDashBoardActivity.this, Manifest.permission.SEND_SMS);
        int permissionWriteContacts = ContextCompat.checkSelfPermission(MainDashBoardActivity.this, Manifest.permission.WRITE_CONTACTS);
        int permissionRecordAudio = ContextCompat.checkSelfPermission(MainDashBoardActivity.this, Manifest.permission.RECORD_AUDIO);
        int permissionGetAccounts = ContextCompat.checkSelfPermission(MainDashBoardActivity.this, Manifest.permission.GET_ACCOUNTS);

        // True only when all seventeen permissions read above are granted.
        if (permissionLocationFine == PackageManager.PERMISSION_GRANTED && permissionLocationCoarse == PackageManager.PERMISSION_GRANTED
                && permissionReadCalender == PackageManager.PERMISSION_GRANTED && permissionCamera == PackageManager.PERMISSION_GRANTED
                && permissionReadExternalStorage == PackageManager.PERMISSION_GRANTED && permissionReadExternalStorage == PackageManager.PERMISSION_GRANTED
                && permissionReceiveSMS == PackageManager.PERMISSION_GRANTED && permissionWriteExternalStorage == PackageManager.PERMISSION_GRANTED
                && permissionInternet == PackageManager.PERMISSION_GRANTED && permissonVibrate == PackageManager.PERMISSION_GRANTED
                && permissionAccountManager == PackageManager.PERMISSION_GRANTED && permissionNetworkState == PackageManager.PERMISSION_GRANTED
                && permissionCallPhone == PackageManager.PERMISSION_GRANTED && permissionReadContacts == PackageManager.PERMISSION_GRANTED
                && permissionSendSMS == PackageManager.PERMISSION_GRANTED && permissionWriteContacts == PackageManager.PERMISSION_GRANTED
                && permissionRecordAudio == PackageManager.PERMISSION_GRANTED && permissionGetAccounts == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            // A request is made only when fine location is denied; if fine location is granted but
            // another permission is missing, the method returns false without asking.
            if (permissionLocationFine == PackageManager.PERMISSION_DENIED) {
                locationAndContactsTask();
            }

            return false;
        }


    }
    /**
     * Asks at once for fourteen permissions under RC_LOCATION_CONTACTS_PERM, showing the rationale
     * string where the system needs one. CALL_PHONE, WRITE_CONTACTS and GET_ACCOUNTS are checked
     * in checkPermission but are not in this array.
     */
    private void locationAndContactsTask() {
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_CALENDAR,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECEIVE_SMS, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET, Manifest.permission.VIBRATE,
                Manifest.permission.ACCOUNT_MANAGER, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.READ_CONTACTS,
                Manifest.permission.SEND_SMS, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
        // Skips the dialog if all fourteen permissions are already held.
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_location_contacts),
                    RC_LOCATION_CONTACTS_PERM, perms);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, MainDashBoardActivity.this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only logs; follow-up work after a full grant runs through the @AfterPermissionGranted
        // method.
        Log.d(TAG, "onPermissionsGranted:" + requestCode + ":" + perms.size());
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only logs; a denial does not stop the dashboard, which runs on without those
        // permissions.
        Log.d(TAG, "onPermissionsDenied:" + requestCode + ":" + perms.size());
    }
    /**
     * Copies the launching Intent's extras into fields and into homeBundle, then starts the
     * employee details request. With no extras at all it does nothing, so homeBundle stays null; a
     * single missing extra only leaves that field null.
     */
    private void init() {
        intent  = getIntent();
        if(intent.getExtras() != null){
            mEmpCode = intent.getStringExtra("employeeCode");
            mEmpName = intent.getStringExtra("employeeName");
            mEmpImage = intent.getStringExtra("employeeImage");
            mEmpDepartment = intent.getStringExtra("employeeDepartment");
            mEmpGalaxyId = intent.getStringExtra("employeeGalaxyId");
            mEmpCatCode = intent.getStringExtra("employeeCatCode");
            mEmpCompCode = intent.getStringExtra("employeeCompCode");
            mToken = intent.getStringExtra("employeeToken");
            mEmpPlantName = intent.getStringExtra("employeePlantName");
            mEmployeeGrade = intent.getStringExtra("employeeGrade");


            // commit writes synchronously, so the token is stored before the requests are queued;
            // it is kept under "userToken" in MyPrefsFile.
            editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
            editor.putString("userToken",mToken);
            editor.commit();

            //Bundle
            homeBundle = new Bundle();
            homeBundle.putString("emp_id", mEmpCode);
            homeBundle.putString("emp_name", mEmpName);
            // mEmpCompEmailId, mEmpMobielNo, mEmpDesignation, mEmpSuperVisorName and mEmpHodName
            // are still null here; getEmployeeDetails puts them again when its response arrives.
            homeBundle.putString("emp_comp_email_d", mEmpCompEmailId);
            homeBundle.putString("emp_mobile_no", mEmpMobielNo);
            homeBundle.putString("emp_image", mEmpImage);
            homeBundle.putString("emp_dept", mEmpDepartment);
            homeBundle.putString("emp_galax_id", mEmpGalaxyId);
            homeBundle.putString("emp_cat_code", mEmpCatCode);
            homeBundle.putString("emp_comp_code", mEmpCompCode);
            homeBundle.putString("emp_grade", mEmployeeGrade);
            homeBundle.putString("emp_designation", mEmpDesignation);
            homeBundle.putString("emp_supervisor_name", mEmpSuperVisorName);
            homeBundle.putString("emp_hod_name", mEmpHodName);
            homeBundle.putString("userToken", mToken);
            homeBundle.putString("emp_plant_name", mEmpPlantName);
            // A Bundle keeps the String it is given at this moment, so each network response puts
            // what it brings into homeBundle again when it arrives (the home fragment shares it).
            // The breakdown count is put again, and shown by the home fragment, when it arrives.
            homeBundle.putString("machineBreakdownCount", mMachineBreakdownPending);
            homeBundle.putString("ActionPlan Data status", mActionPlanData);
            // Queued before the action plan and breakdown requests in onCreate, but their
            // responses may arrive in any order.
            getEmployeeDetails(mEmpCode);
        }


    }

    /**
     * Fetches the employee's profile and copies its fields into this activity; only five of them
     * go into homeBundle. Unlike the other two requests, it checks no connection and sends no
     * Authorization header.
     */
    private void getEmployeeDetails(final String empCode) {
        url = "https://portal.example:8051/api/AskHRAPI/GetEmpDetailsList" + "?" + "Empcode=" + empCode;
        url = url.replace(" ", "%20");
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("Message");
                    if (status.equals("Success") && message.equals("GetEmpDetails")) {
                        JSONArray empData = jsonObject.getJSONArray("EmpList");
                        if (empData != null) {
                            // Each entry overwrites the same fields, so with several entries the
                            // last one wins; a key missing from any entry throws, which ends the
                            // loop and skips the bundle updates below.
                            for (int i = 0; i < empData.length(); i++) {
                                JSONObject mEmpObject = empData.getJSONObject(i);
                                // The image address is built from the code: an EmpCode of 1234
                                // gives .../EmpImages/1234.jpg.
                                mEmployeeImageImage = "https://portal.example:8051/Imagesss/EmpImages/" + mEmpObject.getString("EmpCode") + ".jpg";
                                mEmployeeName = mEmpObject.getString("DisplayName");
                                mEmployeeCode = mEmpObject.getString("EmpCode");
                                mEmployeeDepartment = mEmpObject.getString("DeptCode");
                                mEmployeeGrade = mEmpObject.getString("Grade");

                                mEmpDesignation = mEmpObject.getString("Designation");

                                mEmpCompEmailId = mEmpObject.getString("EmailId");

                                mEmPersonalEmailId = mEmpObject.getString("PerEmailId");

                                mEmpPermanentAddress = mEmpObject.getString("PermanentAddress");

                                mEmpPresentAddress = mEmpObject.getString("PresentAddress");

                                mEmpGender = mEmpObject.getString("Gender");

                                mEmpSuperVisorName = mEmpObject.getString("ManagerName");

                                mEmpHodName = mEmpObject.getString("HODName");

                                // Holds the raw DateOfJoining string, the same value as
                                // mEmpDateOfJoining below; no years are computed here.
                                mEmpYearsOfSigmanService = mEmpObject.getString("DateOfJoining");

                                mEmpNoOfPreviousRequest = mEmpObject.getString("NoOfPrevRequestSafety");

                                mEmpBloodGroup = mEmpObject.getString("BloodGroup");

                                mEmpMobielNo = mEmpObject.getString("MobileNo");

                                mEmpExtension = mEmpObject.getString("ExtensionNo");

                                mEmpQualification = mEmpObject.getString("Qualification");

                                mEmpCertification = mEmpObject.getString("Certification");

                                mEmpUnit = mEmpObject.getString("Unit");
                                if(mEmpObject.has("DateOfJoining")){
                                    mEmpDateOfJoining = mEmpObject.getString("DateOfJoining");
                                }


                            }
                            // These overwrite the nulls put in init; with an empty EmpList they
                            // put those same nulls again. No redraw is requested here.
                            homeBundle.putString("emp_comp_email_d", mEmpCompEmailId);
                            homeBundle.putString("emp_mobile_no", mEmpMobielNo);
                            homeBundle.putString("emp_designation", mEmpDesignation);
                            homeBundle.putString("emp_supervisor_name", mEmpSuperVisorName);
                            homeBundle.putString("emp_hod_name", mEmpHodName);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };
        // 30 second timeout with zero retries. Errors are ignored, so on failure these five bundle
        // keys stay null.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        App.getInstance().addToRequestQueue(stringRequest);
    }


}
