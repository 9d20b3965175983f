/*
 * Shows a list of servers to be checked for a chosen plant and time, and opens the check sheet for
 * a row that has not yet been submitted. onCreateView binds the views, reads the caller's
 * arguments, starts the time list request and wires both spinners. Once both spinners hold a
 * value, changing either one calls getServerList, whose response refills serverList and the
 * RecyclerView. A tapped row comes back through onServerSelected, which checks the row's
 * submission fields and the optional typed user name before starting CheckSheetDetailsActivity
 * with homeBundle. The selected plant and time, the token and the retry count are fields shared by
 * these steps.
 */
package com.obrotro.common.iTChecklist;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.obrotro.R;
import com.obrotro.adapter.DashboardAdapter;
import com.obrotro.adapter.ServerListAdapter;
import com.obrotro.common.application.App;
import com.obrotro.common.hazardintimation.activity.HazardIntimationActivity;
import com.obrotro.common.helper.MyDividerItemDecoration;
import com.obrotro.common.iTChecklist.activity.CheckSheetDetailsActivity;
import com.obrotro.model.ServerListPojo;
import com.obrotro.model.TimePojo;
import com.obrotro.model.dashboard;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for both adapters: ServerListAdapter reports row taps to onServerSelected,
 * and DashboardAdapter's callback is implemented with an empty body.
 */
public class ITCheckListFragment extends Fragment implements DashboardAdapter.DashboardAdapterListener, ServerListAdapter.ServerListAdapterListener {
    private Context mContext = getActivity();
    private String mEmployeeCode;
    private String mEmpName;
    private String mEmployeeName;
    private String mEmpGalxyId;
    private String mEmpImage;
    private String mEmpEmailId;
    private String mEmpMobileNumber;
    private String emp_notificationCount;
    private String mEmployeeDepartment;
    private String mEmployeeGrade;
    private String mEmpDesignation;
    private String mEmpSuperVisorName;
    private String mEmpHodName;
    private String mFragmentName;

    /**
     * Built by readBundle from the arguments and handed to the activities this fragment starts; it
     * stays null when the fragment has no arguments.
     */
    private Bundle homeBundle;

    private ProgressDialog nDialog;
    /**
     * getServerList refills this same list object in place rather than replacing it, then calls
     * notifyDataSetChanged on the adapter it was given to.
     */
    private List<ServerListPojo> serverList;
    private RecyclerView recyclerView;
    private ServerListAdapter serverRecyclerAdapter;
    private LinearLayout ll_datanotfound;
    private TextView txt_nodatafound;

    AppBarLayout Appbar;
    RelativeLayout rlTop;
    CollapsingToolbarLayout CoolToolbar;
    /**
     * Set by the offset listener: true while the app bar is within 200 pixels of fully expanded,
     * and false beyond that.
     */
    boolean ExpandedActionBar = true;
    Toolbar toolbar;

    private MaterialSpinner spinner_time, spinner_plant;
    private ArrayList<TimePojo> mSpinnerTimeArrayList;
    private ArrayAdapter<TimePojo> adapter;

    private TextInputLayout txt_Username;
    private AutoCompleteTextView tv_Username;
    private TextView tv_error_Username;

    //API
    private String url;
    private String serverListUrl;

    /**
     * Sent as the Authorization header of the server list request; it is the empty string only
     * when the fragment has no arguments.
     */
    private String mToken = "";
    private SharedPreferences prefs;

    /**
     * Holds the text String.valueOf gives for the current selection. The literal "null" means
     * nothing has been chosen yet, and it is also what String.valueOf returns for a null item, so
     * the spinner guards treat both cases the same way.
     */
    private String mSelectedTime = "null";
    private String mSelectedPlant = "null";
    /**
     * Counts consecutive timeout or no-connection failures of the server list request; a response
     * of any kind and a give-up both reset it to zero.
     */
    private int mServerListRetries;

    public ITCheckListFragment() {
        // Required empty public constructor
    }

