/*
 * Lists the machine breakdown requests linked to the signed-in employee, split into pending and
 * completed, and opens a per-request dialog in which the assignee records the repair and the
 * person who raised the request confirms closure. Employee details and the auth token come from
 * the fragment arguments and feed every Volley request, each of which carries the token as its
 * Authorization header. The list is fetched again on swipe-to-refresh and whenever the
 * pending/completed radio selection changes. In the dialog, picking a sub-machine fetches
 * assemblies, and picking an assembly fetches phenomena, so the three spinners fill in that order.
 * The assignee's submit sends status 9, and the raiser's answer sends 1 for yes and 0 otherwise.
 */
package com.obrotro.common.machinebreakdown.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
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
import com.obrotro.common.activities.SplashActivity;
import com.obrotro.common.application.App;
import com.obrotro.common.dialog.MessageDialogFragment;
import com.obrotro.common.helper.MyDividerItemDecoration;
import com.obrotro.common.machinebreakdown.adapter.MachineBreakdownAdapter;
import com.obrotro.common.machinebreakdown.pojo.BDPhenomenonPojo;
import com.obrotro.common.machinebreakdown.pojo.MachineAssemblyPojo;
import com.obrotro.common.machinebreakdown.pojo.SubMachinePojo;
import com.obrotro.model.MachineBreakdownStatusPojo;
import com.obrotro.other.Internet;
import com.mahfa.dnswitch.DayNightSwitch;
import com.mahfa.dnswitch.DayNightSwitchListener;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the adapter's selection listener (onRequestSelected), the swipe-refresh listener
 * (onRefresh) and the message dialog's listener (onDialogPositiveClick), so all three callbacks
 * land in this fragment.
 */
public class MachineBreakdownCheckStatus extends Fragment implements MachineBreakdownAdapter.MachineBreakdownAdapterListener,SwipeRefreshLayout.OnRefreshListener, MessageDialogFragment.MessageDialogListener{

    /**
     * Static, so it is shared by every instance of this fragment. Each call to getStatusListData
     * binds a new skeleton over the list and stores it here, and the response paths hide whichever
     * one was stored last.
     */
    public static SkeletonScreen skeletonScreen;
    /**
     * mToken is sent unchanged as the Authorization header on every request in this class. It
     * stays "" if the arguments bundle is null or lacks "userToken". mRadioButtonChecked holds
     * "Pending" or "Completed" and decides which rows a response keeps.
     */
    private String mToken="", mEmployeeCode, mRequestType = "", mEmployeeName, mEmpMobileNumber, mEmpGalxyId;
    private String mEmpEmailId, emp_notificationCount, mRadioButtonChecked="", mEmployeeDepartment, mEmployeeGrade, mEmpDesignation, mEmpSuperVisorName, mEmpHodName, mEmpCompCode, mEmpPlantName;
    private AlertDialog alertDialog;
    private String mEmployeeImageImage,mFragmentName,mFeedback = "", mComment = "";
    private String   mMachineAssemblyUrl;
    private String mSubmitFeedbackUrl = "",  mEmpCatCode, mOtherEmployeeName = "", mProcessStopTime = "";
    private ProgressDialog dialog;
    private String mReAssign = "", mFinalTime = "";
    private String mYesterday, mToday, mMachineBDPhenomenonUrl, mSubMachineUrl;
    private String mReviewStatus = "", mStatusCode = "", mCurrentStage = "", mAVRStatus = "", mIMRStatus = "";
    private RecyclerView recyclerView;
    private MachineBreakdownAdapter mAdapter;
    private LinearLayout ll_datanotfound;
    /**
     * Mirrors the safety-cover switch in the assignee form and is passed to updateActionTaken on
     * submit. It is reset to true each time an editable dialog opens.
     */
    private boolean safetyCoverFitted = true;
    private TextView txt_nodatafound;
    private SwipeRefreshLayout swipeRefreshLayout;
    private int mYear, mMonth, mDay, mHour, mMinute;
    /**
     * The adapter is built over this same list object, so responses clear and refill it in place
     * and then call notifyDataSetChanged. Assigning a new list to this field would leave the
     * adapter showing the old one.
     */
    private List<MachineBreakdownStatusPojo> contactList;
    /**
     * mStatus is the status code the next update sends: "9" from the assignee submit, and "1" or
     * "0" from the raiser's yes/no spinner. The mSelected* fields hold the current spinner texts,
     * and "" means nothing chosen. They are fields, so they keep their values from one dialog to
     * the next until a spinner event replaces them.
     */
    private String url, mBreakDownComplete = "",  mTotalBreakdownTime = "",mStatus = "", mSelectedBDPhenomenon = "", mSelectedSubMachine = "", mSelectedMachineAssembly = "";
    private RadioButton rdbPending, rdbCompleted;
    private RadioGroup rdg_checkStatus;
    private int mSeconds;
    /**
     * Each pojo list collects every entry of the last response, duplicates included. The matching
     * ArrayList<String> holds the distinct, sorted names that the spinner displays.
     */
    private ArrayList<BDPhenomenonPojo> mSpinnerBDPhenomenonList;
    private ArrayList<String> mBDPhenomenonList;
    private ArrayList<SubMachinePojo> mSpinnerSubMachineList;
    private ArrayList<String> mSubMachineList;
    private ArrayList<MachineAssemblyPojo> mSpinnerMachineAssemblyList;
    private ArrayList<String> mMachineAssemblyList;
    private String[] arrPlantList;
    private String[] arrSubMachineList;
    private ArrayAdapter<String> adapterSubMachineList;
    private ArrayAdapter<String> adapterMachineAssemblyList;
    private ArrayAdapter<String> adapterBDPhenomenonList;
    private String[] arrMachineAssemblyList;
    private MaterialSpinner spinner_submachine, spinner_machineAssembly;
    private String[] arrBDPhenomenonList;
    /**
     * Recomputed on every tap of the assignee submit button. Any failed check clears it, and the
     * update is sent only when it is still true.
     */
    private Boolean isValidate = true;

