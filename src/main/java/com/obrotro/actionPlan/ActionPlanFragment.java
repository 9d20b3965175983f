/*
 * Lists the signed-in employee's action-plan tasks and lets the assignee either commit to a date
 * or mark a task complete. onViewCreated reads the employee fields from the arguments and wires
 * the Pending/Completed radio buttons and pull-to-refresh. Every path then calls
 * getStatusListData, which fetches the task list with mToken as the Authorization header and
 * filters it by tab into contactList for the adapter. A row tap reaches onTaskSelected, which
 * fills a shared dialog layout and, for the assignee, wires date pickers and one of two update
 * posts. A successful post closes the dialog, shows a MessageDialogFragment and reloads the list.
 */
package com.obrotro.actionPlan;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.obrotro.R;
import com.obrotro.actionPlan.adapter.ActionPlanAdapter;
import com.obrotro.actionPlan.pojo.ActionViewStatusPojo;
import com.obrotro.common.activities.SplashActivity;
import com.obrotro.common.application.App;
import com.obrotro.common.dialog.MessageDialogFragment;
import com.obrotro.common.helper.MyDividerItemDecoration;
import com.obrotro.common.machinebreakdown.pojo.BDPhenomenonPojo;
import com.obrotro.common.machinebreakdown.pojo.MachineAssemblyPojo;
import com.obrotro.common.machinebreakdown.pojo.SubMachinePojo;
import com.obrotro.other.Internet;
import com.mahfa.dnswitch.DayNightSwitch;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.igenius.customcheckbox.CustomCheckBox;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own adapter row-tap listener, swipe-refresh listener and message-dialog
 * listener, so all three kinds of callback arrive on this instance and share its fields.
 */
public class ActionPlanFragment extends Fragment implements ActionPlanAdapter.ActionPlanAdapterListener, SwipeRefreshLayout.OnRefreshListener, MessageDialogFragment.MessageDialogListener {

    private RecyclerView recyclerView;
    private SearchView searchView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ActionPlanAdapter mAdapter;
    /**
     * Backing list given to mAdapter when the adapter is built. It is only ever cleared and
     * refilled in place, never reassigned, so the adapter always sees the same instance and just
     * needs notifyDataSetChanged after a rebuild.
     */
    private List<ActionViewStatusPojo> contactList;
    /**
     * Shared by the list fetch and both update posts. Each one overwrites it just before building
     * its own request, so its value only means something at that moment.
     */
    private String url;
    /**
     * Static, so it is shared by every instance of this fragment. Each getStatusListData call
     * rebinds it, and every hide call reaches whichever skeleton was bound last.
     */
    public static SkeletonScreen skeletonScreen;
    /**
     * Progress dialog for the two update posts. It is replaced with a new instance on every
     * submit, and the response handlers dismiss it only if it is non-null and still showing.
     */
    private ProgressDialog dialog;
    private LinearLayout ll_datanotfound;
    private TextView txt_nodatafound;
    private String mFragmentName, mEmployeeCode, mEmployeeName, mEmpGalxyId, mEmpEmailId, mEmpMobileNumber, mEmployeeDepartment,
            mEmployeeGrade, mEmpDesignation, mEmpSuperVisorName, mEmpHodName, mEmployeeImageImage,mYesterday,mToday;
    /**
     * Sent unchanged as the Authorization header on every request. It starts as the empty string
     * and is overwritten from the userToken argument when arguments are present.
     */
    private String mToken = "";
    private String mRequestType = "";
    private int mYear, mMonth, mDay, mHour, mMinute, mSeconds;
    private RadioGroup rdg_checkStatus;
    private RadioButton rdbPending, rdbCompleted;
    private String emp_notificationCount;
    /**
     * Holds either Pending or Completed. It decides which rows the fetch keeps and which branch of
     * onTaskSelected fills the dialog, so the filter and the dialog always follow the same tab.
     */
    private String mRadioButtonChecked = "";
    private String mFeedback = "";
    private String mComment = "";
    private String mEmpCompCode;
    private String mEmpPlantName;
    private String mSubmitFeedbackUrl = "";

    private String mOtherEmployeeName = "";
    private String mProcessStopTime = "";
    private String mReAssign = "";
    private String mFinalTime = "";
    /**
     * Assigned at the end of onTaskSelected. The cancel button and both success paths of the
     * update posts dismiss the open task dialog through this field.
     */
    private AlertDialog alertDialog;
    private String mReviewStatus = "";
    private String mStatusCode = "";
    private String  mCurrentStage = "";
    private String mAVRStatus = "";
    private String mIMRStatus = "";
    private MaterialSpinner spinner_submachine, spinner_machineAssembly;
    private boolean isGalaxyUser = true;
    private String mBreakDownComplete = "";
    private String mTotalBreakdownTime = "";
    private String mEmpCatCode;

    private ArrayList<SubMachinePojo> mSpinnerSubMachineList;
    private ArrayList<String> mShopList;
    private ArrayList<String> mCellList;
    private String mStatus = "";
    private ArrayList<MachineAssemblyPojo> mSpinnerMachineAssemblyList;
    private String mSelectedBDPhenomenon = "";
    private String mSelectedSubMachine = "";
    private String mSelectedMachineAssembly = "";
    Toolbar toolbar;
    private Boolean isValidate = true;
    /**
     * Target date of the task last opened in onTaskSelected whose date parsed. A failed parse
     * leaves the value from an earlier task here.
     */
    private Date mSetDate = null;
    private String[] arrAreaList, arrCellList, arrMBList,arrPlantList;
    private ArrayAdapter<String> adapterAreaList, adapterCellList,adapterMBList;
    private ArrayList<BDPhenomenonPojo> mSpinnerMBList;
    private ArrayList<String> mMBList;
    private Boolean isTaskComplete = false;
    private String mCommitmentDate;
    private  String mTaskCompletionDate;
    /**
     * Epoch milliseconds of the target date, used as the earliest day in both date pickers. It
     * starts at 0, so before any target parses every day is selectable. Being a field, a failed
     * parse keeps the previous task's bound.
     */
    private long milliseconds;
    private String mMachineAssemblyUrl, mMachineBDPhenomenonUrl, mSubMachineUrl;

    /**
     * Stores the caller's extras as the fragment arguments, which readBundle reads in
     * onViewCreated. Because they live in the arguments, the framework keeps them when it
     * recreates the fragment.
     */
    public static ActionPlanFragment newInstance(Bundle extras) {
        ActionPlanFragment fragment = new ActionPlanFragment();
        fragment.setArguments(extras);
        return fragment;
    }


