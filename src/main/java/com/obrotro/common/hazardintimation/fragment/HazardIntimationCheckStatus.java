/*
 * Shows the employee's hazard intimations and near misses in two vertical lists. Each list is
 * loaded by its own authenticated GET whose URL ends in the employee code. The listener parses the
 * JSON into pojos, refills the list and notifies its adapter. The two requests run independently
 * and either may finish first, so each reply re-checks the no-data image, which depends on both
 * lists. The employee code and token come from the arguments before the first fetch. Both requests
 * share one header builder and one error listener.
 */
package com.obrotro.common.hazardintimation.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obrotro.Interface.WebServices;
import com.obrotro.R;
import com.obrotro.common.application.App;
import com.obrotro.common.hazardintimation.adapter.HazardIntimationAdapter;
import com.obrotro.common.hazardintimation.adapter.NearMissAdapter;
import com.obrotro.common.helper.MyDividerItemDecoration;
import com.obrotro.model.HazardIntimationStatusPojo;
import com.obrotro.model.NearMissStatusPojo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Check Status tab of the EHS observation: the hazard intimations and the near misses of the
 * employee, each list fetched again whenever the tab is shown. A hazard's attachments download from
 * its row.
 */
public class HazardIntimationCheckStatus extends Fragment implements HazardIntimationAdapter.HazardIntimationAdapterListener,
        NearMissAdapter.NearMissAdapterListener {
    private static final String TAG = HazardIntimationCheckStatus.class.getSimpleName();

    private RecyclerView recycler_view_HazardIntimation, recycler_view_NearMiss;
    private ImageView img_datanotfound;
    /**
     * ArrayLists, because the adapters' filters cast to one.
     */
    private ArrayList<HazardIntimationStatusPojo> hazardList;
    private ArrayList<NearMissStatusPojo> nearMissList;
    private HazardIntimationAdapter hazardAdapter;
    private NearMissAdapter nearMissAdapter;
    /**
     * mToken starts as an empty string, so the Authorization header is empty rather than null when
     * there are no arguments at all; mEmployeeCode has no default.
     */
    private String mEmployeeCode, mToken = "";

    public HazardIntimationCheckStatus() {
    }

    public static HazardIntimationCheckStatus newInstance(Bundle bundle) {
        HazardIntimationCheckStatus fragment = new HazardIntimationCheckStatus();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_hazard_initmation_check_status, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This is read before any fetch, because both request URLs and both headers use these
        // values.
        readBundle(getArguments());
        recycler_view_HazardIntimation = view.findViewById(R.id.recycler_view_HazardIntimation);
        recycler_view_NearMiss = view.findViewById(R.id.recycler_view_NearMiss);
        img_datanotfound = view.findViewById(R.id.img_datanotfound);

        // The lists are created once, and then cleared and refilled in place, because the adapters
        // keep these same objects.
        hazardList = new ArrayList<>();
        nearMissList = new ArrayList<>();
        hazardAdapter = new HazardIntimationAdapter(getActivity(), hazardList, this, "Hazard Intimation");
        nearMissAdapter = new NearMissAdapter(getActivity(), nearMissList, this, "Hazard Intimation");
        recycler_view_HazardIntimation.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler_view_HazardIntimation.addItemDecoration(new MyDividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, 36));
        recycler_view_HazardIntimation.setAdapter(hazardAdapter);
        recycler_view_NearMiss.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler_view_NearMiss.addItemDecoration(new MyDividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, 36));
        recycler_view_NearMiss.setAdapter(nearMissAdapter);

        // The first load happens here, because setUserVisibleHint skips fetching while the view
        // does not exist yet.
        getHazardList();
        getNearMissList();
    }

    /**
     * The pager keeps this tab alive beside the form, so the lists are fetched again each time the
     * tab comes into view, and a request just submitted shows.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The getView check stops a fetch before onViewCreated has created the lists and adapters
        // that the replies write into.
        if (isVisibleToUser && getView() != null) {
            getHazardList();
            getNearMissList();
        }
    }

    private void getHazardList() {
        // The employee code is appended as is, with no encoding.
        StringRequest request = new StringRequest(Request.Method.GET, WebServices.URL_HAZRDINTIMATIONCHECKSTATUS + mEmployeeCode,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            // Only a reply with status "Success" and this exact Message refreshes
                            // the list. Any other reply leaves the previous rows and the no-data
                            // image as they were.
                            if (obj.getString("status").equals("Success") && obj.getString("Message").equals("GetHazardIntimationList")) {
                                JSONArray jsonArray = obj.getJSONArray("HazardList");
                                // The list is cleared only after a good reply arrives, so a failed
                                // refresh keeps the rows already shown.
                                hazardList.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // getString throws JSONException for a missing key, which ends
                                    // the loop early. The rows parsed so far stay in the cleared
                                    // list, but the adapter is not notified and the no-data image
                                    // is not updated.
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    HazardIntimationStatusPojo contact = new HazardIntimationStatusPojo();
                                    contact.setmReqNo(object.getString("ReqNo"));
                                    contact.setmPlant(object.getString("Plant"));
                                    contact.setmArea(object.getString("Area"));
                                    contact.setmAreaOwner(object.getString("AreaOwner"));
                                    contact.setmAreaOwnerGalaxyId(object.getString("AreaOwnerGalaxyId"));
                                    contact.setmProactiveOpp(object.getString("ProactiveOpp"));
                                    contact.setmRemark(object.getString("Remark"));
                                    contact.setmStage(object.getString("Stage"));
                                    contact.setmPendingWith(object.getString("PendingWith"));
                                    contact.setmPendingWithNames(object.getString("PendingWithNames"));
                                    contact.setmHazardRaisedOn(object.getString("HazardRaisedOn"));
                                    contact.setmHazardRaisedById(object.getString("HazardRaisedById"));
                                    contact.setMcomletedBy(object.getString("CompletedBy"));
                                    contact.setmCompletedOn(object.getString("CompletedOn"));
                                    contact.setmFile1(object.getString("File1"));
                                    contact.setmFileBefore(object.getString("FileBefore"));
                                    hazardList.add(contact);
                                }
                                // The whole list was rebuilt, so the whole adapter is redrawn.
                                hazardAdapter.notifyDataSetChanged();
                                showDataNotFound();
                            }
                        } catch (JSONException e) {
                            Log.e(TAG, String.valueOf(e));
                        }
                    }
                }, errorListener()) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return authorization();
            }
        };
        App.getInstance().addToRequestQueue(request);
    }

    private void getNearMissList() {
        StringRequest request = new StringRequest(Request.Method.GET, WebServices.URL_NEARMISSCHECKSTATUS + mEmployeeCode,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            // This is the same gate as for the hazard list, with its own Message
                            // value.
                            if (obj.getString("status").equals("Success") && obj.getString("Message").equals("NearMissIncidentList")) {
                                JSONArray jsonArray = obj.getJSONArray("NearMissList");
                                nearMissList.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // As with hazards, one missing key stops the loop before the
                                    // adapter is notified.
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    NearMissStatusPojo contact = new NearMissStatusPojo();
                                    contact.setmID(object.getString("ID"));
                                    contact.setmPlantName(object.getString("PlantName"));
                                    contact.setmCompCode(object.getString("CompCode"));
                                    contact.setmEmpCategory(object.getString("EmpCategory"));
                                    contact.setmEmpCode(object.getString("EmpCode"));
                                    contact.setmEmpName(object.getString("EmpName"));
                                    contact.setmGender(object.getString("Gender"));
                                    contact.setmDesignation(object.getString("Designation"));
                                    contact.setmDepartment(object.getString("Department"));
                                    contact.setmLocation(object.getString("Location"));
                                    contact.setmAccidentDateTime(object.getString("AccidentDateTime"));
                                    contact.setmShift(object.getString("Shift"));
                                    contact.setmSupervisor(object.getString("Supervisor"));
                                    contact.setmAreaIncharge(object.getString("AreaIncharge"));
                                    contact.setmHospitalName(object.getString("HospitalName"));
                                    contact.setmInjuryCategory(object.getString("InjuryCategory"));
                                    contact.setmAge(object.getString("Age"));
                                    contact.setmNearMissDetails(object.getString("NearMissDetails"));
                                    contact.setmWitnes(object.getString("Witnes"));
                                    contact.setmInvestigationTeam(object.getString("InvestigationTeam"));
                                    contact.setmInvestigationDate(object.getString("InvestigationDate"));
                                    contact.setmNearMissStatement(object.getString("NearMissStatement"));
                                    contact.setmActionUpload(object.getString("ActionUpload"));
                                    contact.setmAdditionalInformation(object.getString("AdditionalInformation"));
                                    contact.setmRootCauseValidation(object.getString("RootCauseValidation"));
                                    contact.setmHiraReview(object.getString("HiraReview"));
                                    contact.setmFutureImprovement(object.getString("FutureImprovement"));
                                    contact.setmPlantHead(object.getString("PlantHead"));
                                    contact.setmStatus(object.getString("Status"));
                                    contact.setmCompletionRemark(object.getString("CompletionRemark"));
                                    contact.setmValidationRootCause_Remark(object.getString("ValidationRootCause_Remark"));
                                    nearMissList.add(contact);
                                }
                                nearMissAdapter.notifyDataSetChanged();
                                showDataNotFound();
                            }
                        } catch (JSONException e) {
                            Log.e(TAG, String.valueOf(e));
                        }
                    }
                }, errorListener()) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return authorization();
            }
        };
        App.getInstance().addToRequestQueue(request);
    }

    private void showDataNotFound() {
        // The image shows only when both lists are empty. For example, zero hazards and two near
        // misses hide it. When only one reply has come back, the other list still holds its
        // previous contents, so the image reflects those contents.
        img_datanotfound.setVisibility(hazardList.isEmpty() && nearMissList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * This one listener serves both requests. It only logs and shows a toast, and leaves both
     * lists unchanged.
     */
    private Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, String.valueOf(error));
                // Skips the toast when the fragment was detached before the reply arrived.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.oops_something_went_wrong_or_check_ur_net_coonection, Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    /**
     * The token is sent as the Authorization value exactly as stored, with nothing added in front
     * of it.
     */
    private Map<String, String> authorization() {
        Map<String, String> params = new HashMap<>();
        params.put("Authorization", mToken);
        return params;
    }

    private void readBundle(Bundle bundle) {
        // With null arguments the fields keep their defaults. A missing key returns null, which
        // replaces mToken's empty default.
        if (bundle != null) {
            mEmployeeCode = bundle.getString("emp_id");
            mToken = bundle.getString("userToken");
        }
    }

    /**
     * A row holds everything there is to see; its attachments download from their own entries.
     */
    @Override
    public void onRequestSelected(HazardIntimationStatusPojo contact) {
    }

    @Override
    public void onNearMissSelected(NearMissStatusPojo contact) {
    }
}
