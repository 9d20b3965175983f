/*
 * Collects either a hazard intimation or a near miss on one form and sends it. onViewCreated finds
 * the views, fills the spinners from string arrays and wires the listeners. Changing the plant or
 * area calls getAreaOwner, which fills the owner's name field and the galaxy id field that the
 * submit methods read later. Submit validates whichever section is checked, then shows a progress
 * dialog and sends. Every reply dismisses the dialog, and only the exact success message resets
 * that section. The camera photo arrives in onActivityResult and is saved as a PNG whose path the
 * hazard upload attaches.
 */
package com.obrotro.common.hazardintimation.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obrotro.Interface.ProfileApi;
import com.obrotro.Interface.WebServices;
import com.obrotro.R;
import com.obrotro.common.application.App;
import com.obrotro.common.dialog.MessageDialogFragment;
import com.obrotro.common.hazardintimation.activity.HazardIntimationActivity;
import com.obrotro.model.AreaOwnerPojo;
import com.obrotro.other.uploadFile.Fileuploadresponse;
import com.obrotro.other.utils;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.io.File;
import java.io.FileOutputStream;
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

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * New Request tab of the EHS observation: the hazard intimation and near-miss sections of the shared
 * request form. Choosing an area looks up its owner. A hazard is sent as a multipart form with the
 * camera's photo, a near miss in the query string; both show the success dialog and empty the form.
 */
public class HazardIntimationNewRequest extends Fragment implements MessageDialogFragment.MessageDialogListener, EasyPermissions.PermissionCallbacks {
    private static final String TAG = HazardIntimationNewRequest.class.getSimpleName();
    private static final int RC_CAMERA_PERM = 12;

    private RadioGroup rdg_hazard, rdb_group;
    private RadioButton rdbhazardIntimation, rdbNearMissIncident, rdbonRole, rdbcontract, rdbVisitor;
    private LinearLayout ll_hazard, ll_nearMiss, ll_takePic, ll_picView;
    private MaterialSpinner spinner_requestPlant, spinner_area, spinner_source, spinner_unsafe_action,
            spinner_areanearmiss, spinner_gender, spinner_shift;
    private AutoCompleteTextView tv_areaOwner, tv_proactiveOpportunity, tv_areaOwner_nearmiss, tv_nearMissDetails,
            tv_employeeNumber, tv_employeeName, tv_department, tv_designation;
    private TextView tv_error_areaOwner, tv_error_proactiveOpportunity, tv_error_areaOwner_nearmiss,
            tv_error_nearMissDetails, tv_employeeCategory, tv_error_employeeNumber, tv_dateOfincident,
            tv_error_dateOfincident, tv_timeOfincident, tv_error_timeOfincident;
    private ImageView picture, img_DeleteImage;
    private Button btn_submit, btn_takePic;
    private ProgressDialog dialog;

    /**
     * mToken defaults to an empty string so the headers hold no null when arguments are missing;
     * the other three stay null until readBundle sets them.
     */
    private String mEmployeeCode, mEmpCompCode, mEmpPlantName, mToken = "";
    /**
     * The owner galaxy ids are set only by getAreaOwner, one per section, and are emptied after a
     * successful submit. mEmpCategory holds the checked category button's text, or an empty string
     * when none is checked.
     */
    private String mAreaOwnerGalaxyId = "", mAreaOwnerGalaxyIdNearMiss = "", mEmpCategory = "";
    /**
     * An empty string means not yet picked, which is exactly what validateNearMiss tests. The date
     * is kept as dd/MM/yyyy and the time as HH:mm.
     */
    private String mIncidentDate = "", mIncidentTime = "";
    /**
     * Both are sent unchanged with every hazard; nothing in this class changes them.
     */
    private String mRemark = WebServices.NULL, mStage = "Risk Assement";
    /**
     * An empty value means no photo is attached.
     */
    private String picturePath = "";

    public HazardIntimationNewRequest() {
    }