    /**
     * Only inflates the layout. All view lookups and wiring wait for onViewCreated, when the view
     * hierarchy exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_actionplan, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // Must run before the adapter below is constructed, because the adapter takes
        // mEmployeeName and would otherwise receive null.
        readBundle(getArguments());

        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        toolbar = view.findViewById(R.id.toolbar);
        recyclerView = view.findViewById(R.id.recycler_view);
        ll_datanotfound = view.findViewById(R.id.ll_datanotfound);
        txt_nodatafound = view.findViewById(R.id.txt_nodatafound);
        rdg_checkStatus = view.findViewById(R.id.rdg_checkStatus);
        // The radio group is made visible in code, whatever the layout says, so the
        // Pending/Completed switch is always offered on this screen.
        rdg_checkStatus.setVisibility(View.VISIBLE);

        rdbPending = view.findViewById(R.id.rdb_pending);
        rdbCompleted = view.findViewById(R.id.rdb_completed);




        contactList = new ArrayList<>();
        // The adapter shares contactList and calls back into onTaskSelected on taps. The literal
        // onTheSpot and the employee name are passed through exactly as the adapter expects them.
        mAdapter = new ActionPlanAdapter(getActivity(), contactList, ActionPlanFragment.this,"onTheSpot",mEmployeeName );
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new MyDividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, 36));
        recyclerView.setAdapter(mAdapter);
        // The button is checked before any listener is attached, so setting the default tab does
        // not start a fetch. mRadioButtonChecked is set by hand to match, because no callback will
        // set it.
        rdbPending.setChecked(true);
        mRadioButtonChecked = "Pending";
        // Within a radio group, checking one button unchecks the other, so both listeners fire on
        // a switch. Each acts only when isChecked is true, so a tab switch starts exactly one
        // fetch.
        rdbCompleted.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    mRadioButtonChecked = "Completed";
                    // The old rows are dropped before the request goes out. A successful reply
                    // also clears the list again before it parses.
                    contactList.clear();
                    getStatusListData();
                }
            }
        });

        rdbPending.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    // Mirrors the Completed listener: it records the tab, drops the current rows
                    // and refetches, so the new filter is applied to a fresh server reply.
                    mRadioButtonChecked = "Pending";
                    contactList.clear();
                    getStatusListData();
                }
            }
        });



        mSpinnerSubMachineList = new ArrayList<SubMachinePojo>();
        mShopList = new ArrayList<>();
        mSpinnerMachineAssemblyList = new ArrayList<MachineAssemblyPojo>();
        mCellList = new ArrayList<>();
        mSpinnerMBList = new ArrayList<BDPhenomenonPojo>();
        mMBList = new ArrayList<>();
        arrAreaList = new String[]{};
        adapterAreaList = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arrAreaList);
        arrCellList = new String[]{};
        adapterCellList = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arrCellList);
        arrMBList = new String[]{};
        adapterMBList = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arrMBList);
        // First load of the list, using the Pending filter set above.
        getStatusListData();
        // The refresh listener is this fragment, so a pull runs onRefresh.
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        if (Internet.isConnectingToInternet(getContext())) {
            // Posting to the view defers setRefreshing until the layout is attached and measured,
            // which is when the spinner can actually be drawn. Without a connection nothing is
            // posted and the indicator stays off.
            swipeRefreshLayout.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(true);
                            getStatusListData();
                        }
                    }
            );
        }
    }


    /**
     * Copies the employee fields out of the arguments. When the bundle is null every field keeps
     * its default: null for most Strings and the empty string for mToken.
     */
    private void readBundle(Bundle bundle) {
        if (bundle != null) {

            mEmployeeCode = bundle.getString("emp_id");
            mEmployeeName = bundle.getString("emp_name");
            mEmpGalxyId = bundle.getString("emp_galax_id");
            mEmpEmailId = bundle.getString("emp_emailid");
            mEmpMobileNumber = bundle.getString("emp_mobileNumber");
            emp_notificationCount = bundle.getString("emp_notificationCount");

            mEmployeeDepartment = bundle.getString("emp_dept");
            mEmployeeGrade = bundle.getString("emp_grade");
            mEmpDesignation = bundle.getString("emp_designation");
            mEmpSuperVisorName = bundle.getString("emp_supervisor_name");
            mEmpHodName = bundle.getString("emp_hod_name");
            // Bundle.getString returns null for a missing key, so a bundle without userToken
            // replaces the empty default with null, and that null is then sent as the header
            // value.
            mToken = bundle.getString("userToken");
            mEmpCompCode = bundle.getString("emp_comp_code");
            mEmpPlantName = bundle.getString("emp_plant_name");
        }
    }

    /**
     * Starts a fetch only when online, and drops the pull indicator right away instead of waiting
     * for the reply. The skeleton bound by getStatusListData shows that loading is in progress.
     */
    @Override
    public void onRefresh() {
        if (Internet.isConnectingToInternet(getContext())) {
            getStatusListData();
        }
        swipeRefreshLayout.setRefreshing(false);
    }



