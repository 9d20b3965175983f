/*
 * Lets an employee file a machine breakdown request by picking a plant, a shop, a cell and a
 * breakdown detail from four cascading spinners, each filled from a server list. onViewCreated
 * reads the employee details and token from the arguments, then fetches the plant list. Choosing a
 * plant fetches its shops, choosing a shop fetches its cells, and choosing a cell fetches the
 * breakdown details, with each chosen name stored in a field for the next request. Every response
 * clears its lists, rebuilds a sorted list of unique names and gives the spinner a new adapter.
 * Submit validates the stored selections and POSTs them in the query string, and all requests send
 * mToken as the Authorization header.
 */
package com.obrotro.common.machinebreakdown.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obrotro.R;
import com.obrotro.common.activities.SplashActivity;
import com.obrotro.common.application.App;
import com.obrotro.common.dialog.MessageDialogFragment;
import com.obrotro.common.machinebreakdown.pojo.CellPojo;
import com.obrotro.common.machinebreakdown.pojo.MachineBreakDownPojo;
import com.obrotro.common.machinebreakdown.pojo.PlantPojo;
import com.obrotro.common.machinebreakdown.pojo.ShopPojo;
import com.obrotro.helper.AutoSuggestAdapter;
import com.obrotro.other.Internet;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements MessageDialogFragment.MessageDialogListener so the confirmation dialog shown after a
 * successful submit can call back into onDialogPositiveClick, which closes it.
 */
public class MachineBreakdownRequestFragment extends Fragment implements MessageDialogFragment.MessageDialogListener {
    private static final String TAG = "MachineBreakdownRequestFragment";
    private static final long AUTO_COMPLETE_DELAY = 300;
    private TextView tv_dateOfincident, tv_timeOfincident, tv_error_dateOfincident, tv_error_timeOfincident, tv_error_proactiveOpportunity;
    private Button btn_submit, btn_takePic, btn_attachFile;
    private LinearLayout ll_attachment, ll_allPersonalInfo, ll_takePic, ll_picView, ll_attachedItem, ll_nearMiss, ll_machinebreakdown;
    private AutoCompleteTextView tv_proactiveOpportunity, tv_areaOwner;
    private ImageView img_DeleteImage, picture;
    private String attachedfilename = "";
    private Handler handler, handlerEmpCode;

    private String allfilenames = "", mTitle;
    private String selectedFilePath = "";
    private String mRemark = "NULL";
    private String mStage = "Risk Assement", fileName = "", encodedString = "";
    private RadioGroup rdg_hazard;
    private RadioButton rdbcontract, rdbonRole, rdbhazardIntimation, rdbNearMissIncident,rdbVisitor;
    private ArrayList<String> arrList_selectedFilePath;
    private Uri picUri;
    String picturePath = "";
    final int CAMERA_CAPTURE = 1, PIC_CROP = 2;
    String ba1;
    private String files;
    int scaleDivider = 4;
    private Matcher matcher;
    File Filepath;
    private File photoFile;
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 1888;

    private static final int RC_LOCATION_CONTACTS_PERM = 124;
    private static final int RC_LOCATION_CONTACTS_PERM_CAMERA = 1234;
    String mCurrentPhotoPath;

    /**
     * Replaced in readBundle by the "userToken" argument. getHeaders reads it when each request is
     * built for sending, so every fetch and the submit carry the value current at that moment.
     */
    private String mToken = "";
    /**
     * Created anew by each submit. The plant, shop, cell and details handlers also dismiss this
     * same field on failure, so a fetch that fails while a submit is pending closes the submit's
     * progress dialog as well.
     */
    private ProgressDialog dialog;


    private String mEmpMobileNumber, mEmpEmailId, emp_notificationCount;
    private String mCellUrl, mMBDetailsUrl, mShopUrl;
    /**
     * Filled by readBundle from the arguments. Of these, mEmployeeCode is sent on submit, and
     * mEmployeeGrade and mEmpCompCode decide which plants the plant response keeps.
     */
    private String mEmployeeCode, mEmployeeName, mEmpGalxyId, mEmployeeDepartment, mEmployeeImageImage, mEmployeeGrade, mEmpDesignation, mEmpSuperVisorName, mEmpHodName, mEmpCompCode, mEmpCategoty = "", mPlantName = "";
    private String mEmpCatCode;
    private String mEmpOwnerGalaxyId = "";

    private Pattern pattern;
    private String url, mMachineBreakDownDetails;
    private String selectedDateNumber;