    public static HazardIntimationNewRequest newInstance(Bundle bundle) {
        HazardIntimationNewRequest fragment = new HazardIntimationNewRequest();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout is shared with the hot work and machine breakdown forms, whose sections start hidden.
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read first, because the plant spinner below is chosen by mEmpCompCode and the near-miss
        // lookup uses mEmpPlantName.
        readBundle(getArguments());

        rdg_hazard = view.findViewById(R.id.rdg_hazard);
        rdbhazardIntimation = view.findViewById(R.id.rdbhazardIntimation);
        rdbNearMissIncident = view.findViewById(R.id.rdbNearMissIncident);
        ll_hazard = view.findViewById(R.id.ll_hazard);
        ll_nearMiss = view.findViewById(R.id.ll_nearMiss);
        spinner_requestPlant = view.findViewById(R.id.spinner_requestPlant);
        spinner_area = view.findViewById(R.id.spinner_area);
        tv_areaOwner = view.findViewById(R.id.tv_areaOwner);
        tv_error_areaOwner = view.findViewById(R.id.tv_error_areaOwner);
        spinner_source = view.findViewById(R.id.spinner_source);
        spinner_unsafe_action = view.findViewById(R.id.spinner_unsafe_action);
        tv_proactiveOpportunity = view.findViewById(R.id.tv_proactiveOpportunity);
        tv_error_proactiveOpportunity = view.findViewById(R.id.tv_error_proactiveOpportunity);
        ll_takePic = view.findViewById(R.id.ll_takePic);
        btn_takePic = view.findViewById(R.id.btn_takePic);
        ll_picView = view.findViewById(R.id.ll_picView);
        picture = view.findViewById(R.id.picture);
        img_DeleteImage = view.findViewById(R.id.img_DeleteImage);
        spinner_areanearmiss = view.findViewById(R.id.spinner_areanearmiss);
        tv_areaOwner_nearmiss = view.findViewById(R.id.tv_areaOwner_nearmiss);
        tv_error_areaOwner_nearmiss = view.findViewById(R.id.tv_error_areaOwner_nearmiss);
        tv_nearMissDetails = view.findViewById(R.id.tv_nearMissDetails);
        tv_error_nearMissDetails = view.findViewById(R.id.tv_error_nearMissDetails);
        tv_employeeCategory = view.findViewById(R.id.tv_employeeCategory);
        rdb_group = view.findViewById(R.id.rdb_group);
        rdbonRole = view.findViewById(R.id.rdbonRole);
        rdbcontract = view.findViewById(R.id.rdbcontract);
        rdbVisitor = view.findViewById(R.id.rdbVisitor);
        tv_employeeNumber = view.findViewById(R.id.tv_employeeNumber);
        tv_error_employeeNumber = view.findViewById(R.id.tv_error_employeeNumber);
        tv_employeeName = view.findViewById(R.id.tv_employeeName);
        tv_department = view.findViewById(R.id.tv_department);
        tv_designation = view.findViewById(R.id.tv_designation);
        spinner_gender = view.findViewById(R.id.spinner_gender);
        tv_dateOfincident = view.findViewById(R.id.tv_dateOfincident);
        tv_error_dateOfincident = view.findViewById(R.id.tv_error_dateOfincident);
        tv_timeOfincident = view.findViewById(R.id.tv_timeOfincident);
        tv_error_timeOfincident = view.findViewById(R.id.tv_error_timeOfincident);
        spinner_shift = view.findViewById(R.id.spinner_shift);
        btn_submit = view.findViewById(R.id.btn_submit);

        // The hazard section shows first; the radio group switches between the two sections.
        rdbhazardIntimation.setChecked(true);
        ll_hazard.setVisibility(View.VISIBLE);
        rdg_hazard.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only visibility changes. Fields in the hidden section keep their values, and
                // submit chooses its section from rdbNearMissIncident, not from what is visible.
                boolean nearMiss = checkedId == R.id.rdbNearMissIncident;
                ll_nearMiss.setVisibility(nearMiss ? View.VISIBLE : View.GONE);
                ll_hazard.setVisibility(nearMiss ? View.GONE : View.VISIBLE);
            }
        });

        // Only the company codes "S" and "U" have plants.
        if ("S".equals(mEmpCompCode)) {
            spinner_requestPlant.setAdapter(arrayAdapter(R.array.pune_plant_array));
        } else if ("U".equals(mEmpCompCode)) {
            spinner_requestPlant.setAdapter(arrayAdapter(R.array.jaipur_plant_array));
        }
        // The near-miss area spinner gets the same list of areas as the hazard one.
        spinner_area.setAdapter(arrayAdapter(R.array.request_area_array));
        spinner_areanearmiss.setAdapter(arrayAdapter(R.array.request_area_array));
        spinner_source.setAdapter(arrayAdapter(R.array.request_source_array));
        spinner_unsafe_action.setAdapter(arrayAdapter(R.array.request_action_condition_type_array));
        spinner_gender.setAdapter(arrayAdapter(R.array.request_gender_array));
        spinner_shift.setAdapter(arrayAdapter(R.array.request_shift_array));

        // A hazard's area owner depends on both the plant and the area; a near miss happens in the
        // employee's own plant.
        AdapterView.OnItemSelectedListener hazardAreaListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // One listener serves both spinners, so changing either one looks up the owner for
                // the current pair. The null check skips the lookup while either spinner has
                // nothing selected.
                if (spinner_requestPlant.getSelectedItem() != null && spinner_area.getSelectedItem() != null) {
                    getAreaOwner(String.valueOf(spinner_requestPlant.getSelectedItem()), String.valueOf(spinner_area.getSelectedItem()), false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
        spinner_requestPlant.setOnItemSelectedListener(hazardAreaListener);
        spinner_area.setOnItemSelectedListener(hazardAreaListener);
        spinner_areanearmiss.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (spinner_areanearmiss.getSelectedItem() != null) {
                    // The near-miss lookup always uses the employee's own plant from the bundle,
                    // never the plant spinner.
                    getAreaOwner(mEmpPlantName, String.valueOf(spinner_areanearmiss.getSelectedItem()), true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        rdb_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // clearCheck after a submit calls this with no checked id. findViewById then
                // returns null, and the category resets to empty.
                RadioButton checked = group.findViewById(checkedId);
                mEmpCategory = checked == null ? "" : checked.getText().toString();
                tv_employeeCategory.setError(null);
            }
        });

        btn_takePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the permission already held the camera opens at once. Otherwise the
                // permission is requested, and a grant runs the annotated openCamera.
                if (EasyPermissions.hasPermissions(getActivity(), Manifest.permission.CAMERA)) {
                    openCamera();
                } else {
                    // RC_CAMERA_PERM comes back through onRequestPermissionsResult, which hands it
                    // to EasyPermissions.
                    EasyPermissions.requestPermissions(HazardIntimationNewRequest.this, getString(R.string.rationale_location_contacts),
                            RC_CAMERA_PERM, Manifest.permission.CAMERA);
                }
            }
        });

        img_DeleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearPicture();
            }
        });

        tv_dateOfincident.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar picked = Calendar.getInstance();
                        // The time of day stays at the current clock time, but only the date part
                        // is formatted below.
                        picked.set(year, monthOfYear, dayOfMonth);
                        // Two forms of one date are kept: the numeric dd/MM/yyyy value is sent,
                        // and the dd MMM yyyy text with a short month name is shown. Both use the
                        // device's default locale.
                        mIncidentDate = new SimpleDateFormat("dd/MM/yyyy").format(picked.getTime());
                        tv_dateOfincident.setText(new SimpleDateFormat("dd MMM yyyy").format(picked.getTime()));
                        tv_error_dateOfincident.setVisibility(View.GONE);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                // An incident has already happened: days after today are blocked.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });

        tv_timeOfincident.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                // The final true argument opens a 24-hour picker, which matches the HH:mm string
                // stored from it.
                new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Gives a zero-padded 24-hour form; for example, hour 9 and minute 5 give
                        // "09:05". Locale.ENGLISH keeps the digits ASCII in any device language.
                        mIncidentTime = String.format(Locale.ENGLISH, "%02d:%02d", hourOfDay, minute);
                        tv_timeOfincident.setText(mIncidentTime);
                        tv_error_timeOfincident.setVisibility(View.GONE);
                    }
                }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checked radio button, not the visible section, picks both the validator and
                // the request.
                if (rdbNearMissIncident.isChecked()) {
                    if (validateNearMiss()) {
                        // The progress dialog appears only after validation passes, and every
                        // reply path of the request dismisses it.
                        showProgress();
                        submitNearMissDetails();
                    }
                } else if (validateHazard()) {
                    showProgress();
                    submitHazardIntimation();
                }
            }
        });
    }

    private ArrayAdapter<String> arrayAdapter(int arrayId) {
        // Each call makes a fresh adapter over the string array, using the platform's simple
        // spinner layouts.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item,
                getResources().getStringArray(arrayId));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    /**
     * Fills the area owner of the hazard or of the near miss with the first owner the server lists
     * for the plant and area; with none listed the owner is left empty for the user to type.
     */
    private void getAreaOwner(String plant, String area, final boolean nearMiss) {
        // Plant and area pass through utils.replaceSpecialChar before going into the query string.
        // Each selection starts a separate request, and nothing cancels an earlier one, so the
        // reply that arrives last fills the field.
        String url = WebServices.GETOWNERLIST + "?Plant=" + utils.replaceSpecialChar(plant) + WebServices.COMMON_AND
                + WebServices.AREAHAZARDINTIMATION + WebServices.COMMON_EQUALSTO + utils.replaceSpecialChar(area);
        StringRequest ownerRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    List<AreaOwnerPojo> owners = new ArrayList<>();
                    // A reply that fails this check still runs the code below with an empty list.
                    // The owner name and galaxy id are then cleared, not left from an earlier
                    // area.
                    if (jsonObject.getString("status").equals("Success") && jsonObject.getString("Message").equals("GetPlantAreaOwnerList")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("AreaOwnerList");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            AreaOwnerPojo owner = new AreaOwnerPojo();
                            owner.setmSr(object.getString("Sr"));
                            owner.setmCompCode(object.getString("CompCode"));
                            owner.setmPlant(object.getString("Plant"));
                            owner.setmArea(object.getString("Area"));
                            owner.setmAreaOwnerGalaxyId(object.getString("AreaOwnerGalaxyId"));
                            owner.setmAreaOwnerName(object.getString("AreaOwnerName"));
                            owners.add(owner);
                        }
                    }
                    // For example, if three owners are listed, the first one's name and galaxy id
                    // are used and the other two are ignored.
                    String name = owners.isEmpty() ? "" : owners.get(0).getmAreaOwnerName();
                    String galaxyId = owners.isEmpty() ? "" : owners.get(0).getmAreaOwnerGalaxyId();
                    if (nearMiss) {
                        mAreaOwnerGalaxyIdNearMiss = galaxyId;
                        tv_areaOwner_nearmiss.setText(name);
                    } else {
                        mAreaOwnerGalaxyId = galaxyId;
                        tv_areaOwner.setText(name);
                    }
                } catch (JSONException e) {
                    Log.e(TAG, String.valueOf(e));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed lookup only logs, and the owner field keeps whatever it held.
                Log.e(TAG, String.valueOf(error));
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // This sends the same Authorization header as the other requests: the raw token.
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", mToken);
                return params;
            }
        };
        App.getInstance().addToRequestQueue(ownerRequest);
    }

    /**
     * Each failing field shows its own error; the result is true only when all pass.
     */
    private boolean validateHazard() {
        // Every check runs even after one fails, so all failing fields show their errors together;
        // once result is false, &= keeps it false.
        boolean result = true;
        if (spinner_requestPlant.getSelectedItem() == null) {
            spinner_requestPlant.setError(getString(R.string.please_select_plant));
            result = false;
        }
        if (spinner_area.getSelectedItem() == null) {
            spinner_area.setError(getString(R.string.please_select_area_of_plant));
            result = false;
        }
        // showErrorIfEmpty also hides the error when the field is filled, so a corrected field
        // loses its message on the next submit.
        result &= showErrorIfEmpty(tv_areaOwner, tv_error_areaOwner);
        if (spinner_source.getSelectedItem() == null) {
            spinner_source.setError(getString(R.string.please_select_source));
            result = false;
        }
        if (spinner_unsafe_action.getSelectedItem() == null) {
            spinner_unsafe_action.setError(getString(R.string.please_select_action_or_condition));
            result = false;
        }
        result &= showErrorIfEmpty(tv_proactiveOpportunity, tv_error_proactiveOpportunity);
        return result;
    }

    private boolean validateNearMiss() {
        boolean result = true;
        if (spinner_areanearmiss.getSelectedItem() == null) {
            spinner_areanearmiss.setError(getString(R.string.please_select_area_of_plant));
            result = false;
        }
        result &= showErrorIfEmpty(tv_areaOwner_nearmiss, tv_error_areaOwner_nearmiss);
        result &= showErrorIfEmpty(tv_nearMissDetails, tv_error_nearMissDetails);
        if (mEmpCategory.equals("")) {
            tv_employeeCategory.setError(getString(R.string.please_select_employee_category));
            result = false;
        }
        // A visitor has no employee number.
        if (rdbVisitor.isChecked()) {
            // The number's error is hidden so that an error left from another category does not
            // remain.
            tv_error_employeeNumber.setVisibility(View.GONE);
        } else {
            result &= showErrorIfEmpty(tv_employeeNumber, tv_error_employeeNumber);
        }
        if (mIncidentDate.equals("")) {
            tv_error_dateOfincident.setVisibility(View.VISIBLE);
            result = false;
        }
        if (mIncidentTime.equals("")) {
            tv_error_timeOfincident.setVisibility(View.VISIBLE);
            result = false;
        }
        if (spinner_shift.getSelectedItem() == null) {
            spinner_shift.setError(getString(R.string.please_select_shift));
            result = false;
        }
        return result;
    }

    private boolean showErrorIfEmpty(TextView field, TextView error) {
        // trim makes a field holding only spaces count as empty.
        boolean empty = field.getText().toString().trim().isEmpty();
        error.setVisibility(empty ? View.VISIBLE : View.GONE);
        return !empty;
    }

    /**
     * Sends the hazard through ProfileApi as a multipart form; the photo, if any, goes as the
     * "fileName" file part.
     */
    private void submitHazardIntimation() {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // validateHazard has already checked that the plant, area, source and action items are not
        // null before these are sent.
        builder.addFormDataPart(WebServices.PLANTID, String.valueOf(spinner_requestPlant.getSelectedItem()));
        builder.addFormDataPart(WebServices.AREAHAZARDINTIMATION, String.valueOf(spinner_area.getSelectedItem()));
        builder.addFormDataPart(WebServices.AREAOWNER, tv_areaOwner.getText().toString().trim());
        builder.addFormDataPart(WebServices.AREAOWNERNAME, tv_areaOwner.getText().toString().trim());
        builder.addFormDataPart(WebServices.AREAOWNERNAMEGALAXYID, mAreaOwnerGalaxyId);
        builder.addFormDataPart(WebServices.SOURCE, String.valueOf(spinner_source.getSelectedItem()));
        builder.addFormDataPart(WebServices.UNSAFEACTIONCONDITION, String.valueOf(spinner_unsafe_action.getSelectedItem()));
        builder.addFormDataPart(WebServices.PROACTIVEOPP, tv_proactiveOpportunity.getText().toString().trim());
        builder.addFormDataPart(WebServices.HAZARDRAISEDBYID, mEmployeeCode);
        builder.addFormDataPart(WebServices.STAGE, mStage);
        builder.addFormDataPart(WebServices.REMARK, mRemark);
        // An empty path means no photo, so the file part is left out entirely.
        if (!picturePath.equals("")) {
            File file = new File(picturePath);
            // The request body reads the file only when it is written out, so the file must still
            // exist when the upload runs. clearPicture forgets the path but does not delete the
            // file.
            builder.addFormDataPart(WebServices.ATTACHMENT, file.getName(), RequestBody.create(MediaType.parse("image/png"), file));
        }

        // A new Retrofit instance is built on each submit against BASE_PATH, with the Gson
        // converter that decodes Fileuploadresponse.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(WebServices.BASE_PATH).addConverterFactory(GsonConverterFactory.create()).build();
        ProfileApi api = retrofit.create(ProfileApi.class);
        api.UploadHazardInitimaztionFile(mToken, builder.build()).enqueue(new Callback<Fileuploadresponse>() {
            @Override
            public void onResponse(Call<Fileuploadresponse> call, final retrofit2.Response<Fileuploadresponse> response) {
                // A non-2xx reply or an empty body falls back to the HTTP reason phrase, which
                // then becomes the toast text below.
                final String msg = response.isSuccessful() && response.body() != null ? response.body().getMessage() : response.message();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        // Only this exact message counts as success. Any other text, even in a 2xx
                        // reply, keeps the form and shows the message as a toast.
                        if ("Request submit successfully".equals(msg)) {
                            spinner_requestPlant.setSelection(0);
                            spinner_area.setSelection(0);
                            spinner_source.setSelection(0);
                            spinner_unsafe_action.setSelection(0);
                            tv_areaOwner.setText("");
                            tv_proactiveOpportunity.setText("");
                            mAreaOwnerGalaxyId = "";
                            // clearPicture resets picturePath, so the next hazard is sent without
                            // the old photo.
                            clearPicture();
                            submitted();
                        } else {
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<Fileuploadresponse> call, final Throwable t) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        Toast.makeText(getActivity(), t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Posts the near miss with every value in the query string, each one encoded.
     */
    private void submitNearMissDetails() {
        // Gender is optional: with no selection an empty value is sent instead of the text "null".
        String gender = spinner_gender.getSelectedItem() == null ? "" : String.valueOf(spinner_gender.getSelectedItem());
        // The encoded plant name is appended straight to URL_SUBMITNEARMISSDETAILS without a
        // parameter name of its own here. Every later value goes through param. The date and time
        // are joined with one space, giving dd/MM/yyyy HH:mm.
        String url = WebServices.URL_SUBMITNEARMISSDETAILS + utils.replaceSpecialChar(mEmpPlantName)
                + param(WebServices.AREAHAZARDINTIMATION, String.valueOf(spinner_areanearmiss.getSelectedItem()))
                + param(WebServices.AREAOWNER, tv_areaOwner_nearmiss.getText().toString().trim())
                + param(WebServices.AREAOWNERNAMEGALAXYID, mAreaOwnerGalaxyIdNearMiss)
                + param(WebServices.NEARMISSDETAILS, tv_nearMissDetails.getText().toString().trim())
                + param(WebServices.NEARMISSRAISEDBY, mEmployeeCode)
                + param(WebServices.EMPCATEGORY, mEmpCategory)
                + param(WebServices.OTHEREMPCODE, tv_employeeNumber.getText().toString().trim())
                + param(WebServices.OTHEREMPNAME, tv_employeeName.getText().toString().trim())
                + param(WebServices.OTHEREMPDEPARTMENT, tv_department.getText().toString().trim())
                + param(WebServices.OTHEREMPDESIGNATION, tv_designation.getText().toString().trim())
                + param(WebServices.OTHEREMPGENDER, gender)
                + param(WebServices.SHIFT, String.valueOf(spinner_shift.getSelectedItem()))
                + param(WebServices.ACCIDENTDATEANDTIME, mIncidentDate + " " + mIncidentTime);

        // This is a POST with no body; every value travels in the URL.
        StringRequest nearMissRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is dismissed before parsing, so a JSON error cannot leave it showing.
                dismissProgress();
                try {
                    String message = new JSONObject(response).getString("Message");
                    if (message.equals("Request submit successfully")) {
                        spinner_areanearmiss.setSelection(0);
                        spinner_gender.setSelection(0);
                        spinner_shift.setSelection(0);
                        // clearCheck fires the category listener, which resets mEmpCategory to
                        // empty.
                        rdb_group.clearCheck();
                        tv_areaOwner_nearmiss.setText("");
                        tv_nearMissDetails.setText("");
                        tv_employeeNumber.setText("");
                        tv_employeeName.setText("");
                        tv_department.setText("");
                        tv_designation.setText("");
                        // The shown date and time texts are cleared along with the values that are
                        // sent, so validateNearMiss requires a new pick next time.
                        tv_dateOfincident.setText("");
                        tv_timeOfincident.setText("");
                        mAreaOwnerGalaxyIdNearMiss = "";
                        mIncidentDate = "";
                        mIncidentTime = "";
                        submitted();
                    } else {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Log.e(TAG, String.valueOf(e));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgress();
                Toast.makeText(getActivity(), R.string.oops_something_went_wrong_or_check_ur_net_coonection, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", mToken);
                return params;
            }
        };
        App.getInstance().addToRequestQueue(nearMissRequest);
    }

    private static String param(String name, String value) {
        // Each pair starts with the joiner. That is why the plant name, which comes first in the
        // URL, is not added through this method.
        return WebServices.COMMON_AND + name + WebServices.COMMON_EQUALSTO + utils.replaceSpecialChar(value);
    }

    private void submitted() {
        // Both a dialog and a toast confirm the submit, and the dialog's positive button only
        // dismisses it.
        showMessageDialog(getString(R.string.request_submitted_successfully));
        Toast.makeText(getActivity(), R.string.request_submitted_successfully, Toast.LENGTH_SHORT).show();
    }

    private void showProgress() {
        // A new dialog is made each time, and dismissProgress closes only the one most recently
        // stored here.
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage(getString(R.string.loading_dot));
        dialog.show();
    }

    private void dismissProgress() {
        // The isShowing check makes a second dismiss, or one after the dialog was already closed,
        // do nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Retrofit answers on its own thread; the screen is only touched while the fragment is attached.
     */
    private void runOnUiThread(Runnable runnable) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

    /**
     * The camera returns only its small thumbnail under the "data" extra. The activity starts it, so
     * the result comes back through HazardIntimationActivity.onActivityResult.
     */
    @AfterPermissionGranted(RC_CAMERA_PERM)
    private void openCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The request code HazardIntimationActivity.CAMERA_CAPTURE is what onActivityResult below
        // checks to recognise this result.
        getActivity().startActivityForResult(takePictureIntent, HazardIntimationActivity.CAMERA_CAPTURE);
    }

    private void clearPicture() {
        // Clearing the image, hiding the preview and forgetting the path together keep the preview
        // in step with what submitHazardIntimation attaches.
        picture.setImageDrawable(null);
        ll_picView.setVisibility(View.GONE);
        picturePath = "";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The activity also hands camera results to a fresh, unattached instance, which has no form.
        if (requestCode != HazardIntimationActivity.CAMERA_CAPTURE || resultCode != Activity.RESULT_OK
                || data == null || data.getExtras() == null || getView() == null) {
            return;
        }
        // The extra holds a Bitmap; null means the camera returned no thumbnail, and the form is
        // left untouched.
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        if (thumbnail == null) {
            return;
        }
        picture.setImageBitmap(thumbnail);
        ll_picView.setVisibility(View.VISIBLE);
        // The thumbnail is written to a file because the multipart upload sends a file, not a
        // Bitmap. The preview is already shown, and if the write fails picturePath keeps its
        // previous value.
        try {
            // The current time in milliseconds names the file, so each photo gets its own file in
            // the app's external pictures directory.
            File file = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "photo_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 is ignored; the upload declares image/png
            // to match.
            thumbnail.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            picturePath = file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }

    private void showMessageDialog(String message) {
        // The title "Scan Results" and the tag are fixed strings, reused here for the submit
        // confirmation.
        DialogFragment messageDialog = MessageDialogFragment.newInstance("Scan Results", message, this);
        messageDialog.show(getActivity().getSupportFragmentManager(), "scan_results");
    }

    /**
     * Reads the keys HazardIntimationActivity puts in the tab bundle.
     */
    private void readBundle(Bundle bundle) {
        if (bundle != null) {
            // A missing key gives null here and replaces any default; mToken keeps its empty
            // default only when there are no arguments at all.
            mEmployeeCode = bundle.getString("emp_id");
            mEmpCompCode = bundle.getString("emp_comp_code");
            mEmpPlantName = bundle.getString("emp_plant_name");
            mToken = bundle.getString("userToken");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the result to EasyPermissions is what makes a grant run the annotated openCamera
        // and call the two callbacks below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only logs, because the annotation on openCamera already reopens the camera after a
        // grant.
        Log.d(TAG, "onPermissionsGranted:" + requestCode + ":" + perms.size());
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A denial only logs, and the form stays without a photo.
        Log.d(TAG, "onPermissionsDenied:" + requestCode + ":" + perms.size());
    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialogFragment) {
        dialogFragment.dismiss();
    }
}
