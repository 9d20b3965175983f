/*
 * Lists the signed-in employee's process-deviation requests and lets each participant act on one
 * from a detail dialog. onViewCreated reads the employee code and tokens from the arguments, sets
 * up a RecyclerView and swipe refresh, and getStatusListData fetches the requests with Volley,
 * refilling the shared contactList that the adapter renders. Tapping a row calls back into
 * onRequestSelected, which fills a dialog and shows the initiator, assignee, manager or
 * quality-head sections by comparing the employee code with codes in the row. Submitting posts the
 * matching review; the manager's review also needs a WhyWhy image picked through selectImage and
 * onActivityResult, which leave it Base64-encoded in imageString. Attachments download through an
 * AsyncTask into public storage.
 */
package com.obrotro.common.processdeviation.fragment;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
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
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.obrotro.R;
import com.obrotro.common.activities.SplashActivity;
import com.obrotro.common.application.App;
import com.obrotro.common.dialog.MessageDialogFragment;
import com.obrotro.common.helper.MyDividerItemDecoration;
import com.obrotro.common.processdeviation.adapter.ProcessDeviationAdapter;
import com.obrotro.model.ProcessDeviationStatusPojo;
import com.obrotro.other.Internet;
import com.obrotro.other.utils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the adapter's row listener (onRequestSelected), the swipe-refresh listener (onRefresh)
 * and the listener for the success popup shown after an assignee submit (onDialogPositiveClick).
 * Most state lives in fields that the dialog's anonymous listeners and the asynchronous Volley
 * callbacks read and write, so a value such as imageString or qualityHeadStatuss outlives the
 * dialog that set it.
 */
public class ProcessDeviationCheckStatusFragment extends Fragment implements ProcessDeviationAdapter.ProcessDeviationAdapterListener,SwipeRefreshLayout.OnRefreshListener, MessageDialogFragment.MessageDialogListener
{
    /**
     * Use this rather than the constructor so the arguments survive fragment recreation;
     * readBundle reads them back in onViewCreated using the keys emp_id, userToken, employeeToken
     * and the other emp_ keys.
     */
    public static ProcessDeviationCheckStatusFragment newInstance(Bundle mParams)
    {
        ProcessDeviationCheckStatusFragment mFragment = new ProcessDeviationCheckStatusFragment();
        mFragment.setArguments(mParams);
        return mFragment;
    }

    /**
     * The employee fields come from readBundle. mToken goes into the Authorization header of the
     * list and employee lookups, while mTokens is only handed to the adapter as a fallback. url is
     * scratch space rewritten by every request builder, and fileNme holds the last name produced
     * by getOutputMediaFile for the WhyWhy viewer.
     */
    private String mFragmentName,mEmployeeCode,mEmpGalxyId,mEmpEmailId,mEmpMobileNumber,emp_notificationCount,mEmployeeDepartment,mEmployeeGrade,mEmpDesignation,mEmpSuperVisorName,mEmpHodName,mEmployeeName,mToken = "",mTokens="",mEmployeeImageImage,mEmpPlantName,mEmpCatCode,mEmpCompCode,url,fileNme;
    private RecyclerView recyclerView;
    /**
     * contactList is created once in onViewCreated and passed by reference to the adapter, so
     * getStatusListData clears and refills it in place and only needs notifyDataSetChanged;
     * assigning a new list object instead would leave the adapter rendering the old one.
     */
    private List<ProcessDeviationStatusPojo> contactList;private ProcessDeviationAdapter mAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout ll_datanotfound;private TextView txt_nodatafound;
    private String mProcessStartDate="",mDateTime="",mRequestType="",mFeedback="",mComment="",mSubmitFeedbackUrl="";
    private String mOtherEmployeeName="",mProcessStopTime="";
    /**
     * Static, so all instances share one skeleton; each getStatusListData call rebinds it, and
     * every response and error path hides whichever skeleton was bound last.
     */
    public static SkeletonScreen skeletonScreen;
    private String mToday,mYesterday;
    /**
     * The dialog currently open; assigned at the end of onRequestSelected and dismissed by the
     * cancel, download and submit callbacks.
     */
    private AlertDialog alertDialog;
    /**
     * Request codes passed to startActivityForResult in selectImage and matched in
     * onActivityResult to tell a camera thumbnail from a gallery URI.
     */
    private final int PICK_IMAGE_CAMERA = 1,PICK_IMAGE_GALLERY = 2;
    /**
     * Scratch date parts shared by the date pickers and the assignee's default date; the pickers
     * store Calendar's zero-based month while the default stores month plus one, and each writer
     * sets all three before reading them.
     */
    private int mYear,mMonth,mDay,mHour,mMinute,mSeconds;
    private String mReAssign="",mFinalTime="",mReviewStatus="",mStatusCode="",mCurrentStage="";
    /**
     * mIMRStatus and mnger_Status start as "NA" and nothing in this class assigns them again, so
     * validateAsignee and validateManager pass their status checks and the submitted IMR_Status
     * and AVR_Status are "NA". qualityHeadStatuss starts empty and is set only by the
     * corrective-action radio listeners; validateQualityHead rejects it until one is checked.
     */
    private String mIMRStatus = "NA",mnger_Status = "NA", qualityHeadStatuss = "";
    private ProgressDialog dialog;
    private SearchView searchView; private InputStream inputStreamImg;
    private Bitmap bitmap;
    private String imgPath = null;
    /**
     * Holds the literal text "null" until onActivityResult stores the Base64 image; the manager
     * submit compares against that literal, so any other value, including an empty string, counts
     * as an uploaded image.
     */
    String imageString = "null";
    /**
     * imageview is pointed at the WhyWhy preview of the dialog opened most recently, so
     * onActivityResult can show the picked image there. destination is the file written for a
     * camera shot or resolved for a gallery pick.
     */
    ImageView imageview;private File destination = null;       // full Image name with path

    /**
     * Only inflates the layout; view lookups and the first data load happen in onViewCreated, once
     * the view exists.
     */
    @Override
    public View onCreateView(LayoutInflater mInflater, ViewGroup mContainer, Bundle savedInstanceState) {
        super.onCreateView(mInflater,mContainer,savedInstanceState);
        View mRootView = mInflater.inflate(R.layout.fragment_process_deviation_check_status,mContainer,false);
        return mRootView;
    }