    /**
     * Display names that back the spinners. Each fetch response clears its own list before
     * parsing, so the list only ever holds the names from the latest reply.
     */
    private ArrayList<String> mPlantList, mShopList, mCellList, mMBList, mAreaList;
    /**
     * These parallel lists keep the id and the name of each parsed entry. The spinners show only
     * the names, taken from the String lists above.
     */
    private ArrayList<PlantPojo> mSpinnerArrayList;
    private ArrayList<ShopPojo> mSpinnerShopList;
    private ArrayList<CellPojo> mSpinnerCellList;
    private ArrayList<MachineBreakDownPojo> mSpinnerMBList;

    private MaterialSpinner spinner_source;
    private MaterialSpinner spinner_Plant;
    private MaterialSpinner spinner_shop;
    private MaterialSpinner spinner_cellName;
    private MaterialSpinner spinner_breakdownDetails;

    private String mSelectedArea = "";
    private String mFragmentName;
    private MaterialSpinner spinner_areanearmiss;
    private MaterialSpinner spinner_gender;
    private MaterialSpinner spinner_MBrequestPlant;
    private AutoCompleteTextView tv_empComment;
    private AutoCompleteTextView tv_nearMissDetails;
    private AutoCompleteTextView tv_areaOwner_nearmiss;
    private TextView tv_error_nearMissDetails, tv_error_empComment, tv_error_areaOwner_nearmiss;
    private AutoCompleteTextView tv_employeeNumber, tv_employeeName, tv_department, tv_designation;
    private TextView tv_error_employeeNumber, tv_error_employeeName, tv_error_department, tv_error_designation, tv_error_areaOwner;
    private String mOtherEmpGender = "";

    private AutoSuggestAdapter autoSuggestAdapter;
    private AutoSuggestAdapter autoSuggestAdapterEmpCode;
    private static final int TRIGGER_AUTO_COMPLETE = 100;

    private int mDay;
    private int mHour;
    private int mMinute;
    private int mMonth;
    private int mYear;

    /**
     * Submit sends these displayed texts, while validation checks mSelectedPlants, mSelectedShop
     * and mCellName. Because they are set through String.valueOf, an absent selection gives the
     * text "null", not a null reference.
     */
    private String mshopName, mplantName, mcellName;

    /**
     * These start as "" so that validation fails until the user has actually chosen a plant and a
     * shop.
     */
    private String mSelectedShop = "", mSelectedPlants = "";
    private String mMachineDetails;

    public MachineBreakdownRequestFragment() {
    }

    /**
     * adapterPlantList stays referenced after the plant response so that a successful submit can
     * put it back on the plant spinner.
     */
    private ArrayAdapter<String> adapterPlantList, adapterAreaList, adapterCellList, adapterMBList;
    private String[] arrPlantList, arrAreaList, arrCellList, arrMBList;

    /**
     * Starts as "" and is only ever assigned "" or a String.valueOf result, so it is never null.
     * That is why validation can call equals on it before its null check.
     */
    private String mCellName = "";
    private String charset = "UTF-8";

