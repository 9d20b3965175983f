/*
 * Drives one process abnormality form from loading to submission. onViewCreated reads the employee
 * code, company code and token from the arguments, wires the views and starts three GETs through
 * getMaster. Their "Success" answers fill the process, abnormality and plant spinners and the
 * reporting manager. Choosing a plant stores its PlantId and LocId and starts two more GETs, for
 * the quality head and for the plant's parts, which feed three auto-complete adapters; the checked
 * part radio button decides which field supplies the item text. Submit runs every check, posts a
 * multipart form plus the picked files through Retrofit, and clears the form only on the exact
 * success message.
 */
package com.obrotro.common.processdeviation.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obrotro.Interface.ProfileApi;
import com.obrotro.Interface.WebServices;
import com.obrotro.R;
import com.obrotro.common.activities.SplashActivity;
import com.obrotro.common.application.App;
import com.obrotro.common.dialog.MessageDialogFragment;
import com.obrotro.common.processdeviation.adapter.AutoSuggestPartNameAdapter;
import com.obrotro.common.processdeviation.adapter.AutoSuggestPartNumberAdapter;
import com.obrotro.common.processdeviation.adapter.AutoSuggestThirdPartNumberAdapter;
import com.obrotro.helper.FilePath;
import com.obrotro.model.AreaOwnerPojo;
import com.obrotro.model.PartNamePojo;
import com.obrotro.model.PartNumberPojo;
import com.obrotro.model.ProcessPojo;
import com.obrotro.model.ThirdPartNumberPojo;
import com.obrotro.other.uploadFile.Fileuploadresponse;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Form for a new process abnormality request. The masters fill the spinners, the chosen plant gives
 * its quality head and its parts (searched by name, number or third item number), and submit posts
 * the form as a multipart body together with the attached files.
 */
public class ProcessDeviationRequestFragment extends Fragment implements MessageDialogFragment.MessageDialogListener {
    private static final String TAG = "ProcessDeviationRequest";
    /**
     * The file chooser is started from the activity, which hands this code on to its fragments.
     */
    private static final int PICK_FILE_REQUEST = 123;

    private MaterialSpinner spinner_requestProcess, spinner_requestAbnormalitytype, spinner_newissueOrrepeated, spinner_requestPlant;
    private RadioButton rdbPartName, rdbPartNumber, rdbThirdNumber;
    private LinearLayout ll_partName, ll_partNumber, ll_thirdpartNumber, ll_attachment;
    private AutoCompleteTextView tv_partName, tv_partByNumber, tv_thirdpartByNumber, tv_abnormalityDescription, tv_parAssignedTo;
    private TextView tv_timeOfprocessstop, idQualityHeadEmpCode, idQualityHeadName, idReportManagerEmpCode, idReportManagerName;
    private TextView tv_error_process, tv_error_abnormalityType, tv_error_partName, tv_error_abnormalityDescription,
            tv_error_process_stop_time, tv_error_parAssignedTo;
    private Button btn_attachFile, btn_submit;
    private AutoSuggestPartNameAdapter partNameAdapter;
    private AutoSuggestPartNumberAdapter partNumberAdapter;
    private AutoSuggestThirdPartNumberAdapter thirdPartNumberAdapter;
    /**
     * Progress dialog made anew on each submit and dismissed by whichever Retrofit callback runs.
     */
    private ProgressDialog dialog;

    /**
     * Holds the processes in spinner order; validation requires a position above 0, and submit
     * reads index position minus one, so position 1 is the first entry here.
     */
    private final List<ProcessPojo> mProcessList = new ArrayList<>();
    /**
     * Abnormality types with the same one-position offset against their spinner; Aid is what
     * submit sends, Abnormality is the shown text.
     */
    private final List<AreaOwnerPojo> mAbnormalityList = new ArrayList<>();
    /**
     * Replaced whole when the plant list arrives; the plant spinner's position indexes it
     * directly, with no offset, to read PlantId and LocId.
     */
    private JSONArray mPlantArray = new JSONArray();
    /**
     * File paths in the order picked; submit sends one file part per entry, and each attachment
     * row removes its own path when deleted.
     */
    private final ArrayList<String> arrList_selectedFilePath = new ArrayList<>();
    /**
     * Read from the fragment arguments; the two codes go into master URLs and form fields, and the
     * token is sent unchanged as the Authorization header on every master GET.
     */
    private String mEmployeeCode, mToken = "", mEmpCompCode;
    /**
     * Stay empty until a plant is chosen; an empty mPlantId makes validation fail, and clearForm
     * leaves both as they are.
     */
    private String mPlantId = "", mLocId = "";