    /**
     * readBundle has to run first because getStatusListData builds its URL from mEmployeeCode and
     * its header from mToken. The list is requested once directly and, when online, again from the
     * posted runnable; both responses clear and refill the same contactList, so whichever arrives
     * last decides what is shown.
     */
    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        readBundle(getArguments());
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        recyclerView = view.findViewById(R.id.recycler_view);
        ll_datanotfound = view.findViewById(R.id.ll_datanotfound);
        txt_nodatafound = view.findViewById(R.id.txt_nodatafound);
        contactList = new ArrayList<>();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new MyDividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, 36));
        recyclerView.setAdapter(mAdapter);
        getStatusListData();
        // A usable user token is passed to the adapter; an empty value or the literal "bearer
        // null" makes it fall back to the employee token. The "onTheSpot" mode string is passed to
        // the adapter unchanged.
        if (!mToken.equals("") && !mToken.equals("bearer null") && !mToken.equals(null)) {
            mAdapter = new ProcessDeviationAdapter(getActivity(), contactList, this, "onTheSpot",mToken);
        }else {
            mAdapter = new ProcessDeviationAdapter(getActivity(), contactList, this, "onTheSpot",mTokens);
        }
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // The post defers setRefreshing until the layout has attached, so the spinner appears
        // before the request starts.
        if (Internet.isConnectingToInternet(getContext())){
            // showing refresh animation before making http call
            swipeRefreshLayout.post(new Runnable()
              {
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
     * A null bundle leaves every field at its initial value; a missing key makes getString return
     * null, the two tokens included.
     */
    private void readBundle(Bundle mBundle)
    {
        if (mBundle != null)
        {
            mEmployeeCode = mBundle.getString("emp_id");
            mEmployeeName = mBundle.getString("emp_name");
            mEmpGalxyId = mBundle.getString("emp_galax_id");
            mEmpEmailId = mBundle.getString("emp_emailid");
            mEmpMobileNumber = mBundle.getString("emp_mobileNumber");
            emp_notificationCount = mBundle.getString("emp_notificationCount");
            mEmployeeDepartment = mBundle.getString("emp_dept");
            mEmployeeGrade = mBundle.getString("emp_grade");
            mEmpDesignation = mBundle.getString("emp_designation");
            mEmpSuperVisorName = mBundle.getString("emp_supervisor_name");
            mEmpHodName = mBundle.getString("emp_hod_name");
            mToken = mBundle.getString("userToken");
            mTokens = mBundle.getString("employeeToken");
            mEmpCompCode = mBundle.getString("emp_comp_code");
            mEmpPlantName = mBundle.getString("emp_plant_name");
        }
    }

    /**
     * The spinner is stopped right after queuing, without waiting for the answer; the response and
     * error handlers stop it again when the request finishes. Offline, the list is left as it was.
     */
    @Override
    public void onRefresh() {
        // Swipe down Responder
        if (Internet.isConnectingToInternet(getContext())) {
            getStatusListData();

        }
        swipeRefreshLayout.setRefreshing(false);
    }
    /** Get List of Requests of the Employee */
    private void getStatusListData() {
        // Binds a shimmer skeleton over the list before the connectivity check, then issues a GET
        // for the employee's requests. Only a body with status "Success" and Message
        // "GetRequestDetails" is read as data; any other pair shows Message as a toast. A
        // successful load replaces contactList wholesale, so rows removed on the server disappear
        // on the next refresh.
        skeletonScreen = Skeleton.bind(recyclerView)
                .adapter(mAdapter)
                .load(R.layout.item_skeleton_recyclerview)
                .shimmer(true)
                .show();
    if (Internet.isConnectingToInternet(getActivity())) {

        // Only spaces in the employee code are escaped: a code "AB 12" is sent as AB%2012, while
        // other characters go out as they are.
        url = "https://portal.example:8051/api/ProcessAbnormalityAPI/GetRequestDetails?EMPCODE=" + mEmployeeCode;
        url = url.replace(" ", "%20");
        Log.e("UELR", url);
        StringRequest mStringRequest = new StringRequest(com.android.volley.Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                String status = null, mMessage = null;

                try {
                    JSONObject mJsonObject = new JSONObject(response);
                    status = mJsonObject.getString("status");
                    mMessage = mJsonObject.getString("Message");

                    if (status.equals("Success") && mMessage.equals("GetRequestDetails")) {
                        swipeRefreshLayout.setRefreshing(false);
                        JSONArray mArray = mJsonObject.getJSONArray("RequestDetails");
                        contactList.clear();
                        // Resets the list-level status fields before the rows are read, so values
                        // from a previous load cannot carry over.
                        mStatusCode="";  mReAssign = ""; mCurrentStage=""; mReviewStatus="";

                        if ((!mArray.equals(null)) && (mArray.length() > 0))
                        {
                            // Brings the list back only if an earlier empty or failed load had
                            // hidden it.
                            if (recyclerView.getVisibility() == View.GONE)
                            {
                                ll_datanotfound.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                            }
                            int count = mArray.length();
                            for (int i = 0; i < count; i++)
                            {
                                // Each row has its own try: getString throws when a key is absent,
                                // so one incomplete row is skipped and switches the screen to the
                                // no-data panel while the loop goes on parsing the rest.
                                try {

                                    ProcessDeviationStatusPojo mPojo = new ProcessDeviationStatusPojo();

                                    JSONObject mMain = mArray.getJSONObject(i);
                                    // Every key is read with getString, which turns a JSON null
                                    // into the text "null"; that is why the dialog later tests
                                    // fields against "null" as well as against the empty string.
                                    mPojo.setmPARId(mMain.getString("PARId"));
                                    mPojo.setmPARIDName(mMain.getString("PARIdName"));
                                    mPojo.setmLocId(mMain.getString("LocId"));
                                    mPojo.setmPlantId(mMain.getString("PlantId"));
                                    mPojo.setmProcessName(mMain.getString("ProcessName"));
                                    String mItmPart = mMain.getString("ItemPartNo");
                                    mPojo.setmItemPartNo(mItmPart);
                                    mPojo.setWhyWhyAnalysis(mMain.getString("WhyWhyAnalysis"));
                                    /*  setter-getter of Manager Employee Code & Name*/
                                    mPojo.setManagerEmpCode(mMain.getString("ManagerEmpCode"));
                                    mPojo.setManagerName(mMain.getString("ManagerName"));
                                    mPojo.setQualityHeadEmpCode(mMain.getString("QualityHeadEmpCode"));
                                    mPojo.setQualityHeadeName(mMain.getString("QualityHeadeName"));

                                    mPojo.setmAbnormality(mMain.getString("Abnormality"));
                                    mPojo.setmAbnormalityDescription(mMain.getString("AbnormalityDescription"));
                                    mPojo.setmProcess_Stop_Time(mMain.getString("Process_Stop_Time"));

                                    mPojo.setmIssueType(mMain.getString("IssueType"));
                                    mPojo.setmPARassignedTo(mMain.getString("PARassignedTo"));
                                    mPojo.setmPARassigneeName(mMain.getString("PARassigneeName"));
                                    mPojo.setmContainment(mMain.getString("Containment"));
                                    mPojo.setmCorrection_ImmediateRestoration(mMain.getString("Correction_ImmediateRestoration"));
                                    mPojo.setmIMR_Responsibility(mMain.getString("IMR_Responsibility"));
                                    mPojo.setmIMR_Target_Date(mMain.getString("IMR_Target_Date"));
                                    mPojo.setmIMR_Status(mMain.getString("IMR_Status"));
                                    mPojo.setmCorrectiveActionAvoid_Recurrence(mMain.getString("CorrectiveActionAvoid_Recurrence"));
                                    mPojo.setmAVR_Responsibility(mMain.getString("AVR_Responsibility"));
                                    mPojo.setmAVR_Target_Date(mMain.getString("AVR_Target_Date"));
                                    mPojo.setmAVR_Status(mMain.getString("AVR_Status"));
                                    mPojo.setmHorizontal_Deployment_Plan(mMain.getString("Horizontal_Deployment_Plan"));
                                    mPojo.setmProcess_Start_Time(mMain.getString("Process_Start_Time"));
                                    mPojo.setmReviewStatus(mMain.getString("ReviewStatus"));
                                    mPojo.setmAction_Closure_Review_Remark(mMain.getString("Action_Closure_Review_Remark"));

                                    mPojo.setmStatusCode(mMain.getString("StatusCode"));
                                    mPojo.setmCurrentStage(mMain.getString("CurrentStage"));
                                    mPojo.setmSubmittedBy(mMain.getString("SubmittedBy"));
                                    mPojo.setmSubmittedOn(mMain.getString("SubmittedOn"));

                                    mPojo.setmLastUpdatedBy(mMain.getString("LastUpdatedBy"));
                                    mPojo.setmLastUpdatedOn(mMain.getString("LastUpdatedOn"));
                                    mPojo.setQAHRemark(mMain.getString("QAH_Remark"));
                                    mPojo.setAcceptReject(mMain.getString("Accept_Reject"));
                                    mPojo.setmFileName(mMain.getString("FileName"));

                                    contactList.add(mPojo);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    recyclerView.setVisibility(View.GONE);
                                    ll_datanotfound.setVisibility(View.VISIBLE);
                                }
                            }

                            // Runs after the loop even if some rows failed, so the skeleton is
                            // removed and the adapter gets whatever rows did parse.
                            skeletonScreen.hide();
                            swipeRefreshLayout.setRefreshing(false);
                            mAdapter.notifyDataSetChanged();
                        }
                        else {
                            // An empty RequestDetails array shows the no-data panel instead of an
                            // empty list.
                            swipeRefreshLayout.setRefreshing(false);
                            recyclerView.setVisibility(View.GONE);
                            ll_datanotfound.setVisibility(View.VISIBLE);
                        }
                    } else {
                        skeletonScreen.hide();
                        swipeRefreshLayout.setRefreshing(false);
                        Toast.makeText(getActivity(), mMessage, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    // Reached when the body is not JSON or lacks status, Message or
                    // RequestDetails; the screen falls back to the no-data panel.
                    e.printStackTrace();
                    skeletonScreen.hide();
                    swipeRefreshLayout.setRefreshing(false);
                    recyclerView.setVisibility(View.GONE);
                    ll_datanotfound.setVisibility(View.VISIBLE);
                }
            }

        }, new Response.ErrorListener() {
            // The no-data panel and its generic text are set before the type checks, so timeouts
            // and missing connections, which get no toast, still show them. NoConnectionError is a
            // subclass of Volley's NetworkError, so it has to be tested before the NetworkError
            // branch or it would get the internet toast. An AuthFailureError restarts the app at
            // SplashActivity in a new task.
            @Override
            public void onErrorResponse(VolleyError error) {

                skeletonScreen.hide();
                swipeRefreshLayout.setRefreshing(false);
                ll_datanotfound.setVisibility(View.VISIBLE);
                txt_nodatafound.setText(getActivity().getResources().getString(R.string.oops_something_went_wrong));
                error.printStackTrace();

                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    // no message for timeouts and missing connection
                } else if (error instanceof AuthFailureError) {
                    Intent mIntent = new Intent(getActivity(), SplashActivity.class);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(mIntent);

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
        } ) {

            // A GET request carries no body, so this empty map has no effect on what is sent.
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                return params;
            }

            // Only mToken is sent here; the mTokens fallback used for the adapter is not applied.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", mToken);
                return headers;
            }

        };
        // Ten-second socket timeout with zero retries, so a slow server yields one TimeoutError
        // after about ten seconds and the backoff multiplier of 1 never comes into play.
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1));
        // Goes through the application-wide queue, unlike the manager and quality-head submits,
        // which each build their own queue.
        App.getInstance().addToRequestQueue(mStringRequest);

    } else {
        // Offline, only a toast is shown and no request is queued.
        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_internet_found), Toast.LENGTH_SHORT).show();
    }


}

    /**
     * Builds a fresh dialog from the shared customdailog layout for the tapped row. Static details
     * are filled first; then each role check compares mEmployeeCode with the row's SubmittedBy,
     * PARassignedTo, ManagerEmpCode and QualityHeadEmpCode and with LastUpdatedBy to decide which
     * action section is visible. The checks run in order and later ones can re-show what earlier
     * ones hid, so a user holding two roles sees the union. All filling sits in one try, so a
     * throw part-way leaves later views at their layout defaults while the dialog is still shown.
     */
    @Override
    public void onRequestSelected(ProcessDeviationStatusPojo contact) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.CustomAlertDialog);
        final LayoutInflater inflater = (LayoutInflater) getActivity().getLayoutInflater();
        // Inflated without a parent because the AlertDialog supplies its own container through
        // setView.
        final View dialogLayout = inflater.inflate(R.layout.customdailog, null);
        builder.setView(dialogLayout);
        final TextView tv_parIdName = dialogLayout.findViewById(R.id.tv_printerName);
        final TextView tv_partName = dialogLayout.findViewById(R.id.tv_Quantity);
        ImageView wyWhyImage = (ImageView) dialogLayout.findViewById(R.id.whywhyimg);
        TextView qulityHeadTxt = (TextView) dialogLayout.findViewById(R.id.qualityHeadTxt);
        TextView qualityRemarkTxt = (TextView) dialogLayout.findViewById(R.id.qualityHeadRemark);
        TextView qualityStatusTxt = (TextView) dialogLayout.findViewById(R.id.qualityHeadStatus);
        TextView managerTxt = (TextView) dialogLayout.findViewById(R.id.managerTxt);
        TextView parAssignedTo = (TextView) dialogLayout.findViewById(R.id.parAssignToName);
        Button uploadWhyWhy = (Button) dialogLayout.findViewById(R.id.uploadWhyWhy);
        TextView tv_parDate = (TextView) dialogLayout.findViewById(R.id.tv_parDate);
        TextView tv_parDateStopDateTime =(TextView) dialogLayout.findViewById(R.id.tv_parDateStopDateTime);
        TextView tv_issueType = dialogLayout.findViewById(R.id.tv_serialNo);
        TextView tv_processName = dialogLayout.findViewById(R.id.tv_tentativecost);
        TextView tv_abnormalityType = dialogLayout.findViewById(R.id.tv_tentativecostNew);
        TextView tv_description = dialogLayout.findViewById(R.id.tv_actualcost);
        TextView tv_containmentDetail = dialogLayout.findViewById(R.id.tv_itremark);
        TextView tv_immediateRestoration = dialogLayout.findViewById(R.id.tv_pendingfor);
        TextView tv_processStart = dialogLayout.findViewById(R.id.tv_status);
        TextView tv_avoidRecurrence = dialogLayout.findViewById(R.id.tv_requestedon);
        TextView tv_correctiveTargetDate = dialogLayout.findViewById(R.id.tv_closeddate);
        TextView tv_correctiveResponsibility = dialogLayout.findViewById(R.id.tv_requestType);
        ImageButton whyWhyImageDownload = (ImageButton) dialogLayout.findViewById(R.id.whywhyanalysisdwnld);//Download Button

        TextView tv_selectType = (TextView) dialogLayout.findViewById(R.id.tv_selectType);
        TextView tv_attendaceType = (TextView) dialogLayout.findViewById(R.id.tv_attendaceType);
        TextView tv_subType = (TextView) dialogLayout.findViewById(R.id.tv_subType);
        TextView tv_payrollType = (TextView) dialogLayout.findViewById(R.id.tv_payrollType);
        TextView tv_administrationType = (TextView) dialogLayout.findViewById(R.id.tv_administationType);
        TextView tv_retiralsBenifitsType = (TextView) dialogLayout.findViewById(R.id.tv_retiralsBenifitsType);
        TextView tv_leadTime = (TextView) dialogLayout.findViewById(R.id.tv_leadTime);
        TextView tv_resolution = (TextView) dialogLayout.findViewById(R.id.tv_resolution);
        EditText edt_remark = (EditText) dialogLayout.findViewById(R.id.edttxt_remark);

        final LinearLayout ll_assigneeView = (LinearLayout) dialogLayout.findViewById(R.id.ll_assigneeView);
        final LinearLayout ll_assigneeView_MANAGER = (LinearLayout) dialogLayout.findViewById(R.id.ll_assigneeView_MANAGER);
        final LinearLayout ll_QualityHeadView = (LinearLayout) dialogLayout.findViewById(R.id.ll_QualityHeadView);
        final LinearLayout ll_itemadd =(LinearLayout)dialogLayout.findViewById(R.id.ll_itemadd);
        LinearLayout ll_submitView = (LinearLayout) dialogLayout.findViewById(R.id.ll_submitView);
        LinearLayout ll_initiaterView = (LinearLayout) dialogLayout.findViewById(R.id.ll_initiaterView);
        final LinearLayout llbtnView = (LinearLayout) dialogLayout.findViewById(R.id.llbtnView);
        final Button btnSubmitDialog = (Button) dialogLayout.findViewById(R.id.btn_submit_dialog);
        Button btnCancel = (Button) dialogLayout.findViewById(R.id.btn_cancel);
        // customdailog is shared: the submit button of the other modules is not this dialog's
        dialogLayout.findViewById(R.id.btn_submit).setVisibility(View.GONE);

        TextView tv_afterCorrectionProcessTime = (TextView)dialogLayout.findViewById(R.id.tv_afterCorrectionProcessTime);
        TextView tv_error_start_time = (TextView)dialogLayout.findViewById(R.id.tv_error_start_time);

        TextView tv_afterCorrectionProcessDate = (TextView)dialogLayout.findViewById(R.id.tv_afterCorrectionProcessDate);
        TextView tv_error_start_date = (TextView)dialogLayout.findViewById(R.id.tv_error_start_date);//Validation Text
        final AutoCompleteTextView tv_total_stop_time =(AutoCompleteTextView) dialogLayout.findViewById(R.id.tv_total_stop_time);

        final AutoCompleteTextView tv_action_closure_review_by_initiator =
                (AutoCompleteTextView) dialogLayout.findViewById(R.id.tv_action_closure_review_by_initiator);
        TextView tv_error_action_closure_review_by_initiator = (TextView)dialogLayout.findViewById(R.id.tv_error_action_closure_review_by_initiator);//Action review Validation Text

        final RadioButton rdb_ifActionIsNotTakenYes = (RadioButton)dialogLayout.findViewById(R.id.rdbifActionIsNotTakenYes);
        final RadioButton rdb_ifActionIsNotTakenNo = (RadioButton)dialogLayout.findViewById(R.id.rdbifActionIsNotTakenNo);

        final AutoCompleteTextView tv_containment = (AutoCompleteTextView)dialogLayout.findViewById(R.id.tv_containment);
        TextView tv_error_containment = (TextView)dialogLayout.findViewById(R.id.tv_error_containment);
        final AutoCompleteTextView tv_correction_responsiblity =
                (AutoCompleteTextView) dialogLayout.findViewById(R.id.tv_correction_responsiblity);
        LinearLayout ll_parAssignResp = (LinearLayout) dialogLayout.findViewById(R.id.ll_parAssignResp);

        TextView tv_error_correction_responsiblity = (TextView)dialogLayout.findViewById(R.id.tv_error_correction_responsiblity);

        final TextView tv_targetdate = (TextView)dialogLayout.findViewById(R.id.tv_targetdate);
        final TextView tv_head = (TextView)dialogLayout.findViewById(R.id.header);
        TextView tv_error_targetdate =(TextView) dialogLayout.findViewById(R.id.tv_error_targetdate);



        /*Assignee & Quality Head Reply Option*/
        final RadioButton rdb_Open = (RadioButton)dialogLayout.findViewById(R.id.rdbOpen);
        final RadioButton rdb_Close = (RadioButton)dialogLayout.findViewById(R.id.rdbClose);

        /*Corrective Action Post Implementation Observation By Quality Head & Quality Manager*/

        final AutoCompleteTextView tv_correctiveAction_responsiblity = (AutoCompleteTextView)dialogLayout.findViewById(R.id.tv_correctiveAction_responsiblity);
        TextView tv_error_correctiveAction_responsiblity = (TextView)dialogLayout.findViewById(R.id.tv_error_correctiveAction_responsiblity);

        final TextView tv_correctiveAction_targetdate = (TextView)dialogLayout.findViewById(R.id.tv_correctiveAction_targetdate);
        TextView tv_error_correctiveAction_targetdate = (TextView)dialogLayout.findViewById(R.id.tv_error_correctiveAction_targetdate);

        final RadioButton rdb_Open_correctiveAction = (RadioButton)dialogLayout.findViewById(R.id.rdbOpen_correctiveAction);
        final RadioButton rdb_Close_correctiveAction = (RadioButton)dialogLayout.findViewById(R.id.rdbClose_correctiveAction);

        /*Correction Immediate Restoration*/
        TextView tv_error_correctionImmediateRestoration = (TextView)dialogLayout.findViewById(R.id.tv_error_correctionImmediateRestoration);
        final AutoCompleteTextView tv_correctionImmediateRestoration = (AutoCompleteTextView)dialogLayout.findViewById(R.id.tv_correctionImmediateRestoration);

        /*Corrective Action To Avoid Recurrence*/
        TextView tv_error_correctiveAction = (TextView)dialogLayout.findViewById(R.id.tv_error_correctiveAction);
        final TextView tv_correctiveAction = (TextView)dialogLayout.findViewById(R.id.tv_correctiveAction);

        /*Total Downtime Of Plant*/
        final TextView tv_totalStopTime = (TextView)dialogLayout.findViewById(R.id.totalStoptime);

        /*Horizontal Deployement Plan*/
        TextView tv_error_horizontalDeployement = (TextView)dialogLayout.findViewById(R.id.tv_error_horizontalDeployement);
        final AutoCompleteTextView tv_horizontalDeployement = (AutoCompleteTextView)dialogLayout.findViewById(R.id.tv_horizontalDeployement);
        final TextView horizantal_txt =(TextView)dialogLayout.findViewById(R.id.horizantal_txt);
        // Rebinding on every open means a picture taken while this dialog is up is previewed here,
        // and the encoded image stays on the fragment for the next submit.
        imageview = wyWhyImage;
        // The generic open/close radios are hidden; the quality head answers with the
        // corrective-action radios wired further down.
        rdb_Open.setVisibility(View.GONE);
        rdb_Close.setVisibility(View.GONE);
        uploadWhyWhy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });

        ll_parAssignResp.setVisibility(View.GONE);
        tv_head.setVisibility(View.GONE);

        // Dismisses through the alertDialog field, which is assigned at the end of this method,
        // before any click can reach this listener.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getContext(), "Cancel Toast", Toast.LENGTH_SHORT).show();
                alertDialog.dismiss();
            }
        });

        try
        {
            tv_parIdName.setText(contact.getmPARIDName());
            String str1="<font color=\"#000000\"> </font> ";
            // The empty font tag adds nothing visible; the line reads as name followed by code in
            // parentheses, e.g. name X and code 42 give "X ( 42 )". Manager and quality head below
            // use the same shape.
            parAssignedTo.setText(Html.fromHtml(str1 + contact.getmPARassigneeName().toString()+" ( "+contact.getmPARassignedTo().toString()+" ) "));

            String str2="<font color=\"#000000\"></font> ";
            managerTxt.setText(Html.fromHtml(str2 + contact.getManagerName().toString() +" ( "+contact.getManagerEmpCode().toString()+" ) "));

            String str3="<font color=\"#000000\"></font> ";
            qulityHeadTxt.setText(Html.fromHtml(str3 + contact.getQualityHeadeName().toString() +" ( "+contact.getQualityHeadEmpCode().toString()+" ) "));

            String data1 = "<font color=\"#000000\">"+getActivity().getResources().getString(R.string.problem_type)+"</font>: ";
            tv_issueType.setText(Html.fromHtml(data1 + contact.getmIssueType()));

            ChangeDateFormat(contact.getmSubmittedOn().split(" ")[0]);

            String data2 = "<font color=\"#000000\">"+getActivity().getResources().getString(R.string.par_issue_date)+"</font>: ";
            tv_parDate.setText(Html.fromHtml(data2+contact.getmSubmittedOn().toString()));
            String data22 = "<font color=\"#000000\">"+getActivity().getResources().getString(R.string.par_stoptimedata)+"</font>: ";
            tv_parDateStopDateTime.setText(Html.fromHtml(data22+contact.getmProcess_Stop_Time().toString()));

            // Decodes the Base64 WhyWhyAnalysis text into a bitmap and saves it; text that Base64
            // accepts but that is not an image makes decodeByteArray return null, which is handled
            // like a missing upload: a toast, and the dialog closes.
            whyWhyImageDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    if(!contact.getWhyWhyAnalysis().equals(""))
                    {
                        String base64String = contact.getWhyWhyAnalysis().toString();
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                        byte[] decodedString = Base64.decode(base64String, Base64.DEFAULT);
                        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        if (decodedByte == null) {
                            Toast.makeText(getContext(),"No WhyWhy Analysis Uploaded",Toast.LENGTH_SHORT).show();
                            alertDialog.dismiss();
                            return;
                        }
                        storeImage(decodedByte);
                    }
                    else {
                        Toast.makeText(getContext(),"No WhyWhy Analysis Uploaded",Toast.LENGTH_SHORT).show();
                        alertDialog.dismiss();
                    }
                }

                // Writes the bitmap as a quality-100 JPEG, keeps the path toast up for about ten
                // seconds through showMyToast, then closes the dialog and opens the saved file
                // with utils.viewWhyWhyAnalysis. A null file means the folder could not be
                // created, which is only logged.
                private void storeImage(Bitmap image) {
                    File pictureFile = getOutputMediaFile();
                    if (pictureFile == null) {
                        Log.d("ContentValues",
                                "Error creating media file, check storage permissions: ");
                        return;
                    }
                    try {
                        FileOutputStream fos = new FileOutputStream(pictureFile);
                        image.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        Toast imgToastResult = Toast.makeText(getContext(),"Image Downloaded - "+pictureFile.getAbsolutePath(),Toast.LENGTH_SHORT);
                        showMyToast(imgToastResult, 10 * 1000);
                        fos.close();
                        alertDialog.dismiss();

                        // fileNme was set by getOutputMediaFile a moment earlier, so the viewer
                        // opens whenever the file was written.
                        if(!fileNme.equals(""))
                        {
                            utils.viewWhyWhyAnalysis(ProcessDeviationCheckStatusFragment.this,pictureFile.getAbsolutePath().toString(),fileNme);
                        }
                    } catch (FileNotFoundException e) {
                        Log.d("ContentValues", "File not found: " + e.getMessage());
                    } catch (IOException e) {
                        Log.d("ContentValues", "Error accessing file: " + e.getMessage());
                    }
                }

                /** Create a File for saving an image */
                private File getOutputMediaFile(){
                    // Creates WhyWhyAnalysis_Images under the public Pictures directory on first
                    // use; null is returned only when mkdirs fails.
                    File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath().toString()+"/WhyWhyAnalysis_Images");
                    if (!dir.exists())
                    {
                        if (!dir.mkdirs())
                        {
                            return null;
                        }
                    }

                    // The name joins employee code, PAR id and a minute-resolution stamp, e.g.
                    // employee E7 and PAR 15 give E7_15_<ddMMyyyy>_<HHmm>.jpeg; a second download
                    // within the same minute reuses the name and overwrites the first file.
                    String currentDateandTime = new SimpleDateFormat("ddMMyyyy_HHmm").format(new Date());
                    String mFinalName = mEmployeeCode + '_' + contact.getmPARId() +'_' + currentDateandTime + ".jpeg";
                    fileNme = mFinalName;
                    File mediaFile = new File(dir.getPath() + File.separator + mFinalName);
                    return mediaFile;
                }
            });

            // One submit button serves every role. The timestamp built here uses dd-MMM-yyyy
            // HH:mm:ss, the same pattern the stop-time calculation below parses from
            // IMR_Responsibility, and it is sent as both IMR_Responsibility and IMR_Target_Date.
            // Free-text fields are trimmed and passed through utils.replaceSpecialChar before
            // going into query strings.
            btnSubmitDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    SimpleDateFormat sdf;
                    String format,currenttime;
                    sdf = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
                    currenttime = sdf.format(new Date());
                    format = currenttime;
                    Toast.makeText(getContext(), "button click", Toast.LENGTH_SHORT).show();


                    String str_correctiveAction_responsiblity_emp_code = tv_correctiveAction_responsiblity.getText().toString().trim();
                    String str_tv_containment = tv_containment.getText().toString().trim();
                    String str_tv_corrective_action = tv_correctiveAction.getText().toString().trim();
                    String str_tv_horizontalDeployement = tv_horizontalDeployement.getText().toString().trim();
                    String str_tv_correctionImmediateRestoration = tv_correctionImmediateRestoration.getText().toString().trim();
                    String str_parId = contact.getmPARId();

                    // An empty horizontal deployment plan is sent as the literal text NULL rather
                    // than as an empty parameter.
                    if(str_tv_horizontalDeployement.isEmpty()){
                        str_tv_horizontalDeployement = "NULL";
                    }

                    String spl_str_tv_containment = utils.replaceSpecialChar(str_tv_containment);
                    String strcorrectiveAction_targetdate = tv_correctiveAction_targetdate.getText().toString().trim();

                    String spl_str_tv_corrective_action = utils.replaceSpecialChar(str_tv_corrective_action);
                    String spl_str_tv_horizontalDeployement = utils.replaceSpecialChar(str_tv_horizontalDeployement);
                    String spl_str_correctiveAction_responsiblity_emp_code = utils.replaceSpecialChar(str_correctiveAction_responsiblity_emp_code);
                    String spl_str_correctionImmediateRestoration = utils.replaceSpecialChar(str_tv_correctionImmediateRestoration);

                    // The three role branches are separate ifs, not else-ifs, so a user who is
                    // both assignee and manager can send two requests from one click.
                    // validateAsignee runs before the assignee check, so its error labels toggle
                    // for any user who presses submit.
                    if(validateAsignee()){
                        if(mEmployeeCode.equals(contact.getmPARassignedTo())){
                            // Submit the assignee review
                            submitAsigneeReview(str_parId,spl_str_tv_containment,spl_str_correctionImmediateRestoration,
                                    format, format, mIMRStatus, mEmployeeCode);

                        }
                    }
                    // The manager path needs imageString to have left its "null" value; because
                    // the field lives on the fragment, an image picked in an earlier dialog also
                    // satisfies it.
                    if(contact.getManagerEmpCode().equals(mEmployeeCode))
                    {
                        if(!imageString.equals("null")) {
                            updateManagerReviewAPI(str_parId, spl_str_tv_corrective_action, spl_str_correctiveAction_responsiblity_emp_code, strcorrectiveAction_targetdate, spl_str_tv_horizontalDeployement, mnger_Status, mEmpCompCode, imageString);
                        }else {
                            Toast.makeText(getContext(),"Please upload WhyWhy Analysis Image",Toast.LENGTH_SHORT).show();
                        }

                    }
                    if(contact.getQualityHeadEmpCode().equals(mEmployeeCode))
                    {
                        updateQualityHeadReviewAPI(contact.getmPARId(),edt_remark.getText().toString(),qualityHeadStatuss.toString(),mEmployeeCode);
                    }


                }

                // Sends the manager's corrective action as query parameters and the Base64 WhyWhy
                // image as a form field in the POST body through getParams. It uses a new
                // RequestQueue with Volley's default retry policy, shows the raw response text and
                // closes the dialog on any successful HTTP response whatever the body says; errors
                // leave the dialog open for another try.
                private void updateManagerReviewAPI(final String PARId, final String correctiveAction, final String correctiveActionResponsibility,
                                                    final String targetDate, final String horizontalDeployment, final String managerStatus, final String empCompCode,final String encodedImageString)
                {
                    if(validateManager()){
                        StringRequest mStringRequest = new StringRequest(com.android.volley.Request.Method.POST, "https://portal.example:8051/api/ProcessAbnormalityAPI/UpdateManagerReview?PARId="
                                +PARId
                                +"&CorrectiveActionAvoid_Recurrence="+correctiveAction
                                +"&AVR_Responsibility="+correctiveActionResponsibility
                                +"&AVR_Target_Date="+targetDate
                                +"&AVR_Status="+managerStatus
                                +"&Horizontal_Deployment_Plan="+horizontalDeployment
                                +"&LastUpdatedBy="+mEmployeeCode
                                ,
                            new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {

                                Toast.makeText(getContext(), response, Toast.LENGTH_LONG).show();
                                alertDialog.dismiss();
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {

                                Toast.makeText(getContext(), error.toString(), Toast.LENGTH_LONG).show();
                            }

                        }  ){
                            @Override
                            protected Map<String, String> getParams()
                            {
                                //==== For Attachment====//
                                Map<String,String> params = new HashMap<>();
                                params.put("WhyWhyAnalysis", encodedImageString);
                                return params;
                            }
                        };

                        RequestQueue requestQueue = Volley.newRequestQueue(getContext());
                        if (requestQueue != null) {
                            requestQueue.add(mStringRequest);
                        }
                    }

                }

                // Posts the quality head's remark and the checked radio's label as Accept_Reject.
                // The dialog closes for any JSON body, with an extra toast only when status is
                // Success; a body that is not JSON reaches the catch, which shows the error and
                // keeps the dialog open.
                private void updateQualityHeadReviewAPI(String PARId,String QAH_Remark,String Accept_Reject,String LastUpdatedBy)
                {
                    if(validateQualityHead()){
                        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST,
                            "https://portal.example:8051/api/ProcessAbnormalityAPI/UpdateQualityHeadReview?PARId="
                                    +PARId
                                    +"&QAH_Remark="+utils.replaceSpecialChar(QAH_Remark)
                                    +"&Accept_Reject="+Accept_Reject
                                    +"&LastUpdatedBy="+LastUpdatedBy
                                    ,
                        response -> {
                            try {
                                Log.d("Response",response.toString());
                                Toast.makeText(getContext(),"Response - "+response.toString(),Toast.LENGTH_SHORT).show();
                                JSONObject jsonObject = new JSONObject(response);
                                //====Server Response Get================
                                String status = jsonObject.getString("status");
                                if(status.equals("Success"))
                                {
                                    Toast.makeText(getContext(), "Request Updated Successfully by Qaulity Head", Toast.LENGTH_SHORT).show();
                                      }
                                alertDialog.dismiss();
                            } catch (Exception e) {
                                Toast.makeText(getContext(),"Error - "+e.toString(),Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }

                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Toast.makeText(getContext(),"Error - "+error.toString(),Toast.LENGTH_SHORT).show();
                                Log.i("ContentValues", "Error :" + error.toString());
                            }
                        });

                        RequestQueue requestQueue = Volley.newRequestQueue(getContext());
                        if (requestQueue != null) {
                            requestQueue.add(stringRequest);
                        }
                    }
                }

                /*Validation On Manager Review*/
                private boolean validateManager()
                {
                    // Collects every failure instead of stopping at the first, so all error labels
                    // update in one pass. The status toast fires only when mnger_Status is empty,
                    // which its "NA" start value avoids. The containment check only toggles its
                    // label and leaves the result unchanged, so the manager is not required to
                    // fill containment.
                    boolean result = true;

                    if(mnger_Status.equals(""))
                    {
                        Toast.makeText(getActivity(),R.string.please_mention_immediate_restoration_status,Toast.LENGTH_SHORT).show();
                        result = false;
                    }
                    if (tv_correctiveAction_responsiblity.getText().toString().trim().equals(""))
                    {
                        tv_error_correctiveAction_responsiblity.setVisibility(View.VISIBLE);
                        result = false;
                    }

                    else if (!tv_correctiveAction_responsiblity.getText().toString().trim().equals(""))
                    {
                        tv_error_correctiveAction_responsiblity.setVisibility(View.GONE);
                    }

                    if (tv_correctiveAction_targetdate.getText().toString().trim().equals(""))
                    {
                        tv_error_correctiveAction_targetdate.setVisibility(View.VISIBLE);
                        result = false;
                    }

                    else if (!tv_correctiveAction_targetdate.getText().toString().trim().equals(""))
                    {
                        tv_error_correctiveAction_targetdate.setVisibility(View.GONE);
                    }

                    if (tv_containment.getText().toString().trim().equals(""))
                    {
                        tv_error_containment.setVisibility(View.VISIBLE);
                    }

                    else if (!tv_containment.getText().toString().trim().equals(""))
                    {
                        tv_error_containment.setVisibility(View.GONE);
                    }

                    if (tv_correctiveAction.getText().toString().trim().equals(""))
                    {
                        tv_error_correctiveAction.setVisibility(View.VISIBLE);
                        result = false;
                    }

                    else if (!tv_correctiveAction.getText().toString().trim().equals(""))
                    {
                        tv_error_correctiveAction.setVisibility(View.GONE);
                    }

                    return result;
                }

                /*Validation On Quality Head*/
                private boolean validateQualityHead()
                {
                    // An empty remark fails without any message or label; only a missing
                    // Accept/Reject choice produces a toast. The status is compared against both
                    // the empty string and the text "null".
                    boolean result = true;
                    if(edt_remark.getText().toString().equals(""))
                    {
                        result = false;
                    }
                    if(qualityHeadStatuss.equals("") || qualityHeadStatuss == null || qualityHeadStatuss.equals("null") || qualityHeadStatuss == "null")
                    {
                        Toast.makeText(getActivity(),R.string.please_mention_avr_status,Toast.LENGTH_SHORT).show();
                        result = false;
                    }
                    return result;
                }

                // Shows a progress dialog, then POSTs the assignee's containment and immediate
                // restoration with the submit timestamp. Spaces anywhere in the URL become %20, so
                // the space between date and time in the timestamp survives; no other escaping
                // happens here beyond replaceSpecialChar on the free text. No Authorization header
                // is sent, unlike the list request.
                private void submitAsigneeReview(final String str_parId, final String spl_str_tv_containment, final String spl_str_correctionImmediateRestoration,
                                                 final String format, final String format1, final String mIMRStatus, final String mEmployeeCode){

                    dialog = new ProgressDialog(getActivity());
                    dialog.setMessage("Loading..");
                    dialog.setIndeterminate(false);
                    dialog.show();

                    if (com.obrotro.other.Internet.isConnectingToInternet(getActivity()))
                    {
                        url = "https://portal.example:8051/api/ProcessAbnormalityAPI/UpdateProcessAbnormalities?PARId="+str_parId+
                                "&Containment="+spl_str_tv_containment+
                                "&Correction_ImmediateRestoration="+spl_str_correctionImmediateRestoration+
                                "&IMR_Responsibility="+format+
                                "&IMR_Target_Date="+format+
                                "&IMR_Status="+mIMRStatus+
                                "&UpdatedBy="+mEmployeeCode;

                        url = url.replace(" ", "%20");

                        Log.e("URL",url);
                        StringRequest mStringRequest = new com.android.volley.toolbox.StringRequest(com.android.volley.Request.Method.POST, url, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    JSONObject mJsonStatus = new JSONObject(response);
                                    mJsonStatus.getString("status");
                                    String mMessage = mJsonStatus.getString("Message");

                                    // Both success messages take the same path: clear the inputs,
                                    // close the dialog, show the success MessageDialogFragment and
                                    // reload the list so the row picks up its new LastUpdatedBy.
                                    // Any other Message is shown as a toast with the detail dialog
                                    // left open.
                                    if(mMessage.equals("Request submit successfully"))
                                    {
                                        Toast.makeText(getContext(), "Updated Sucessfully by Assignee", Toast.LENGTH_SHORT).show();
                                        if (dialog != null && dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                        tv_containment.setText("");
                                        tv_correction_responsiblity.setText("");
                                        tv_correctiveAction_responsiblity.setText("");
                                        tv_targetdate.setText("");
                                        tv_correctiveAction_targetdate.setText("");
                                        tv_containment.setText("");
                                        tv_correctiveAction.setText("");
                                        tv_correctionImmediateRestoration.setText("");
                                        alertDialog.dismiss();

                                        showMessageDialog(getActivity().getResources().getString(R.string.request_submitted_successfully));
                                        Toast.makeText(getActivity(), getResources().getString(R.string.request_submitted_successfully), Toast.LENGTH_SHORT).show();
                                        // Reload the request list
                                        getStatusListData();
                                    } else if(mMessage.equals("Request update successfully"))
                                    {
                                        if (dialog != null && dialog.isShowing())
                                        {
                                            dialog.dismiss();
                                        }
                                        tv_containment.setText("");
                                        tv_correction_responsiblity.setText("");
                                        tv_correctiveAction_responsiblity.setText("");
                                        tv_targetdate.setText("");
                                        tv_correctiveAction_targetdate.setText("");
                                        tv_containment.setText("");
                                        tv_correctiveAction.setText("");
                                        tv_correctionImmediateRestoration.setText("");
                                        alertDialog.dismiss();
                                        showMessageDialog(getActivity().getResources().getString(R.string.request_submitted_successfully));
                                        Toast.makeText(getActivity(), getResources().getString(R.string.request_submitted_successfully), Toast.LENGTH_SHORT).show();

                                        getStatusListData();
                                    } else {
                                        if (dialog != null && dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                        Toast.makeText(getActivity(), mMessage, Toast.LENGTH_SHORT).show();
                                    }


                                } catch (JSONException e) {
                                    // A body that is not JSON, or lacks status or Message, only
                                    // closes the progress dialog.
                                    e.printStackTrace();
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                }
                            }

                        }, new Response.ErrorListener() {
                            // Same error routing as the list request, except that the progress
                            // dialog is closed first and no panel text is set.
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.e("ERROR",String.valueOf(error));
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                                    // no message for timeouts and missing connection
                                } else if (error instanceof AuthFailureError) {
                                    Intent mIntent = new Intent(getActivity(), SplashActivity.class);
                                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    getActivity().startActivity(mIntent);

                                } else if (error instanceof ServerError) {
                                    Toast.makeText(getActivity(), getContext().getResources().getString(R.string.oops_something_went_wrong), Toast.LENGTH_SHORT).show();
                                } else if (error instanceof NetworkError) {
                                    Toast.makeText(getActivity(), getContext().getResources().getString(R.string.please_check_your_internet_connection), Toast.LENGTH_SHORT).show();
                                } else if (error instanceof ParseError) {
                                    Toast.makeText(getActivity(), getContext().getResources().getString(R.string.oops_something_went_wrong), Toast.LENGTH_SHORT).show();
                                }

                            }
                        }

                        ){
                            @Override
                            protected Map<String,String> getParams() {
                                Map<String, String> params = new HashMap<>();
                                return params;}
                            @Override
                            public Map<String, String> getHeaders() throws AuthFailureError {
                                Map<String, String> headers = new HashMap<>();
                                return headers;
                            }
                        };

                        // Fifty-second timeout with no retries.
                        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 0, 1));
                        App.getInstance().addToRequestQueue(mStringRequest);

                    }
                    else {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_internet_found), Toast.LENGTH_SHORT).show();
                    }
                }

                /*Validation On Assignee*/
                private boolean validateAsignee()
                {
                    // Requires containment and immediate restoration text; the status check passes
                    // while mIMRStatus keeps its "NA" value. Each field's error label is shown or
                    // hidden, so a stale error clears once its field is filled.
                    boolean result = true;

                    if(mIMRStatus.equals("") || mIMRStatus == null || mIMRStatus.equals("null") || mIMRStatus == "null")
                    {
                        Toast.makeText(getActivity(),R.string.please_mention_immediate_restoration_status,Toast.LENGTH_SHORT).show();
                        result = false;
                    }

                    if (tv_containment.getText().toString().trim().equals(""))
                    {
                        tv_error_containment.setVisibility(View.VISIBLE);
                        result = false;
                    }

                    else if (!tv_containment.getText().toString().trim().equals(""))
                    {
                        tv_error_containment.setVisibility(View.GONE);
                    }

                    if (tv_correctionImmediateRestoration.getText().toString().trim().equals(""))
                    {
                        tv_error_correctionImmediateRestoration.setVisibility(View.VISIBLE);
                        result = false;
                    }

                    else if (!tv_correctionImmediateRestoration.getText().toString().trim().equals(""))
                    {
                        tv_error_correctionImmediateRestoration.setVisibility(View.GONE);
                    }

                    return result;
                }

            });

            // Attachments
            if(!contact.getmFileName().equals("") && !contact.getmFileName().isEmpty())
            {
                try {
                    // FileName holds comma-separated names, and each gets its own clickable row
                    // appended to ll_itemadd. For PAR 12 with "a.pdf,b.jpg" there are two rows,
                    // and tapping the second downloads
                    // UploadedFiles/ProcessAbnormalityUploadFiles/12/b.jpg through the
                    // DownloadFile endpoint. A space after a comma stays part of the next name.
                    String FileNames = contact.getmFileName();
                    List<String> fileNamelist = Arrays.asList(FileNames.split(","));
                    ArrayList<String> fileNamesarray = new ArrayList<String>(fileNamelist);

                    for(int i =0;i<fileNamesarray.size();i++)
                    {
                        final String mFileurl;
                        String filename = fileNamesarray.get(i);
                        LayoutInflater li = getLayoutInflater();
                        View views = li.inflate(R.layout.upload_filelayout, null);
                        ll_itemadd.addView(views, ll_itemadd.getChildCount());

                        TextView mTVfileName = (TextView) views.findViewById(R.id.tv_fileName);
                        LinearLayout mLLRow = (LinearLayout) views.findViewById(R.id.ll_clk);
                        //Set FileName
                        mTVfileName.setText(filename);

                        String erpServiceUrl = "https://portal.example:8051/api/AskHRAPI/DownloadFile?fileName=";
                        final String url = "UploadedFiles/ProcessAbnormalityUploadFiles/";
                        mFileurl = erpServiceUrl +
                                url +
                                contact.getmPARId() +
                                "/" + filename;
                        mLLRow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // A new task per tap, because an AsyncTask instance can be
                                    // executed only once.
                                    new DownloadUploadedFile().execute(mFileurl);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                    Log.e("INECDSUJkx",String.valueOf(e));
                }

            }

            // The part line is hidden for an empty value or the "null" text that getString yields
            // for JSON null; otherwise it is made visible again in case the layout hid it.
            if(contact.getmItemPartNo().equals("") || contact.getmItemPartNo().equals("null")){
                tv_partName.setVisibility(View.GONE);
            }else{
                if(tv_partName.getVisibility() == View.GONE){
                    tv_partName.setVisibility(View.VISIBLE);}
                String data3 = "<font color=\"#000000\">"+getActivity().getResources().getString(R.string.part_name)+"</font>: ";
                tv_partName.setText(Html.fromHtml(data3 + contact.getmItemPartNo()));
            }

            if(contact.getmProcessName().equals("") || contact.getmProcessName().equals("null")){
                tv_processName.setVisibility(View.GONE);
            }else{
                if(tv_description.getVisibility() == View.GONE){
                    tv_description.setVisibility(View.VISIBLE);
                }
                String data666 = "<font color=\"#000000\">"+getActivity().getResources().getString(R.string.processname)+"</font>: ";
                tv_processName.setText(Html.fromHtml(data666 + contact.getmProcessName()));
            }

            /*Abnormality Type*/
            if(contact.getmAbnormality().equals("") || contact.getmAbnormality().equals("null")){
                // Same empty-or-"null" rule as the part line, applied to the abnormality type.
                tv_abnormalityType.setVisibility(View.GONE);
            }else{
                if(tv_abnormalityType.getVisibility() == View.GONE){
                    tv_abnormalityType.setVisibility(View.VISIBLE);
                }
                String data7 = "<font color=\"#000000\">"+getActivity().getResources().getString(R.string.abnormality_type)+"</font>: ";
                tv_abnormalityType.setText(Html.fromHtml(data7 + contact.getmAbnormality()));
            }

            /*Description*/
            if(contact.getmAbnormalityDescription().equals("") || contact.getmAbnormalityDescription().equals("null")){
                tv_description.setVisibility(View.GONE);
            }else{
                if(tv_description.getVisibility() == View.GONE){
                    tv_description.setVisibility(View.VISIBLE);
                }
                String data666 = "<font color=\"#000000\">"+getActivity().getResources().getString(R.string.description)+"</font>: ";
                tv_description.setText(Html.fromHtml(data666 + contact.getmAbnormalityDescription()));
            }

            //Horizontal Deployment Plan//
            if(!contact.getmHorizontal_Deployment_Plan().equals("")){
                // When the plan is empty, the label keeps its layout text.
                horizantal_txt.setText("Horizontal Deployment Plan : " +contact.getmHorizontal_Deployment_Plan().toString());
            }

            if(contact.getmContainment().equals("") && contact.getmContainment().equals("null")){
                tv_containmentDetail.setVisibility(View.GONE);
            }else{
                if(tv_containmentDetail.getVisibility() == View.GONE){
                    tv_containmentDetail.setVisibility(View.VISIBLE);
                }
                tv_containmentDetail.setVisibility(View.VISIBLE);
                String data9= "<font color=\"#000000\">"+getActivity().getResources().getString(R.string.containment)+"</font>: ";
                tv_containmentDetail.setText(Html.fromHtml(data9 + contact.getmContainment()));
            }

            if(contact.getmCorrection_ImmediateRestoration().equals("") && contact.getmCorrection_ImmediateRestoration().equals("null")){
                tv_immediateRestoration.setVisibility(View.GONE);
            }else{
                tv_immediateRestoration.setVisibility(View.VISIBLE);
                String data10 = "<font color=\"#000000\">"+getActivity().getResources().getString(R.string.correction_immediate_restoration)+"</font>: ";
                tv_immediateRestoration.setText(Html.fromHtml(data10+ contact.getmCorrection_ImmediateRestoration()));
            }
            if(contact.getmIMR_Target_Date().equals("") && contact.getmIMR_Target_Date().equals("null")){
                tv_processStart.setVisibility(View.GONE);
            }else{
                ChangeDateFormat(contact.getmIMR_Target_Date().split(" ")[0]);
                tv_processStart.setVisibility(View.VISIBLE);
                String data11 = "<font color=\"#000000\">"+getActivity().getResources().getString(R.string.processStart)+"</font>: ";
                // Although labelled processStart, this line shows IMR_Responsibility, which the
                // assignee submit fills with its submit timestamp.
                tv_processStart.setText(Html.fromHtml(data11+contact.getmIMR_Responsibility().toString() +"  "));
            }

            if(contact.getmCorrectiveActionAvoid_Recurrence().equals("") && contact.getmCorrectiveActionAvoid_Recurrence().equals("null")) {
                tv_avoidRecurrence.setVisibility(View.GONE);
            }else{
                tv_avoidRecurrence.setVisibility(View.VISIBLE);
                String data12 = "<font color=\"#000000\">"+getActivity().getResources().getString(R.string.corrective_Action_to_avoid_recurrence)+"</font>: ";
                tv_avoidRecurrence.setText(Html.fromHtml(data12+contact.getmCorrectiveActionAvoid_Recurrence()));
            }

            if(contact.getmAVR_Responsibility().equals("") && contact.getmAVR_Responsibility().equals("null")){
                tv_correctiveResponsibility.setVisibility(View.GONE);
            }else{
                tv_correctiveResponsibility.setVisibility(View.VISIBLE);
                String data16 = "<font color=\"#000000\">"+getActivity().getResources().getString(R.string.corrective_responsibility)+"</font>: ";
                tv_correctiveResponsibility.setText(Html.fromHtml(data16+contact.getmAVR_Responsibility()));
            }

            if(contact.getmAVR_Target_Date().equals("") && contact.getmAVR_Target_Date().equals("null")) {
                tv_correctiveTargetDate.setVisibility(View.GONE);
            }else {
                // Only the text before the first space is shown, dropping any time part of the AVR
                // target date.
                String mDateTime1[] = contact.getmAVR_Target_Date().split(" ");
                ChangeDateFormat(mDateTime1[0]);
                tv_correctiveTargetDate.setVisibility(View.VISIBLE);
                String data13 = "<font color=\"#000000\">"+getActivity().getResources().getString(R.string.correction_target_date)+"</font>: ";
                tv_correctiveTargetDate.setText(Html.fromHtml(data13+mDateTime1[0]+"    "));

            }

            // Total stop time is the span from Process_Stop_Time to IMR_Responsibility. Both are
            // parsed as dd-MMM-yyyy HH:mm:ss in English, reformatted to yyyy-MM-dd HH:mm:ss and
            // parsed again, which yields the same instants. The millisecond difference is split
            // into whole days, hours mod 24 and minutes mod 60: a stop at 10:00 and a response at
            // 13:30 the following day give 27.5 hours, shown as 1 Days, 3 Hours, 30 Minutes.
            // Seconds are dropped, and an unparseable value leaves the label unchanged.
            if(!contact.getmProcess_Stop_Time().equals("") && !contact.getmIMR_Responsibility().equals(""))
            {
                SimpleDateFormat datetimeFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                DateFormat dfh = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss",Locale.ENGLISH);
                DateFormat dfhl = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH);
                Date pstpTime;
                Date rspTime;
                java.util.Date stopTime;
                java.util.Date responseTime;
                try {
                    pstpTime = dfh.parse(contact.getmProcess_Stop_Time());
                    rspTime = dfh.parse(contact.getmIMR_Responsibility());

                    String stopTimeUTCString = dfhl.format(pstpTime);
                    String responseTimeUTCString = dfhl.format(rspTime);
                    stopTime = datetimeFormatter.parse(stopTimeUTCString);
                    responseTime = datetimeFormatter.parse(responseTimeUTCString);

                    long diff = responseTime.getTime() - stopTime.getTime();

                    long days = TimeUnit.MILLISECONDS.toDays(diff);

                    long hours = TimeUnit.MILLISECONDS.toHours(diff) % 24;
                    long minutes = TimeUnit.MILLISECONDS.toMinutes(diff) % 60;

                    System.out.println("Days: " + days);
                    System.out.println("Hours: " + hours);
                    tv_totalStopTime.setText("Total Stop Time :" + days + " Days, " + hours + " Hours, " + minutes + " Minutes.");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else
            {
                // Without both times the label shows 0.
                tv_totalStopTime.setText("Total Stop Time : 0");
            }

            /* Initiator of the request gets no action views */
            if (mEmployeeCode.equals(contact.getmSubmittedBy())){
                // The initiator only reads: all action sections and the button row are hidden,
                // though a later role check can show them again if the initiator also holds that
                // role.
                ll_QualityHeadView.setVisibility(View.GONE);
                ll_assigneeView.setVisibility(View.GONE);
                llbtnView.setVisibility(View.GONE);
                ll_initiaterView.setVisibility(View.GONE);
                ll_assigneeView_MANAGER.setVisibility(View.GONE);
            }

            /* Quality Head acts after the manager's update */
            if(mEmployeeCode.equals(contact.getQualityHeadEmpCode().toString()) && contact.getmLastUpdatedBy().equals(contact.getManagerEmpCode())){
                // The quality head acts once the manager was the last to update the row. The two
                // radios are kept exclusive by hand, and the checked one's label becomes
                // qualityHeadStatuss, which is sent as Accept_Reject; the status display below
                // compares against the literal words Accept and Reject.
                ll_QualityHeadView.setVisibility(View.VISIBLE);
                llbtnView.setVisibility(View.VISIBLE);
                rdb_Open_correctiveAction.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if(isChecked)
                        {
                            rdb_Open_correctiveAction.setChecked(true);
                            rdb_Close_correctiveAction.setChecked(false);
                            qualityHeadStatuss = rdb_Open_correctiveAction.getText().toString();
                            Toast.makeText(getContext(),"Radio Checked - "+qualityHeadStatuss,Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                rdb_Close_correctiveAction.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
                {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                    {
                        if(isChecked)
                        {
                            rdb_Close_correctiveAction.setChecked(true);
                            rdb_Open_correctiveAction.setChecked(false);
                            qualityHeadStatuss = rdb_Close_correctiveAction.getText().toString();
                            Toast.makeText(getContext(),"Radio Checked - "+qualityHeadStatuss,Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            }

            // A non-empty Accept_Reject shows the quality head's remark and a green Accept or red
            // Reject line; any other value leaves the status text at its layout default.
            if(!contact.getAcceptReject().equals(null) && !contact.getAcceptReject().equals("")){
                String str_topic_system="Quality Head Remark: ";
                qualityRemarkTxt.setText(str_topic_system+contact.getQAHRemark());

                if(contact.getAcceptReject().equals("Accept")){
                    String qualityHeadStatus="<font color=\"#000000\">Quality Head Action</font>: <font color=\"#2ECC71\">Accept</font>";
                    qualityStatusTxt.setText(Html.fromHtml(qualityHeadStatus));
                }else if(contact.getAcceptReject().equals("Reject")){
                    String qualityHeadStatus="<font color=\"#000000\">Quality Head Action</font>: <font color=\"#E74C3C\">Reject</font>";
                    qualityStatusTxt.setText(Html.fromHtml(qualityHeadStatus));
                }
            }
            // The manager's section opens when the assignee made the last update and the manager
            // did not.
            if(mEmployeeCode.equals(contact.getManagerEmpCode()) && contact.getmLastUpdatedBy().equals(contact.getmPARassignedTo().toString()) &&
                    !contact.getmLastUpdatedBy().equals(mEmployeeCode)){
                ll_assigneeView_MANAGER.setVisibility(View.VISIBLE);
                llbtnView.setVisibility(View.VISIBLE);
            }

            // After a quality-head rejection the manager section reopens so the manager can submit
            // again.
            if(mEmployeeCode.equals(contact.getManagerEmpCode()) && contact.getmLastUpdatedBy().equals(contact.getQualityHeadEmpCode()) &&
                    contact.getAcceptReject().equals("Reject")){
                ll_assigneeView_MANAGER.setVisibility(View.VISIBLE);
                llbtnView.setVisibility(View.VISIBLE);
            }

            // A manager who is also the assignee sees both the assignee and manager sections until
            // the request is accepted or the manager has updated it.
            if(mEmployeeCode.equals(contact.getManagerEmpCode()) &&
                    !contact.getAcceptReject().equals("Accept") && contact.getManagerEmpCode().equals(contact.getmPARassignedTo()) &&
                    !contact.getmLastUpdatedBy().equals(contact.getManagerEmpCode())){
                ll_assigneeView.setVisibility(View.VISIBLE);
                ll_assigneeView_MANAGER.setVisibility(View.VISIBLE);
            }



            // Same rule for a quality head who is also the assignee, with the quality-head section
            // shown as well.
            if(mEmployeeCode.equals(contact.getQualityHeadEmpCode()) &&
                    !contact.getAcceptReject().equals("Accept") && contact.getQualityHeadEmpCode().equals(contact.getmPARassignedTo()) &&
                    !contact.getmLastUpdatedBy().equals(contact.getQualityHeadEmpCode())){
                ll_assigneeView.setVisibility(View.VISIBLE);
                ll_assigneeView_MANAGER.setVisibility(View.VISIBLE);
                ll_QualityHeadView.setVisibility(View.VISIBLE);
            }

            // The picker writes year-month-day with a one-based month and no padding, so the ninth
            // day of March comes out as year-3-9, whereas the default filled for the assignee is
            // zero-padded; the text is sent unchanged as AVR_Target_Date.
            tv_correctiveAction_targetdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    //Implement onClick for editText
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(view.getContext().INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);

                    // Get Current Date

                    final Calendar c = Calendar.getInstance();
                    mYear = c.get(Calendar.YEAR);
                    mMonth = c.get(Calendar.MONTH);
                    mDay = c.get(Calendar.DAY_OF_MONTH);


                    DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                            new DatePickerDialog.OnDateSetListener() {

                                @Override
                                public void onDateSet(DatePicker view, int year,
                                                      int monthOfYear, int dayOfMonth) {

                                    tv_correctiveAction_targetdate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);

                                }
                            }, mYear, mMonth, mDay);
                    datePickerDialog.show();

                }
            });

            // Current user is the assignee of the request
            if(contact.getmPARassignedTo().equals(mEmployeeCode)){

                // The submitter's display name is fetched asynchronously into mOtherEmployeeName;
                // a blank or "null" submitter skips the lookup.
                if(contact.getmSubmittedBy().equals("") || contact.getmSubmittedBy().equals("null")){
                    tv_partName.setVisibility(View.GONE);
                }else{
                    getEmpDetails(contact.getmSubmittedBy());
                }
            // The assignee's form opens only while LastUpdatedBy is empty, that is, before any
            // update has been recorded on the row.
            if(contact.getmLastUpdatedBy().equals("") && mEmployeeCode.equals(contact.getmPARassignedTo())) {

                    ll_assigneeView.setVisibility(View.VISIBLE);
                    llbtnView.setVisibility(View.VISIBLE);

                    // Replaces any close listener set earlier on this radio; it records the label
                    // without unchecking the open radio.
                    rdb_Close_correctiveAction.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if(isChecked){
                                qualityHeadStatuss = rdb_Close_correctiveAction.getText().toString();
                            }
                        }
                    });

                    // Get Current Date
                    final Calendar c = Calendar.getInstance();
                    // Calendar months are zero-based, hence the +1; both target dates default to
                    // today as zero-padded yyyy-MM-dd, so month 3 and day 9 become 03 and 09.
                    mYear = c.get(Calendar.YEAR);
                    mMonth = c.get(Calendar.MONTH)+1;
                    mDay = c.get(Calendar.DAY_OF_MONTH);

                    tv_correctiveAction_targetdate.setText(mYear + "-" + String.format("%02d", mMonth) + "-" + String.format("%02d", mDay));
                    String currentDate = mYear + "-" + String.format("%02d", mMonth) + "-" + String.format("%02d", mDay);
                    tv_targetdate.setText(currentDate);

                    // Same picker as the corrective-action date, writing an unpadded
                    // year-month-day into tv_targetdate.
                    tv_targetdate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {

                            //Implement onClick for editText
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(view.getContext().INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);

                            // Get Current Date

                            final Calendar c = Calendar.getInstance();
                            mYear = c.get(Calendar.YEAR);
                            mMonth = c.get(Calendar.MONTH);
                            mDay = c.get(Calendar.DAY_OF_MONTH);


                            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                                    new DatePickerDialog.OnDateSetListener() {

                                        @Override
                                        public void onDateSet(DatePicker view, int year,
                                                              int monthOfYear, int dayOfMonth) {
                                            tv_targetdate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                                        }
                                    }, mYear, mMonth, mDay);
                            datePickerDialog.show();

                        }
                    });

                }
            }

        }
 catch (Exception e){
         Log.e("Exception",String.valueOf(e));
         e.printStackTrace();}
        // Created after the try so the dialog appears even when filling failed; the listeners
        // above read alertDialog only on click, after this assignment.
        alertDialog = builder.create();
        alertDialog.show();

    }

    /**
     * Shows the toast at once and again every cnt milliseconds, while a second timer cancels both
     * the toast and the repeating timer after cnt milliseconds; with cnt = 10 000 the toast stays
     * up about ten seconds instead of the short duration.
     */
    public void showMyToast(final Toast toast, final int cnt)
    {
        final Timer timer = new Timer();
        TimerTask tt = new TimerTask()
        {
            @Override
            public void run()
            {
                toast.show();
            }
        };
        timer.schedule(tt, 0, cnt);
        new Timer().schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                toast.cancel();
                timer.cancel();
            }
        }, cnt);
    }

    /**
     * Parses month/day/year with slashes and returns day, short month name and year, e.g.
     * 01/02/YYYY becomes 02 Jan YYYY in an English locale. SimpleDateFormat is lenient by default,
     * so month 13 rolls into January of the next year; input that cannot be parsed returns an
     * empty string.
     */
    private String ChangeDateFormat(String datetime)
    {
        String finalText="";
        try {
            java.util.Date date = new SimpleDateFormat("MM/dd/yyyy").parse(datetime);
            DateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
            finalText = dateFormat.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return finalText;
    }

    /**
     * Success popup; this fragment is its listener, so the positive button lands in
     * onDialogPositiveClick.
     */
    private void showMessageDialog(String message)
    {
        MessageDialogFragment.newInstance("Scan Results", message, this)
                .show(getActivity().getSupportFragmentManager(), "scan_results");
    }

    /**
     * Offers camera or gallery only when the CAMERA permission is already granted; it does not
     * request it, and the gallery option sits behind the same check. Choices are matched by their
     * label text, so renaming a label means changing its comparison too.
     */
    private void selectImage()
    {
        try {
            PackageManager pm = getContext().getPackageManager();
            int hasPerm = pm.checkPermission(android.Manifest.permission.CAMERA, getContext().getPackageName());
            if (hasPerm == PackageManager.PERMISSION_GRANTED) {
                final CharSequence[] options = {"Take Photo", "Choose From Gallery", "Cancel"};

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
                alertDialogBuilder.setTitle("Select Option");
                alertDialogBuilder.setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item)
                    {
                        if (options[item].equals("Take Photo"))
                        {
                            dialog.dismiss();
                            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            startActivityForResult(takePictureIntent, PICK_IMAGE_CAMERA);
                        }
                        else if (options[item].equals("Choose From Gallery"))
                        {
                            dialog.dismiss();
                            Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(pickPhoto, PICK_IMAGE_GALLERY);
                        }
                        else if (options[item].equals("Cancel"))
                        {
                            dialog.dismiss();
                        }
                    }
                });
                alertDialogBuilder.show();

            } else {

                Toast.makeText(getContext(), "Camera Permission error", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            Toast.makeText(getContext(), "Camera Permission error", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * resultCode is not checked: a cancelled pick usually returns a null intent, the resulting
     * exception is caught and logged, and imageString keeps its previous value. Camera results are
     * the small thumbnail from the "data" extra, since no output file was requested.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        inputStreamImg = null;

        if (requestCode == PICK_IMAGE_CAMERA)  //Only if its camera activity
        {
            try {
                intent.getData();
                bitmap = (Bitmap) intent.getExtras().get("data");
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                byte[] byteArray = bytes.toByteArray();
                Log.e("Activity", "Pick from Camera::>>> ");

                String currentDateandTime = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                // Copies the JPEG to a folder named after the app at the external storage root; a
                // failed write is only logged, and imgPath and imageString are still set
                // afterwards.
                destination = new File(Environment.getExternalStorageDirectory() + "/" +
                        getString(R.string.app_name), "IMG_" + currentDateandTime + ".jpg");
                FileOutputStream fo;
                try {
                    destination.createNewFile();
                    fo = new FileOutputStream(destination);
                    fo.write(bytes.toByteArray());
                    fo.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                imgPath = destination.getAbsolutePath();
                // Base64.DEFAULT inserts a line break every 76 characters; this text is what
                // updateManagerReviewAPI posts as WhyWhyAnalysis.
                imageString = Base64.encodeToString(byteArray, Base64.DEFAULT);
                imageview.setImageBitmap(bitmap);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        else if(requestCode == PICK_IMAGE_GALLERY)
        {
            // Loads the full-size gallery bitmap and re-encodes it as a quality-100 JPEG. The path
            // lookup runs before encoding, so if it throws, imageString and the preview are not
            // updated.
            try {
                Uri selectedImage = intent.getData();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), selectedImage); //Getting the Bitmap from Gallery
                Log.e("Activity", "Pick from Gallery::>>> ");
                imgPath = getRealPathFromURI(selectedImage);
                destination = new File(imgPath.toString());
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos); //Compressing the Image
                imageString = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                imageview.setImageBitmap(bitmap);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Resolves a content URI to a file path through the MediaStore DATA column of the first row;
     * managedQuery ties the cursor to the activity's lifecycle. An empty result makes getString
     * throw, which the gallery branch catches.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getActivity().managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Looks up an employee and keeps the DisplayName of the last entry in EmpList in
     * mOtherEmployeeName; a response with another status or Message is ignored and errors are only
     * logged. Sends a JSON content type plus mToken, with a 30-second timeout and no retry.
     */
    private void getEmpDetails(String Empcode) {
        String erpServiceUrl = "https://portal.example:8051/api/AskHRAPI/GetEmpDetailsList?Empcode=";

        url = erpServiceUrl+Empcode;
        url = url.replace(" ", "%20");
        StringRequest mStringRequest = new StringRequest(com.android.volley.Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response)
            {
                String status = null, mMessage = null;
                try
                {
                    Log.e("REsponse",response);
                    JSONObject mJsonObject = new JSONObject(response);
                    status = mJsonObject.getString("status");
                    mMessage = mJsonObject.getString("Message");

                    if (status.equals("Success") && mMessage.equals("GetEmpDetails"))
                    {
                        JSONArray mArray = mJsonObject.getJSONArray("EmpList");
                        if(mArray != null){
                            for (int i = 0; i < mArray.length(); i++)
                            {
                                String mValue;
                                JSONObject mJsonValue = mArray.getJSONObject(i);
                                mValue = mJsonValue.getString("DisplayName");
                                mOtherEmployeeName = mValue;
                            }
                        }
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("exception",String.valueOf(e));
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        Log.e("Error",String.valueOf(error));
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("Authorization", mToken);
                return headers;
            }


        };
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1));
        App.getInstance().addToRequestQueue(mStringRequest);

    }

    /**
     * Only closes the success popup.
     */
    @Override
    public void onDialogPositiveClick(DialogFragment fragment)
    {
        fragment.dismiss();

    }

     /**
      * Downloads one attachment URL behind a horizontal progress dialog that cannot be cancelled,
      * saves it under the public Downloads directory and hands the result to
      * utils.viewFileProcessThrough. fileName and folder are set in doInBackground and read in
      * onPostExecute.
      */
     private  class DownloadUploadedFile extends AsyncTask<String,String,String>
    {
        private boolean isDownloaded;
        private ProgressDialog progressDialog;
        private String fileName;
        private String folder;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.show();


        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                URL url = new URL(strings[0]);
                URLConnection connection = url.openConnection();
                connection.connect();

                // The content length comes from a first connection, while the bytes are read from
                // a second stream opened with openStream.
                int lengthOfFile = connection.getContentLength();
                InputStream input = new BufferedInputStream(url.openStream(), 8192);


                SimpleDateFormat sdf = new  SimpleDateFormat("yyyy.MM.dd.HH.mm.ss");

                String timeStamp = sdf.format(new Date());
                // The saved name is a second-resolution timestamp, an underscore and the last URL
                // segment, so for a URL ending in /12/b.jpg it becomes <yyyy.MM.dd.HH.mm.ss>_b.jpg
                // and repeat downloads of one file do not overwrite each other.
                fileName = strings[0].substring(strings[0].lastIndexOf('/') + 1, (strings[0].length()));
                fileName = timeStamp+"_"+fileName;
                // A fixed nested folder under public Downloads, created with mkdirs on first use.
                folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString()+File.separator+ "Acme Works/ProcessAbnormality/";

                File myDir = new File(folder);
                if (!myDir.exists()) {
                    myDir.mkdirs();
                }
                OutputStream output = new FileOutputStream(folder+fileName);

               /*Buffer for getting the content of requested file*/
                byte data[] = new byte[1024];

                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // Progress is bytes read times 100 over the content length: 4096 of 16384
                    // bytes gives 25. The value travels as text and is parsed back to an int in
                    // onProgressUpdate.
                    publishProgress("" + (int) ((total * 100) / lengthOfFile));
                    Log.e("ProcessDeviation", "Progress: " + (int) ((total * 100) / lengthOfFile));
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();
                return "Downloaded at: " + folder + fileName;

            }
            catch (Exception e){
                // Any failure falls through to the empty return, which onPostExecute still shows
                // and passes on.
                Log.e("Error: ", e.getMessage());
            }

            return "";
        }

        @Override
        protected void onProgressUpdate(String... values) {
            progressDialog.setProgress(Integer.parseInt(values[0]));
        }

        /**
         * Runs on the main thread; message is either "Downloaded at: " with the saved path, or
         * empty after a failure.
         */
        @Override
        protected void onPostExecute(String message) {
            // dismiss the dialog after the file was downloaded
            progressDialog.dismiss();
            utils.viewFileProcessThrough(ProcessDeviationCheckStatusFragment.this,fileName,message);
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        }
    }
}