    /**
     * The bundle is stored as the fragment arguments. readBundle later reads the employee keys and
     * "userToken" from it in onViewCreated.
     */
    public static MachineBreakdownRequestFragment newInstance(Bundle detailsBundle) {
        MachineBreakdownRequestFragment fragment = new MachineBreakdownRequestFragment();
        fragment.setArguments(detailsBundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks the host activity to include this fragment in its options-menu callbacks.
        setHasOptionsMenu(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated layout holds both a hazard radio group and a machine breakdown section.
        // onViewCreated hides the first and shows the second.
        View v = inflater.inflate(R.layout.fragment_home, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTitle = "New Request";
        // Must run before getPlantName, because the plant response filters on mEmployeeGrade and
        // mEmpCompCode, and every request header reads mToken.
        readBundle(getArguments());

        // The shared layout is switched to breakdown mode here: the hazard radio group is hidden
        // and the machine breakdown section is made visible.
        rdg_hazard = view.findViewById(R.id.rdg_hazard);
        rdg_hazard.setVisibility(View.GONE);
        ll_machinebreakdown = view.findViewById(R.id.ll_machinebreakdown);
        ll_machinebreakdown.setVisibility(View.VISIBLE);

        spinner_breakdownDetails = view.findViewById(R.id.spinner_breakdownDetails);
        spinner_cellName = view.findViewById(R.id.spinner_cellName);
        spinner_shop = view.findViewById(R.id.spinner_shop);
        spinner_MBrequestPlant = view.findViewById(R.id.spinner_MBrequestPlant);
        btn_submit = view.findViewById(R.id.btn_submit);

        // Each response handler begins by clearing these lists, so they have to exist before the
        // first request is queued.
        mSpinnerArrayList = new ArrayList<PlantPojo>();
        mSpinnerShopList = new ArrayList<ShopPojo>();
        mSpinnerCellList = new ArrayList<CellPojo>();
        mSpinnerMBList = new ArrayList<MachineBreakDownPojo>();
        mPlantList = new ArrayList<String>();
        mShopList = new ArrayList<String>();
        mCellList = new ArrayList<String>();
        mMBList = new ArrayList<String>();

        // Starts the cascade. No shop, cell or detail request runs until the plant spinner reports
        // a selection.
        getPlantName();

        // These empty adapters are not attached to any spinner here. Each spinner receives an
        // adapter only when its own list arrives.
        arrAreaList = new String[]{};
        adapterAreaList = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arrAreaList);

        arrCellList = new String[]{};
        adapterCellList = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arrCellList);

        arrMBList = new String[]{};
        adapterMBList = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arrMBList);

        // Choosing a breakdown detail only records its text for validation and submit. It starts
        // no request, since it is the last level of the cascade.
        spinner_breakdownDetails.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // String.valueOf turns a null selection into the text "null". That is why
                // validateMachineBreakdownDetails rejects "null" as well as null and "".
                mMachineBreakDownDetails = String.valueOf(spinner_breakdownDetails.getSelectedItem());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinner_cellName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The chosen cell name ("" for the hint) is passed on as the cell for the
                // details request. "0" and "" start no fetch.
                mCellName = position < 0 ? "" : String.valueOf(spinner_cellName.getSelectedItem());
                // mcellName is what submit sends as the cell, whereas validation looks at
                // mCellName.
                mcellName = String.valueOf(spinner_cellName.getSelectedItem());
                if (!mCellName.equals("0") && !mCellName.equals("")) {
                    getMBDetails(mSelectedPlants, mSelectedShop, mCellName);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Choosing a shop fetches the cells for the stored plant and this shop. The cell spinner
        // keeps its current adapter until that response replaces it.
        spinner_shop.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The chosen name is the shop passed to the cell request. mshopName keeps the
                // displayed text, which is what submit sends.
                mSelectedShop = position < 0 ? "" : String.valueOf(spinner_shop.getSelectedItem());
                mshopName = String.valueOf(spinner_shop.getSelectedItem());
                if (!mSelectedShop.equals("0") && !mSelectedShop.equals("")) {
                    getCellName(mSelectedPlants, mSelectedShop);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Choosing a plant starts the shop fetch for that plant. Later levels are refreshed only
        // as the user picks a shop and then a cell.
        spinner_MBrequestPlant.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The chosen name is what the shop and cell requests receive as the plant.
                // mplantName holds the displayed name sent on submit.
                mSelectedPlants = position < 0 ? "" : String.valueOf(spinner_MBrequestPlant.getSelectedItem());
                mplantName = String.valueOf(spinner_MBrequestPlant.getSelectedItem());
                if (!mSelectedPlants.equals("0") && !mSelectedPlants.equals("")) {
                    getShopList(mSelectedPlants);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Validation runs first and shows a toast for each missing choice. Only when all four
        // checks pass is the request posted, with the displayed names and the employee code from
        // the arguments.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateMachineBreakdownDetails()) {
                    submitMachineBreakdownDetails(mshopName, mplantName, mMachineBreakDownDetails, mcellName, mEmployeeCode);
                }
            }
        });

    }

    /**
     * Fetches the breakdown details for the chosen plant, shop and cell with a GET that carries
     * the token header. A reply whose status is "Success" and whose Message is
     * "MachineBreakDownDetailsList" is turned into a sorted list of unique detail texts for the
     * details spinner.
     */
    private void getMBDetails(String plantCode, String shopName, String cellName) {

        // The selected values are encoded, so reserved characters in a name stay part of it.
        mMBDetailsUrl = "https://portal.example:8051/api/MachineBreakdown/GetMachineBreakDetailsList?selectedPlant=" + Uri.encode(plantCode)
                + "&selectedShop=" + Uri.encode(shopName) + "&selectedCell=" + Uri.encode(cellName);

        mMBDetailsUrl = mMBDetailsUrl.replace(" ", "%20");
        StringRequest detailsRequest = new StringRequest(Request.Method.GET, mMBDetailsUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            // Both lists are cleared before parsing. A reply that fails the status
                            // check therefore leaves them empty, and because the details adapter
                            // wraps mMBList itself, the spinner empties too.
                            mSpinnerMBList.clear();
                            mMBList.clear();
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            String message = jsonObject.getString("Message");

                            // Both fields must match exactly, so a reply with any other Message
                            // changes nothing beyond the clearing above, and no message is shown
                            // for it.
                            if (status.equals("Success") && message.equals("MachineBreakDownDetailsList")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("MachineBreakDownDetailsList");
                                // getJSONArray throws a JSONException when the key is missing,
                                // which the catch below handles.
                                if (jsonArray != null) {

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.getJSONObject(i);

                                        MachineBreakDownPojo machineBreakDownPojo = new MachineBreakDownPojo();
                                        machineBreakDownPojo.setmMBId(object.getString("MachineBreakDownId"));
                                        machineBreakDownPojo.setmMBDetails(object.getString("MachineBreakDownDetails"));
                                        machineBreakDownPojo.setmCellName(object.getString("CellName"));
                                        machineBreakDownPojo.setmShopName(object.getString("ShopName"));

                                        // Every entry goes into mSpinnerMBList, but each text is
                                        // added to mMBList only once. For texts B, A, B: step 0
                                        // finds the list empty and adds B, step 1 rescans B and A
                                        // and adds A, and step 2 rescans B, A, B and adds nothing.
                                        // The result is [B, A].
                                        mSpinnerMBList.add(machineBreakDownPojo);

                                        if (mMBList != null && !mMBList.isEmpty()) {
                                            for (int j = 0; j < mSpinnerMBList.size(); j++) {
                                                String mMBListName = mSpinnerMBList.get(j).getmMBDetails();
                                                if (!mMBList.contains(mMBListName)) {
                                                    mMBList.add(mMBListName);
                                                }
                                            }
                                        } else {
                                            mMBList.add(object.getString("MachineBreakDownDetails"));
                                        }
                                    }

                                    // The sort ignores case, so "bearing" comes before "Motor".
                                    // The [B, A] example becomes [A, B].
                                    Collections.sort(mMBList, String.CASE_INSENSITIVE_ORDER);

                                    arrMBList = mMBList.toArray(new String[mMBList.size()]);
                                    // This adapter wraps mMBList itself, not the arrMBList
                                    // copy. The clear() and add() calls on the next details response
                                    // therefore change what the adapter holds before it is
                                    // replaced.
                                    adapterMBList = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, mMBList);
                                    spinner_breakdownDetails.setAdapter(adapterMBList);
                                }
                            }
                        } catch (JSONException e) {
                            // On a malformed reply, the lists stay cleared and no new adapter is
                            // set. A progress dialog left open by a submit is closed.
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
                // NoConnectionError is a subclass of NetworkError in Volley, so it has to be
                // tested before the NetworkError branch. As written, timeouts, lost connections,
                // server errors and parse errors show nothing. An auth failure opens
                // SplashActivity in a new task, and only the remaining network errors show a
                // toast.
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
            // Volley sends no body for a GET, so this empty map plays no part. The selections
            // travel in the query string.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params1 = new HashMap<>();
                return params1;
            }

            // Volley asks for headers when it sends the request, so the token is read at that time
            // and not when the request is built.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", mToken);
                return params;
            }
        };
        // The call returns at once, and the listeners above run later when the reply or error
        // arrives.
        App.getInstance().addToRequestQueue(detailsRequest);

    }

    /**
     * Fetches the cells for the chosen plant and shop. The reply must carry status "Success" and
     * Message "GetCellList", and its cells are read from the "ServerNameList" array.
     */
    private void getCellName(String plantCode, String shopName) {

        mCellUrl = "https://portal.example:8051/api/MachineBreakdown/GetCellList?selectedPlant=" + Uri.encode(plantCode)
                + "&selectedShop=" + Uri.encode(shopName);

        mCellUrl = mCellUrl.replace(" ", "%20");
        StringRequest cellRequest = new StringRequest(Request.Method.GET, mCellUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            // As with the details, clearing happens before the status check. A
                            // non-matching reply therefore leaves both cell lists empty.
                            mSpinnerCellList.clear();
                            mCellList.clear();
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            String message = jsonObject.getString("Message");

                            if (status.equals("Success") && message.equals("GetCellList")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("ServerNameList");
                                if (jsonArray != null) {

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.getJSONObject(i);

                                        CellPojo cellPojo = new CellPojo();
                                        cellPojo.setmCellId(object.getString("CellId"));
                                        cellPojo.setmCellName(object.getString("CellName"));
                                        mSpinnerCellList.add(cellPojo);

                                        // Uses the same first-seen dedupe as the details: the
                                        // first name is added directly, and each later step
                                        // rescans every parsed cell and adds only names not yet
                                        // present.
                                        if (mCellList != null && !mCellList.isEmpty()) {
                                            for (int j = 0; j < mSpinnerCellList.size(); j++) {
                                                String mCellListName = mSpinnerCellList.get(j).getmCellName();
                                                if (!mCellList.contains(mCellListName)) {
                                                    mCellList.add(mCellListName);
                                                }
                                            }
                                        } else {
                                            mCellList.add(object.getString("CellName"));
                                        }
                                    }

                                    Collections.sort(mCellList, String.CASE_INSENSITIVE_ORDER);

                                    arrCellList = mCellList.toArray(new String[mCellList.size()]);
                                    // Like the details adapter, this one wraps mCellList directly.
                                    // The clear() on the next cell reply changes what the spinner
                                    // shows even before a new adapter is set.
                                    adapterCellList = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, mCellList);
                                    spinner_cellName.setAdapter(adapterCellList);
                                }
                            }
                        } catch (JSONException e) {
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
                // Error handling matches the details request: only an auth failure and a plain
                // NetworkError produce a visible reaction.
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
                Map<String, String> params1 = new HashMap<>();
                return params1;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", mToken);
                return params;
            }
        };
        App.getInstance().addToRequestQueue(cellRequest);

    }

    /**
     * Fetches the shops for the chosen plant. The reply must carry status "Success" and Message
     * "GetShopList", and its shops come from the "ServerNameList" array.
     */
    private void getShopList(String plantCode) {
        mShopUrl = "https://portal.example:8051/api/MachineBreakdown/GetShopList?selectedPlant=" + Uri.encode(plantCode);
        mShopUrl = mShopUrl.replace(" ", "%20");
        StringRequest shopRequest = new StringRequest(Request.Method.GET, mShopUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            // The shop spinner's current adapter wraps an array copy, not
                            // mShopList. Clearing here leaves the old shops on screen until a
                            // matching reply sets a new adapter.
                            mSpinnerShopList.clear();
                            mShopList.clear();
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            String message = jsonObject.getString("Message");

                            if (status.equals("Success") && message.equals("GetShopList")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("ServerNameList");
                                if (jsonArray != null) {

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.getJSONObject(i);

                                        ShopPojo shopPojo = new ShopPojo();
                                        shopPojo.setmShopId(object.getString("ShopId"));
                                        shopPojo.setmShopName(object.getString("ShopName"));
                                        mSpinnerShopList.add(shopPojo);

                                        // Each shop name is kept once, in first-seen order, by
                                        // rescanning all parsed shops on every step after the
                                        // first.
                                        if (mShopList != null && !mShopList.isEmpty()) {
                                            for (int j = 0; j < mSpinnerShopList.size(); j++) {
                                                String mShopListName = mSpinnerShopList.get(j).getmShopName();
                                                if (!mShopList.contains(mShopListName)) {
                                                    mShopList.add(mShopListName);
                                                }
                                            }
                                        } else {
                                            mShopList.add(object.getString("ShopName"));
                                        }
                                    }

                                    Collections.sort(mShopList, String.CASE_INSENSITIVE_ORDER);

                                    // The shop names are stored in arrAreaList and
                                    // adapterAreaList. The adapter wraps this array copy, so later
                                    // changes to mShopList do not reach the spinner.
                                    arrAreaList = mShopList.toArray(new String[mShopList.size()]);
                                    adapterAreaList = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arrAreaList);
                                    spinner_shop.setAdapter(adapterAreaList);
                                }
                            }
                        } catch (JSONException e) {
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
                // Same handling as the other fetches: silence for timeouts, lost connections,
                // server and parse errors, SplashActivity for auth failures, and a toast for other
                // network errors.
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
                Map<String, String> params1 = new HashMap<>();
                return params1;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", mToken);
                return params;
            }
        };
        App.getInstance().addToRequestQueue(shopRequest);

    }

    /**
     * Loads the plant list behind a flower progress dialog, keeping only the plants the employee
     * may choose, based on grade and company code. Of the four fetches, this is the only one that
     * shows the server's Message when the status check fails.
     */
    private void getPlantName() {

        final ACProgressFlower floweDialog = new ACProgressFlower.Builder(getActivity())
                .direction(100)
                .themeColor(Color.WHITE)
                .text("Loading..")
                .fadeColor(Color.DKGRAY).build();
        // Shown before the request is queued. It is closed on every outcome of the reply or error
        // listener.
        floweDialog.show();

        url = "https://portal.example:8051/api/MachineBreakdown/GetPlantList";


        url = url.replace(" ", "%20");
        StringRequest jsObjRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        try {

                            // Clearing both lists first means a repeated plant fetch, such as the
                            // one after the view is recreated, starts from an empty list.
                            mSpinnerArrayList.clear();
                            mPlantList.clear();
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            String message = jsonObject.getString("Message");

                            if (status.equals("Success") && message.equals("GetPlantList")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("ServerNameList");
                                if (jsonArray != null) {
                                    // The flower dialog is closed here once the list has arrived,
                                    // on another reply or a malformed one, or in the error
                                    // listener below.
                                    floweDialog.dismiss();

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.getJSONObject(i);

                                        // Grades L7 to L12 see every plant, others only the plants of their company code
                                        if (Arrays.asList("L7", "L8", "L9", "L10", "L11", "L12").contains(mEmployeeGrade)) {
                                            PlantPojo plantPojo = new PlantPojo();
                                            plantPojo.setmPlantId(object.getString("PlantId"));
                                            plantPojo.setmPlantName(object.getString("PlantName"));
                                            mSpinnerArrayList.add(plantPojo);

                                            if (mPlantList != null && !mPlantList.isEmpty()) {
                                                for (int j = 0; j < mSpinnerArrayList.size(); j++) {
                                                    String mPlantListName = mSpinnerArrayList.get(j).getmPlantName();
                                                    if (!mPlantList.contains(mPlantListName)) {
                                                        mPlantList.add(mPlantListName);
                                                    }
                                                }
                                            } else {
                                                mPlantList.add(object.getString("PlantName"));
                                            }


                                        } else {

                                            // With company code "S", only the names A0 to A5 pass.
                                            // For the reply names A1, TRM, A0, A1: A1 is added
                                            // first, TRM is filtered out, A0 is added on the
                                            // rescan, and the second A1 is already present. After
                                            // sorting, the list is [A0, A1].
                                            if (mEmpCompCode.equals("S")) {

                                                if (object.getString("PlantName").equals("A0") || object.getString("PlantName").equals("A1")
                                                        || object.getString("PlantName").equals("A2") || object.getString("PlantName").equals("A3")
                                                        || object.getString("PlantName").equals("A4") || object.getString("PlantName").equals("A5")) {

                                                    PlantPojo plantPojo = new PlantPojo();
                                                    plantPojo.setmPlantId(object.getString("PlantId"));
                                                    plantPojo.setmPlantName(object.getString("PlantName"));
                                                    mSpinnerArrayList.add(plantPojo);

                                                    if (mPlantList != null && !mPlantList.isEmpty()) {
                                                        for (int j = 0; j < mSpinnerArrayList.size(); j++) {
                                                            String mPlantListName = mSpinnerArrayList.get(j).getmPlantName();
                                                            if (!mPlantList.contains(mPlantListName) && !mPlantListName.equals("PlantName")) {
                                                                mPlantList.add(mPlantListName);
                                                            }
                                                        }
                                                    } else {
                                                        if (!object.getString("PlantName").equals("TRM")) {
                                                            mPlantList.add(object.getString("PlantName"));
                                                        }

                                                    }
                                                }

                                            } else if (mEmpCompCode.equals("U")) {

                                                // With company code "U", only J1 to J4 pass. An
                                                // employee below the listed grades whose code is
                                                // neither "S" nor "U" gets no plants, so the spinner
                                                // receives an empty adapter.
                                                if (object.getString("PlantName").equals("J1") || object.getString("PlantName").equals("J2")
                                                        || object.getString("PlantName").equals("J3") || object.getString("PlantName").equals("J4")) {

                                                    PlantPojo plantPojo = new PlantPojo();
                                                    plantPojo.setmPlantId(object.getString("PlantId"));
                                                    plantPojo.setmPlantName(object.getString("PlantName"));
                                                    mSpinnerArrayList.add(plantPojo);

                                                    if (mPlantList != null && !mPlantList.isEmpty()) {
                                                        for (int j = 0; j < mSpinnerArrayList.size(); j++) {
                                                            String mPlantListName = mSpinnerArrayList.get(j).getmPlantName();
                                                            if (!mPlantList.contains(mPlantListName) && !mPlantListName.equals("PlantName")) {
                                                                mPlantList.add(mPlantListName);
                                                            }
                                                        }
                                                    } else {
                                                        if (!object.getString("PlantName").equals("TRM")) {
                                                            mPlantList.add(object.getString("PlantName"));
                                                        }

                                                    }
                                                }

                                            }


                                        }

                                    }

                                    // Sorting happens after filtering and dedupe, with case
                                    // ignored, so [A1, A0] becomes [A0, A1].
                                    Collections.sort(mPlantList, String.CASE_INSENSITIVE_ORDER);

                                    // The adapter wraps the array copy, so clearing mPlantList on
                                    // a later fetch does not change what the plant spinner shows.
                                    arrPlantList = mPlantList.toArray(new String[mPlantList.size()]);
                                    adapterPlantList = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arrPlantList);
                                    spinner_MBrequestPlant.setAdapter(adapterPlantList);
                                }

                            } else {
                                // Any reply whose status is not "Success" or whose Message is not
                                // "GetPlantList" closes the flower dialog and shows that Message
                                // text as a toast.
                                floweDialog.dismiss();
                                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            Log.e("Exception", String.valueOf(e));
                            e.printStackTrace();
                            // On a malformed reply, the flower dialog is closed and the plant
                            // spinner keeps whatever adapter it had before.
                            floweDialog.dismiss();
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
                // The flower dialog is closed on every error, before the error type is examined.
                floweDialog.dismiss();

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
                Map<String, String> params1 = new HashMap<>();
                return params1;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params2 = new HashMap<>();
                params2.put("Authorization", mToken);
                return params2;
            }
        };
        App.getInstance().addToRequestQueue(jsObjRequest);

    }

    // Valadate Details
    private boolean validateMachineBreakdownDetails() {
        // All four checks always run, so several toasts can queue at once. The result is true only
        // when the cell check succeeds and none of the three later checks fails. For example, with
        // a cell chosen but no breakdown detail, one toast appears and the result is false.
        boolean isSuccess1 = false;

        if (!mCellName.equals("") && mCellName != null && !mCellName.equals("null") && mCellName != "null") {
            isSuccess1 = true;
        } else {
            Toast.makeText(getActivity(), R.string.please_select_cell, Toast.LENGTH_SHORT).show();
            isSuccess1 = false;
        }

        // mMachineBreakDownDetails stays null until the details spinner first reports a selection,
        // so it is tested for null before any equals call.
        if (mMachineBreakDownDetails == null || mMachineBreakDownDetails.equals("") || mMachineBreakDownDetails.equals("null") || mMachineBreakDownDetails == "null") {
            Toast.makeText(getActivity(), R.string.please_select_machine_details, Toast.LENGTH_SHORT).show();
            isSuccess1 = false;
        }

        // The initial value "" fails this check until a plant is chosen; the hint also gives "".
        if (mSelectedPlants.equals("") || mSelectedPlants == null || mSelectedPlants.equals("null") || mSelectedPlants == "null") {
            Toast.makeText(getActivity(), R.string.please_select_unsafe_Action_or_condition, Toast.LENGTH_SHORT).show();
            isSuccess1 = false;
        }

        // mSelectedShop is only ever assigned "" or a String.valueOf result, so it is never null
        // here, and the leading equals call cannot fail.
        if (mSelectedShop.equals("") || mSelectedShop == null || mSelectedShop.equals("null") || mSelectedShop == "null") {
            Toast.makeText(getActivity(), R.string.please_select_shop, Toast.LENGTH_SHORT).show();
            isSuccess1 = false;
        }

        return isSuccess1;

    }

    /**
     * Posts the request. The progress dialog is shown before the connectivity check, which
     * closes it again when there is no connection.
     */
    private void submitMachineBreakdownDetails(String shopName, String plantCode, String machineBreakDownDetails, String cellName, String empCode) {

        // The progress dialog is stored in the shared field, so the fetch failure handlers and
        // this request's own handlers all close the same dialog.
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Loading..");
        dialog.setIndeterminate(false);
        dialog.show();

        if (Internet.isConnectingToInternet(getActivity())) {

            // All values travel in the query string and the body stays empty, because getParams
            // returns no entries. The names are encoded, so reserved characters in them stay part
            // of the value. A null employee code becomes the text "null" through string
            // concatenation.
            url = "https://portal.example:8051/api/MachineBreakdown/SubmitMachineBreakdownDetails?selectedPlant=" + Uri.encode(plantCode)
                    + "&selectedShop=" + Uri.encode(shopName) + "&selectedCell=" + Uri.encode(cellName) + "&selectedMachineDetails=" + Uri.encode(machineBreakDownDetails)
                    + "&employeeCode=" + empCode;
            url = url.replace(" ", "%20");

            // POST with an empty body. Every value is in the URL, and the token is in the
            // Authorization header.
            StringRequest jsonObjRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {

                            try {

                                JSONObject jsonObject = new JSONObject(response);
                                String status = jsonObject.getString("status");
                                String message = jsonObject.getString("Message");

                                // Success depends only on these two exact Message texts, and both
                                // show the same confirmation; any other Message is shown as it
                                // is. The status field is read but not consulted.
                                if (message.equals("Request submit successfully")) {

                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }

                                    // The plant spinner gets its saved adapter back, and all four
                                    // spinners move to index 0, ready for a new request. The shop,
                                    // cell and details spinners keep the adapters from their last
                                    // fetch.
                                    spinner_MBrequestPlant.setAdapter(adapterPlantList);
                                    spinner_MBrequestPlant.setSelection(0);
                                    spinner_cellName.setSelection(0);
                                    spinner_shop.setSelection(0);
                                    spinner_breakdownDetails.setSelection(0);


                                    // The confirmation appears both as a dialog and as a toast.
                                    // The "update" branch below shows the same two, in the
                                    // opposite order.
                                    showMessageDialog(getActivity().getResources().getString(R.string.request_submitted_successfully));
                                    Toast.makeText(getActivity(), getResources().getString(R.string.request_submitted_successfully), Toast.LENGTH_SHORT).show();

                                } else if (message.equals("Request update successfully")) {

                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }

                                    spinner_MBrequestPlant.setAdapter(adapterPlantList);
                                    spinner_MBrequestPlant.setSelection(0);
                                    spinner_cellName.setSelection(0);
                                    spinner_shop.setSelection(0);
                                    spinner_breakdownDetails.setSelection(0);

                                    Toast.makeText(getActivity(), getResources().getString(R.string.request_submitted_successfully), Toast.LENGTH_SHORT).show();
                                    showMessageDialog(getActivity().getResources().getString(R.string.request_submitted_successfully));
                                } else {
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                    // Any other Message, including a server error text, is shown
                                    // to the user exactly as received.
                                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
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
                    // Unlike the fetches, the submit shows no toast for a network error. Only an
                    // auth failure leads anywhere, by opening SplashActivity.
                    Log.e("ERROR", String.valueOf(error));
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    } else if (error instanceof AuthFailureError) {
                        Intent intent = new Intent(getActivity(), SplashActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivity().startActivity(intent);
                    } else if (error instanceof ServerError) {
                    } else if (error instanceof NetworkError) {
                    } else if (error instanceof ParseError) {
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
                    Map<String, String> params = new HashMap<>();
                    params.put("Authorization", mToken);
                    return params;
                }
            };

            // A 50000 ms timeout with 0 retries means one attempt that may wait up to 50 seconds.
            // A timeout then ends in TimeoutError rather than sending the same submission again.
            int socketTimeout = 50000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            jsonObjRequest.setRetryPolicy(policy);

            App.getInstance().addToRequestQueue(jsonObjRequest);

        } else {
            // This dismiss relies on the dialog created just above, since the request is skipped
            // when there is no connection.
            dialog.dismiss();
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_internet_found), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Passes this fragment as the listener, so the dialog's positive button reaches
     * onDialogPositiveClick. The title and tag are fixed strings.
     */
    private void showMessageDialog(String msg) {
        // Create an instance of the dialog fragment and show it
        DialogFragment dialog = MessageDialogFragment.newInstance("Scan Results", msg, this);
        // Uses the host activity's support fragment manager, so the dialog lives outside this
        // fragment's own child fragments.
        dialog.show(getActivity().getSupportFragmentManager(), "scan_results");
    }

    /**
     * Reads the employee details from the fragment arguments
     */
    private void readBundle(Bundle bundle) {
        // With no arguments, every field keeps its initial value: mToken stays "", and the grade
        // and company code stay null. When a single key is missing, getString returns null for
        // that field.
        if (bundle != null) {
            mEmployeeCode = bundle.getString("emp_id");
            mEmployeeName = bundle.getString("emp_name");
            mEmpGalxyId = bundle.getString("emp_galax_id");
            mEmpEmailId = bundle.getString("emp_emailid");
            mEmpMobileNumber = bundle.getString("emp_mobileNumber");
            emp_notificationCount = bundle.getString("emp_notificationCount");
            mEmployeeDepartment = bundle.getString("emp_dept");
            // The grade and company code read here decide which plants the plant response keeps.
            mEmployeeGrade = bundle.getString("emp_grade");
            mEmpDesignation = bundle.getString("emp_designation");
            mEmpSuperVisorName = bundle.getString("emp_supervisor_name");
            mEmpHodName = bundle.getString("emp_hod_name");
            mToken = bundle.getString("userToken");
            mEmpCompCode = bundle.getString("emp_comp_code");


        }
    }


    /**
     * Runs on every resume and installs a fresh key listener on the root view. Before any view
     * exists, it returns early.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getView() == null) {
            return;
        }

        // The root view only receives key events while it is focusable in touch mode and holds
        // focus, so both steps come before the listener is set.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();

        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacting only on ACTION_UP lets the key-down event pass through with false. Back
                // then finishes the whole host activity, rather than just leaving this fragment.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    getActivity().finish();
                    return true;
                }

                return false;
            }
        });
    }

    /**
     * Both a true and a false hint detach and reattach the fragment, which recreates its view.
     * onViewCreated then runs again, resetting the selections and fetching the plant list anew.
     * The manager check skips this before the fragment has been added.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction()
                    .detach(this)
                    .attach(this)
                    .commit();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }


    /**
     * Called by MessageDialogFragment when its positive button is pressed. It closes that
     * confirmation dialog and leaves the form as submit reset it.
     */
    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {
        dialog.dismiss();
    }

}
