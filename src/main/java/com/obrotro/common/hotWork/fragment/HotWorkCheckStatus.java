/*
 * Lists hot work requests for the employee whose code, name, grade and token come in the fragment
 * arguments, and lets the pending approver decide on one. getStatusListData fetches the list with
 * a GET and refills contactList, the list the adapter renders; it runs when the view is created,
 * on swipe-to-refresh and whenever the tab becomes visible again. Tapping a row opens a dialog
 * with the dates and the three approval stages; for the pending approver it also holds an
 * approve/reject form whose submit calls updateRequest. A successful update closes that dialog,
 * shows a message dialog and reloads the list.
 */
package com.obrotro.common.hotWork.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obrotro.Interface.WebServices;
import com.obrotro.R;
import com.obrotro.common.application.App;
import com.obrotro.common.dialog.MessageDialogFragment;
import com.obrotro.common.helper.MyDividerItemDecoration;
import com.obrotro.common.hotWork.adapter.HotWorkAdapter;
import com.obrotro.common.hotWork.pojo.HotWorkStatusPojo;
import com.obrotro.other.Internet;

import net.igenius.customcheckbox.CustomCheckBox;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The hot work status tab: the employee's requests, raised by them or waiting for them. A tap shows
 * the request with its approval trail; the approver it waits for (the HOD, then the plant head, then
 * the EHS head) approves or rejects it there.
 */
public class HotWorkCheckStatus extends Fragment implements HotWorkAdapter.HotWorkAdapterListener, SwipeRefreshLayout.OnRefreshListener, MessageDialogFragment.MessageDialogListener {

    /**
     * readBundle sets these before any request goes out; the token is sent as the Authorization
     * header exactly as received, with nothing added.
     */
    private String mToken = "", mEmployeeCode, mEmployeeName, mEmployeeGrade;
    private RecyclerView recyclerView;
    private HotWorkAdapter mAdapter;
    /**
     * The adapter holds this same list instance, so it is cleared and refilled in place and never
     * replaced, and notifyDataSetChanged follows each refill.
     */
    private ArrayList<HotWorkStatusPojo> contactList;
    private LinearLayout ll_datanotfound;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Holds the detail dialog opened most recently; both the cancel button and a successful update
     * dismiss it through this field.
     */
    private AlertDialog alertDialog;
    /**
     * Shown while the POST in updateRequest is in flight; the success and error listeners both
     * dismiss it.
     */
    private ProgressDialog dialog;