    /**
     * The arguments given here are read by readBundle in onCreateView, using keys such as emp_id,
     * emp_name, emp_galax_id and userToken.
     */
    public static ITCheckListFragment newInstance(Bundle bundle) {
        ITCheckListFragment fragment = new ITCheckListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_itchecklist, container, false);
        // The preferences are opened first because the stored userEmpImage, read just after
        // readBundle, replaces any emp_image value from the arguments.
        prefs = this.getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        tv_error_Username = view.findViewById(R.id.tv_error_Username);
        txt_Username = view.findViewById(R.id.txt_Username);
        tv_Username = view.findViewById(R.id.tv_Username);
        // Runs only after txt_Username is bound, because readBundle may make that field visible
        // for the shared accounts.
        readBundle(getArguments());
        mEmpImage = prefs.getString("userEmpImage", "");
        rlTop = view.findViewById(R.id.rltop);
        Appbar = view.findViewById(R.id.appbar);
        CoolToolbar = view.findViewById(R.id.ctolbar);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        spinner_plant = view.findViewById(R.id.spinner_plant);
        spinner_time = view.findViewById(R.id.spinner_time);
        ll_datanotfound = view.findViewById(R.id.ll_datanotfound);
        txt_nodatafound = view.findViewById(R.id.txt_nodatafound);
        mSpinnerTimeArrayList = new ArrayList<>();
        CoolToolbar.setTitle("");
        // Asks the app bar to start collapsed; the offset listener below then sets the title and
        // the visibility of the top block from the resulting offset.
        Appbar.setExpanded(false, true);
        Appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is zero when the bar is fully expanded and grows more negative as
                // it collapses. At an offset of -250 the title appears and the top block is
                // hidden; at -150 the top block returns and the title is cleared.
                if (Math.abs(verticalOffset) > 200) {
                    ExpandedActionBar = false;
                    CoolToolbar.setTitle("IT Checklist");
                    rlTop.setVisibility(View.GONE);
                    isShow = true;
                } else {
                    ExpandedActionBar = true;
                    CoolToolbar.setTitle("");
                    rlTop.setVisibility(View.VISIBLE);
                    isShow = false;
                }
            }
        });
        // Starts the asynchronous request that fills spinner_time; until it succeeds the time
        // spinner has no items, so no server list is requested.
        getTimeList();
        recyclerView = view.findViewById(R.id.recycler_view);
        serverList = new ArrayList<>();
        serverRecyclerAdapter = new ServerListAdapter(getActivity(), serverList, mFragmentName, this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new MyDividerItemDecoration(getActivity(), LinearLayoutManager.HORIZONTAL, 36));
        recyclerView.setAdapter(serverRecyclerAdapter);

        spinner_time.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The request carries whatever String.valueOf makes of the selected TimePojo.
                mSelectedTime = String.valueOf(spinner_time.getSelectedItem());
                // A request is made only when both plant and time hold a real value. Selecting a
                // time before any plant only stores it, and the later plant selection then
                // triggers the load.
                if (!mSelectedPlant.equals("null") && !mSelectedPlant.equals("") && !mSelectedTime.equals("null") && !mSelectedTime.equals("")) {
                    getServerList(mSelectedPlant, mSelectedTime);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinner_plant.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Mirrors the time listener: it stores the plant and, once a time is also set,
                // reloads with both current values.
                mSelectedPlant = String.valueOf(spinner_plant.getSelectedItem());
                if (!mSelectedPlant.equals("null") && !mSelectedPlant.equals("") && !mSelectedTime.equals("null") && !mSelectedTime.equals("")) {
                    getServerList(mSelectedPlant, mSelectedTime);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        return view;
    }

    /**
     * Requests the server list for one plant and time, showing a progress dialog that every branch
     * of both callbacks dismisses. On success the list is refilled and either the RecyclerView or
     * the no-data view is shown; on failure an error view or a toast is shown. The parameters
     * shadow the fields of the same names, and the retry in the error listener resends with these
     * parameter values.
     */
    private void getServerList(String mSelectedPlant, String mSelectedTime) {
        // A new dialog is created on each call and stored in nDialog, so the callbacks of a
        // retried request dismiss the most recent dialog.
        nDialog = new ProgressDialog(getActivity());
        nDialog.setMessage("Loading..");
        nDialog.setIndeterminate(false);
        nDialog.show();
        serverListUrl = "https://intranet.example:8051/api/ITChecklist/ITChecklistServer?selectedPlant=" + mSelectedPlant + "&selectedTime=" + mSelectedTime;

        // Spaces in the plant or time are percent-encoded, so a plant value "Plant A" goes out as
        // "Plant%20A".
        serverListUrl = serverListUrl.replace(" ", "%20");
        Log.e("URL", serverListUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, serverListUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The reply can arrive after the fragment has been detached, when
                        // getActivity returns null and the view and resource calls below would
                        // fail, so the reply is dropped in that case.
                        if (!isAdded()) return;
                        // A response of any kind, even one with an error status, ends the run of
                        // connection failures, so the retry count starts again from zero.
                        mServerListRetries = 0;
                        try {
                            JSONObject jsonObjectResponse = new JSONObject(response);
                            String mstatus = jsonObjectResponse.getString("status");
                            String mMessage = jsonObjectResponse.getString("Message");
                            // Only this exact status and Message pair is handled. Any other pair
                            // leaves the list and the views as they were and shows its Message.
                            if (mstatus.equals("Success") && mMessage.equals("GetServerList")) {
                                // getJSONArray throws when ServerNameList is missing or is not an
                                // array; that exception lands in the outer catch, which shows the
                                // generic error text.
                                JSONArray mJArrayData = jsonObjectResponse.getJSONArray("ServerNameList");
                                // The old rows are cleared before the length check, so an empty
                                // array leaves the list empty as well as hidden.
                                serverList.clear();
                                if (!mJArrayData.equals(null) && mJArrayData.length() > 0) {
                                    // Undoes an earlier no-data or error state: the list is made
                                    // visible again only here, when this reply has at least one
                                    // row.
                                    if (recyclerView.getVisibility() == View.GONE) {
                                        ll_datanotfound.setVisibility(View.GONE);
                                        recyclerView.setVisibility(View.VISIBLE);
                                    }
                                    for (int i = 0; i < mJArrayData.length(); i++) {
                                        try {
                                            // The dialog is dismissed while the first row is
                                            // processed; the isShowing checks turn the later
                                            // dismiss calls, in later rows and after the loop,
                                            // into no-ops.
                                            if (nDialog != null && nDialog.isShowing()) {
                                                nDialog.dismiss();
                                            }
                                            ServerListPojo serverListPojo = new ServerListPojo();
                                            JSONObject mJsonObjectController = mJArrayData.getJSONObject(i);
                                            // getString throws when a field is missing, so each
                                            // row must carry all seven keys: Name, Category,
                                            // CheckListNo, Time, SubmittedBY, SubmittedOn and
                                            // UserId.
                                            String Name = mJsonObjectController.getString("Name");
                                            serverListPojo.setmName(Name);
                                            String Category = mJsonObjectController.getString("Category");
                                            serverListPojo.setmCategory(Category);
                                            String CheckListNo = mJsonObjectController.getString("CheckListNo");
                                            serverListPojo.setmCheckListNo(CheckListNo);
                                            String Time = mJsonObjectController.getString("Time");
                                            serverListPojo.setmTime(Time);
                                            // The empty-or-not state of SubmittedBY and UserId is
                                            // what onServerSelected uses to decide whether a row
                                            // can still be filled in.
                                            String SubmittedBY = mJsonObjectController.getString("SubmittedBY");
                                            serverListPojo.setmSubmittedBy(SubmittedBY);
                                            String SubmittedOn = mJsonObjectController.getString("SubmittedOn");
                                            serverListPojo.setmSubmittedOn(SubmittedOn);
                                            String UserId = mJsonObjectController.getString("UserId");
                                            serverListPojo.setmUserId(UserId);
                                            serverList.add(serverListPojo);
                                            if (nDialog != null && nDialog.isShowing()) {
                                                nDialog.dismiss();
                                            }
                                        } catch (JSONException e) {
                                            // A bad row is not added and switches the screen to
                                            // the error view, but the loop goes on and later good
                                            // rows are still added to serverList.
                                            Log.e("EXCEPTION", String.valueOf(e));
                                            e.printStackTrace();
                                            if (nDialog != null && nDialog.isShowing()) {
                                                nDialog.dismiss();
                                            }
                                            recyclerView.setVisibility(View.GONE);
                                            ll_datanotfound.setVisibility(View.VISIBLE);
                                            txt_nodatafound.setText(getActivity().getResources().getString(R.string.oops_something_went_wrong));
                                        }
                                    }
                                    if (nDialog != null && nDialog.isShowing()) {
                                        nDialog.dismiss();
                                    }
                                    // The adapter is notified once after the loop rather than once
                                    // per row, so it receives the whole new list in a single
                                    // change.
                                    serverRecyclerAdapter.notifyDataSetChanged();
                                } else {
                                    if (nDialog != null && nDialog.isShowing()) {
                                        nDialog.dismiss();
                                    }
                                    // An empty ServerNameList, for example [], shows the no-data
                                    // text instead of the list.
                                    recyclerView.setVisibility(View.GONE);
                                    ll_datanotfound.setVisibility(View.VISIBLE);
                                    txt_nodatafound.setText(getActivity().getResources().getString(R.string.no_datafound));
                                }
                            } else {
                                if (nDialog != null && nDialog.isShowing()) {
                                    nDialog.dismiss();
                                }
                                // Shows the server's own Message text, for example when status is
                                // not Success.
                                Toast.makeText(getActivity(), mMessage, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("EXCEPTION", String.valueOf(e));
                            if (nDialog != null && nDialog.isShowing()) {
                                nDialog.dismiss();
                            }
                            // Reached when the body is not JSON or lacks status or Message.
                            recyclerView.setVisibility(View.GONE);
                            ll_datanotfound.setVisibility(View.VISIBLE);
                            txt_nodatafound.setText(getActivity().getResources().getString(R.string.oops_something_went_wrong));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded()) return;
                Log.e("ERROR", String.valueOf(error));
                // The dialog is dismissed before any retry, because a retry creates and shows its
                // own dialog.
                nDialog.dismiss();
                // A timeout or no-connection failure sends a new request with the same plant and
                // time and shows a new progress dialog, at most three times in a row; then the
                // connection message is shown.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    // Worked count: starting from zero, the first three failures raise the counter
                    // to 1, 2 and 3, and each of them resends. The fourth failure makes it 4, so
                    // four requests go out in all before the message appears.
                    if (++mServerListRetries <= 3) {
                        // retry the same request
                        getServerList(mSelectedPlant, mSelectedTime);
                    } else {
                        // Resetting the counter here lets the next spinner change start a fresh
                        // run of up to three retries.
                        mServerListRetries = 0;
                        Toast.makeText(getActivity(), getContext().getResources().getString(R.string.please_check_your_internet_connection), Toast.LENGTH_SHORT).show();
                    }
                } else if (error instanceof AuthFailureError) {
                    // no message shown
                } else if (error instanceof ServerError) {
                    // Server and parse errors share the generic error text and are not retried.
                    Toast.makeText(getActivity(), getContext().getResources().getString(R.string.oops_something_went_wrong), Toast.LENGTH_SHORT).show();

                } else if (error instanceof NetworkError) {
                    // Only a NetworkError other than NoConnectionError reaches this branch,
                    // because Volley's NoConnectionError is a subclass of NetworkError and is
                    // caught first by the retry branch.
                    Toast.makeText(getActivity(), getContext().getResources().getString(R.string.please_check_your_internet_connection), Toast.LENGTH_SHORT).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(getActivity(), getContext().getResources().getString(R.string.oops_something_went_wrong), Toast.LENGTH_SHORT).show();

                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // No form parameters are sent; the plant and time travel in the query string built
                // above.
                Map<String, String> params = new HashMap<>();
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // The token is sent as-is, with no scheme prefix added.
                headers.put("Authorization", mToken);
                return headers;
            }
        };
        // Volley's own retries are off here: a 50-second timeout, zero retries and a backoff of
        // 1.0, so every resend comes from the counter in the error listener.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000,
                0,
                1.0f));
        // Queued on the app-wide request queue; the response and error listeners run later, on the
        // main thread.
        App.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Loads the choices for the time spinner. Unlike the server list request, it sends no
     * Authorization header, shows no progress dialog and never retries. On each success it sets a
     * new adapter on the spinner.
     */
    private void getTimeList() {
        url = "https://intranet.example:8051/api/ITChecklist/TimeList";
        url = url.replace(" ", "%20");
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Same detach guard as the server list reply, for the same reason.
                        if (!isAdded()) return;
                        try {
                            // Cleared before parsing, so each successful reply replaces the
                            // earlier times instead of adding to them.
                            mSpinnerTimeArrayList.clear();
                            JSONObject jsonObjectResponse = new JSONObject(response);
                            String mstatus = jsonObjectResponse.getString("status");
                            String mMessage = jsonObjectResponse.getString("Message");
                            // Only the Success and GetTimeList pair fills the spinner; any other
                            // pair is ignored without a message.
                            if (mstatus.equals("Success") && mMessage.equals("GetTimeList")) {
                                JSONArray mJArrayData = jsonObjectResponse.getJSONArray("TimeList");
                                // getJSONArray throws rather than returning null, so a missing
                                // TimeList reaches the catch below and no new adapter is set.
                                if (mJArrayData != null) {
                                    for (int i = 0; i < mJArrayData.length(); i++) {
                                        JSONObject mJsonObjectController = mJArrayData.getJSONObject(i);
                                        TimePojo mTimeList = new TimePojo();
                                        // Each entry needs a lowercase time key; a missing key
                                        // ends the whole loop through the catch, and no adapter is
                                        // set.
                                        String time = mJsonObjectController.getString("time");
                                        mTimeList.setmTime(time);
                                        mSpinnerTimeArrayList.add(mTimeList);
                                    }
                                    // The new adapter is built only after the loop finishes, so
                                    // the spinner never receives a partly filled list.
                                    adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, mSpinnerTimeArrayList);
                                    spinner_time.setAdapter(adapter);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded()) return;
                // Timeouts and missing connections are silent here, so on a first load the time
                // spinner stays without items and no server list can be requested.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    // no message shown
                } else if (error instanceof AuthFailureError) {
                    // no message shown
                } else if (error instanceof ServerError) {
                    Toast.makeText(getActivity(), getContext().getResources().getString(R.string.oops_something_went_wrong), Toast.LENGTH_SHORT).show();

                } else if (error instanceof NetworkError) {
                    Toast.makeText(getActivity(), getContext().getResources().getString(R.string.please_check_your_internet_connection), Toast.LENGTH_SHORT).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(getActivity(), getContext().getResources().getString(R.string.oops_something_went_wrong), Toast.LENGTH_SHORT).show();

                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                return headers;
            }
        };
        App.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Copies the caller's employee fields and token into fields and builds homeBundle from them.
     * With null arguments nothing is set, so homeBundle stays null and mToken stays empty.
     */
    private void readBundle(Bundle bundle) {
        if (bundle != null) {
            mEmployeeCode = bundle.getString("emp_id");
            mEmployeeName = bundle.getString("emp_name");
            mEmpGalxyId = bundle.getString("emp_galax_id");
            mEmpImage = bundle.getString("emp_image");
            mEmpEmailId = bundle.getString("emp_emailid");
            mEmpMobileNumber = bundle.getString("emp_mobileNumber");
            emp_notificationCount = bundle.getString("emp_notificationCount");
            mEmployeeDepartment = bundle.getString("emp_dept");
            mEmployeeGrade = bundle.getString("emp_grade");
            mEmpDesignation = bundle.getString("emp_designation");
            mEmpSuperVisorName = bundle.getString("emp_supervisor_name");
            mEmpHodName = bundle.getString("emp_hod_name");
            mToken = bundle.getString("userToken");
            Log.e("EMPNAME", mEmployeeName);
            // shared accounts enter the user name by hand
            if (mEmpGalxyId.equals("phelpdesk") || mEmpGalxyId.equals("asmith")) {
                // A visible user name field is what onServerSelected checks to require a typed
                // name; for every other account mEmpName is the name taken from the arguments.
                txt_Username.setVisibility(View.VISIBLE);
            } else {
                mEmpName = mEmployeeName;
            }
            // homeBundle carries only some of the arguments: the image and the notification count
            // are not copied into it.
            homeBundle = new Bundle();
            homeBundle.putString("emp_id", mEmployeeCode);
            homeBundle.putString("emp_name", mEmployeeName);
            homeBundle.putString("emp_dept", mEmployeeDepartment);
            homeBundle.putString("emp_grade", mEmployeeGrade);
            homeBundle.putString("emp_designation", mEmpDesignation);
            homeBundle.putString("emp_supervisor_name", mEmpSuperVisorName);
            homeBundle.putString("emp_hod_name", mEmpHodName);
            homeBundle.putString("emp_galax_id", mEmpGalxyId);
            homeBundle.putString("emp_emailid", mEmpEmailId);
            homeBundle.putString("emp_mobileNumber", mEmpMobileNumber);
            homeBundle.putString("userToken", mToken);

        }
    }

    /**
     * Opens HazardIntimationActivity only for a dashboard item titled Process Abnormality; other
     * titles do nothing. Unlike onServerSelected, it merges homeBundle's keys into the intent's
     * extras instead of nesting the bundle.
     */
    private void fragmentJump(dashboard selected) {
        if (selected.getTitle().equals("Process Abnormality")) {
            Intent intent = new Intent(getContext(), HazardIntimationActivity.class);
            intent.putExtra("mForActivity", "Process Abnormality");
            intent.putExtras(homeBundle);
            startActivity(intent);
        }
    }

    @Override
    public void onDashboardOptionSelected(dashboard selected) {
    }

    /**
     * Starts the check sheet for a tapped row only while the row is still open. A row counts as
     * submitted when SubmittedBy or UserId is non-empty: with both equal to "" the sheet opens,
     * while an empty SubmittedBy with a non-empty UserId shows the already-submitted toast. When
     * the user name field is showing, a blank or whitespace-only entry only shows the error label,
     * and nothing else is checked.
     */
    @Override
    public void onServerSelected(ServerListPojo serverListPojo) {
        if (txt_Username.getVisibility() == View.VISIBLE) {
            if (tv_Username.getText().toString().trim().equals("")) {
                tv_error_Username.setVisibility(View.VISIBLE);
            } else {
                if (!serverListPojo.getmSubmittedBy().equals("") || !serverListPojo.getmUserId().equals("")) {
                    Toast.makeText(getActivity(), "Data is already submitted for this time", Toast.LENGTH_SHORT).show();
                } else {
                    // The trimmed typed name replaces mEmpName, so it is what
                    // CheckSheetDetailsActivity receives as username on this tap and on later
                    // ones.
                    mEmpName = tv_Username.getText().toString().trim();
                    Intent intent = new Intent(getActivity(), CheckSheetDetailsActivity.class);
                    // homeBundle is nested under the EmpInfo key, so the started activity reads
                    // the employee fields from that inner bundle.
                    intent.putExtra("EmpInfo", homeBundle);
                    intent.putExtra("CheckSheetNumber", serverListPojo.getmCheckListNo());
                    intent.putExtra("Time", serverListPojo.getmTime());
                    intent.putExtra("Category", serverListPojo.getmCategory());
                    intent.putExtra("Name", serverListPojo.getmName());
                    intent.putExtra("username", mEmpName);
                    getActivity().startActivity(intent);

                }
            }
        } else {
            if (!serverListPojo.getmSubmittedBy().equals("") || !serverListPojo.getmUserId().equals("")) {
                Toast.makeText(getActivity(), "Data is already submitted for this time", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(getActivity(), CheckSheetDetailsActivity.class);
                intent.putExtra("EmpInfo", homeBundle);
                intent.putExtra("CheckSheetNumber", serverListPojo.getmCheckListNo());
                intent.putExtra("Time", serverListPojo.getmTime());
                intent.putExtra("Category", serverListPojo.getmCategory());
                intent.putExtra("Name", serverListPojo.getmName());
                // On this path, username is the name read from the arguments in readBundle.
                intent.putExtra("username", mEmpName);
                getActivity().startActivity(intent);

            }
        }
    }
}
