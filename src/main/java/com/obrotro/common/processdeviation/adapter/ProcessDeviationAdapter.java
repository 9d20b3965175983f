/*
 * Shows process deviation requests in a RecyclerView, one row per entry of the currently filtered
 * list, and passes a tapped row's object to the listener. Binding fills each row's labelled fields
 * and works out whom the request is pending for from the last updater, the accept/reject value and
 * the manager and quality head codes. It also starts network lookups that later write employee
 * display names into the row. The filter narrows the full list by PAR id and swaps in the list
 * that binding, counting and clicks all index.
 */
package com.obrotro.common.processdeviation.adapter;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obrotro.R;
import com.obrotro.common.application.App;
import com.obrotro.model.ProcessDeviationStatusPojo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProcessDeviationAdapter extends RecyclerView.Adapter<ProcessDeviationAdapter.MyViewHolder> implements Filterable {
    private Context context;
    /**
     * Full, unfiltered list; both filter branches read from this one.
     */
    private List<ProcessDeviationStatusPojo> contactList;
    /**
     * List actually shown; it starts as the same reference as contactList and is replaced by each
     * filter result, so positions in binding and clicks refer to it.
     */
    private List<ProcessDeviationStatusPojo> contactListFiltered;
    private ProcessDeviationAdapterListener listener;
    private String mActivityName;

    private Boolean diskU = true;
    private Boolean FreeDisk = diskU;
    private String mToken;
    private String mOtherEmployeeName = "";
    private float cpuInFloat;
    private static final float THRESH_HOLD = 70;
    private static final float FREESPACE_THRESH_HOLD = 30;
    /**
     * Overwritten by every getEmpDetails call, so it only holds the address of the latest lookup.
     */
    private String url;
    private int retvalCPUUSage;
    private int retvalMemoryUsage;
    private int retvalDiskUsage;
    private int retvalFreeDisk;

    private float memoryInFlaot;
    private float diskSFloat;
    private float diskUFlaot;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_requestId, tv_requestLetterType, tv_requestLetterType1, tv_requestedDate, tv_pendingStatus, tv_pendingStatustxt,
                tv_pendingStatusNewTxt, tv_DeliveredDate,tv_DeliveredDateNew, tv_status;
        private LinearLayout ll_deliveryDateNStatus, ll_wholeView, ll_pendingStatus, ll_rateus;
        public ImageView thumbnail;
        public TextView lastUpdatedBy ,submittedBy;

        public MyViewHolder(View view) {
            super(view);

            tv_requestId = view.findViewById(R.id.tv_requestId);
            tv_requestLetterType = view.findViewById(R.id.tv_requestLetterType);
            tv_requestLetterType1 = view.findViewById(R.id.tv_requestLetterType1);
            tv_requestedDate = view.findViewById(R.id.tv_requestedDate);
            tv_pendingStatus = view.findViewById(R.id.tv_pendingStatus);
            tv_pendingStatusNewTxt = view.findViewById(R.id.tv_pendingStatusNewTxt);
            tv_pendingStatustxt = view.findViewById(R.id.tv_pendingStatustxt);
            tv_DeliveredDate = view.findViewById(R.id.tv_DeliveredDate);
            tv_DeliveredDateNew = view.findViewById(R.id.tv_DeliveredDateNew);
            tv_status = view.findViewById(R.id.tv_status);
            ll_deliveryDateNStatus = view.findViewById(R.id.ll_deliveryDateNStatus);
            ll_wholeView = view.findViewById(R.id.ll_wholeView);
            ll_pendingStatus = view.findViewById(R.id.ll_pendingStatus);
            lastUpdatedBy = view.findViewById(R.id.lastUpdatedBy);
            submittedBy = view.findViewById(R.id.submittedBy);


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores taps that arrive while the row has no adapter position, for example
                    // during a pending removal; listener must be non-null or this throws.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    listener.onRequestSelected(contactListFiltered.get(getAdapterPosition()));
                }
            });


        }
    }


    /**
     * The list is kept by reference, not copied, and the token is later sent as the Authorization
     * header of each employee lookup.
     */
    public ProcessDeviationAdapter(Context context, List<ProcessDeviationStatusPojo> contactList, ProcessDeviationAdapterListener listener, String mActivityName, String mToken) {
        this.context = context;
        this.mToken = mToken;
        this.listener = listener;
        this.mActivityName = mActivityName;
        this.contactList = contactList;
        this.contactListFiltered = contactList;
    }

    @NonNull
    @Override
    public ProcessDeviationAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.user_row_item_new, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ProcessDeviationAdapter.MyViewHolder holder, int position) {
        final ProcessDeviationStatusPojo request = contactListFiltered.get(position);

        // Holders are not reused, so a name lookup that finishes later writes into the row it was
        // started for, and any field left unset below keeps its layout text.
        holder.setIsRecyclable(false);
        // Each field is its string resource label inside a black font tag, followed by a colon and
        // the raw value.
        holder.tv_requestId.setText(Html.fromHtml("<font color=\"" + "#000000" + "\">" +context.getResources().getString(R.string.requested_id)  + "</font>" + ": " + request.getmPARIDName()));
        holder.tv_requestLetterType.setText(Html.fromHtml("<font color=\"" + "#000000" + "\">" +context.getResources().getString(R.string.problem_type)  + "</font>" + ": " + request.getmIssueType()) + "          ");
        holder.tv_requestLetterType1.setText(Html.fromHtml("<font color=\"" + "#000000" + "\">" + context.getResources().getString(R.string.plant)  +"</font>" + ": " + request.getmPlantId()) + "(" + request.getmLocId() + ")");
        holder.tv_requestedDate.setText(Html.fromHtml("<font color=\"" + "#000000" + "\">" + context.getResources().getString(R.string.part_name)  +"</font>" + ": " + request.getmItemPartNo()));
        holder.tv_pendingStatus.setText(Html.fromHtml("<font color=\"" + "#000000" + "\">" + context.getResources().getString(R.string.processname)  +"</font>" + ": " + request.getmProcessName()));
        holder.tv_pendingStatusNewTxt.setText(Html.fromHtml("<font color=\"" + "#000000" + "\">" + context.getResources().getString(R.string.abnormality_type)  +"</font>" + ": " + request.getmAbnormality()));
        holder.tv_pendingStatustxt.setText(Html.fromHtml("<font color=\"" + "#000000" + "\">" + context.getResources().getString(R.string.abnormality_description)  +"</font>" + ": " + request.getmAbnormalityDescription()));
        // Empty codes skip the lookup; a null from these getters throws NullPointerException.
        if (!request.getmSubmittedBy().equals("")) {
            getEmpDetails(request.getmSubmittedBy(), "SubmittedBy", holder.submittedBy, holder.lastUpdatedBy);
        }
        // With no last updater the row reads NA at once; otherwise the name appears only when the
        // lookup answers.
        if (!request.getmLastUpdatedBy().equals("")) {
            getEmpDetails(request.getmLastUpdatedBy(),"LastUpdatedBy",holder.submittedBy, holder.lastUpdatedBy);
        } else {
            holder.lastUpdatedBy.setText("Last Updated By: NA");
        }

        // Keeps the text before the first space, e.g. "D T" gives "D"; with no space the whole
        // string is kept.
        String date = request.getmSubmittedOn().split(" ")[0];
        holder.tv_DeliveredDate.setText(Html.fromHtml("<font color=\"" + "#000000" + "\">" + context.getResources().getString(R.string.request_date)  +"</font>" + ": " + date));

        // While no decision is recorded, later matching checks overwrite earlier ones: an empty
        // last updater shows the assignee, an update by the assignee shows the manager, and an
        // update by the manager shows the quality head.
        if (request.getAcceptReject().toString().equals("")) {

            if (request.getmLastUpdatedBy().equals("")) {
                String pendingfor = request.getmPARassigneeName().toString();
                holder.tv_DeliveredDateNew.setText(Html.fromHtml("<font color=\"" + "#000000" + "\">" + context.getResources().getString(R.string.pendingfor)  +"</font>" + ": " + pendingfor));
            }

            if (request.getmLastUpdatedBy().equals(request.getmPARassignedTo())) {
                String pendingfor = request.getManagerName();
                holder.tv_DeliveredDateNew.setText(Html.fromHtml("<font color=\"" + "#000000" + "\">" + context.getResources().getString(R.string.pendingfor)  +"</font>" + ": " + pendingfor));
            }

            if (!request.getManagerEmpCode().equals("")) {
                if (request.getmLastUpdatedBy().equals(request.getManagerEmpCode())) {
                    String pendingfor = request.getQualityHeadeName();
                    holder.tv_DeliveredDateNew.setText(Html.fromHtml("<font color=\"" + "#000000" + "\">" + context.getResources().getString(R.string.pendingfor)  +"</font>" + ": " + pendingfor));
                }
            }

        } else {
            // After a decision, only an update by the quality head changes the text here: Accept
            // sets it to NA, Reject hands it back to the manager.
            if (!request.getQualityHeadEmpCode().equals("")) {
                if (request.getmLastUpdatedBy().equals(request.getQualityHeadEmpCode())) {
                    if (request.getAcceptReject().equals("Accept")) {
                        String pendingfor = "NA";
                        holder.tv_DeliveredDateNew.setText(Html.fromHtml("<font color=\"" + "#000000" + "\">" + context.getResources().getString(R.string.pendingfor)  +"</font>" + ": " + pendingfor));
                    } else if (request.getAcceptReject().equals("Reject")) {
                        String pendingfor = request.getManagerName();
                        holder.tv_DeliveredDateNew.setText(Html.fromHtml("<font color=\"" + "#000000" + "\">" + context.getResources().getString(R.string.pendingfor)  + "</font>" + ": " + pendingfor));
                    }
                }
            }
        }

        // Runs after both branches and overrides them. Example: the last updater equals the
        // manager code and the value is Reject, so the block above does nothing unless the quality
        // head code is the same, and this sets the quality head name.
        if (request.getmLastUpdatedBy().equals(request.getManagerEmpCode())) {
            if (request.getAcceptReject().equals("Reject")) {
                String pendingfor = request.getQualityHeadeName();
                holder.tv_DeliveredDateNew.setText(Html.fromHtml("<font color=\"" + "#000000" + "\">" + context.getResources().getString(R.string.pendingfor)   + "</font>" + ": " + pendingfor));
            }
        }


        // Only the exact text Accept counts as Completed; Reject or any other value shows Open.
        if (request.getAcceptReject().toString().equals("Accept")) {
            holder.tv_DeliveredDateNew.setVisibility(View.VISIBLE);
            holder.tv_status.setText(Html.fromHtml("<font color=\"" + "#2ECC71" + "\">" + context.getResources().getString(R.string.status)  +"</font>" + ": <font color=\"#2ECC71\">Completed</font>"));
        } else {
            holder.tv_status.setText(Html.fromHtml("<font color=\"" + "#E74C3C" + "\">" + context.getResources().getString(R.string.status)  + "</font>" + ": <font color=\"#E74C3C\">Open</font>"));
        }
    }


    /**
     * Queues an asynchronous GET for one employee code and, on success, writes the display name
     * into submittedBy or lastUpdatedBy, whichever typeOfMode selects; the other TextView is not
     * touched.
     */
    private String getEmpDetails(String Empcode, String typeOfMode, TextView submittedBy, TextView lastUpdatedBy) {
        // The one-slot array lets the callback store a name, since a captured local must be
        // effectively final.
        final String[] employeeNameHolder = new String[1];
        url = "https://hr-portal.example:8051/api/AskHRAPI/GetEmpDetailsList?Empcode=";
        String url1 = url + Empcode;
        // Only spaces are percent-encoded; other characters go into the query string as given.
        url = url1.replace(" ", "%20");

        StringRequest postRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Log.e("REsponse", response);
                            JSONObject object = new JSONObject(response);
                            String listStatus = object.getString("status");
                            String listMessage = object.getString("Message");
                            // Both fields must match exactly, otherwise the response is ignored
                            // and the TextView keeps its current text.
                            if (listStatus.equals("Success") && listMessage.equals("GetEmpDetails")) {
                                JSONArray jsonArray = object.getJSONArray("EmpList");
                                if (jsonArray != null) {
                                    // Each entry overwrites the text, so with several employees
                                    // the last DisplayName is shown.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        String displayName = jsonObject.getString("DisplayName");
                                        employeeNameHolder[0] = displayName;
                                        if (typeOfMode.equals("LastUpdatedBy")) {
                                            lastUpdatedBy.setText("Last Updated By: " + displayName);
                                        }

                                        if (typeOfMode.equals("SubmittedBy")) {
                                            submittedBy.setText("Submitted By: " + displayName);
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e1) {
                            // Malformed JSON or a missing key ends up here and is only logged.
                            e1.printStackTrace();
                            Log.e("exception", String.valueOf(e1));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and HTTP errors are only logged; the row keeps its earlier text.
                        Log.e("Error", String.valueOf(error));
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                // The token from the constructor is sent exactly as given.
                headers.put("Authorization", mToken);
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        // Thirty-second timeout with zero retries, so a slow server fails once and the request is
        // not sent again.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Hands the request to the queue held by App; the method returns right after, before any
        // response.
        App.getInstance().addToRequestQueue(postRequest);
        // The request is asynchronous, so this is usually still null here
        return employeeNameHolder[0];
    }

    @Override
    public int getItemCount() {
        // Counts the shown list, so filtering changes the number of rows.
        return contactListFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // A null constraint throws here; empty text restores the full list.
                String charString = charSequence.toString();
                List<ProcessDeviationStatusPojo> listFiltered;
                if (charString.isEmpty()) {
                    listFiltered = contactList;
                } else {
                    List<ProcessDeviationStatusPojo> filteredList = new ArrayList<>();
                    for (ProcessDeviationStatusPojo row : contactList) {

                        // match on the PAR id
                        if (row.getmPARId().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                    listFiltered = filteredList;
                }

                // count is left unset because publishResults reads only values.
                FilterResults filterResults = new FilterResults();
                filterResults.values = listFiltered;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replaces the shown list and redraws every row; Filter runs this on the UI
                // thread, after performFiltering has run on a worker thread.
                contactListFiltered = (ArrayList<ProcessDeviationStatusPojo>) filterResults.values;
                notifyDataSetChanged();
            }

        };
    }

    /**
     * Implemented by the host to receive the object behind a tapped row.
     */
    public interface ProcessDeviationAdapterListener {
        void onRequestSelected(ProcessDeviationStatusPojo processDeviationStatusPojo);
    }

    /**
     * Ids equal positions, so the same request gets a different id after filtering.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