    /**
     * The bundle should carry emp_id, emp_name, emp_grade and userToken, which readBundle reads in
     * onViewCreated.
     */
    public static HotWorkCheckStatus newInstance(Bundle bundle) {
        HotWorkCheckStatus fragment = new HotWorkCheckStatus();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_process_deviation_check_status, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments must be read first, because the adapter below takes mEmployeeName and the
        // fetch at the end uses mEmployeeCode and mToken.
        readBundle(getArguments());
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        recyclerView = view.findViewById(R.id.recycler_view);
        ll_datanotfound = view.findViewById(R.id.ll_datanotfound);

        contactList = new ArrayList<>();
        // The adapter shows whom the viewer's own requests wait for, and who raised the others.
        mAdapter = new HotWorkAdapter(getActivity(), contactList, this, "HotWork", mEmployeeName);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Each row's divider is inset 36 dp from the left edge.
        recyclerView.addItemDecoration(new MyDividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, 36));
        recyclerView.setAdapter(mAdapter);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        getStatusListData();
    }

    /**
     * getView() is null before onCreateView and after the view is destroyed, so this check keeps
     * the fetch from touching swipeRefreshLayout before onViewCreated has set it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Coming back to this tab also shows a request just raised on the other tab.
        if (isVisibleToUser && getView() != null) {
            getStatusListData();
        }
    }

    /**
     * A null bundle leaves every field at its initial value.
     */
    private void readBundle(Bundle bundle) {
        if (bundle != null) {
            mEmployeeCode = bundle.getString("emp_id");
            mEmployeeName = bundle.getString("emp_name");
            mEmployeeGrade = bundle.getString("emp_grade");
            mToken = bundle.getString("userToken");
        }
    }

    @Override
    public void onRefresh() {
        getStatusListData();
    }

    private void getStatusListData() {
        // When offline, the spinner that a swipe may have started is stopped, and no request is
        // queued.
        if (!Internet.isConnectingToInternet(getActivity())) {
            swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(getActivity(), getResources().getString(R.string.no_internet_found), Toast.LENGTH_SHORT).show();
            return;
        }
        // The employee code is appended to the list URL. Volley delivers both listeners on the
        // main thread, so they can update views directly.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, WebServices.URL_GETHOTWORKLIST + mEmployeeCode, response -> {
            swipeRefreshLayout.setRefreshing(false);
            try {
                JSONObject obj = new JSONObject(response);
                // The list is cleared before the status is checked, so a reply that is not Success
                // empties the list and shows the not-found panel instead of keeping the old rows.
                contactList.clear();
                if (obj.getString("status").equals("Success")) {
                    // The pojo's field names are the list's keys.
                    List<HotWorkStatusPojo> rows = new Gson().fromJson(obj.getJSONArray("HotWorkList").toString(),
                            new TypeToken<List<HotWorkStatusPojo>>() {
                            }.getType());
                    contactList.addAll(rows);
                }
                mAdapter.notifyDataSetChanged();
                // The not-found panel shows exactly when the list is empty after this reply,
                // whether the server sent no rows or a status other than Success.
                ll_datanotfound.setVisibility(contactList.isEmpty() ? View.VISIBLE : View.GONE);
            } catch (JSONException e) {
                // Malformed JSON, or a reply without the status or HotWorkList key, ends up here
                // with only a toast.
                Toast.makeText(getActivity(), getResources().getString(R.string.oops_something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        }, error -> {
            swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(getActivity(), getResources().getString(R.string.oops_something_went_wrong), Toast.LENGTH_SHORT).show();
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", mToken);
                return headers;
            }
        };
        // A 10-second timeout with zero retries: a slow server fails once into the error listener
        // and the request is not repeated.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(10), 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        App.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    public void onRequestSelected(final HotWorkStatusPojo contact) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.CustomAlertDialog);
        View dialogLayout = getActivity().getLayoutInflater().inflate(R.layout.fragment_hazard_intimation_approval, null);
        builder.setView(dialogLayout);
        builder.setTitle(getResources().getString(R.string.requested_id) + ": " + contact.getReqNo());

        TextView tv_DateHotWork = dialogLayout.findViewById(R.id.tv_DateHotWork);
        TextView tv_FromDateHotWorkText = dialogLayout.findViewById(R.id.tv_FromDateHotWorkText);
        TextView tv_ToDateHotWorkText = dialogLayout.findViewById(R.id.tv_ToDateHotWorkText);
        TextView tv_HOddateandTime = dialogLayout.findViewById(R.id.tv_HOddateandTime);
        TextView tv_PlantHeaddateandTime = dialogLayout.findViewById(R.id.tv_PlantHeaddateandTime);
        TextView tv_EHSHeaddateandTime = dialogLayout.findViewById(R.id.tv_EHSHeaddateandTime);
        LinearLayout ll_hodApproval = dialogLayout.findViewById(R.id.ll_hodApproval);
        final CustomCheckBox checkBox_approval = dialogLayout.findViewById(R.id.checkBox_approval);
        final CustomCheckBox checkBox_reject = dialogLayout.findViewById(R.id.checkBox_reject);
        final EditText tv_comment = dialogLayout.findViewById(R.id.tv_comment);
        final TextView tv_error_comment = dialogLayout.findViewById(R.id.tv_error_comment);
        Button btn_submit = dialogLayout.findViewById(R.id.btn_submit);
        Button btn_cancel = dialogLayout.findViewById(R.id.btn_cancel);

        tv_DateHotWork.setText(Html.fromHtml(label(R.string.request_date, showDate(contact.getSubmittedOn()))));
        tv_FromDateHotWorkText.setText(Html.fromHtml(label(R.string.from_date, showDate(contact.getmFromDate()))));
        tv_ToDateHotWorkText.setText(Html.fromHtml(label(R.string.todate, showDate(contact.getmToDate()))));
        // Each approval stage shows three lines joined by br tags: the decision with the
        // approver's name, the comment and the update time. These values are shown raw, not passed
        // through showDate.
        tv_HOddateandTime.setText(Html.fromHtml(label(R.string.hod_approval, contact.getHODApproval() + " (" + contact.getHODName() + ")")
                + "<br>" + label(R.string.hod_comment, contact.getHODComment())
                + "<br>" + label(R.string.hod_status_updated_on, contact.getHODStatusUpdatedOn())));
        tv_PlantHeaddateandTime.setText(Html.fromHtml(label(R.string.plant_head_approval, contact.getPlantHeadApproval() + " (" + contact.getPlantHeadName() + ")")
                + "<br>" + label(R.string.plant_head_comment, contact.getPlantHeadComment())
                + "<br>" + label(R.string.plant_head_status_updated_on, contact.getPlantStatusUpdatedOn())));
        tv_EHSHeaddateandTime.setText(Html.fromHtml(label(R.string.ehs_head_approval, contact.getEHSHeadApproval() + " (" + contact.getEHSHeadName() + ")")
                + "<br>" + label(R.string.ehs_head_comment, contact.getEHSHeadComment())
                + "<br>" + label(R.string.ehs_head_status_updated_on, contact.getEHSStatusUpdatedOn())));

        // Only the approver the request waits for, in a grade that may approve hot work, gets the form.
        if (contact.getPendingForEmpCode().equals(mEmployeeCode)
                && Arrays.asList(WebServices.GRADELISTFORHOTWORK.split(",")).contains(mEmployeeGrade)) {
            // The grade list is split on commas without trimming, so the employee's grade must
            // equal one entry exactly.
            ll_hodApproval.setVisibility(View.VISIBLE);
        }
        // The two boxes work as a pair in which checking one clears the other; unchecking a box
        // can leave both clear, and submit rejects that state.
        checkBox_approval.setOnCheckedChangeListener((box, isChecked) -> {
            if (isChecked) checkBox_reject.setChecked(false);
        });
        checkBox_reject.setOnCheckedChangeListener((box, isChecked) -> {
            if (isChecked) checkBox_approval.setChecked(false);
        });
        btn_cancel.setOnClickListener(v -> alertDialog.dismiss());
        btn_submit.setOnClickListener(v -> {
            String comment = tv_comment.getText().toString().trim();
            // The comment error shows whenever the trimmed comment is empty, even when the
            // missing-choice toast also appears; only a choice plus a non-empty comment reaches
            // updateRequest.
            tv_error_comment.setVisibility(comment.isEmpty() ? View.VISIBLE : View.GONE);
            if (!checkBox_approval.isChecked() && !checkBox_reject.isChecked()) {
                Toast.makeText(getActivity(), getResources().getString(R.string.please_enter_all_details), Toast.LENGTH_SHORT).show();
            } else if (!comment.isEmpty()) {
                // The check above guarantees one box is checked, so an unchecked approve box means
                // Rejected.
                updateRequest(contact, checkBox_approval.isChecked() ? "Approved" : "Rejected", comment);
            }
        });
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Sends the approver's decision; the request then waits for the next approver, or ends when
     * rejected.
     */
    private void updateRequest(final HotWorkStatusPojo contact, final String approve, final String comment) {
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage(getResources().getString(R.string.loading_dot));
        dialog.show();
        // The request number goes in the URL, and the decision goes in the form body built by
        // getParams.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebServices.URL_UPDATEHOTWORKREQ + contact.getReqNo(), response -> {
            dialog.dismiss();
            try {
                JSONObject obj = new JSONObject(response);
                if (obj.getString("status").equals("Success")) {
                    // Only a Success reply closes the detail dialog and refetches the list.
                    // Otherwise the server's Message is shown in a toast and the dialog stays
                    // open, so the approver can submit again.
                    alertDialog.dismiss();
                    showMessageDialog(getResources().getString(R.string.status_updtaed_successfully));
                    getStatusListData();
                } else {
                    Toast.makeText(getActivity(), obj.getString("Message"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(getActivity(), getResources().getString(R.string.oops_something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        }, error -> {
            dialog.dismiss();
            Toast.makeText(getActivity(), getResources().getString(R.string.oops_something_went_wrong), Toast.LENGTH_SHORT).show();
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put(WebServices.APPROVE, approve);
                params.put(WebServices.APPROVALCOMMENT, comment);
                params.put(WebServices.UPDATEDBY, mEmployeeCode);
                // The request's status as it came in the list is sent back along with the
                // decision.
                params.put(WebServices.STATUS, contact.getStatus());
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", mToken);
                return headers;
            }
        };
        // With no retries, Volley does not resend this POST after a timeout, so a decision is not
        // submitted twice by the queue.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(10), 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        App.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Returns HTML: the resource text in a black font tag, then a colon, a space and the value.
     * The value is appended unescaped, and a null value shows as the text null.
     */
    private String label(int name, String value) {
        return "<font color=\"#000000\">" + getResources().getString(name) + "</font>: " + value;
    }

    /**
     * The list's dates are "MM/dd/yyyy hh:mm:ss a"; they show as "dd MMM yyyy", like the rows.
     */
    private String showDate(String value) {
        try {
            // Only the part before the first space is parsed, so the time and AM/PM are dropped; a
            // value that does not parse comes back unchanged. No Locale is passed, so month
            // abbreviations follow the device's default locale.
            return new SimpleDateFormat("dd MMM yyyy").format(new SimpleDateFormat("MM/dd/yyyy").parse(value.split(" ")[0]));
        } catch (ParseException e) {
            return value;
        }
    }

    private void showMessageDialog(String message) {
        // This fragment is passed as the listener, so the positive button calls
        // onDialogPositiveClick below.
        DialogFragment messageDialog = MessageDialogFragment.newInstance("Scan Results", message, this);
        messageDialog.show(getActivity().getSupportFragmentManager(), "scan_results");
    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialogFragment) {
        // The message needs no further action, so the positive click only closes the dialog.
        dialogFragment.dismiss();
    }
}