    /**
     * The bundle is kept as the fragment arguments and is read later by readBundle in
     * onViewCreated, so the keys must be present before the view is created.
     */
    public static MachineBreakdownCheckStatus newInstance(Bundle bundle) {
        MachineBreakdownCheckStatus fragment = new MachineBreakdownCheckStatus();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_process_deviation_check_status, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs first: the adapter built below takes mEmployeeName, and the list URL needs
        // mEmployeeCode, so both must be read before either is used.
        readBundle(getArguments());
        swipeRefreshLayout =  view.findViewById(R.id.swipe_refresh_layout);
        recyclerView =  view.findViewById(R.id.recycler_view);
        ll_datanotfound = view.findViewById(R.id.ll_datanotfound);
        txt_nodatafound = view.findViewById(R.id.txt_nodatafound);

        rdg_checkStatus = view.findViewById(R.id.rdg_checkStatus);
        rdg_checkStatus.setVisibility(View.VISIBLE);

        rdbPending = view.findViewById(R.id.rdbPending);
        rdbCompleted =  view.findViewById(R.id.rdbCompleted);
        contactList = new ArrayList<>();
        // The adapter receives the same contactList reference, this fragment as its listener, the
        // "onTheSpot" tag and the employee name.
        mAdapter = new MachineBreakdownAdapter(getActivity(), contactList, this, "onTheSpot",mEmployeeName);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new MyDividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL, 36));
        recyclerView.setAdapter(mAdapter);

        // Pending is checked before the change listeners are attached, so this call starts no
        // fetch. mRadioButtonChecked is therefore set by hand to match the checked button.
        rdbPending.setChecked(true);
        mRadioButtonChecked = "Pending";

        rdbCompleted.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the button that becomes checked does anything. The RadioGroup unchecks the
                // other one, whose listener gets false and ignores it, so one switch leads to one
                // fetch.
                if (isChecked) {
                    mRadioButtonChecked = "Completed";
                    // Rows are removed at once, but the adapter is only notified after a response
                    // arrives, so the visible list catches up when the new data is applied.
                    contactList.clear();
                    getStatusListData();
                }
            }
        });

        rdbPending.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mRadioButtonChecked = "Pending";
                    contactList.clear();
                    getStatusListData();
                }
            }
        });


        // Created once per view. The fetch callbacks clear and refill these same lists rather than
        // replacing them.
        mSpinnerSubMachineList = new ArrayList<>();
        mSubMachineList = new ArrayList<>();
        mSpinnerMachineAssemblyList = new ArrayList<>();
        mMachineAssemblyList = new ArrayList<>();
        mSpinnerBDPhenomenonList = new ArrayList<>();
        mBDPhenomenonList = new ArrayList<>();

        // The spinner adapters start over empty arrays. Each successful lookup response builds a
        // new adapter and installs it on its spinner.
        arrSubMachineList = new String[0];
        adapterSubMachineList = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, arrSubMachineList);

        arrMachineAssemblyList = new String[0];
        adapterMachineAssemblyList = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, arrMachineAssemblyList);

        arrBDPhenomenonList = new String[0];
        adapterBDPhenomenonList = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, arrBDPhenomenonList);

        // First fetch for the default Pending filter. The block below posts another fetch to the
        // view's queue, so setRefreshing runs once the layout is attached and the refresh
        // indicator can show.
        getStatusListData();
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);

        if (Internet.isConnectingToInternet(getContext())) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                    getStatusListData();
                }
            });
        }
    }

    /**
     * With a null bundle nothing is read, so mToken stays "" and the other employee fields stay
     * null.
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
            mToken=(bundle.getString("userToken"));
            mEmpCompCode = bundle.getString("emp_comp_code");
            mEmpPlantName = bundle.getString("emp_plant_name");
        }
    }

    @Override
    public void onRefresh() {
        // The indicator is cleared right away whether or not a fetch starts. Progress for a
        // started fetch is shown by the skeleton that getStatusListData binds. Offline, this path
        // shows no toast.
        if (Internet.isConnectingToInternet(getContext())) {
            getStatusListData();
        }
        swipeRefreshLayout.setRefreshing(false);
    }

    private void getStatusListData() {
        // Shown over the list on every call, including the offline branch, and hidden again by the
        // response and error paths below.
        skeletonScreen = Skeleton.bind(recyclerView)
                .adapter(mAdapter)
                .load(R.layout.item_skeleton_recyclerview)
                .shimmer(true)
                .show();

        if (Internet.isConnectingToInternet(getActivity())) {
            // The employee code is appended raw. Only spaces are changed by the next line, so
            // other reserved characters reach the server unencoded.
            url = "https://service.example:8051/api/MachineBreakdown/GetCheckStatusList?empcode=" + mEmployeeCode;
            url = url.replace(" ", "%20");
            Log.e("UELR", url);
            final StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response){
                    // A response can arrive after the fragment has been detached, when
                    // getActivity() would return null. This check drops it before any view or
                    // resource is touched.
                    if (!isAdded()) return;
                    try {
                        JSONObject obj = new JSONObject(response);
                        String mStatus = obj.getString("status");
                        String mMessage = obj.getString("Message");
                        // Both fields must match exactly. Any other combination shows the server's
                        // Message in a toast and leaves the current list as it is.
                        if (mStatus.equals("Success") && mMessage.equals("GetRequestSelfList")) {
                            swipeRefreshLayout.setRefreshing(false);
                            JSONArray jsonArray = obj.getJSONArray("StationaryList");
                            // The list and the status fields are reset before the rows are
                            // rebuilt, so rows from an earlier response or the other filter are
                            // dropped.
                            contactList.clear();
                            mAVRStatus = "";
                            mIMRStatus = "";
                            mStatusCode = "";
                            mCurrentStage = "";
                            mReviewStatus = "";
                            mReAssign = "";
                            if (!jsonArray.equals(null) && jsonArray.length() > 0) {
                                // Brings the list back if an earlier empty or failed response had
                                // swapped it for the no-data view.
                                if (recyclerView.getVisibility() == View.GONE) {
                                    ll_datanotfound.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                }
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    try {
                                        MachineBreakdownStatusPojo contact = new MachineBreakdownStatusPojo();
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        contact.setmReqId(jsonObject.getString("ReqNo"));
                                        contact.setmPlantName(jsonObject.getString("PlantName"));
                                        contact.setmShop(jsonObject.getString("ShopName"));
                                        contact.setmCellName(jsonObject.getString("CellName"));

                                        contact.setmMBDetails(jsonObject.getString("MachineDetails"));
                                        contact.setmSubmittedBy(jsonObject.getString("submittedBy"));
                                        contact.setmMBSubmittedOn(jsonObject.getString("submittedOn"));
                                        contact.setmUpdatedBy(jsonObject.getString("updatedBy"));
                                        contact.setmUpdatedOn(jsonObject.getString("updatedOn"));
                                        contact.setmSubMachine(jsonObject.getString("subMachine"));
                                        contact.setmMachineAssembly(jsonObject.getString("machineAssembly"));
                                        contact.setmBDPhenomenon(jsonObject.getString("BDPhenomenon"));
                                        contact.setmSpareDetails(jsonObject.getString("spareDetails"));
                                        contact.setmRemoveSafetyCoveredFitted(jsonObject.getString("remvoedSafetyCoverFitted"));
                                        contact.setmActionTaken(jsonObject.getString("ActionTaken"));
                                        contact.setmIsSafetyTaken(jsonObject.getString("isSafetyTaken"));
                                        contact.setmStatus(jsonObject.getString("status").trim());
                                        contact.setmAssignedToSupervisor(jsonObject.getString("assignedTo"));
                                        contact.setmAssignedTo1Maint(jsonObject.getString("assignedTo1"));
                                        contact.setmSubmittedByName(jsonObject.getString("submittedByName"));

                                        // The signed-in employee's name and code are copied onto
                                        // each row so the adapter can compare them with the row's
                                        // own people.
                                        contact.setmEmployeeName(mEmployeeName);
                                        contact.setmEmployeeCode(mEmployeeCode);

                                        // The filter keeps status "1" under Completed and "0" or
                                        // "9" under Pending. Because && binds tighter than ||, the
                                        // second condition reads as (0 and Pending) or (9 and
                                        // Pending). Rows with any other status are dropped under
                                        // both filters.
                                        if (jsonObject.getString("status").trim().equals("1") && mRadioButtonChecked.equals("Completed")) {
                                            contactList.add(contact);
                                        }
                                        else if (jsonObject.getString("status").trim().equals("0") && mRadioButtonChecked.equals("Pending") || jsonObject.getString("status").trim().equals("9") && mRadioButtonChecked.equals("Pending")) {
                                            contactList.add(contact);
                                        }
                                    }
                                    catch (JSONException e) {
                                        e.printStackTrace();
                                        recyclerView.setVisibility(View.GONE);
                                        ll_datanotfound.setVisibility(View.VISIBLE);
                                        txt_nodatafound.setText(getActivity().getResources().getString(R.string.oops_something_went_wrong));
                                    }
                                }
                                // The skeleton is hidden and the adapter notified once, after
                                // every row has been processed.
                                skeletonScreen.hide();
                                swipeRefreshLayout.setRefreshing(false);
                                mAdapter.notifyDataSetChanged();
                            }
                            else {
                                // Empty array: only the no-data view is shown, and txt_nodatafound
                                // keeps whatever text it had before.
                                swipeRefreshLayout.setRefreshing(false);
                                recyclerView.setVisibility(View.GONE);
                                ll_datanotfound.setVisibility(View.VISIBLE);
                            }
                        }
                        else {
                            skeletonScreen.hide();
                            swipeRefreshLayout.setRefreshing(false);
                            Toast.makeText(getActivity(), mMessage, Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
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
                    // The generic error text is set first. Later branches may replace it, and
                    // timeouts and lost connections keep it with no toast. In Volley,
                    // NoConnectionError is a subclass of NetworkError, so it has to be tested
                    // before the NetworkError branch, which then only sees other network failures.
                    if (!isAdded()) return;
                    skeletonScreen.hide();
                    swipeRefreshLayout.setRefreshing(false);
                    txt_nodatafound.setText(getActivity().getResources().getString(R.string.oops_something_went_wrong));
                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    } else if (error instanceof AuthFailureError) {
                        // An auth failure restarts the app at SplashActivity in a new task. This
                        // screen itself is not closed here.
                        Intent intent = new Intent(getActivity(), SplashActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivity().startActivity(intent);
                    } else if (error instanceof ServerError) {
                        Toast.makeText(getActivity(), getContext().getResources().getString(R.string.oops_something_went_wrong), Toast.LENGTH_SHORT).show();
                        txt_nodatafound.setText(getActivity().getResources().getString(R.string.oops_something_went_wrong));
                    } else if (error instanceof NetworkError) {
                        Toast.makeText(getActivity(), getContext().getResources().getString(R.string.please_check_your_internet_connection), Toast.LENGTH_SHORT).show();
                        txt_nodatafound.setText(getActivity().getResources().getString(R.string.please_check_your_internet_connection));
                    } else if (error instanceof ParseError) {
                        Toast.makeText(getActivity(), getContext().getResources().getString(R.string.oops_something_went_wrong), Toast.LENGTH_SHORT).show();
                        txt_nodatafound.setText(getActivity().getResources().getString(R.string.oops_something_went_wrong));
                    }
                }
            }){
                @Override
                protected Map<String, String> getParams(){
                    Map<String, String> params = new HashMap<>();
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Authorization", mToken);
                    return headers;
                }
            };
            // One attempt with a 10,000 ms timeout (TimeUnit converts 10 s to 10,000 ms). With
            // zero retries the backoff multiplier has no effect.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(10), 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            App.getInstance().addToRequestQueue(stringRequest);
        } else {
            // Offline, only a toast is shown, and no request is queued.
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_internet_found), Toast.LENGTH_SHORT).show();
        }

    }


    @Override
    public void onRequestSelected(final MachineBreakdownStatusPojo contact) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.CustomAlertDialog);
        LayoutInflater inflater = getActivity().getLayoutInflater();

        // Inflated with a null parent because AlertDialog supplies its own container once the view
        // is set.
        View dialogLayout = inflater.inflate(R.layout.customdailog, null);
        builder.setView(dialogLayout);

        // The layout's ids are used for other labels here: tv_printerName shows the request
        // number, tv_serialNo the shop and cell, tv_parDate the plant, tv_tentativecost the
        // breakdown details, and the remaining text views the dates, people and recorded repair
        // fields, depending on the branch taken below.
        final TextView printerNameText = dialogLayout.findViewById(R.id.tv_printerName);
        final TextView quantityText = dialogLayout.findViewById(R.id.tv_Quantity);
        quantityText.setVisibility(View.GONE);
        final TextView parDateText = dialogLayout.findViewById(R.id.tv_parDate);
        final TextView serialNoText = dialogLayout.findViewById(R.id.tv_serialNo);
        final TextView tentativeCostText = dialogLayout.findViewById(R.id.tv_tentativecost);
        final TextView tentativeCostNewText = dialogLayout.findViewById(R.id.tv_tentativecostNew);
        final TextView actualCostText = dialogLayout.findViewById(R.id.tv_actualcost);
        final TextView queriesText = dialogLayout.findViewById(R.id.tv_queries);
        final TextView itRemarkText = dialogLayout.findViewById(R.id.tv_itremark);
        final TextView itsStatusText = dialogLayout.findViewById(R.id.tv_itsStatus);
        final TextView pendingForText = dialogLayout.findViewById(R.id.tv_pendingfor);
        final TextView statusText = dialogLayout.findViewById(R.id.tv_status);
        final TextView requestedOnText = dialogLayout.findViewById(R.id.tv_requestedon);
        final TextView closedDateText = dialogLayout.findViewById(R.id.tv_closeddate);
        final TextView requestTypeText = dialogLayout.findViewById(R.id.tv_requestType);
        final TextView selectTypeText = dialogLayout.findViewById(R.id.tv_selectType);
        final TextView attendanceTypeText = dialogLayout.findViewById(R.id.tv_attendaceType);
        final TextView subTypeText = dialogLayout.findViewById(R.id.tv_subType);
        final TextView payrollTypeText = dialogLayout.findViewById(R.id.tv_payrollType);
        final TextView administrationTypeText = dialogLayout.findViewById(R.id.tv_administationType);
        final TextView retiralsBenefitsTypeText = dialogLayout.findViewById(R.id.tv_retiralsBenifitsType);
        final TextView leadTimeText = dialogLayout.findViewById(R.id.tv_leadTime);
        final TextView resolutionText = dialogLayout.findViewById(R.id.tv_resolution);
        final LinearLayout assigneeLayout = dialogLayout.findViewById(R.id.ll_assigneeView);
        final LinearLayout itemaddLayout = dialogLayout.findViewById(R.id.ll_itemadd);
        final LinearLayout submitLayout = dialogLayout.findViewById(R.id.ll_submitView);
        final LinearLayout initiaterLayout = dialogLayout.findViewById(R.id.ll_initiaterView);
        final LinearLayout buttonLayout = dialogLayout.findViewById(R.id.llbtnView);
        final LinearLayout supervisorOrMaintLayout = dialogLayout.findViewById(R.id.ll_supervisorOrMaintView);
        final LinearLayout breakdownRaisedBy = dialogLayout.findViewById(R.id.ll_BreakdownRaisedByView);
        final Button btn_submit = dialogLayout.findViewById(R.id.btn_submit);
        final Button cancel = dialogLayout.findViewById(R.id.btn_cancel);
        // customdailog is shared: the process-abnormality submit and why-why buttons are not this dialog's
        dialogLayout.findViewById(R.id.btn_submit_dialog).setVisibility(View.GONE);
        dialogLayout.findViewById(R.id.whywhyanalysisdwnld).setVisibility(View.GONE);

        final TextView afterCorrectionProcessTime = dialogLayout.findViewById(R.id.tv_afterCorrectionProcessTime);
        final TextView afterCorrectionProcessTimeError = dialogLayout.findViewById(R.id.tv_error_start_time);
        final AutoCompleteTextView total_stop_time = dialogLayout.findViewById(R.id.tv_total_stop_time);
        final AutoCompleteTextView whatIsReviewOfActionClosure = dialogLayout.findViewById(R.id.tv_action_closure_review_by_initiator);
        TextView whatIsReviewOfActioncCosureError = dialogLayout.findViewById(R.id.tv_error_action_closure_review_by_initiator);
        final RadioButton ifActionIsNotTakenYesRadio = dialogLayout.findViewById(R.id.rdbifActionIsNotTakenYes);
        final RadioButton ifActionIsNotTakenNoRadio = dialogLayout.findViewById(R.id.rdbifActionIsNotTakenNo);
        final AutoCompleteTextView containmentAction = dialogLayout.findViewById(R.id.tv_containment);
        TextView containmentActionError = dialogLayout.findViewById(R.id.tv_error_containment);
        AutoCompleteTextView correctionResponsibility = dialogLayout.findViewById(R.id.tv_correction_responsiblity);
        TextView containcorrectionResponsibilityError = dialogLayout.findViewById(R.id.tv_error_correction_responsiblity);
        final TextView target_date_text = dialogLayout.findViewById(R.id.tv_targetdate);
        TextView target_date_error = dialogLayout.findViewById(R.id.tv_error_targetdate);
        final RadioButton target_date_open_radio = dialogLayout.findViewById(R.id.rdbOpen);
        final RadioButton target_date_close_radio = dialogLayout.findViewById(R.id.rdbClose);

        final AutoCompleteTextView corrective_action_correction_responsibility = dialogLayout.findViewById(R.id.tv_correctiveAction_responsiblity);
        final TextView corrective_action_correction_responsibility_error = dialogLayout.findViewById(R.id.tv_error_correctiveAction_responsiblity);
        final TextView corrective_action_target_date = dialogLayout.findViewById(R.id.tv_correctiveAction_targetdate);
        final TextView corrective_action_target_date_error = dialogLayout.findViewById(R.id.tv_error_correctiveAction_targetdate);
        final RadioButton corrective_action_target_date_open_radio = dialogLayout.findViewById(R.id.rdbOpen_correctiveAction);
        final RadioButton corrective_action_target_date_close_radio = dialogLayout.findViewById(R.id.rdbClose_correctiveAction);

        final TextView correction_immediate_restoration_error = dialogLayout.findViewById(R.id.tv_error_correctionImmediateRestoration);
        final AutoCompleteTextView correction_immediate_restoration = dialogLayout.findViewById(R.id.tv_correctionImmediateRestoration);

        final TextView correction_containment_error = dialogLayout.findViewById(R.id.tv_error_correctiveAction);
        final TextView corrective_containment = dialogLayout.findViewById(R.id.tv_correctiveAction);

        final TextView correction_deployment_error = dialogLayout.findViewById(R.id.tv_error_horizontalDeployement);
        final AutoCompleteTextView horizontaldeployement = dialogLayout.findViewById(R.id.tv_horizontalDeployement);

        // These two spinners are fields because getSubMachineList, a separate method, sets the
        // sub-machine adapter. Each dialog that opens overwrites the fields, so late lookup
        // responses fill the spinners of the most recently opened dialog.
        spinner_submachine = dialogLayout.findViewById(R.id.spinner_subMachine);
        spinner_machineAssembly = dialogLayout.findViewById(R.id.spinner_machineAssembly);

        final MaterialSpinner spinner_bdPhenomenon = dialogLayout.findViewById(R.id.spinner_bdPhenomenon);

        final MaterialSpinner spinner_BreakdownCompleteOrNot = dialogLayout.findViewById(R.id.spinner_BreakdownCompleteOrNot);

        final AutoCompleteTextView tv_action_taken = dialogLayout.findViewById(R.id.tv_action_taken);
        final AutoCompleteTextView tv_spare_details_used = dialogLayout.findViewById(R.id.tv_spare_details_used);
        final TextView tv_error_action_taken = dialogLayout.findViewById(R.id.tv_error_action_taken);
        final TextView tv_error_spare_details_used = dialogLayout.findViewById(R.id.tv_error_spare_details_used);

        // The switch's night position stands for "true" in the value sent. See the listener
        // attached below.
        final DayNightSwitch isSafetyCoverFitted = dialogLayout.findViewById(R.id.switch_isSafetyCoverFitted);

        // Any exception inside this block, such as a submittedOn value with fewer than four
        // tokens, jumps to the catch at the end. The rest of the setup is skipped, but the dialog
        // is still created and shown.
        try {
            printerNameText.setText(contact.getmReqId());
            serialNoText.setText(Html.fromHtml("<font color=\"#000000\">" + getActivity().getResources().getString(R.string.shop) + "" + "</font>: " + contact.getmShop() + "(" + contact.getmCellName() + ")"));
            // Double spaces are collapsed so the split gives four tokens. finalDate swaps the
            // first two tokens and keeps the third, and time is the fourth: tokens "A B C D" give
            // finalDate "B A C" and time "D".
            String yourTime = contact.getmMBSubmittedOn().replace("  ", " ");
            String[] parts = yourTime.split(" ");
            String day = parts[0];
            String month = parts[1];

            String year = parts[2];
            String time = parts[3];

            String finalDate = month + " " + day + " " + year;
            parDateText.setVisibility(View.VISIBLE);
            parDateText.setText(Html.fromHtml("<font color=\"#000000\">" + getActivity().getResources().getString(R.string.plant) + "" + "</font>: " + contact.getmPlantName()));
            tentativeCostText.setText(Html.fromHtml("<font color=\"#000000\">" + getActivity().getResources().getString(R.string.breakdown_details) + "" + "</font>: " + contact.getmMBDetails()));

            // The duration is computed only once updatedOn is filled in. Otherwise
            // mTotalBreakdownTime stays "" for this request.
            mTotalBreakdownTime = "";
            if (!contact.getmUpdatedOn().equals("")) {
                String firstTime = contact.getmMBSubmittedOn().replace("  ", " ");
                String secondTime = contact.getmUpdatedOn().replace("  ", " ");
                // Both timestamps must match this pattern: month abbreviation, two-digit day,
                // year, then 12-hour time with AM/PM written right after the minutes.
                // Locale.ENGLISH makes month names and AM/PM parse the same on any device
                // language. A parse failure is caught below and leaves mTotalBreakdownTime as "".
                SimpleDateFormat format = new SimpleDateFormat("MMM dd yyyy hh:mma", Locale.ENGLISH);

                try {
                    Date d1 = format.parse(firstTime);
                    Date d2 = format.parse(secondTime);

                    // Calculate time difference
                    long difference = d2.getTime() - d1.getTime();
                    // Each unit is the whole difference divided by its size in milliseconds, taken
                    // modulo the next larger unit. Days are not reduced. A negative difference
                    // gives negative parts, which the branches below treat as non-zero.
                    long seconds = difference / 1000 % 60;
                    long minutes = difference / (60 * 1000) % 60;
                    long hours = difference / (60 * 60 * 1000) % 24;
                    long days = difference / (24 * 60 * 60 * 1000);

                    Log.e("diffDays + ", String.valueOf(days));
                    Log.e(" hours ", String.valueOf(hours));
                    Log.e(" minutes, ", String.valueOf(minutes));
                    Log.e(" seconds.", String.valueOf(seconds));

                    // With days 1, hours 2, minutes 3 and seconds 4, the first inner case builds
                    // "1Day2Hrs3Min4Sec". If days is negative, neither the ==1 nor the >1 branch
                    // assigns, so mTotalBreakdownTime stays "".
                    if (!String.valueOf(days).equals("0")) {
                        if (!String.valueOf(hours).equals("0") && !String.valueOf(minutes).equals("0") && !String.valueOf(seconds).equals("0")) {
                            if (days == 1) {
                                mTotalBreakdownTime = String.valueOf(days) + "Day" + String.valueOf(hours) + "Hrs" + String.valueOf(minutes) + "Min" + String.valueOf(seconds) + "Sec";
                            }
                            else if (days > 1) {
                                mTotalBreakdownTime = String.valueOf(days) + "Days" + String.valueOf(hours) + "Hrs" + String.valueOf(minutes) + "Min" + String.valueOf(seconds) + "Sec";
                            }

                        }
                        else if (!String.valueOf(hours).equals("0") && !String.valueOf(minutes).equals("0") && String.valueOf(seconds).equals("0")) {
                            if (days == 1) {
                                mTotalBreakdownTime = String.valueOf(days) + " Day" + String.valueOf(hours) + " Hrs" + String.valueOf(minutes) + " Min";
                            }
                            else if (days > 1) {
                                mTotalBreakdownTime = String.valueOf(days) + " Days" + String.valueOf(hours) + " Hrs" + String.valueOf(minutes) + " Min";
                            }
                        }
                        else if (!String.valueOf(hours).equals("0") && String.valueOf(minutes).equals("0")) {
                            if (days == 1) {
                                mTotalBreakdownTime = String.valueOf(days) + " Day" + String.valueOf(hours) + " Hrs";
                            }
                            else if (days > 1) {
                                mTotalBreakdownTime = String.valueOf(days) + " Days" + String.valueOf(hours) + " Hrs";
                            }
                        }
                        else {
                            // Taken for a day count whose hours are zero, so any minutes are
                            // dropped. For 89,100,000 ms: days 1, hours 24 % 24 = 0, minutes 45,
                            // which gives "1 Day".
                            if (days == 1) {
                                mTotalBreakdownTime = String.valueOf(days) + " Day";
                            }
                            else if (days > 1) {
                                mTotalBreakdownTime = String.valueOf(days) + " Days";
                            }
                        }
                    }
                    else if (!String.valueOf(hours).equals("0")) {
                        if (!String.valueOf(minutes).equals("0") && !String.valueOf(seconds).equals("0")) {
                            mTotalBreakdownTime = String.valueOf(hours) + " Hrs" + String.valueOf(minutes) + " Min" + String.valueOf(seconds) + " Sec";
                        }
                        else if (!String.valueOf(minutes).equals("0") && String.valueOf(seconds).equals("0")) {
                            mTotalBreakdownTime = String.valueOf(hours) + " Hrs" + String.valueOf(minutes) + " Min";
                        }
                        else if (String.valueOf(minutes).equals("0") && !String.valueOf(seconds).equals("0")) {
                            mTotalBreakdownTime = String.valueOf(hours) + " Hrs" + String.valueOf(seconds) + " Sec";
                        }
                        else {
                            mTotalBreakdownTime = String.valueOf(hours) + " Hrs";
                        }
                    }
                    else if (!String.valueOf(minutes).equals("0")) {
                        if (!String.valueOf(seconds).equals("0")) {
                            mTotalBreakdownTime = String.valueOf(minutes) + " Min" + String.valueOf(seconds) + " Sec";
                        }
                        else {
                            mTotalBreakdownTime = String.valueOf(minutes) + " Min";
                        }

                    }
                    else if(!String.valueOf(seconds).equals("0")){
                        mTotalBreakdownTime = String.valueOf(seconds) + " Sec";
                    }
                    else {
                        mTotalBreakdownTime = "";
                    }

                    Log.e("TOTAL TIME", mTotalBreakdownTime);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The employee counts as assignee when their name equals assignedTo, or appears
            // anywhere in assignedTo1, which is a substring test. Otherwise the raiser test
            // follows. If neither matches, only the common fields set above are shown, with no
            // form.
            if(contact.getmAssignedToSupervisor().equals(mEmployeeName) || contact.getmAssignedTo1Maint().contains(mEmployeeName))
            {
                // Starts the sub-machine lookup for the row's cell. The response arrives
                // asynchronously and installs an adapter on spinner_submachine, whose listener is
                // attached further down in this branch.
                getSubMachineList(contact.getmCellName());
                tentativeCostNewText.setVisibility(View.VISIBLE);
                tentativeCostNewText.setText(Html.fromHtml("<font color=\"#000000\">" + getActivity().getResources().getString(R.string.raised_by) + "" + "</font>: " + contact.getmSubmittedByName()));
                actualCostText.setText(Html.fromHtml("<font color=\"#000000\">" + getActivity().getResources().getString(R.string.date) + "" + "</font>: " + finalDate));
                queriesText.setVisibility(View.VISIBLE);
                queriesText.setText(Html.fromHtml("<font color=\"#000000\">" + getActivity().getResources().getString(R.string.time) + "" + "</font>: " + time));

                // Status 0 (newly raised) and 9 (already filled in once) both open the editable
                // form. Status 1 is read-only.
                if(contact.getmStatus().equals("0") || contact.getmStatus().equals("9"))
                {
                    buttonLayout.setVisibility(View.VISIBLE);
                    supervisorOrMaintLayout.setVisibility(View.VISIBLE);
                    // The switch starts in the night (true) position, and safetyCoverFitted with it, so
                    // the value sent matches the switch until the user toggles it.
                    isSafetyCoverFitted.setIsNight(true);
                    safetyCoverFitted = true;

                    // Status 0 has no recorded repair yet, so the detail rows are hidden. Status 9
                    // shows the values entered last time under the form.
                    if(contact.getmStatus().equals("0"))
                    {
                        itRemarkText.setVisibility(View.GONE);
                        pendingForText.setVisibility(View.GONE);
                        statusText.setVisibility(View.GONE);
                        itsStatusText.setVisibility(View.GONE);
                        requestedOnText.setVisibility(View.GONE);
                        closedDateText.setVisibility(View.GONE);
                    }
                    else
                    {
                        queriesText.setVisibility(View.VISIBLE);
                        actualCostText.setText(Html.fromHtml("<font color=\"#000000\">" + getActivity().getResources().getString(R.string.updated_by) + "" + "</font>: " + contact.getmUpdatedBy()));
                        queriesText.setText(Html.fromHtml("<font color=\"#000000\">" + getActivity().getResources().getString(R.string.details_updated_on) + "" + "</font>: " + contact.getmUpdatedOn()));
                        itRemarkText.setText(Html.fromHtml("<font color=\"#000000\">" + getActivity().getResources().getString(R.string.submachine) + "" + "</font>: " + contact.getmSubMachine()));
                        pendingForText.setText(Html.fromHtml("<font color=\"#000000\">" + getActivity().getResources().getString(R.string.machine_assembly) + "" + "</font>: " + contact.getmMachineAssembly()));
                        statusText.setText(Html.fromHtml("<font color=\"#000000\">" + getActivity().getResources().getString(R.string.bdphenomenon) + "" + "</font>: " + contact.getmBDPhenomenon()));
                        itsStatusText.setText(Html.fromHtml("<font color=\"#000000\">" + getActivity().getResources().getString(R.string.spare_part_used) + "" + "</font>: " + contact.getmSpareDetails()));
                        // Only the exact strings "false" and "False" show No. Any other value,
                        // including "", shows Yes.
                        if(contact.getmRemoveSafetyCoveredFitted().equals("false") || contact.getmRemoveSafetyCoveredFitted().equals("False"))
                        {
                            requestedOnText.setText(Html.fromHtml("<font color=\"#000000\">" + getActivity().getResources().getString(R.string.removed_all_safety_covers_fitted) + "" + "</font>: No"));
                        }
                        else
                        {
                            requestedOnText.setText(Html.fromHtml("<font color=\"#000000\">" + getActivity().getResources().getString(R.string.removed_all_safety_covers_fitted) + "" + "</font>: Yes"));
                        }

                        closedDateText.setText(Html.fromHtml("<font color=\"#000000\">" + getActivity().getResources().getString(R.string.action_taken) + "" + "</font>: " + contact.getmActionTaken()));
                    }


                    // The switch position is mirrored into safetyCoverFitted, which is what the submit
                    // sends as SafetyCoverFitted. Night maps to true and day to false.
                    isSafetyCoverFitted.setListener(new DayNightSwitchListener() {
                        // Keeps safetyCoverFitted equal to the switch position: night gives true
                        // and day gives false.
                        @Override
                        public void onSwitch(boolean is_night) {
                            if (is_night) {
                                safetyCoverFitted = true;
                            }
                            else if (!is_night)
                            {
                                safetyCoverFitted = false;
                            }
                        }
                    });

                    spinner_submachine.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // A negative position is stored as "", which the submit check rejects.
                            // The assembly lookup still runs with that value.
                            mSelectedSubMachine = position < 0 ? "" : String.valueOf(spinner_submachine.getSelectedItem());
                            getMachineAssemblyList(contact.getmCellName(), mSelectedSubMachine);
                        }

                        // Declared inside the anonymous listener, so only a sub-machine selection
                        // can call it. It fetches assemblies for the row's cell and the chosen
                        // sub-machine and rebuilds the assembly spinner.
                        private void getMachineAssemblyList(String mSelectedArea, String mSelectedSubMachine) {
                            mMachineAssemblyUrl = "https://service.example:8051/api/MachineBreakdown/GetMachineAssemblyList?selectedCell=" + Uri.encode(mSelectedArea) + "&selectedSubMachine=" + Uri.encode(mSelectedSubMachine);
                            mMachineAssemblyUrl = mMachineAssemblyUrl.replace(" ", "%20");
                            StringRequest stringRequest = new StringRequest(Request.Method.GET, mMachineAssemblyUrl, new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    try {
                                        // Both lists are emptied before parsing. A malformed or
                                        // unsuccessful response leaves them empty, while the
                                        // spinner keeps the adapter it already has.
                                        mSpinnerMachineAssemblyList.clear();
                                        mMachineAssemblyList.clear();

                                        JSONObject obj = new JSONObject(response);

                                        String mStatus = obj.getString("status");
                                        String mMessage = obj.getString("Message");

                                        if (mStatus.equals("Success") && mMessage.equals("MachineAssemblyList")) {

                                            JSONArray jsonArray = obj.getJSONArray("ServerNameList");
                                            if (jsonArray != null) {

                                                // A list entry is added only if it is not already
                                                // there, so duplicates are dropped in first-seen
                                                // order. For names B, a, B: the first adds B, the
                                                // second adds a, and the third adds nothing, which
                                                // gives [B, a] and, after sorting, [a, B].
                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                                    MachineAssemblyPojo machineAssemblyPojo = new MachineAssemblyPojo();
                                                    machineAssemblyPojo.setmMachineAssemblyId(jsonObject.getString("MachineAssemblyId"));
                                                    machineAssemblyPojo.setmMachineAssemblyName(jsonObject.getString("MachineAssemblyName"));
                                                    mSpinnerMachineAssemblyList.add(machineAssemblyPojo);
                                                    if (mMachineAssemblyList != null && !mMachineAssemblyList.isEmpty()) {
                                                        for (int j = 0; j < mSpinnerMachineAssemblyList.size(); j++) {
                                                            String machineAssemblyName = mSpinnerMachineAssemblyList.get(j).getmMachineAssemblyName();
                                                            if (!mMachineAssemblyList.contains(machineAssemblyName))
                                                            {
                                                                mMachineAssemblyList.add(machineAssemblyName);
                                                            }
                                                        }
                                                    }
                                                    else
                                                    {
                                                        mMachineAssemblyList.add(jsonObject.getString("MachineAssemblyName"));
                                                    }
                                                }

                                                // Case-insensitive sort, then an array copy kept in
                                                // a field. The adapter itself is built over the
                                                // list, so it shares the list that the next response
                                                // clears.
                                                Collections.sort(mMachineAssemblyList, String.CASE_INSENSITIVE_ORDER);
                                                arrMachineAssemblyList = mMachineAssemblyList.toArray(new String[mMachineAssemblyList.size()]);
                                                adapterMachineAssemblyList = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, mMachineAssemblyList);
                                                spinner_machineAssembly.setAdapter(adapterMachineAssemblyList);
                                            }
                                        }
                                    }
                                    catch (JSONException e) {
                                        Log.e("Exception", String.valueOf(e));
                                        e.printStackTrace();
                                        // dialog is the shared progress dialog field. A submit's
                                        // progress dialog that is still showing is closed here
                                        // too.
                                        if (dialog != null && dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                    }
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                    // Timeouts, lost connections, server and parse errors are
                                    // silent here. Only auth failures and other network errors
                                    // react.
                                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                                    }
                                    else if (error instanceof AuthFailureError) {
                                        Intent intent = new Intent(getActivity(), SplashActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        getActivity().startActivity(intent);
                                    }
                                    else if (error instanceof ServerError) {
                                    }
                                    else if (error instanceof NetworkError) {
                                        Toast.makeText(getActivity(), getContext().getResources().getString(R.string.please_check_your_internet_connection), Toast.LENGTH_SHORT).show();
                                    }
                                    else if (error instanceof ParseError) {
                                    }
                                }
                            }) {
                                @Override
                                protected Map<String, String> getParams() {
                                    Map<String, String> params = new HashMap<String, String>();
                                    return params;
                                }

                                @Override
                                public Map<String, String> getHeaders() throws AuthFailureError {
                                    Map<String, String> headers = new HashMap<>();
                                    headers.put("Authorization", mToken);
                                    return headers;
                                }
                            };
                            App.getInstance().addToRequestQueue(stringRequest);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });

                    spinner_machineAssembly.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // The phenomenon lookup uses the sub-machine picked before. Changing
                            // the sub-machine triggers a new assembly lookup, and the phenomenon
                            // list is only refreshed after an assembly is picked again.
                            mSelectedMachineAssembly = position < 0 ? "" : String.valueOf(spinner_machineAssembly.getSelectedItem());
                            getBdPhenomenonList(contact.getmCellName(), mSelectedSubMachine, mSelectedMachineAssembly);
                        }

                        private void getBdPhenomenonList(String mSelectedArea, String mSelectedSubMachine, String mSelectedMachineAssembly) {
                            // The query carries cell, sub-machine and assembly, each encoded.
                            mMachineBDPhenomenonUrl = "https://service.example:8051/api/MachineBreakdown/GetBDPhenomenonList?selectedCell=" + Uri.encode(mSelectedArea) + "&selectedSubMachine=" + Uri.encode(mSelectedSubMachine) + "&selectedMachineAssembly=" + Uri.encode(mSelectedMachineAssembly);
                            mMachineBDPhenomenonUrl = mMachineBDPhenomenonUrl.replace(" ", "%20");
                            StringRequest stringRequest = new StringRequest(Request.Method.GET, mMachineBDPhenomenonUrl, new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    try {
                                        // Same clear, parse, de-duplicate and sort steps as the
                                        // assembly lookup, but applied to the phenomenon lists and
                                        // spinner.
                                        mSpinnerBDPhenomenonList.clear();
                                        mBDPhenomenonList.clear();

                                        JSONObject obj = new JSONObject(response);

                                        String mStatus = obj.getString("status");
                                        String mMessage = obj.getString("Message");

                                        if (mStatus.equals("Success") && mMessage.equals("BDPhenomenonList")) {

                                            JSONArray jsonArray = obj.getJSONArray("ServerNameList");
                                            if (jsonArray != null) {

                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                                    BDPhenomenonPojo bdPhenomenonPojo = new BDPhenomenonPojo();
                                                    bdPhenomenonPojo.setmBDPhenomenonId(jsonObject.getString("BDPhenomenonId"));
                                                    bdPhenomenonPojo.setmBDPhenomenonName(jsonObject.getString("BDPhenomenonName"));
                                                    mSpinnerBDPhenomenonList.add(bdPhenomenonPojo);
                                                    if (mBDPhenomenonList != null && !mBDPhenomenonList.isEmpty()) {
                                                        for (int j = 0; j < mSpinnerBDPhenomenonList.size(); j++) {
                                                            String bdPhenomenonName = mSpinnerBDPhenomenonList.get(j).getmBDPhenomenonName();
                                                            if (!mBDPhenomenonList.contains(bdPhenomenonName))
                                                            {
                                                                mBDPhenomenonList.add(bdPhenomenonName);
                                                            }
                                                        }
                                                    }
                                                    else
                                                    {
                                                        mBDPhenomenonList.add(jsonObject.getString("BDPhenomenonName"));
                                                    }
                                                }

                                                Collections.sort(mBDPhenomenonList, String.CASE_INSENSITIVE_ORDER);
                                                arrBDPhenomenonList = mBDPhenomenonList.toArray(new String[mBDPhenomenonList.size()]);
                                                adapterBDPhenomenonList = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, mBDPhenomenonList);
                                                spinner_bdPhenomenon.setAdapter(adapterBDPhenomenonList);
                                            }
                                        }
                                    }
                                    catch (JSONException e) {
                                        Log.e("Exception", String.valueOf(e));
                                        e.printStackTrace();
                                        if (dialog != null && dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                    }
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                                    }
                                    else if (error instanceof AuthFailureError) {
                                        Intent intent = new Intent(getActivity(), SplashActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        getActivity().startActivity(intent);
                                    }
                                    else if (error instanceof ServerError) {
                                    }
                                    else if (error instanceof NetworkError) {
                                        Toast.makeText(getActivity(), getContext().getResources().getString(R.string.please_check_your_internet_connection), Toast.LENGTH_SHORT).show();
                                    }
                                    else if (error instanceof ParseError) {
                                    }
                                }
                            }) {
                                @Override
                                protected Map<String, String> getParams() {
                                    Map<String, String> params = new HashMap<String, String>();
                                    return params;
                                }

                                @Override
                                public Map<String, String> getHeaders() throws AuthFailureError {
                                    Map<String, String> headers = new HashMap<>();
                                    headers.put("Authorization", mToken);
                                    return headers;
                                }
                            };
                            App.getInstance().addToRequestQueue(stringRequest);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
                    spinner_bdPhenomenon.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // Last step of the chain: it only stores the text that the submit
                            // check and the update read.
                            mSelectedBDPhenomenon = position < 0 ? "" : String.valueOf(spinner_bdPhenomenon.getSelectedItem());
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // alertDialog is assigned at the end of onRequestSelected, before the
                            // dialog shows, so it is set by the time a click can happen.
                            alertDialog.dismiss();
                        }
                    });

                    btn_submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Reset on every tap, so a failure from an earlier tap does not block
                            // a corrected form.
                            isValidate = true;

                            // All checks run without returning early, so several errors can show
                            // at once. For example, with every field empty, the toast and both
                            // error labels appear together.
                            if (mSelectedBDPhenomenon.equals("") || mSelectedMachineAssembly.equals("") || mSelectedSubMachine.equals("")) {
                                isValidate = false;
                                Toast.makeText(getContext(), "Please select all values from dropdown", Toast.LENGTH_SHORT).show();
                            }

                            if (tv_action_taken.getText().toString().trim().equals("")) {
                                isValidate = false;
                                tv_error_action_taken.setVisibility(View.VISIBLE);
                            }

                            if (tv_spare_details_used.getText().toString().trim().equals("")) {
                                isValidate = false;
                                tv_error_spare_details_used.setVisibility(View.VISIBLE);
                            }

                            // Status 9 marks the repair as recorded, which hands the row to its
                            // raiser for confirmation, as handled in the branch further down.
                            if (isValidate) {
                                mStatus = "9";
                                String mActionTakenEdt = tv_action_taken.getText().toString().trim();
                                String mSpareDetailsUsedEdt = tv_spare_details_used.getText().toString().trim();

                                // safetyCoverFitted carries the safety-cover switch state and is
                                // written into the URL as "true" or "false".
                                updateActionTaken(contact.getmReqId(), mSelectedSubMachine, mSelectedMachineAssembly, mSelectedBDPhenomenon, mActionTakenEdt, mSpareDetailsUsedEdt, safetyCoverFitted, mStatus, mEmployeeCode);
                            }
                        }

                        // The progress dialog is shown before the connectivity check. Its success,
                        // failure and error paths dismiss it through the shared dialog field.
                        private void updateActionTaken(String mReqId, String mSelectedSubMachine, String mSelectedMachineAssembly, String mSelectedBDPhenomenon, String mActionTakenEdt, String mSpareDetailsUsedEdt, Boolean safetyCoverFitted, String mStatus, String mEmployeeCode) {
                            dialog = new ProgressDialog(getActivity());
                            dialog.setMessage("Loading..");
                            dialog.setIndeterminate(false);
                            dialog.show();

                            if (Internet.isConnectingToInternet(getActivity())) {
                                // The selections and the two free-text fields go through
                                // Uri.encode; the ids have only spaces replaced on the next line.
                                url = "https://service.example:8051/api/MachineBreakdown/UpdateMachineBreakdownDetails?ReqId=" + mReqId + "&selectedSubMachine=" + Uri.encode(mSelectedSubMachine)  + "&selectedMachineAssembly=" + Uri.encode(mSelectedMachineAssembly) + "&BDPhenomenon=" + Uri.encode(mSelectedBDPhenomenon) + "&actionTaken=" + Uri.encode(mActionTakenEdt) + "&spareDetailsUsed=" + Uri.encode(mSpareDetailsUsedEdt) + "&SafetyCoverFitted=" + safetyCoverFitted +  "&employeeCode=" + mEmployeeCode + "&status=" + mStatus;
                                url = url.replace(" ", "%20");
                                // POST with an empty body: getParams returns an empty map, and
                                // every value travels in the query string.
                                StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {

                                        try {
                                            JSONObject obj = new JSONObject(response);
                                            // This local mStatus hides the field and the method
                                            // parameter of the same name, so the field keeps the
                                            // code that was sent.
                                            String mStatus = obj.getString("status");
                                            String mMessage = obj.getString("Message");

                                            // Success is decided by Message alone. The status
                                            // field is read but not compared, and any other
                                            // message is shown and leaves the form as it is.
                                            if (mMessage.equals("Request submit successfully")) {

                                                if (dialog != null && dialog.isShowing()) {
                                                    dialog.dismiss();
                                                }
                                                // On success, the spinners go back to their first
                                                // item and the text fields are cleared. The dialog
                                                // stays open, a message dialog is shown, and the
                                                // list is not fetched again here.
                                                spinner_machineAssembly.setSelection(0);
                                                spinner_bdPhenomenon.setSelection(0);
                                                spinner_submachine.setSelection(0);
                                                tv_action_taken.setText("");
                                                tv_spare_details_used.setText("");
                                                showMessageDialog(getActivity().getResources().getString(R.string.request_submitted_successfully));
                                                Toast.makeText(getActivity(), getResources().getString(R.string.request_submitted_successfully), Toast.LENGTH_SHORT).show();
                                            } else if (mMessage.equals("Request update successfully")) {

                                                if (dialog != null && dialog.isShowing()) {
                                                    dialog.dismiss();
                                                }
                                                spinner_machineAssembly.setSelection(0);
                                                spinner_bdPhenomenon.setSelection(0);
                                                spinner_submachine.setSelection(0);
                                                tv_action_taken.setText("");
                                                tv_spare_details_used.setText("");
                                                Toast.makeText(getActivity(), getResources().getString(R.string.request_submitted_successfully), Toast.LENGTH_SHORT).show();
                                                showMessageDialog(getActivity().getResources().getString(R.string.request_submitted_successfully));

                                            } else {
                                                if (dialog != null && dialog.isShowing()) {
                                                    dialog.dismiss();
                                                }
                                                Toast.makeText(getActivity(), mMessage, Toast.LENGTH_SHORT).show();
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            if (dialog != null && dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                        }
                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        // Only an auth failure does more than close the progress
                                        // dialog. Every other error leaves the form filled in with
                                        // no message.
                                        Log.e("ERROR", String.valueOf(error));
                                        if (dialog != null && dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                                        }
                                        else if (error instanceof AuthFailureError) {
                                            Intent intent = new Intent(getActivity(), SplashActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            getActivity().startActivity(intent);
                                        }
                                        else if (error instanceof ServerError) {
                                        }
                                        else if (error instanceof NetworkError) {
                                        }
                                        else if (error instanceof ParseError) {
                                        }
                                    }
                                }) {
                                    @Override
                                    protected Map<String, String> getParams() {
                                        Map<String, String> params = new HashMap<String, String>();
                                        return params;
                                    }
                                    @Override
                                    public Map<String, String> getHeaders() throws AuthFailureError {
                                        Map<String, String> headers = new HashMap<>();
                                        headers.put("Authorization", mToken);
                                        return headers;
                                    }
                                };
                                // One attempt with a 50,000 ms timeout and no retries.
                                stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                                App.getInstance().addToRequestQueue(stringRequest);
                            }
                            else {
                                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_internet_found), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
                else if(contact.getmStatus().equals("1"))
                {
                    // Status 1 is closed: the buttons and form are hidden and the recorded values
                    // are shown.
                    buttonLayout.setVisibility(View.GONE);
                    if(supervisorOrMaintLayout.getVisibility()==View.VISIBLE)
                    {
                        supervisorOrMaintLayout.setVisibility(View.GONE);
                    }
                    itRemarkText.setText(Html.fromHtml("<font color=\"#000000\">" + getActivity().getResources().getString(R.string.submachine ) + "" + "</font>: " + contact.getmSubMachine()));
                    pendingForText.setText(Html.fromHtml("<font color=\"#000000\">" + getActivity().getResources().getString(R.string.machine_assembly) + "" + "</font>: " + contact.getmMachineAssembly()));
                    statusText.setText(Html.fromHtml("<font color=\"#000000\">" + getActivity().getResources().getString(R.string.bdphenomenon) + "" + "</font>: " + contact.getmBDPhenomenon()));
                    itsStatusText.setText(Html.fromHtml("<font color=\"#000000\">" + getActivity().getResources().getString(R.string.action_taken) + "" + "</font>: " + contact.getmActionTaken()));
                    requestedOnText.setText(Html.fromHtml("<font color=\"#000000\">" + getActivity().getResources().getString(R.string.spare_part_used) + "" + "</font>: " + contact.getmSpareDetails()));
                    // Here the raw flag string from the server is shown, unlike the Yes/No mapping
                    // used for status 9.
                    closedDateText.setText(Html.fromHtml("<font color=\"#000000\">" + getActivity().getResources().getString(R.string.removed_all_safety_covers_fitted) + "" + "</font>: " + contact.getmRemoveSafetyCoveredFitted()));

                    requestTypeText.setVisibility(View.VISIBLE);
                    // Same token handling as submittedOn, but the time is kept after two spaces:
                    // tokens "A B C D" give "B A C  D". Fewer than four tokens throws and jumps to
                    // the outer catch.
                    String yourUpdatedTime = contact.getmUpdatedOn().replace("  ", " ");
                    String[] updateTime = yourUpdatedTime.split(" ");
                    String updatedDate = updateTime[0];
                    String updatedMonth = updateTime[1];
                    String updatedYear = updateTime[2];
                    String updatedDateTime = updateTime[3];
                    String gettAdminUpdatedDate = updatedMonth + " " + updatedDate + " " + updatedYear + "  " + updatedDateTime;

                    requestTypeText.setText(Html.fromHtml("<font color=\"#000000\">" + getActivity().getResources().getString(R.string.updated_on) + "" + "</font>: " + gettAdminUpdatedDate));

                    // Shown only when the duration computed above gave a non-empty string.
                    if(!mTotalBreakdownTime.equals(""))
                    {
                        attendanceTypeText.setVisibility(View.VISIBLE);
                        attendanceTypeText.setText(Html.fromHtml("<font color=\"#000000\">" + getActivity().getResources().getString(R.string.total_breakdown_time) + "" + "</font>: " + mTotalBreakdownTime));
                    }
                    else
                    {
                        attendanceTypeText.setVisibility(View.GONE);
                    }
                }
            }
            else if(contact.getmSubmittedByName().equals(mEmployeeName))
            {
                tentativeCostNewText.setVisibility(View.VISIBLE);
                // Status 9 is waiting for the raiser to confirm whether the breakdown is resolved.
                if(contact.getmStatus().equals("9"))
                {
                    buttonLayout.setVisibility(View.VISIBLE);
                    breakdownRaisedBy.setVisibility(View.VISIBLE);
                    queriesText.setVisibility(View.VISIBLE);

                    // Pending-for shows the employee's own name, because the confirmation is now
                    // theirs to give.
                    tentativeCostNewText.setText(Html.fromHtml("<font color=\"#000000\">" + getActivity().getResources().getString(R.string.pendingfor) + "" + "</font>: " + mEmployeeName));
                    actualCostText.setText(Html.fromHtml("<font color=\"#000000\">" + getActivity().getResources().getString(R.string.updated_by) + "" + "</font>: " + contact.getmUpdatedBy()));
                    queriesText.setText(Html.fromHtml("<font color=\"#000000\">" + getActivity().getResources().getString(R.string.details_updated_on) + "" + "</font>: " + contact.getmUpdatedOn()));
                    itRemarkText.setText(Html.fromHtml("<font color=\"#000000\">" + getActivity().getResources().getString(R.string.submachine) + "" + "</font>: " + contact.getmSubMachine()));
                    pendingForText.setText(Html.fromHtml("<font color=\"#000000\">" + getActivity().getResources().getString(R.string.machine_assembly) + "" + "</font>: " + contact.getmMachineAssembly()));
                    statusText.setText(Html.fromHtml("<font color=\"#000000\">" + getActivity().getResources().getString(R.string.bdphenomenon) + "" + "</font>: " + contact.getmBDPhenomenon()));
                    itsStatusText.setText(Html.fromHtml("<font color=\"#000000\">" + getActivity().getResources().getString(R.string.spare_part_used) + "" + "</font>: " + contact.getmSpareDetails()));
                    if(contact.getmRemoveSafetyCoveredFitted().equals("false") || contact.getmRemoveSafetyCoveredFitted().equals("False"))
                    {
                        requestedOnText.setText(Html.fromHtml("<font color=\"#000000\">" + getActivity().getResources().getString(R.string.removed_all_safety_covers_fitted) + "" + "</font>: No"));
                    }
                    else
                    {
                        requestedOnText.setText(Html.fromHtml("<font color=\"#000000\">" + getActivity().getResources().getString(R.string.removed_all_safety_covers_fitted) + "" + "</font>: Yes"));
                    }

                    closedDateText.setText(Html.fromHtml("<font color=\"#000000\">" + getActivity().getResources().getString(R.string.action_taken) + "" + "</font>: " + contact.getmActionTaken()));



                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                        }
                    });

                    // The submit listener is only attached once this spinner reports a selection,
                    // and each new selection replaces it. "yes" or "Yes" maps to status 1, and any
                    // other item, including a hint, maps to 0.
                    spinner_BreakdownCompleteOrNot.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            mBreakDownComplete = String.valueOf(spinner_BreakdownCompleteOrNot.getSelectedItem());
                            if (mBreakDownComplete.equals("yes") || mBreakDownComplete.equals("Yes")) {
                                mStatus = "1";
                            }
                            else {
                                mStatus = "0";
                            }

                            btn_submit.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    // mStatus is a field, and the selection handler above sets it
                                    // to "1" or "0" before this listener is attached.
                                    if(mStatus.equals(""))
                                    {
                                        Toast.makeText(getContext(), "Please select yes if breakdown has been resolved ", Toast.LENGTH_SHORT).show();
                                    }
                                    else
                                    {
                                        // Sends back the values already stored on the row, with
                                        // isSafetyTaken as the safety flag, so only the status and
                                        // employee code come from this answer.
                                        updateMachineBreakdownClosed(contact.getmReqId(), contact.getmSubMachine(), contact.getmMachineAssembly(), contact.getmBDPhenomenon(), contact.getmActionTaken(), contact.getmSpareDetails(), contact.getmIsSafetyTaken(), mStatus, mEmployeeCode);
                                    }
                                }

                                // Same request shape, progress handling and error handling as
                                // updateActionTaken. Only the source of the values differs.
                                private void updateMachineBreakdownClosed(String mReqNo, String mSubMachine, String mMachineAssembly, String mBDPhenomenon, String mActionTaken, String mSpareDetails, String mIsSafetyCoverFitted, String mStatus, String mEmployeeCode) {
                                    dialog = new ProgressDialog(getActivity());
                                    dialog.setMessage("Loading..");
                                    dialog.setIndeterminate(false);
                                    dialog.show();

                                    if (Internet.isConnectingToInternet(getActivity())) {
                                        // This uses the same encoding rule as the supervisor
                                        // submit: the stored selections, action taken and spare
                                        // details are Uri.encoded.
                                        url = "https://service.example:8051/api/MachineBreakdown/UpdateMachineBreakdownDetails?ReqId=" + mReqNo + "&selectedSubMachine=" + Uri.encode(mSubMachine)  + "&selectedMachineAssembly=" + Uri.encode(mMachineAssembly) + "&BDPhenomenon=" + Uri.encode(mBDPhenomenon) + "&actionTaken=" + Uri.encode(mActionTaken) + "&spareDetailsUsed=" + Uri.encode(mSpareDetails) + "&SafetyCoverFitted=" + mIsSafetyCoverFitted +  "&employeeCode=" + mEmployeeCode + "&status=" + mStatus;
                                        url = url.replace(" ", "%20");
                                        Log.e("Url", url);
                                        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                                            @Override
                                            public void onResponse(String response) {

                                                try {
                                                    JSONObject obj = new JSONObject(response);
                                                    String mStatus = obj.getString("status");
                                                    String mMessage = obj.getString("Message");

                                                    // Success is decided by Message alone, as in the
                                                    // assignee submit. The yes/no spinner goes back to
                                                    // its first item, and the dialog stays open.
                                                    if (mMessage.equals("Request submit successfully")) {

                                                        if (dialog != null && dialog.isShowing()) {
                                                            dialog.dismiss();
                                                        }
                                                        spinner_BreakdownCompleteOrNot.setSelection(0);
                                                        showMessageDialog(getActivity().getResources().getString(R.string.request_submitted_successfully));
                                                        Toast.makeText(getActivity(), getResources().getString(R.string.request_submitted_successfully), Toast.LENGTH_SHORT).show();
                                                    } else if (mMessage.equals("Request update successfully")) {

                                                        if (dialog != null && dialog.isShowing()) {
                                                            dialog.dismiss();
                                                        }
                                                        spinner_BreakdownCompleteOrNot.setSelection(0);
                                                        Toast.makeText(getActivity(), getResources().getString(R.string.request_submitted_successfully), Toast.LENGTH_SHORT).show();
                                                        showMessageDialog(getActivity().getResources().getString(R.string.request_submitted_successfully));

                                                    } else {
                                                        if (dialog != null && dialog.isShowing()) {
                                                            dialog.dismiss();
                                                        }
                                                        Toast.makeText(getActivity(), mMessage, Toast.LENGTH_SHORT).show();
                                                    }

                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                    if (dialog != null && dialog.isShowing()) {
                                                        dialog.dismiss();
                                                    }
                                                }
                                            }
                                        }, new Response.ErrorListener() {
                                            @Override
                                            public void onErrorResponse(VolleyError error) {
                                                Log.e("ERROR", String.valueOf(error));
                                                if (dialog != null && dialog.isShowing()) {
                                                    dialog.dismiss();
                                                }
                                                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                                                }
                                                else if (error instanceof AuthFailureError) {
                                                    Intent intent = new Intent(getActivity(), SplashActivity.class);
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    getActivity().startActivity(intent);
                                                }
                                                else if (error instanceof ServerError) {
                                                }
                                                else if (error instanceof NetworkError) {
                                                }
                                                else if (error instanceof ParseError) {
                                                }
                                            }
                                        }) {
                                            @Override
                                            protected Map<String, String> getParams() {
                                                Map<String, String> params = new HashMap<String, String>();
                                                return params;
                                            }
                                            @Override
                                            public Map<String, String> getHeaders() throws AuthFailureError {
                                                Map<String, String> headers = new HashMap<>();
                                                headers.put("Authorization", mToken);
                                                return headers;
                                            }
                                        };
                                        // One attempt with a 50,000 ms timeout and no retries, the
                                        // same as the assignee submit.
                                        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                                        App.getInstance().addToRequestQueue(stringRequest);
                                    }
                                    else {
                                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_internet_found), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });

                        }
                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
                }
                else
                {
                    // Any other status: the raiser sees who it is pending with and a coloured
                    // status, but no form.
                    tentativeCostNewText.setText(Html.fromHtml("<font color=\"#000000\">" + getActivity().getResources().getString(R.string.pendingfor) + "" + "</font>: " + contact.getmAssignedToSupervisor()));
                    queriesText.setVisibility(View.GONE);
                    // Status 1 shows a green Completed. Every other code, including 0, shows a red
                    // Pending.
                    if (contact.getmStatus().equals("1"))
                    {
                        actualCostText.setText(Html.fromHtml("<font color=\"#000000\">" + getActivity().getResources().getString(R.string.status) + "" + "</font>: <font color=\"#00ff00\">Completed</font>"));
                        if(!mTotalBreakdownTime.equals(""))
                        {
                            attendanceTypeText.setVisibility(View.VISIBLE);
                            // Set as plain text, not HTML, so this label is not styled like the
                            // others.
                            attendanceTypeText.setText("Total machine breakdown time: " + mTotalBreakdownTime);
                        }
                        else
                        {
                            attendanceTypeText.setVisibility(View.GONE);
                        }

                    }
                    else
                    {
                        if(!mTotalBreakdownTime.equals(""))
                        {
                            attendanceTypeText.setVisibility(View.VISIBLE);
                            attendanceTypeText.setText("Total machine breakdown time: " + mTotalBreakdownTime);
                        }
                        else
                        {
                            attendanceTypeText.setVisibility(View.GONE);
                        }

                        actualCostText.setText(Html.fromHtml("<font color=\"#000000\">" + getActivity().getResources().getString(R.string.status) + "" + "</font>: <font color=\"#ff0000\">Pending</font>"));
                    }
                    // The repair detail rows stay hidden for the raiser outside status 9.
                    itRemarkText.setVisibility(View.GONE);
                    pendingForText.setVisibility(View.GONE);
                    statusText.setVisibility(View.GONE);
                    itsStatusText.setVisibility(View.GONE);
                    requestedOnText.setVisibility(View.GONE);
                    closedDateText.setVisibility(View.GONE);
                }
            }
        }
        catch (Exception e) {
            Log.e("Exception", String.valueOf(e));
            e.printStackTrace();
        }

        // Created only after every view and listener is set up, from the builder whose view is
        // dialogLayout.
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Fetches sub-machines for a cell and installs them on spinner_submachine. Its selection
     * listener, attached in onRequestSelected, then starts the assembly lookup.
     */
    private void getSubMachineList(String mSelectedArea) {
        mSubMachineUrl = "https://service.example:8051/api/MachineBreakdown/GetSubMachineList?selectedCell=" + Uri.encode(mSelectedArea);
        // The cell is appended encoded.
        mSubMachineUrl = mSubMachineUrl.replace(" ", "%20");
        StringRequest stringRequest = new StringRequest(Request.Method.GET, mSubMachineUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Both lists are cleared before parsing, so a failed response leaves them
                    // empty.
                    mSpinnerSubMachineList.clear();
                    mSubMachineList.clear();

                    JSONObject obj = new JSONObject(response);

                    String mStatus = obj.getString("status");
                    String mMessage = obj.getString("Message");

                    // Requires status "Success" and Message "SubMachineList"; anything else is
                    // ignored and nothing is shown to the user.
                    if (mStatus.equals("Success") && mMessage.equals("SubMachineList")) {

                        JSONArray jsonArray = obj.getJSONArray("ServerNameList");
                        if (jsonArray != null) {

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                SubMachinePojo subMachinePojo = new SubMachinePojo();
                                subMachinePojo.setmSubMachineId(jsonObject.getString("SubMachineId"));
                                subMachinePojo.setmSubMachineName(jsonObject.getString("SubMachineName"));
                                mSpinnerSubMachineList.add(subMachinePojo);
                                // Same first-seen de-duplication as the other lookups, followed by
                                // a case-insensitive sort.
                                if (mSubMachineList != null && !mSubMachineList.isEmpty()) {
                                    for (int j = 0; j < mSpinnerSubMachineList.size(); j++) {
                                        String subMachineName = mSpinnerSubMachineList.get(j).getmSubMachineName();
                                        if (!mSubMachineList.contains(subMachineName))
                                        {
                                            mSubMachineList.add(subMachineName);
                                        }
                                    }
                                }
                                else
                                {
                                    mSubMachineList.add(jsonObject.getString("SubMachineName"));
                                }
                            }

                            Collections.sort(mSubMachineList, String.CASE_INSENSITIVE_ORDER);
                            arrSubMachineList = mSubMachineList.toArray(new String[mSubMachineList.size()]);
                            // This adapter is built over an array copy, unlike the assembly and
                            // phenomenon spinners. A later clear of mSubMachineList does not change what
                            // is already displayed.
                            adapterSubMachineList = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arrSubMachineList);
                            spinner_submachine.setAdapter(adapterSubMachineList);
                        }
                    }
                }
                catch (JSONException e) {
                    Log.e("Exception", String.valueOf(e));
                    e.printStackTrace();
                    // The shared progress dialog is closed here as well if it happens to be
                    // showing.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // As in the other lookups, only auth failures and other network errors react; the
                // rest are silent.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                } else if (error instanceof AuthFailureError) {
                    Intent intent = new Intent(getActivity(), SplashActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);
                } else if (error instanceof ServerError) {
                } else if (error instanceof NetworkError) {
                    Toast.makeText(getActivity(), getContext().getResources().getString(R.string.please_check_your_internet_connection), Toast.LENGTH_SHORT).show();
                } else if (error instanceof ParseError) {

                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", mToken);
                return headers;
            }
        };
        App.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Reads a month/day/year value with slashes and rewrites it as day, month abbreviation and
     * year using the default locale. A value that cannot be parsed gives "".
     */
    private String ChangeDateFormat(String mCurrentFormatDate) {
        String strValOwnerDate = "";
        try {
            SimpleDateFormat formatter = null;

            formatter = new SimpleDateFormat("MM/dd/yyyy");
            Date date = null;
            date = formatter.parse(mCurrentFormatDate);
            strValOwnerDate = new SimpleDateFormat("dd MMM yyyy").format(date);

        } catch (ParseException e) {

            e.printStackTrace();
        }
        return strValOwnerDate;
    }
    /**
     * Uses the activity's fragment manager and passes this fragment as the listener, so the
     * dialog's positive click comes back to onDialogPositiveClick.
     */
    private void showMessageDialog(String message) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        MessageDialogFragment messageDialogFragment = MessageDialogFragment.newInstance("Scan Results", message, this);
        messageDialogFragment.show(fm, "scan_results");
    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {
        dialog.dismiss();
    }


}