    /**
     * Covers the list with a shimmer skeleton, GETs the employee's tasks, and rebuilds contactList
     * from the reply according to mRadioButtonChecked. Every request callback first checks
     * isAdded, and each completed path stops the refresh indicator.
     */
    private void getStatusListData() {
        // Each call binds a fresh skeleton in front of mAdapter. The response paths hide it
        // through the static field once parsing ends or fails.
        skeletonScreen = Skeleton.bind(recyclerView)
                .adapter(mAdapter)
                .load(R.layout.item_skeleton_recyclerview)
                .shimmer(true)
                .show();

        if (Internet.isConnectingToInternet(getActivity())) {
            // Only the employee code goes into the query. The reply holds the employee's tasks for
            // both tabs, and the Pending/Completed split is made on the client.
            url = "https://tasks.example:8051/api/ActionPlan/GetTaskList?empCode="+mEmployeeCode;
            // Only spaces are escaped. Any other reserved character in the employee code is sent
            // as it is.
            url = url.replace(" ", "%20");
            Log.e("UELR", url);
            StringRequest mstringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    // The reply can arrive after the fragment is detached. Returning early avoids
                    // calling getActivity, which would be null, and touching views that no longer
                    // belong to an attached fragment.
                    if (!isAdded()) return;
                    try {

                        JSONObject mainObject = new JSONObject(response);
                        // getString throws JSONException when status or Message is missing, which
                        // sends control to the outer catch and the error view.
                        String status = mainObject.getString("status");
                        String message = mainObject.getString("Message");

                        // Both fields must match exactly. Any other pair, including a Success
                        // status with a different Message, goes to the branch that shows the
                        // Message text as a toast.
                        if (status.equals("Success") && message.equals("GetPalletNumberList")) {
                            swipeRefreshLayout.setRefreshing(false);
                            JSONArray mSjsonArray = mainObject.getJSONArray("TaskList");
                            contactList.clear();
                            if (!mSjsonArray.equals(null) && mSjsonArray.length() > 0) {

                                // Undoes the empty-state layout that an earlier empty or failed
                                // reply may have left in place.
                                if (recyclerView.getVisibility() == View.GONE) {
                                    ll_datanotfound.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                }
                                for (int i = 0; i < mSjsonArray.length(); i++) {
                                    // A per-row try. JSONObject.getString throws when a key is
                                    // absent, so one incomplete row is skipped and the error text
                                    // is shown, while the loop carries on with the later rows.
                                    try {
                                        ActionViewStatusPojo contact = new ActionViewStatusPojo();
                                        JSONObject statusListObjects = mSjsonArray.getJSONObject(i);
                                        contact.setmTaskId(statusListObjects.getString("TaskId"));
                                        contact.setMprojectsr(statusListObjects.getString("projectsr"));
                                        contact.setmTaskNature(statusListObjects.getString("TaskNature"));
                                        contact.setmTask(statusListObjects.getString("Task"));
                                        contact.setmCommitmentDateUpdatedByEmpCode(statusListObjects.getString("CommitmentDateUpdatedByEmpCode"));
                                        contact.setmCommitmentDateUpdatedByName(statusListObjects.getString("CommitmentDateUpdatedByName"));
                                        contact.setmCommitmentDateUpdatedBy(statusListObjects.getString("CommitmentDateUpdatedBy"));
                                        contact.setmCommitmentDateUpdatedOn(statusListObjects.getString("CommitmentDateUpdatedOn"));
                                        contact.setmActualCompletionRemark(statusListObjects.getString("ActualCompletionRemark"));
                                        contact.setmCommitmentDateByAssignee(statusListObjects.getString("CommitmentDateByAssignee"));

                                        contact.setmTaskCretaedByName(statusListObjects.getString("TaskCretaedByName"));
                                        contact.setmTaskCreatedByEmpCode(statusListObjects.getString("TaskCreatedByEmpCode"));
                                        contact.setmTaskCreatedBy(statusListObjects.getString("TaskCreatedBy"));
                                        contact.setmTaskCreatedDate(statusListObjects.getString("TaskCreatedDate"));

                                        contact.setmTargateDate(statusListObjects.getString("TargateDate"));
                                        contact.setmAssignedToName(statusListObjects.getString("AssignedToName"));
                                        // Trimmed because onTaskSelected compares it with
                                        // mEmployeeCode using equals, and stray whitespace from
                                        // the server would make that comparison fail.
                                        contact.setmAssignedToEmpCode(statusListObjects.getString("AssignedToEmpCode").trim());
                                        contact.setmAssignedTo(statusListObjects.getString("AssignedTo"));

                                        contact.setMfunction(statusListObjects.getString("function"));

                                        contact.setmDependencyRemark(statusListObjects.getString("DependencyRemark"));
                                        contact.setmRemarkUpdatedBy(statusListObjects.getString("RemarkUpdatedBy"));
                                        contact.setmRemarkUpdatedOn(statusListObjects.getString("RemarkUpdatedOn"));
                                        contact.setmRemarkUpdatedEmpCode(statusListObjects.getString("RemarkUpdatedEmpCode"));
                                        contact.setmRemarkUpdatedName(statusListObjects.getString("RemarkUpdatedName"));
                                        contact.setmActualCompletionRemarkDate(statusListObjects.getString("ActualCompletionRemarkDate"));
                                        contact.setmActualCompletionRemarkUpdatedOn(statusListObjects.getString("ActualCompletionRemarkUpdatedOn"));
                                        contact.setmActualCompletionRemarkUpdatedBy(statusListObjects.getString("ActualCompletionRemarkUpdatedBy"));
                                        contact.setmActualCompletionRemarkUpdatedByEmpCode(statusListObjects.getString("ActualCompletionRemarkUpdatedByEmpCode"));
                                        contact.setmActualCompletionRemarkUpdatedByName(statusListObjects.getString("ActualCompletionRemarkUpdatedByName"));
                                        // Tab filter. A non-blank DependencyRemark qualifies a row
                                        // for Completed. A blank one, or one that is exactly 9
                                        // after trimming, qualifies it for Pending. A 9 is also
                                        // non-blank, so such a row passes the Completed test too
                                        // and appears in both tabs. Rows matching neither test are
                                        // dropped.
                                        if (!statusListObjects.getString("DependencyRemark").trim().equals("") && mRadioButtonChecked.equals("Completed") ) {
                                            contactList.add(contact);
                                        }else if((statusListObjects.getString("DependencyRemark").trim().equals("") && mRadioButtonChecked.equals("Pending")) || (statusListObjects.getString("DependencyRemark").trim().equals("9") && mRadioButtonChecked.equals("Pending"))) {
                                            contactList.add(contact);
                                        }



                                    } catch (JSONException ex) {
                                        ex.printStackTrace();
                                        recyclerView.setVisibility(View.GONE);
                                        ll_datanotfound.setVisibility(View.VISIBLE);
                                        txt_nodatafound.setText(getActivity().getResources().getString(R.string.oops_something_went_wrong));
                                    }
                                }

                                // The skeleton is hidden only after the loop, so it covers the
                                // list while the list is rebuilt. notifyDataSetChanged then
                                // redraws every row, since the list was cleared rather than
                                // edited.
                                skeletonScreen.hide();
                                swipeRefreshLayout.setRefreshing(false);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                // An empty TaskList leaves contactList cleared and shows the
                                // empty-state layout with whatever text it last held.
                                swipeRefreshLayout.setRefreshing(false);
                                recyclerView.setVisibility(View.GONE);
                                ll_datanotfound.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // A reply that parsed but did not report success leaves the current
                            // rows as they are and only shows the server's Message.
                            skeletonScreen.hide();
                            swipeRefreshLayout.setRefreshing(false);
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        // Reached when the body is not JSON, or when status, Message or TaskList
                        // is missing. The list is hidden and the generic error text is shown.
                        e.printStackTrace();
                        skeletonScreen.hide();
                        swipeRefreshLayout.setRefreshing(false);
                        recyclerView.setVisibility(View.GONE);
                        ll_datanotfound.setVisibility(View.VISIBLE);
                        txt_nodatafound.setText(getActivity().getResources().getString(R.string.oops_something_went_wrong));
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (!isAdded()) return;

                    // Cleanup shared by every failure type. The branches below only add a toast,
                    // replace this text or navigate away.
                    skeletonScreen.hide();
                    swipeRefreshLayout.setRefreshing(false);
                    txt_nodatafound.setText(getActivity().getResources().getString(R.string.oops_something_went_wrong));
                    // Timeout and no-connection errors get no toast, so only the generic text set
                    // above is left on screen.
                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    } else if (error instanceof AuthFailureError) {
                        // The server refused the credentials, so the app is sent back to
                        // SplashActivity. FLAG_ACTIVITY_NEW_TASK starts it as a new task.
                        Intent mintent = new Intent(getActivity(), SplashActivity.class);
                        mintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivity().startActivity(mintent);
                    } else if (error instanceof ServerError) {
                        Toast.makeText(getActivity(), getContext().getResources().getString(R.string.oops_something_went_wrong), Toast.LENGTH_SHORT).show();
                        txt_nodatafound.setText(getActivity().getResources().getString(R.string.oops_something_went_wrong));
                    } else if (error instanceof NetworkError) {
                        // Reached only for network failures other than NoConnectionError. That
                        // class is a Volley subclass of NetworkError and was already caught by the
                        // first test.
                        Toast.makeText(getActivity(), getContext().getResources().getString(R.string.please_check_your_internet_connection), Toast.LENGTH_SHORT).show();
                        txt_nodatafound.setText(getActivity().getResources().getString(R.string.please_check_your_internet_connection));
                    } else if (error instanceof ParseError) {
                        Toast.makeText(getActivity(), getContext().getResources().getString(R.string.oops_something_went_wrong), Toast.LENGTH_SHORT).show();
                        txt_nodatafound.setText(getActivity().getResources().getString(R.string.oops_something_went_wrong));
                    }
                }
            }) {
                // Volley reads getParams only to build a POST or PUT body, so on this GET the
                // empty map has no effect.
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();

                    return params;
                }

                // Volley calls this as it sends the request, so the header carries whatever mToken
                // holds at that moment.
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Authorization", mToken);
                    return headers;
                }
            };
            // 10000 ms timeout and 0 retries, so a slow reply fails once after ten seconds. The
            // backoff multiplier only matters when retries are allowed.
            mstringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Sends the request through the shared queue held by App. The listeners above run when
            // it completes.
            App.getInstance().addToRequestQueue(mstringRequest);
        } else {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_internet_found), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Adapter callback for a tapped row. It builds a dialog from customdailog, looks up every
     * view, and fills and wires them inside one try. Only the header lines are filled for
     * everyone; the rest is set up only when the current employee is the assignee and the row
     * matches the current tab. The dialog is created and shown after the try, so an exception
     * leaves a partly filled dialog rather than none.
     */
    @Override
    public void onTaskSelected(ActionViewStatusPojo contact) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity(), R.style.CustomAlertDialog);
        // Inflated with a null parent, because the AlertDialog supplies its own container once
        // setView is applied.
        View mView = getActivity().getLayoutInflater().inflate(R.layout.customdailog, null);
        mBuilder.setView(mView);
        // The layout's ids are shared with other screens. Each local here is named for what this
        // dialog writes into it, which often differs from the id.
        TextView tv_taskId = mView.findViewById(R.id.tv_printerName);
        TextView tvQuantity = mView.findViewById(R.id.tv_Quantity);
        // The quantity line has no meaning for a task, so it is hidden.
        tvQuantity.setVisibility(View.GONE);
        TextView tv_createdOn = mView.findViewById(R.id.tv_parDate);
        TextView tv_serialNo = mView.findViewById(R.id.tv_serialNo);
        TextView tv_createdBy = mView.findViewById(R.id.tv_tentativecost);
        TextView tv_tasknature = mView.findViewById(R.id.tv_tentativecostNew);
        TextView tv_task = mView.findViewById(R.id.tv_actualcost);
        TextView tv_taskFunction = mView.findViewById(R.id.tv_queries);
        TextView tvTargateDate = mView.findViewById(R.id.tv_itremark);
        TextView tvCommitmentDate = mView.findViewById(R.id.tv_itsStatus);
        TextView txt_actualRemark = mView.findViewById(R.id.tv_pendingfor);
        TextView txt_actualRemarkDate = mView.findViewById(R.id.tv_status);
        TextView txt_dependencyRemark = mView.findViewById(R.id.tv_requestedon);
        TextView txt_remarkUpdatedOn = mView.findViewById(R.id.tv_closeddate);
        TextView tv_remarkUpdatedBy = mView.findViewById(R.id.tv_requestType);
        TextView tv_depremrksupdatedby = mView.findViewById(R.id.tv_selectType);
        TextView tv_assignedby = mView.findViewById(R.id.tv_attendaceType);

        TextView tv_taskNature = mView.findViewById(R.id.tv_subType);
        TextView tv_function = mView.findViewById(R.id.tv_payrollType);
        TextView tv_actualtaskcompleteOn = mView.findViewById(R.id.tv_administationType);

        TextView tv_customerRemark = mView.findViewById(R.id.tv_retiralsBenifitsType);
        TextView tv_ETA = mView.findViewById(R.id.tv_leadTime);
        TextView tv_afterCompletionTimeTaken = mView.findViewById(R.id.tv_resolution);
        LinearLayout ll_assigneeView = mView.findViewById(R.id.ll_assigneeView);
        LinearLayout ll_itemadd = mView.findViewById(R.id.ll_itemadd);
        LinearLayout ll_submitView = mView.findViewById(R.id.ll_submitView);
        LinearLayout ll_initiaterView = mView.findViewById(R.id.ll_initiaterView);
        LinearLayout llbtnView = mView.findViewById(R.id.llbtnView);
        LinearLayout ll_supervisorOrMaintView = mView.findViewById(R.id.ll_supervisorOrMaintView);
        LinearLayout ll_BreakdownRaisedByView = mView.findViewById(R.id.ll_BreakdownRaisedByView);
        LinearLayout ll_actionPlanAsigneeView = mView.findViewById(R.id.ll_actionPlanAsigneeView);
        Button btn_submit = mView.findViewById(R.id.btn_submit);
        Button btn_cancel = mView.findViewById(R.id.btn_cancel);
        // customdailog is shared: the process-abnormality submit and why-why buttons are not this dialog's
        mView.findViewById(R.id.btn_submit_dialog).setVisibility(View.GONE);
        mView.findViewById(R.id.whywhyanalysisdwnld).setVisibility(View.GONE);

        TextView tv_afterCorrectionProcessTime = mView.findViewById(R.id.tv_afterCorrectionProcessTime);
        TextView tv_error_start_time = mView.findViewById(R.id.tv_error_start_time);
        AutoCompleteTextView tv_total_stop_time = mView.findViewById(R.id.tv_total_stop_time);
        AutoCompleteTextView tv_action_closure_review_by_initiator = mView.findViewById(R.id.tv_action_closure_review_by_initiator);
        TextView tv_error_action_closure_review_by_initiator = mView.findViewById(R.id.tv_error_action_closure_review_by_initiator);
        RadioButton rdbifActionIsNotTakenYes = mView.findViewById(R.id.rdbifActionIsNotTakenYes);
        RadioButton rdbifActionIsNotTakenNo = mView.findViewById(R.id.rdbifActionIsNotTakenNo);
        AutoCompleteTextView tv_containment = mView.findViewById(R.id.tv_containment);
        TextView tv_error_containment = mView.findViewById(R.id.tv_error_containment);

        AutoCompleteTextView tv_correction_responsiblity = mView.findViewById(R.id.tv_correction_responsiblity);
        TextView tv_error_correction_responsiblity = mView.findViewById(R.id.tv_error_correction_responsiblity);
        TextView tv_targetdate = mView.findViewById(R.id.tv_targetdate);
        TextView tv_error_targetdate = mView.findViewById(R.id.tv_error_targetdate);
        RadioButton rdbOpen = mView.findViewById(R.id.rdbOpen);
        RadioButton rdbClose = mView.findViewById(R.id.rdbClose);

        AutoCompleteTextView tv_correctiveAction_responsiblity = mView.findViewById(R.id.tv_correctiveAction_responsiblity);
        TextView tv_error_correctiveAction_responsiblity = mView.findViewById(R.id.tv_error_correctiveAction_responsiblity);
        TextView tv_correctiveAction_targetdate = mView.findViewById(R.id.tv_correctiveAction_targetdate);
        TextView tv_error_correctiveAction_targetdate = mView.findViewById(R.id.tv_error_correctiveAction_targetdate);
        RadioButton rdbOpen_correctiveAction = mView.findViewById(R.id.rdbOpen_correctiveAction);
        RadioButton rdbClose_correctiveAction = mView.findViewById(R.id.rdbClose_correctiveAction);


        TextView tv_error_actionTaken = mView.findViewById(R.id.tv_error_correctionImmediateRestoration);
        TextView tv_commitmentdate = mView.findViewById(R.id.tv_commitmentdate);
        AutoCompleteTextView tv_actionTaken = mView.findViewById(R.id.tv_correctionImmediateRestoration);
        TextView tv_error_correctiveAction = mView.findViewById(R.id.tv_error_correctiveAction);
        TextView tv_correctiveAction = mView.findViewById(R.id.tv_correctiveAction);
        TextView tv_error_horizontalDeployement = mView.findViewById(R.id.tv_error_horizontalDeployement);
        AutoCompleteTextView tv_horizontalDeployement = mView.findViewById(R.id.tv_horizontalDeployement);
        spinner_submachine = mView.findViewById(R.id.spinner_subMachine);
        spinner_machineAssembly = mView.findViewById(R.id.spinner_machineAssembly);
        MaterialSpinner spinner_bdPhenomenon = mView.findViewById(R.id.spinner_bdPhenomenon);
        MaterialSpinner spinner_breakdownCompleteOrNot = mView.findViewById(R.id.spinner_BreakdownCompleteOrNot);

        AutoCompleteTextView tv_action_taken = mView.findViewById(R.id.tv_action_taken);
        AutoCompleteTextView tv_spare_details_used = mView.findViewById(R.id.tv_spare_details_used);
        AutoCompleteTextView tv_actualCompletionRemark = mView.findViewById(R.id.tv_actualCompletionRemark);


        TextView tv_error_action_taken = mView.findViewById(R.id.tv_error_action_taken);
        TextView tv_error_spare_details_used = mView.findViewById(R.id.tv_error_spare_details_used);
        DayNightSwitch togBtnIsSafetyCoverFitted = mView.findViewById(R.id.switch_isSafetyCoverFitted);

        // Declared final so the checkbox listener can read it. The other locals used inside
        // listeners are effectively final, which Java also accepts.
        final LinearLayout ll_actionPlanTaskCOmplete = mView.findViewById(R.id.ll_actionPlanTaskCOmplete);
        CustomCheckBox checkBox_taskComplete = mView.findViewById(R.id.checkBox_taskComplete);
        TextView tv_taskCompletiondate = mView.findViewById(R.id.tv_taskCompletiondate);
        TextView tv_error_actualremarks = mView.findViewById(R.id.tv_error_actualremarks);
        TextView tv_error_taskcompletionDate = mView.findViewById(R.id.tv_error_taskcompletionDate);
        TextView tv_error_CommitmentDate = mView.findViewById(R.id.tv_error_commitmentDate);

       LinearLayout ll_isTaskComplete = mView.findViewById(R.id.ll_isTaskComplete);

        try {
            // Html.fromHtml draws the label in black and appends the value after the colon. The
            // value is inserted as it is, so any markup in it is interpreted too.
            tv_taskId.setText(Html.fromHtml("<font color=\"" + "#000000" + "\">" + getActivity().getResources().getString(R.string.task_id) + "</font>: " + contact.getmTaskId()));
            tv_serialNo.setText(Html.fromHtml("<font color=\"" + "#000000" + "\">" + getActivity().getResources().getString(R.string.project_sr) + "</font>: " + contact.getMprojectsr()));

            /*DATE FORMAT*/
            String splitDateonMainDate[] = contact.getmTaskCreatedDate().replace("  ", " ").split(" ");

            // Each server date is first cleaned: double spaces are collapsed and the string is
            // split on spaces, so only the leading MM/dd/yyyy token is parsed. A date followed by
            // a time keeps just its date part.
            String dateLocally = "MM/dd/yyyy";

            // SimpleDateFormat is lenient by default, so an out-of-range token such as month 13
            // rolls over into a later valid date instead of failing.
            SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(dateLocally);
            SimpleDateFormat targetFormat = new SimpleDateFormat("dd MMM yyyy");
            Date date = null;
            // A parse failure is swallowed and date stays null. The label below then shows an
            // empty value after the colon.
            try {
                date = mSimpleDateFormat.parse(splitDateonMainDate[0]);
                String formattedDate = targetFormat.format(date);
                Log.e("parsedDate", formattedDate);
            } catch (ParseException e) {
            }
            /*for TaskCreatedDate and TaskCretaedByName */
           tv_createdOn.setVisibility(View.VISIBLE);
            tv_createdOn.setText(Html.fromHtml("<font color=\"" + "#000000" + "\">" + getActivity().getResources().getString(R.string.task_created_on) + "</font>: " + (date == null ? "" : targetFormat.format(date))));
            tv_createdBy.setText(Html.fromHtml("<font color=\"" + "#000000" + "\">" + getActivity().getResources().getString(R.string.task_created_by) + "</font>: " + contact.getmTaskCretaedByName()));

                // Everything below is filled only for the assignee: either the trimmed assignee
                // code equals mEmployeeCode exactly, or the assignee name contains mEmployeeName.
                // String.contains throws on a null argument, and the outer catch absorbs that.
                if(contact.getmAssignedToEmpCode().equals(mEmployeeCode) || (contact.getmAssignedToName().contains(mEmployeeName))) {
                    // Completed tab: a read-only view of the task with its target, commitment and
                    // remark dates. No buttons are wired on this path, so llbtnView keeps whatever
                    // visibility the layout gives it.
                    if(!contact.getmDependencyRemark().trim().equals("") && mRadioButtonChecked.equals("Completed") ) {
                        tv_tasknature.setVisibility(View.VISIBLE);
                        tv_tasknature.setText(Html.fromHtml("<font color=\"" + "#000000" + "\">" + getActivity().getResources().getString(R.string.task_nature) + "</font>: " + contact.getmTaskNature()));
                        tv_task.setText(Html.fromHtml("<font color=\"" + "#000000" + "\">" + getActivity().getResources().getString(R.string.task) + "</font>: " + contact.getmTask()));
                        tv_taskFunction.setVisibility(View.VISIBLE);
                        tv_taskFunction.setText(Html.fromHtml("<font color=\"" + "#000000" + "\">" + getActivity().getResources().getString(R.string.task_function) + "</font>: " + contact.getMfunction()));

                        // Same cleaning and parsing as the created-on date, applied to the target
                        // date.
                        String splitDateonMainDateTargate[] = contact.getmTargateDate().replace("  ", " ").split(" ");

                        String dateLocallyTargate = "MM/dd/yyyy";

                        SimpleDateFormat mSimpleDateFormatTargate = new SimpleDateFormat(dateLocallyTargate);
                        SimpleDateFormat targetFormatE = new SimpleDateFormat("dd MMM yyyy");
                        Date dateTargate = null;
                        try {
                            dateTargate = mSimpleDateFormatTargate.parse(splitDateonMainDateTargate[0]);
                            String formattedDate = targetFormatE.format(dateTargate);
                            Log.e("parsedDate", formattedDate);
                        } catch (ParseException e) {
                        }

                        // The target date is parsed a second time to keep it in mSetDate and its
                        // epoch milliseconds for the picker minimum. On failure both fields keep
                        // the previous task's values.
                        SimpleDateFormat mDateformat = new SimpleDateFormat("MM/dd/yyyy");
                        try {
                            mSetDate = mDateformat.parse(splitDateonMainDateTargate[0]);
                            milliseconds = mSetDate.getTime();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // Formatted with targetFormat, which has the same dd MMM yyyy pattern as
                        // targetFormatE. An unparsable target date shows as an empty value.
                        tvTargateDate.setText(Html.fromHtml("<font color=\"" + "#000000" + "\">" + getActivity().getResources().getString(R.string.target_date) + "</font>: " + (dateTargate == null ? "" : targetFormat.format(dateTargate))));
                        // The assignee's commitment date goes through the same parse-and-reformat
                        // steps.
                        String splitDateonCommitmentDateTargate[] = contact.getmCommitmentDateByAssignee().replace("  ", " ").split(" ");

                        String dateTargate121 = "MM/dd/yyyy";

                        SimpleDateFormat mSimpleDateFormatTargate1 = new SimpleDateFormat(dateTargate121);
                        SimpleDateFormat targetFormat3 = new SimpleDateFormat("dd MMM yyyy");
                        Date dateCommitment = null;
                        try {
                            dateCommitment = mSimpleDateFormatTargate1.parse(splitDateonCommitmentDateTargate[0]);

                            String formattedDate = targetFormat3.format(dateCommitment);
                            Log.e("parsedDate", formattedDate);
                        } catch (ParseException e) {
                        }
                        tvCommitmentDate.setText(Html.fromHtml("<font color=\"" + "#000000" + "\">" + getActivity().getResources().getString(R.string.commitment_date_given) + "</font>: " + (dateCommitment == null ? "" : targetFormat3.format(dateCommitment))));
                        txt_actualRemark.setText(Html.fromHtml("<font color=\"" + "#000000" + "\">" + getActivity().getResources().getString(R.string.actual_remark) + "</font>: " + contact.getmActualCompletionRemark()));

                        /*for mActualCompletionRemarkUpdatedOn */
                        String splitDateonActual[] = contact.getmActualCompletionRemarkUpdatedOn().replace("  ", " ").split(" ");

                        String dateLocallyA = "MM/dd/yyyy";

                        SimpleDateFormat mSimpleActual = new SimpleDateFormat(dateLocallyA);
                        SimpleDateFormat targetFormatLOcal = new SimpleDateFormat("dd MMM yyyy");

                        Date dateActual = null;
                        try {
                            dateActual = mSimpleActual.parse(splitDateonActual[0]);
                            String formattedDate = targetFormatLOcal.format(dateActual);
                            Log.e("parsedDate", formattedDate);
                        } catch (ParseException e) {
                        }
                        txt_actualRemarkDate.setText(Html.fromHtml("<font color=\"" + "#000000" + "\">" + getActivity().getResources().getString(R.string.actual_remark_date_given) + "</font>: " + (dateActual == null ? "" : targetFormatLOcal.format(dateActual))));
                        // The dependency remark is shown exactly as received.
                        txt_dependencyRemark.setText(Html.fromHtml("<font color=\"" + "#000000" + "\">" + getActivity().getResources().getString(R.string.dependency_remark) + "</font>: " + contact.getmDependencyRemark()));

                        /* for RemarkUpdatedOn */
                        String splitDateonRemarkUpdatedO[] = contact.getmRemarkUpdatedOn().replace("  ", " ").split(" ");

                        String dateLocallyR = "MM/dd/yyyy";

                        SimpleDateFormat mSimpleRemaek = new SimpleDateFormat(dateLocallyR);
                        SimpleDateFormat targetFormatR = new SimpleDateFormat("dd MMM yyyy");
                        Date daterRemarkUpdated = null;
                        try {
                            daterRemarkUpdated = mSimpleRemaek.parse(splitDateonRemarkUpdatedO[0]);
                            String formattedDate = targetFormatR.format(daterRemarkUpdated);
                            Log.e("parsedDate", formattedDate);
                        } catch (ParseException e) {
                        }

                        txt_remarkUpdatedOn.setText(Html.fromHtml("<font color=\"" + "#000000" + "\">" + getActivity().getResources().getString(R.string.remark_updated_on) + "</font>: " + (daterRemarkUpdated == null ? "" : targetFormatR.format(daterRemarkUpdated))));

                        tv_remarkUpdatedBy.setText(Html.fromHtml("<font color=\"" + "#000000" + "\">" + getActivity().getResources().getString(R.string.dependency_remark_update_by) + "</font>: " + contact.getmRemarkUpdatedName()));
                        // Lines this view does not use are hidden so that only the Completed
                        // details remain.
                        tv_depremrksupdatedby.setVisibility(View.GONE);
                        tv_assignedby.setVisibility(View.GONE);
                        tv_taskNature.setVisibility(View.GONE);
                        tv_function.setVisibility(View.GONE);
                        tv_actualtaskcompleteOn.setVisibility(View.GONE);
                        tv_customerRemark.setVisibility(View.GONE);
                        tv_ETA.setVisibility(View.GONE);
                        tv_afterCompletionTimeTaken.setVisibility(View.GONE);

                    }else if((contact.getmDependencyRemark().trim().equals("") && mRadioButtonChecked.equals("Pending")) || (contact.getmDependencyRemark().trim().equals("9") && mRadioButtonChecked.equals("Pending"))) {
                        tv_tasknature.setVisibility(View.VISIBLE);
                        tv_tasknature.setText(Html.fromHtml("<font color=\"" + "#000000" + "\">" + getActivity().getResources().getString(R.string.task_nature) + "</font>: " + contact.getmTaskNature()));
                        tv_task.setText(Html.fromHtml("<font color=\"" + "#000000" + "\">" + getActivity().getResources().getString(R.string.task) + "</font>: " + contact.getmTask()));
                        tv_taskFunction.setVisibility(View.VISIBLE);
                        tv_taskFunction.setText(Html.fromHtml("<font color=\"" + "#000000" + "\">" + getActivity().getResources().getString(R.string.task_function) + "</font>: " + contact.getMfunction()));

                        // The target date is parsed again here, because this branch needs mSetDate
                        // and milliseconds for its pickers just as the Completed branch does.
                        String splitDateonMainDateTargate[] = contact.getmTargateDate().replace("  ", " ").split(" ");

                        String dateLocallyTargate = "MM/dd/yyyy";

                        SimpleDateFormat mSimpleDateFormatTargate = new SimpleDateFormat(dateLocallyTargate);
                        SimpleDateFormat targetFormatE = new SimpleDateFormat("dd MMM yyyy");
                        Date dateTargate = null;
                        try {
                            dateTargate = mSimpleDateFormatTargate.parse(splitDateonMainDateTargate[0]);
                            String formattedDate = targetFormatE.format(dateTargate);
                            Log.e("parsedDate", formattedDate);
                        } catch (ParseException e) {
                        }

                        SimpleDateFormat mDateformat = new SimpleDateFormat("MM/dd/yyyy");
                        try {
                            mSetDate = mDateformat.parse(splitDateonMainDateTargate[0]);
                            milliseconds = mSetDate.getTime();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        tvTargateDate.setText(Html.fromHtml("<font color=\"" + "#000000" + "\">" + getActivity().getResources().getString(R.string.target_date) + "</font>: " + (dateTargate == null ? "" : targetFormat.format(dateTargate))));

                        // Ticking the box shows the completion block. Unticking clears its date
                        // and remark and hides it again, so no stale text is left in fields the
                        // user can no longer see.
                        checkBox_taskComplete.setOnCheckedChangeListener(new CustomCheckBox.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CustomCheckBox compoundButton, boolean b) {

                                // Logs the new checked state under the CustomCheckBox tag each
                                // time the user toggles the box.
                                Log.e("CustomCheckBox", String.valueOf(b));
                                if (b) {
                                    isTaskComplete = true;
                                    ll_actionPlanTaskCOmplete.setVisibility(View.VISIBLE);

                                } else {
                                    if (ll_actionPlanTaskCOmplete.getVisibility() == View.VISIBLE) {
                                        if(!tv_taskCompletiondate.getText().toString().trim().equals("")) {
                                            tv_taskCompletiondate.setText("");
                                        }
                                        if(!tv_actualCompletionRemark.getText().toString().trim().equals("")) {
                                            tv_actualCompletionRemark.setText("");
                                        }
                                        ll_actionPlanTaskCOmplete.setVisibility(View.GONE);
                                    }

                                }
                            }
                        });

                        // The remark, commitment and update lines are only for the Completed view,
                        // so they are hidden here.
                        tvCommitmentDate.setVisibility(View.GONE);
                        txt_actualRemarkDate.setVisibility(View.GONE);
                        txt_actualRemark.setVisibility(View.GONE);
                        txt_remarkUpdatedOn.setVisibility(View.GONE);
                        txt_dependencyRemark.setVisibility(View.GONE);
                        tv_remarkUpdatedBy.setVisibility(View.GONE);
                        tv_depremrksupdatedby.setVisibility(View.GONE);
                        tv_assignedby.setVisibility(View.GONE);
                        tv_taskNature.setVisibility(View.GONE);
                        tv_function.setVisibility(View.GONE);
                        tv_actualtaskcompleteOn.setVisibility(View.GONE);
                        tv_customerRemark.setVisibility(View.GONE);
                        tv_ETA.setVisibility(View.GONE);
                        tv_afterCompletionTimeTaken.setVisibility(View.GONE);

                        // Shows the assignee's input section, which holds the commitment date and
                        // the completion controls.
                        ll_actionPlanAsigneeView.setVisibility(View.VISIBLE);

                        // No commitment date yet, so the checkbox row is hidden. The submit
                        // handler reads that hidden row as the signal to post a commitment date
                        // instead of a completion.
                        if (contact.getmCommitmentDateByAssignee().equals("")){

                            ll_isTaskComplete.setVisibility(View.GONE);

                                 /*For create default date*/
                            final Calendar c = Calendar.getInstance();
                            mYear = c.get(Calendar.YEAR); //Current Year
                            int currentMonth = c.get(Calendar.MONTH) + 1; //Current Month
                            mDay = c.get(Calendar.DAY_OF_MONTH);  //Current Day

                            String mMonthCalculate = "" + (currentMonth + 1);
                            if ((currentMonth + 1) < 10) {
                                mMonthCalculate = "0" + mMonthCalculate;
                            }
                            String day = "" + mDay;
                            /*HERE FOR DAY*/
                            if (mDay < 10) {
                                day = "0" + day;
                            }

                            mCommitmentDate = day + "/" + mMonthCalculate + "/" + mYear;

                            // Opens a date picker for the commitment date, starting on today's
                            // date.
                            tv_commitmentdate.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(final View arg0) {

                                    // Hides the soft keyboard before the picker opens, in case a
                                    // text field had focus.
                                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(arg0.getContext().INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(arg0.getApplicationWindowToken(), 0);
                                    final Calendar c = Calendar.getInstance();
                                    mYear = c.get(Calendar.YEAR); //Current Year
                                    int month = c.get(Calendar.MONTH); //Current Month, zero-based
                                    mDay = c.get(Calendar.DAY_OF_MONTH);  //Current Day

                                    // Launch Date Picker Dialog
                                    DatePickerDialog dpd = new DatePickerDialog(getActivity(),
                                            new DatePickerDialog.OnDateSetListener() {

                                                @Override
                                                public void onDateSet(DatePicker view, int year,
                                                                      int monthOfYear, int dayOfMonth) {
                                                    // Written first in yyyy-MM-dd form, so the label
                                                    // holds a value even if the parse below fails. A
                                                    // successful parse overwrites it in dd MMM yyyy
                                                    // form.
                                                    tv_commitmentdate.setText(year + "-" + String.format("%02d", (monthOfYear + 1)) + "-" + String.format("%02d", dayOfMonth));

                                                    // monthOfYear is zero-based, so 1 is added and then
                                                    // padded to two digits. For example monthOfYear 2
                                                    // becomes 03, and dayOfMonth 7 becomes 07.
                                                    String mMonthCalculate = "" + (monthOfYear + 1);
                                                    if ((monthOfYear + 1) < 10) {
                                                        mMonthCalculate = "0" + mMonthCalculate;
                                                    }
                                                    String day = "" + dayOfMonth;
                                                    /*HERE FOR DAY*/
                                                    if (dayOfMonth < 10) {
                                                        day = "0" + day;
                                                    }

                                                    // MM/dd/yyyy, the pattern parsed below
                                                    mCommitmentDate = mMonthCalculate + "/" + day + "/" + year;

                                                    // The built string has no spaces, so the split
                                                    // returns it whole at index 0. Parsing it as
                                                    // MM/dd/yyyy and formatting with dd MMM yyyy gives
                                                    // the label its final text.
                                                    String splitDateonMainDateL[] = mCommitmentDate.replace("  ", " ").split(" ");
                                                    String dateLocallyL = "MM/dd/yyyy";
                                                    SimpleDateFormat mSimpleDateFormatL = new SimpleDateFormat(dateLocallyL);
                                                    SimpleDateFormat targetFormatL = new SimpleDateFormat("dd MMM yyyy");
                                                    Date dateL = null;
                                                    try {
                                                        dateL = mSimpleDateFormatL.parse(splitDateonMainDateL[0]);
                                                        tv_commitmentdate.setText(targetFormatL.format(dateL));
                                                    } catch (ParseException e) {
                                                    }

                                                }
                                            }, mYear, month, mDay);
                                    // Days before the task's target date are greyed out. When no
                                    // target ever parsed the bound is 0, which allows any day.
                                    dpd.getDatePicker().setMinDate(milliseconds);

                                    dpd.show();
                                }
                            });

                        } else if(!contact.getmCommitmentDateByAssignee().equals("")) {
                            // A commitment already exists, so the completion checkbox row is shown
                            // and the stored commitment date is displayed instead of being picked.
                            if (ll_isTaskComplete.getVisibility() == View.GONE){
                                ll_isTaskComplete.setVisibility(View.VISIBLE);
                            }


                            String splitDateonMainDateL[] = contact.getmCommitmentDateByAssignee().replace("  ", " ").split(" ");
                            String dateLocallyL = "MM/dd/yyyy";
                            SimpleDateFormat mSimpleDateFormatL = new SimpleDateFormat(dateLocallyL);
                            SimpleDateFormat targetFormatL = new SimpleDateFormat("dd MMM yyyy");
                            Date dateL = null;
                            try {
                                dateL = mSimpleDateFormatL.parse(splitDateonMainDateL[0]);
                                String formattedDateL = targetFormatL.format(dateL);
                                Log.e("parsedDate", formattedDateL);
                            } catch (ParseException e) {
                            }
                            // An unparsable stored commitment date shows as an empty label. The
                            // submit handler never sends this label on this path, because the
                            // checkbox row is visible.
                            tv_commitmentdate.setText(dateL == null ? "" : targetFormatL.format(dateL));
                        }

                        /*For select task completion*/
                        tv_taskCompletiondate.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Same flow as the commitment picker: it opens on today, bars days
                                // before the target, writes dd MMM yyyy into the label, and keeps
                                // an MM/dd/yyyy copy in mTaskCompletionDate.
                                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(v.getContext().INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                                final Calendar c = Calendar.getInstance();
                                mYear = c.get(Calendar.YEAR); //Current Year
                                int month = c.get(Calendar.MONTH); //Current Month, zero-based
                                mDay = c.get(Calendar.DAY_OF_MONTH);  //Current Day

                                // Launch Date Picker Dialog
                                DatePickerDialog dpd = new DatePickerDialog(getActivity(),
                                        new DatePickerDialog.OnDateSetListener() {

                                            @Override
                                            public void onDateSet(DatePicker view, int year,
                                                                  int monthOfYear, int dayOfMonth) {
                                                tv_taskCompletiondate.setText(year + "-" + String.format("%02d", (monthOfYear + 1)) + "-" + String.format("%02d", dayOfMonth));

                                                // Pads the one-based month and the day to two
                                                // digits, for example month 9 to 09, so the built
                                                // string matches MM/dd/yyyy exactly.
                                                String mMonthCalculate = "" + (monthOfYear + 1);
                                                if ((monthOfYear + 1) < 10) {
                                                    mMonthCalculate = "0" + mMonthCalculate;
                                                }
                                                String day = "" + dayOfMonth;
                                                    /*HERE FOR DAY*/
                                                if (dayOfMonth < 10) {
                                                    day = "0" + day;
                                                }

                                                // MM/dd/yyyy, the pattern parsed below
                                                mTaskCompletionDate = mMonthCalculate + "/" + day + "/" + year;

                                                // A string with no spaces survives the split whole.
                                                // A parse failure leaves the yyyy-MM-dd text in the
                                                // label.
                                                String splitDateonMainDateL[] = mTaskCompletionDate.replace("  ", " ").split(" ");
                                                String dateLocallyL = "MM/dd/yyyy";
                                                SimpleDateFormat mSimpleDateFormatL = new SimpleDateFormat(dateLocallyL);
                                                SimpleDateFormat targetFormatL = new SimpleDateFormat("dd MMM yyyy");
                                                Date dateL = null;
                                                try {
                                                    dateL = mSimpleDateFormatL.parse(splitDateonMainDateL[0]);
                                                    tv_taskCompletiondate.setText(targetFormatL.format(dateL));
                                                } catch (ParseException e) {
                                                }

                                            }
                                        }, mYear, month, mDay);
                                // The same minimum applies here, so a completion date cannot be
                                // earlier than the target date.
                                dpd.getDatePicker().setMinDate(milliseconds);

                                dpd.show();
                            }
                        });
                        // The submit and cancel buttons are shown only on this Pending path.
                        llbtnView.setVisibility(View.VISIBLE);

                           /*For cancel the dialog*/
                        btn_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // This works because alertDialog is assigned at the end of
                                // onTaskSelected, before any tap can happen.
                                alertDialog.dismiss();
                            }
                        });

                        // Submit rules. With the box ticked, both the completion date and the
                        // remark are required. Unticked, a commitment date is posted only while
                        // the checkbox row is hidden. A visible row means a commitment already
                        // exists, so the user is asked to tick the box.
                        btn_submit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(checkBox_taskComplete.isChecked())
                                {
                                    // The remark is tested before the date, so when both are empty
                                    // only the remark error appears on this tap. The error views
                                    // are made visible here and never hidden again by this code.
                                    if (!tv_taskCompletiondate.getText().toString().trim().equals("") &&  !tv_actualCompletionRemark.getText().toString().trim().equals("")){
                                        // Sends the label text in dd MMM yyyy form, not
                                        // mTaskCompletionDate. Its spaces become %20 in the URL.
                                        updateTaskCompletionDate(contact.getmTaskId(),tv_taskCompletiondate.getText().toString().trim(), tv_actualCompletionRemark.getText().toString().trim(),mEmployeeCode);
                                    }else if (tv_actualCompletionRemark.getText().toString().trim().equals("")) {
                                        tv_error_actualremarks.setVisibility(View.VISIBLE);
                                    }else if (tv_taskCompletiondate.getText().toString().trim().equals("")) {
                                        tv_error_taskcompletionDate.setVisibility(View.VISIBLE);
                                    }

                                }else {
                                    if(ll_isTaskComplete.getVisibility() == View.GONE){
                                        if (tv_commitmentdate.getText().toString().trim().equals("")) {
                                            Toast.makeText(getContext(), "Select Commitment date",Toast.LENGTH_SHORT).show();
                                        }else {
                                            // Sends the label text in its dd MMM yyyy form, the
                                            // same text the picker wrote.
                                            updateCommitmentDate(contact.getmTaskId(),tv_commitmentdate.getText().toString().trim(), tv_actualCompletionRemark.getText().toString().trim(),mEmployeeCode);
                                        }
                                    }else {
                                        Toast.makeText(getActivity(), "Please select checkbox",Toast.LENGTH_SHORT).show();
                                    }

                                }

                            }

                                 /*For submitting the task completion date*/
                            private void updateTaskCompletionDate(String taskId, String planCompletedDateConcate, String mActualCompletionRemark, String mEmployeeCode) {
                                // Posts the completion date, remark and employee code as query
                                // parameters. Only the remark goes through Uri.encode; the other
                                // values only have spaces turned into %20. The progress dialog is
                                // shown before the connectivity check.
                                dialog = new ProgressDialog(getActivity());
                                dialog.setMessage("Loading..");
                                dialog.setIndeterminate(false);
                                dialog.show();
                                if (Internet.isConnectingToInternet(getActivity())) {
                                    // Uri.encode percent-encodes characters such as & and = in the
                                    // remark, so a remark cannot break up the query. The dd MMM
                                    // yyyy date gains two %20 sequences in place of its spaces.
                                    url = "https://tasks.example:8051/api/ActionPlan/UpdateActualDate?mTaskId=" + taskId + "&mActualDate=" + planCompletedDateConcate+ "&mActualConpletionRemark=" + Uri.encode(mActualCompletionRemark)+"&mEmpCode=" + mEmployeeCode;
                                    url = url.replace(" ", "%20");
                                    Log.e("URL", url);
                                    StringRequest mstringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

                                        @Override
                                        public void onResponse(String response) {
                                            // The reply may arrive after the fragment has
                                            // detached. Everything below needs getActivity and the
                                            // views, so it stops here in that case.
                                            if (!isAdded()) return;
                                            try {

                                                JSONObject mainObject = new JSONObject(response);
                                                String status = mainObject.getString("status");
                                                final String message = mainObject.getString("Message");
                                                {
                                                    // Either of two Message strings counts as success.
                                                    // status is read, but the decision rests on Message
                                                    // alone.
                                                    if (message.equals("Status submit successfully")) {
                                                        if (dialog != null && dialog.isShowing()){
                                                            dialog.dismiss();
                                                        }
                                                        // Clears the inputs and closes the task dialog. It
                                                        // then confirms with both a message dialog and a
                                                        // toast, and reloads the list from the server.
                                                        tv_actualCompletionRemark.setText("");
                                                        tv_commitmentdate.setText("");
                                                        alertDialog.dismiss();
                                                        showMessageDialog(getActivity().getResources().getString(R.string.status_updtaed_successfully));
                                                        Toast.makeText(getActivity(), getResources().getString(R.string.status_updtaed_successfully),Toast.LENGTH_SHORT).show();
                                                        getStatusListData();
                                                    }else if (message.equals("Status updated successfully")){
                                                        if (dialog != null && dialog.isShowing()){
                                                            dialog.dismiss();
                                                        }
                                                        tv_actualCompletionRemark.setText("");
                                                        tv_commitmentdate.setText("");
                                                        alertDialog.dismiss();
                                                        showMessageDialog(getActivity().getResources().getString(R.string.status_updtaed_successfully));
                                                        Toast.makeText(getActivity(), getResources().getString(R.string.status_updtaed_successfully),Toast.LENGTH_SHORT).show();
                                                        getStatusListData();
                                                    }else {
                                                        if (dialog != null && dialog.isShowing()){
                                                            dialog.dismiss();
                                                        }
                                                        // Any other Message is shown exactly as received,
                                                        // and the task dialog stays open so the user can try
                                                        // again.
                                                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                                                    }

                                                }

                                            } catch (JSONException e) {
                                                // Reached when the reply is not JSON or lacks status
                                                // or Message. The task dialog stays open and a
                                                // generic message dialog explains the failure.
                                                e.printStackTrace();
                                                if (dialog != null && dialog.isShowing()){
                                                    dialog.dismiss();
                                                }
                                                showMessageDialog(getActivity().getResources().getString(R.string.oops_something_went_wrong));
                                            }

                                        }
                                    }, new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            if (!isAdded()) return;
                                            Log.e("ERROR", String.valueOf(error));

                                            {
                                                // The progress dialog is closed first for every
                                                // error type, before the type-specific handling
                                                // below.
                                                if (dialog != null && dialog.isShowing()){
                                                    dialog.dismiss();
                                                }
                                            }

                                            // Timeout and no-connection errors are only logged,
                                            // with no toast.
                                            if (error instanceof TimeoutError || error instanceof NoConnectionError) {

                                            } else if (error instanceof AuthFailureError) {
                                                // A refused token sends the app back to
                                                // SplashActivity in a new task, leaving the fragment
                                                // as it is.
                                                Intent mintent = new Intent(getActivity(), SplashActivity.class);
                                                mintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                getActivity().startActivity(mintent);

                                            } else if (error instanceof ServerError) {
                                                Toast.makeText(getActivity(), getContext().getResources().getString(R.string.oops_something_went_wrong), Toast.LENGTH_SHORT).show();

                                            } else if (error instanceof NetworkError) {
                                                Toast.makeText(getActivity(), getContext().getResources().getString(R.string.please_check_your_internet_connection), Toast.LENGTH_SHORT).show();

                                            } else if (error instanceof ParseError) {
                                                Toast.makeText(getActivity(), getContext().getResources().getString(R.string.oops_something_went_wrong), Toast.LENGTH_SHORT).show();

                                            }
                                        }
                                    }) {
                                        // The body is empty; every value already travels in the
                                        // query string.
                                        protected Map<String, String> getParams() {
                                            Map<String, String> params = new HashMap<>();

                                            return params;
                                        }

                                        // mToken is read when the request is sent, like the list
                                        // fetch.
                                        public Map<String, String> getHeaders() throws AuthFailureError {
                                            Map<String, String> headers = new HashMap<>();
                                            headers.put("Authorization", mToken);
                                            return headers;
                                        }
                                    };
                                    // 50000 ms timeout and 0 retries, so Volley waits up to fifty
                                    // seconds and does not resend the POST by itself.
                                    mstringRequest.setRetryPolicy(new DefaultRetryPolicy(50000,
                                            0,
                                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                                    App.getInstance().addToRequestQueue(mstringRequest);
                                } else {
                                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_internet_found), Toast.LENGTH_SHORT).show();
                                }
                            }


                                 /*For submitting the commitment date*/
                            private void updateCommitmentDate(String taskId, String commitmentDateConcate, String mActualCompletionRemark, String mEmployeeCode) {
                                // Same flow as updateTaskCompletionDate, but only the task id,
                                // commitment date and employee code go into the URL. The remark
                                // argument is left out of the request, and the response and error
                                // handling mirror the completion post.
                                dialog = new ProgressDialog(getActivity());
                                dialog.setMessage("Loading..");
                                dialog.setIndeterminate(false);
                                dialog.show();
                                if (Internet.isConnectingToInternet(getActivity())) {
                                    // The commitment date arrives as dd MMM yyyy text. Its spaces
                                    // become %20 in the line below, and no other escaping is
                                    // applied.
                                    url = "https://tasks.example:8051/api/ActionPlan/UpdateTaskCommitment?mTaskId=" + taskId + "&mCommitmentdate=" + commitmentDateConcate+"&mEmpCode=" + mEmployeeCode;
                                    url = url.replace(" ", "%20");
                                    Log.e("URL", url);
                                    StringRequest mstringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

                                        @Override
                                        public void onResponse(String response) {
                                            if (!isAdded()) return;
                                            try {

                                                JSONObject mainObject = new JSONObject(response);
                                                String status = mainObject.getString("status");
                                                final String message = mainObject.getString("Message");
                                                {
                                                    // The same two Message strings count as success
                                                    // here, so both update endpoints must answer with
                                                    // one of them for the dialog to close.
                                                    if (message.equals("Status submit successfully")) {
                                                        if (dialog != null && dialog.isShowing()){
                                                            dialog.dismiss();
                                                        }
                                                        tv_actualCompletionRemark.setText("");
                                                        tv_commitmentdate.setText("");
                                                        alertDialog.dismiss();
                                                        showMessageDialog(getActivity().getResources().getString(R.string.status_updtaed_successfully));
                                                        Toast.makeText(getActivity(), getResources().getString(R.string.status_updtaed_successfully),Toast.LENGTH_SHORT).show();
                                                        // Reloading refetches the whole list with the
                                                        // current tab's filter. This is how the updated task
                                                        // shows its new state.
                                                        getStatusListData();
                                                    }else if (message.equals("Status updated successfully")){
                                                        if (dialog != null && dialog.isShowing()){
                                                            dialog.dismiss();
                                                        }
                                                        tv_actualCompletionRemark.setText("");
                                                        tv_commitmentdate.setText("");
                                                        alertDialog.dismiss();
                                                        showMessageDialog(getActivity().getResources().getString(R.string.status_updtaed_successfully));
                                                        Toast.makeText(getActivity(), getResources().getString(R.string.status_updtaed_successfully),Toast.LENGTH_SHORT).show();
                                                        getStatusListData();
                                                    }else {
                                                        if (dialog != null && dialog.isShowing()){
                                                            dialog.dismiss();
                                                        }
                                                        // Any other Message is shown exactly as received,
                                                        // and the dialog stays open.
                                                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                                                    }

                                                }

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                if (dialog != null && dialog.isShowing()){
                                                    dialog.dismiss();
                                                }
                                                showMessageDialog(getActivity().getResources().getString(R.string.oops_something_went_wrong));
                                            }

                                        }
                                    }, new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            if (!isAdded()) return;
                                            Log.e("ERROR", String.valueOf(error));

                                            {
                                                if (dialog != null && dialog.isShowing()){
                                                    dialog.dismiss();
                                                }
                                            }

                                            // As in the other handlers, timeout and no-connection
                                            // errors produce no toast.
                                            if (error instanceof TimeoutError || error instanceof NoConnectionError) {

                                            } else if (error instanceof AuthFailureError) {
                                                Intent mintent = new Intent(getActivity(), SplashActivity.class);
                                                mintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                getActivity().startActivity(mintent);

                                            } else if (error instanceof ServerError) {
                                                Toast.makeText(getActivity(), getContext().getResources().getString(R.string.oops_something_went_wrong), Toast.LENGTH_SHORT).show();

                                            } else if (error instanceof NetworkError) {
                                                Toast.makeText(getActivity(), getContext().getResources().getString(R.string.please_check_your_internet_connection), Toast.LENGTH_SHORT).show();

                                            } else if (error instanceof ParseError) {
                                                Toast.makeText(getActivity(), getContext().getResources().getString(R.string.oops_something_went_wrong), Toast.LENGTH_SHORT).show();

                                            }
                                        }
                                    }) {
                                        // Empty body, because the values are already in the URL.
                                        protected Map<String, String> getParams() {
                                            Map<String, String> params = new HashMap<>();

                                            return params;
                                        }

                                        public Map<String, String> getHeaders() throws AuthFailureError {
                                            Map<String, String> headers = new HashMap<>();
                                            headers.put("Authorization", mToken);
                                            return headers;
                                        }
                                    };
                                    // Same fifty-second timeout and zero-retry policy as the
                                    // completion post.
                                    mstringRequest.setRetryPolicy(new DefaultRetryPolicy(50000,
                                            0,
                                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                                    App.getInstance().addToRequestQueue(mstringRequest);
                                } else {
                                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_internet_found), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                }



        } catch (Exception ex) {
            // Catches anything thrown while filling or wiring the dialog, such as a null value
            // from the pojo or a null mEmployeeName. It only logs, and the dialog is still created
            // and shown below.
            Log.e("Exception", String.valueOf(ex));
            ex.printStackTrace();
        }
        // Assigned to the field only now, which is still before the dialog can take any tap. The
        // cancel and success handlers wired above reach it through this field.
        alertDialog = mBuilder.create();
        alertDialog.show();
    }

    /**
     * Shows a MessageDialogFragment with this fragment as its listener. The local named dialog
     * shadows the ProgressDialog field. The title Scan Results and the tag scan_results are fixed
     * literals used for every message.
     */
    private void showMessageDialog(String s) {
        MessageDialogFragment dialog = MessageDialogFragment.newInstance(
                "Scan Results",s, this);
        // Uses the activity's support FragmentManager, so getActivity must be non-null. Every
        // caller in this class runs inside a response handler that has already checked isAdded.
        dialog.show(getActivity().getSupportFragmentManager(), "scan_results");
    }

    /**
     * The message dialog's positive button only closes it. The update handlers already requested a
     * reload before showing the message, so nothing else happens here.
     */
    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {
        dialog.dismiss();
    }
}