    /**
     * Answers a master request whose status is "Success".
     */
    private interface MasterListener {
        void onMaster(JSONObject jsonObject) throws JSONException;
    }

    public ProcessDeviationRequestFragment() {
    }

    /**
     * The bundle is expected to carry emp_id, userToken and emp_comp_code, which readBundle copies
     * into fields.
     */
    public static ProcessDeviationRequestFragment newInstance(Bundle bundle) {
        ProcessDeviationRequestFragment fragment = new ProcessDeviationRequestFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_process_deviation_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before the three fetches at the end, since getPlantList and getReportManager
        // append mEmpCompCode and mEmployeeCode to their URLs; without arguments both stay null
        // and the URLs end in the text null.
        readBundle(getArguments());

        spinner_requestPlant = view.findViewById(R.id.spinner_requestPlant);
        spinner_requestProcess = view.findViewById(R.id.spinner_requestProcess);
        spinner_requestAbnormalitytype = view.findViewById(R.id.spinner_requestAbnormalitytype);
        spinner_newissueOrrepeated = view.findViewById(R.id.spinner_newissueOrrepeated);
        rdbPartName = view.findViewById(R.id.rdbPartName);
        rdbPartNumber = view.findViewById(R.id.rdbPartNumber);
        rdbThirdNumber = view.findViewById(R.id.rdbThirdNumber);
        ll_partName = view.findViewById(R.id.ll_partName);
        ll_partNumber = view.findViewById(R.id.ll_partNumber);
        ll_thirdpartNumber = view.findViewById(R.id.ll_thirdpartNumber);
        tv_partName = view.findViewById(R.id.tv_partName);
        tv_partByNumber = view.findViewById(R.id.tv_partByNumber);
        tv_thirdpartByNumber = view.findViewById(R.id.tv_thirdpartByNumber);
        tv_abnormalityDescription = view.findViewById(R.id.tv_abnormalityDescription);
        tv_timeOfprocessstop = view.findViewById(R.id.tv_timeOfprocessstop);
        tv_parAssignedTo = view.findViewById(R.id.tv_parAssignedTo);
        idQualityHeadEmpCode = view.findViewById(R.id.idQualityHeadEmpCode);
        idQualityHeadName = view.findViewById(R.id.idQualityHeadName);
        idReportManagerEmpCode = view.findViewById(R.id.idReportManagerEmpCode);
        idReportManagerName = view.findViewById(R.id.idReportManagerName);
        tv_error_process = view.findViewById(R.id.tv_error_process);
        tv_error_abnormalityType = view.findViewById(R.id.tv_error_abnormalityType);
        tv_error_partName = view.findViewById(R.id.tv_error_partName);
        tv_error_abnormalityDescription = view.findViewById(R.id.tv_error_abnormalityDescription);
        tv_error_process_stop_time = view.findViewById(R.id.tv_error_process_stop_time);
        tv_error_parAssignedTo = view.findViewById(R.id.tv_error_parAssignedTo);
        btn_attachFile = view.findViewById(R.id.btn_attachFile);
        ll_attachment = view.findViewById(R.id.ll_attachment);
        btn_submit = view.findViewById(R.id.btn_submit);

        // Only this spinner has fixed entries; the process, abnormality and plant spinners get
        // their adapters once their master answers arrive.
        spinner_newissueOrrepeated.setAdapter(spinnerAdapter(getResources().getStringArray(R.array.newissue_or_repeated_array)));

        // The three adapters start empty; getPartList refills all of them each time a plant is
        // chosen.
        partNameAdapter = new AutoSuggestPartNameAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line);
        tv_partName.setAdapter(partNameAdapter);
        partNumberAdapter = new AutoSuggestPartNumberAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line);
        tv_partByNumber.setAdapter(partNumberAdapter);
        thirdPartNumberAdapter = new AutoSuggestThirdPartNumberAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line);
        tv_thirdpartByNumber.setAdapter(thirdPartNumberAdapter);

        // The checked button shows its own search field only.
        CompoundButton.OnCheckedChangeListener partListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ll_partName.setVisibility(rdbPartName.isChecked() ? View.VISIBLE : View.GONE);
                ll_partNumber.setVisibility(rdbPartNumber.isChecked() ? View.VISIBLE : View.GONE);
                ll_thirdpartNumber.setVisibility(rdbThirdNumber.isChecked() ? View.VISIBLE : View.GONE);
            }
        };
        // One listener serves all three buttons and sets every panel on each change, so the button
        // being unchecked and the one being checked both end in the right layout.
        rdbPartName.setOnCheckedChangeListener(partListener);
        rdbPartNumber.setOnCheckedChangeListener(partListener);
        rdbThirdNumber.setOnCheckedChangeListener(partListener);

        spinner_requestPlant.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // MaterialSpinner reports the hint as position -1.
                if (position < 0) {
                    return;
                }
                try {
                    // The position indexes mPlantArray directly: position 2 reads the third plant
                    // object for PlantId and LocId.
                    JSONObject plant = mPlantArray.getJSONObject(position);
                    mPlantId = plant.getString("PlantId");
                    mLocId = plant.getString("LocId");
                    // Each new plant refetches its quality head and its parts; these views change
                    // only when those answers come back with Success.
                    getQualityHead(mPlantId);
                    getPartList(mPlantId);
                } catch (JSONException e) {
                    Log.e(TAG, String.valueOf(e));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        tv_timeOfprocessstop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickProcessStopTime();
            }
        });

        btn_attachFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                getActivity().startActivityForResult(Intent.createChooser(intent, "Choose File to Upload.."), PICK_FILE_REQUEST);
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog appears only after every check passes, and submitRequest
                // follows at once, so nothing is posted when validation fails.
                if (validateRequest()) {
                    dialog = new ProgressDialog(getActivity());
                    dialog.setMessage(getResources().getString(R.string.loading_dot));
                    dialog.show();
                    submitRequest();
                }
            }
        });

        // The three requests are queued independently and may complete in any order; each answer
        // fills only its own views.
        getProcessAndAbnormalityType();
        getPlantList();
        getReportManager();
    }

    /**
     * Plain string adapter for a spinner; validation treats position 0 as no choice and submit
     * subtracts one, so these items are read as positions 1 and up.
     */
    private ArrayAdapter<String> spinnerAdapter(String[] items) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    private void getProcessAndAbnormalityType() {
        getMaster(WebServices.URL_GETPROCESSANDABNORMALITYTYPE, new MasterListener() {
            @Override
            public void onMaster(JSONObject jsonObject) throws JSONException {
                // The list and the name array are built in one loop so spinner item i+1 and
                // mProcessList index i describe the same process; clearing first keeps a repeated
                // answer from appending duplicates.
                JSONArray processes = jsonObject.getJSONArray("ProcessList");
                String[] processNames = new String[processes.length()];
                mProcessList.clear();
                for (int i = 0; i < processes.length(); i++) {
                    ProcessPojo processPojo = new ProcessPojo();
                    processPojo.setmProcessId(processes.getJSONObject(i).getString(WebServices.PROCESSID));
                    processPojo.setmProcessName(processes.getJSONObject(i).getString("ProcessName"));
                    mProcessList.add(processPojo);
                    processNames[i] = processPojo.getmProcessName();
                }
                spinner_requestProcess.setAdapter(spinnerAdapter(processNames));

                JSONArray abnormalities = jsonObject.getJSONArray("AbnormalityList");
                String[] abnormalityNames = new String[abnormalities.length()];
                mAbnormalityList.clear();
                for (int i = 0; i < abnormalities.length(); i++) {
                    AreaOwnerPojo abnormalityPojo = new AreaOwnerPojo();
                    abnormalityPojo.setmAid(abnormalities.getJSONObject(i).getString("Aid"));
                    abnormalityPojo.setmAbnormality(abnormalities.getJSONObject(i).getString("Abnormality"));
                    mAbnormalityList.add(abnormalityPojo);
                    abnormalityNames[i] = abnormalityPojo.getmAbnormality();
                }
                spinner_requestAbnormalitytype.setAdapter(spinnerAdapter(abnormalityNames));
            }
        });
    }

    private void getPlantList() {
        getMaster(WebServices.GET_PLANTBYCOMCODE + mEmpCompCode, new MasterListener() {
            @Override
            public void onMaster(JSONObject jsonObject) throws JSONException {
                // Kept as raw JSON so the plant listener can later read PlantId and LocId by
                // position; only PlantName is shown in the spinner.
                mPlantArray = jsonObject.getJSONArray("PlantList");
                String[] plantNames = new String[mPlantArray.length()];
                for (int i = 0; i < mPlantArray.length(); i++) {
                    plantNames[i] = mPlantArray.getJSONObject(i).getString("PlantName");
                }
                spinner_requestPlant.setAdapter(spinnerAdapter(plantNames));
            }
        });
    }

    private void getReportManager() {
        getMaster(WebServices.GET_REPORT_MANAGER + mEmployeeCode, new MasterListener() {
            @Override
            public void onMaster(JSONObject jsonObject) throws JSONException {
                // This text is read back at submit and sent as ManagerEmpCode; until the answer
                // arrives the view keeps whatever text it already holds.
                idReportManagerEmpCode.setText(jsonObject.getString(WebServices.ManagerEmpCode));
                idReportManagerName.setText(jsonObject.getString(WebServices.ManagerEmpName));
            }
        });
    }

    private void getQualityHead(String plantId) {
        getMaster(WebServices.GET_QUALITYHEAD_BYPLANT + plantId, new MasterListener() {
            @Override
            public void onMaster(JSONObject jsonObject) throws JSONException {
                // Replaced each time a plant is chosen; the employee code text is what submit
                // later sends as QualityHeadEmpCode.
                idQualityHeadEmpCode.setText(jsonObject.getString(WebServices.QualityHeadEmpCode));
                idQualityHeadName.setText(jsonObject.getString(WebServices.QualityHeadName));
            }
        });
    }

    /**
     * Fills the three part suggestions with the plant's parts.
     */
    private void getPartList(String plantId) {
        getMaster(WebServices.URL_GETPARTNAME + plantId, new MasterListener() {
            @Override
            public void onMaster(JSONObject jsonObject) throws JSONException {
                // Each part record is copied into three pojo types with the same five fields, one
                // per adapter, so all three search modes offer the same parts; a missing key
                // throws JSONException before any setData, leaving every adapter unchanged.
                JSONArray parts = jsonObject.getJSONArray("PartList");
                List<PartNamePojo> partNames = new ArrayList<>();
                List<PartNumberPojo> partNumbers = new ArrayList<>();
                List<ThirdPartNumberPojo> thirdPartNumbers = new ArrayList<>();
                for (int i = 0; i < parts.length(); i++) {
                    JSONObject part = parts.getJSONObject(i);
                    PartNamePojo partNamePojo = new PartNamePojo();
                    partNamePojo.setmIMITM(part.getString("IMITM"));
                    partNamePojo.setmIMAITM(part.getString("IMAITM"));
                    partNamePojo.setmIMLITM(part.getString("IMLITM"));
                    partNamePojo.setmIMDSC1(part.getString("IMDSC1"));
                    partNamePojo.setmPlant(part.getString("Plant"));
                    partNames.add(partNamePojo);
                    PartNumberPojo partNumberPojo = new PartNumberPojo();
                    partNumberPojo.setmIMITM(part.getString("IMITM"));
                    partNumberPojo.setmIMAITM(part.getString("IMAITM"));
                    partNumberPojo.setmIMLITM(part.getString("IMLITM"));
                    partNumberPojo.setmIMDSC1(part.getString("IMDSC1"));
                    partNumberPojo.setmPlant(part.getString("Plant"));
                    partNumbers.add(partNumberPojo);
                    ThirdPartNumberPojo thirdPartNumberPojo = new ThirdPartNumberPojo();
                    thirdPartNumberPojo.setmIMITM(part.getString("IMITM"));
                    thirdPartNumberPojo.setmIMAITM(part.getString("IMAITM"));
                    thirdPartNumberPojo.setmIMLITM(part.getString("IMLITM"));
                    thirdPartNumberPojo.setmIMDSC1(part.getString("IMDSC1"));
                    thirdPartNumberPojo.setmPlant(part.getString("Plant"));
                    thirdPartNumbers.add(thirdPartNumberPojo);
                }
                partNameAdapter.setData(partNames);
                partNumberAdapter.setData(partNumbers);
                thirdPartNumberAdapter.setData(thirdPartNumbers);
            }
        });
    }

    /**
     * GETs one master list; only a "Success" answer reaches the listener.
     */
    private void getMaster(String url, final MasterListener listener) {
        // Only spaces are encoded: a code such as "A 1" is sent as "A%201", while other reserved
        // characters pass through as they are.
        StringRequest mStringRequest = new StringRequest(Request.Method.GET, url.replace(" ", "%20"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Any other status, or a missing status key (a JSONException, only logged),
                    // leaves the views untouched without telling the user.
                    if (jsonObject.getString("status").equals("Success")) {
                        listener.onMaster(jsonObject);
                    }
                } catch (JSONException e) {
                    Log.e(TAG, String.valueOf(e));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // NoConnectionError is a subclass of Volley's NetworkError, so it is tested first
                // to keep the internet toast for the other network errors; it takes no action of
                // its own.
                if (error instanceof NoConnectionError) {
                } else if (error instanceof AuthFailureError) {
                    // An auth failure sends the user back to SplashActivity, started in a new
                    // task.
                    Intent intent = new Intent(getActivity(), SplashActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);
                } else if (error instanceof NetworkError) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.please_check_your_internet_connection), Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // The token goes out exactly as read from the arguments, with no scheme prefix
                // added here.
                headers.put("Authorization", mToken);
                return headers;
            }
        };
        // The app's shared queue runs the request, and the listeners above fire when it completes.
        App.getInstance().addToRequestQueue(mStringRequest);
    }

    /**
     * A date picker and then a time picker; the stop time is kept as the review screen reads it.
     */
    private void pickProcessStopTime() {
        // The current date and time seed both pickers; only the values the user picks make up the
        // stored time.
        final Calendar c = Calendar.getInstance();
        new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, final int year, final int month, final int dayOfMonth) {
                new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        Calendar stopTime = Calendar.getInstance();
                        // DatePicker months are zero-based like Calendar's, so month passes
                        // through unchanged; seconds are forced to 0.
                        stopTime.set(year, month, dayOfMonth, hourOfDay, minute, 0);
                        // With Locale.ENGLISH the month abbreviation stays English whatever the
                        // device language, HH gives a 24-hour hour, and the seconds always read
                        // 00.
                        tv_timeOfprocessstop.setText(new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", Locale.ENGLISH).format(stopTime.getTime()));
                    }
                }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    private String getItemPart() {
        // The part number button wins, then the third item number; with neither checked the part
        // name field is used.
        AutoCompleteTextView field = rdbPartNumber.isChecked() ? tv_partByNumber : rdbThirdNumber.isChecked() ? tv_thirdpartByNumber : tv_partName;
        return field.getText().toString().trim();
    }

    /**
     * Shows the error label when the check fails and hides it otherwise.
     */
    private boolean check(boolean ok, TextView errorLabel) {
        // Returns ok unchanged so callers can fold it into a running result with &=.
        errorLabel.setVisibility(ok ? View.GONE : View.VISIBLE);
        return ok;
    }

    // Every check runs, so each missing field shows its own error at once.
    private boolean validateRequest() {
        boolean result = true;
        // Plant and issue type have no error label, so they show a toast; with several problems
        // these toasts and the labels appear together.
        if (mPlantId.equals("")) {
            Toast.makeText(getActivity(), R.string.please_select_plant, Toast.LENGTH_SHORT).show();
            result = false;
        }
        // Position 0 counts as no choice here, which is what makes position minus one a valid list
        // index in submitRequest.
        result &= check(spinner_requestProcess.getSelectedItemPosition() > 0, tv_error_process);
        result &= check(spinner_requestAbnormalitytype.getSelectedItemPosition() > 0, tv_error_abnormalityType);
        if (spinner_newissueOrrepeated.getSelectedItemPosition() <= 0) {
            Toast.makeText(getActivity(), R.string.please_select_issue_type, Toast.LENGTH_SHORT).show();
            result = false;
        }
        // Only the field of the checked part mode is tested, through getItemPart.
        result &= check(!getItemPart().equals(""), tv_error_partName);
        result &= check(!tv_abnormalityDescription.getText().toString().trim().equals(""), tv_error_abnormalityDescription);
        result &= check(!tv_timeOfprocessstop.getText().toString().equals(""), tv_error_process_stop_time);
        result &= check(!tv_parAssignedTo.getText().toString().trim().equals(""), tv_error_parAssignedTo);
        return result;
    }

    /**
     * Posts the form with its field names from WebServices and one file part per attachment.
     */
    private void submitRequest() {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // LOCID and PLANTID come from the last plant chosen in the spinner listener, not from
        // reading the spinner again.
        builder.addFormDataPart(WebServices.LOCID, mLocId);
        builder.addFormDataPart(WebServices.PLANTID, mPlantId);
        // Spinner position minus one maps to the master list: position 3 sends
        // mProcessList.get(2).getmProcessId().
        builder.addFormDataPart(WebServices.PROCESSID, mProcessList.get(spinner_requestProcess.getSelectedItemPosition() - 1).getmProcessId());
        builder.addFormDataPart(WebServices.ABNORMALITYTYPE, mAbnormalityList.get(spinner_requestAbnormalitytype.getSelectedItemPosition() - 1).getmAid());
        builder.addFormDataPart(WebServices.ABNORMALITYDESCRIPTION, tv_abnormalityDescription.getText().toString().trim());
        // The issue type goes out as the shown item text, not as an id or index.
        builder.addFormDataPart(WebServices.ISSUETYPE, String.valueOf(spinner_newissueOrrepeated.getSelectedItem()));
        builder.addFormDataPart(WebServices.ITEMPARTNUMBERORNAME, getItemPart());
        builder.addFormDataPart(WebServices.PROCESSSTOPTIME, tv_timeOfprocessstop.getText().toString());
        builder.addFormDataPart(WebServices.PARASSIGNEDTO, tv_parAssignedTo.getText().toString().trim());
        // Both codes are read back from the text views that the master answers filled.
        builder.addFormDataPart(WebServices.ManagerEmpCode, idReportManagerEmpCode.getText().toString());
        builder.addFormDataPart(WebServices.QualityHeadEmpCode, idQualityHeadEmpCode.getText().toString());
        builder.addFormDataPart(WebServices.SUBMITTEDBY, mEmployeeCode);
        builder.addFormDataPart(WebServices.COMPCODE, mEmpCompCode);
        // All attachments share the ATTACHMENT field name and are sent as application/octet-stream
        // whatever their real type; with no paths the form carries only the text fields.
        for (String path : arrList_selectedFilePath) {
            File file = new File(path);
            builder.addFormDataPart(WebServices.ATTACHMENT, file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
        }

        // A new Retrofit instance is built for every submit, rooted at BASE_PATH with a Gson
        // converter for the response.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(WebServices.BASE_PATH)
                .addConverterFactory(GsonConverterFactory.create()).build();
        Call<Fileuploadresponse> call = retrofit.create(ProfileApi.class).UploadProcessAbnormalityFile(builder.build());
        // Retrofit may answer on its own thread, so the screen is changed on the UI thread.
        call.enqueue(new Callback<Fileuploadresponse>() {
            @Override
            public void onResponse(Call<Fileuploadresponse> call, final retrofit2.Response<Fileuploadresponse> response) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // A 2xx answer with a body gives the server's message; any other answer
                        // gives the HTTP reason phrase instead.
                        String msg = response.isSuccessful() && response.body() != null ? response.body().getMessage() : response.message();
                        // Success is decided only by this exact text; any other message, even
                        // inside a 2xx answer, leaves the form filled and is shown as a toast.
                        if ("Request submit successfully".equals(msg)) {
                            clearForm();
                            showMessageDialog(getResources().getString(R.string.request_submitted_successfully));
                            Toast.makeText(getActivity(), getResources().getString(R.string.request_submitted_successfully), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<Fileuploadresponse> call, final Throwable t) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Toast.makeText(getActivity(), t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    private void clearForm() {
        // Selection 0 puts each spinner back on the position validation treats as unselected; the
        // plant spinner, mPlantId, mLocId, quality head and reporting manager keep their values,
        // so the next request reuses them.
        spinner_requestProcess.setSelection(0);
        spinner_requestAbnormalitytype.setSelection(0);
        spinner_newissueOrrepeated.setSelection(0);
        tv_partName.setText("");
        tv_partByNumber.setText("");
        tv_thirdpartByNumber.setText("");
        tv_abnormalityDescription.setText("");
        tv_timeOfprocessstop.setText("");
        tv_parAssignedTo.setText("");
        // Paths and rows are cleared together so the list and ll_attachment stay in step.
        arrList_selectedFilePath.clear();
        ll_attachment.removeAllViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result that carries a URI is taken; a cancelled chooser changes nothing.
        if (requestCode == PICK_FILE_REQUEST && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            // The path from FilePath.getPath is stored as a string and opened as a File only when
            // submit builds the body.
            final String path = FilePath.getPath(getActivity(), data.getData());
            arrList_selectedFilePath.add(path);
            // Each picked file gets a row with its name, and the img_download view in it is reused
            // as the delete button.
            final View child = getLayoutInflater().inflate(R.layout.upload_filelayout, null);
            ((TextView) child.findViewById(R.id.tv_fileName)).setText(new File(path).getName());
            ImageView imgDelete = child.findViewById(R.id.img_download);
            imgDelete.setImageResource(R.drawable.ic_delete_black_24dp);
            imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // remove(Object) drops the first equal entry, so if one file was picked twice
                    // each delete removes one copy and its own row.
                    arrList_selectedFilePath.remove(path);
                    ll_attachment.removeView(child);
                }
            });
            ll_attachment.addView(child);
        }
    }

    private void showMessageDialog(String message) {
        // This fragment is passed as the listener, so onDialogPositiveClick below handles the
        // dialog's positive button.
        DialogFragment messageDialog = MessageDialogFragment.newInstance("Scan Results", message, this);
        messageDialog.show(getActivity().getSupportFragmentManager(), "scan_results");
    }

    private void readBundle(Bundle bundle) {
        // Without arguments the fields keep their defaults: null codes and an empty token; a
        // bundle lacking a key gives null for that field.
        if (bundle != null) {
            mEmployeeCode = bundle.getString("emp_id");
            mToken = bundle.getString("userToken");
            mEmpCompCode = bundle.getString("emp_comp_code");
        }
    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialogFragment) {
        // The positive button only closes the dialog; the form was already cleared before it was
        // shown.
        dialogFragment.dismiss();
    }
}
