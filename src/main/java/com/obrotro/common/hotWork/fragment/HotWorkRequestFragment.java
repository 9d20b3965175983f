/*
 * Collects a hot work request (location, work description, justification, safety precautions, a
 * from/to date range and a plant) and posts it as a multipart form to a remote API, optionally
 * with a camera photo attached. The employee code, token and company code come from the fragment
 * arguments through readBundle, and the company code decides which plant list fills the spinner.
 * Tapping submit reads the fields, checks them in validateHotWork, shows a progress dialog and
 * starts a thread. That thread calls submitHotWorkWithFileDetails when picturePath holds a saved
 * photo, or submitHotWorkWithoutFile otherwise. Each of these enqueues a Retrofit call whose
 * callback clears the form on one of two success messages and shows the server text in any other
 * case. Photos arrive in onActivityResult after the camera permission check, are previewed,
 * written to external storage and recorded in picturePath.
 */
package com.obrotro.common.hotWork.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.obrotro.Interface.ProfileApi;
import com.obrotro.R;
import com.obrotro.common.dialog.MessageDialogFragment;
import com.obrotro.common.hazardintimation.activity.HazardIntimationActivity;
import com.obrotro.helper.FilePath;
import com.obrotro.other.uploadFile.Fileuploadresponse;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Implements MessageDialogListener so the success dialog's button calls back into
 * onDialogPositiveClick, and EasyPermissions.PermissionCallbacks to receive the outcome of the
 * camera and storage permission requests made here.
 */
public class HotWorkRequestFragment extends Fragment implements MessageDialogFragment.MessageDialogListener, EasyPermissions.PermissionCallbacks {
    private static final String TAG = HotWorkRequestFragment.class.getSimpleName();
    /**
     * File opened on the photo path by submitHotWorkWithFileDetails and sent as the body of the
     * file part; it keeps pointing at the last attached file after the call returns.
     */
    File Filepath;
    /**
     * Error labels from the layout; validateHotWork makes the location, description,
     * justification, safety and date labels visible when the matching input fails, and only those
     * five are looked up in onViewCreated.
     */
    private TextView tv_error_areaOwner_nearmiss, tv_error_nearMissDetails, tv_error_employeeName, tv_error_areaOwner, tv_error_location,
            tv_error_work_description, tv_error_justification_of_work, tv_error_safety_precautions, tv_error_Date, tv_error_employeeNumber, tv_error_department,
            tv_error_designation, tv_error_empComment, tv_error_proactiveOpportunity, tv_error_dateOfincident, tv_error_timeOfincident;
    /**
     * Trimmed text of the form fields, copied from the views on each submit tap; validateHotWork
     * reads these fields directly, and the worker thread passes them on as arguments to the send
     * methods.
     */
    private String mWorkDescription;
    private String mSafetyPrecautions;
    private String mJustificationOfWork;
    private String mEnterLocation;
    private String mMachineBreakDownDetails;
    private LinearLayout ll_allPersonalInfo, ll_attachedItem;
    private RadioGroup rdg_hazard;
    private RadioButton rdbhazardIntimation, rdbcontract, rdbonRole, rdbVisitor, rdbNearMissIncident;
    private LinearLayout ll_hotwork, ll_machinebreakdown, ll_nearMiss;
    private LinearLayout ll_picView, ll_picViewHotWork, ll_takePic;
    private MaterialSpinner spinner_shop,
            spinner_gender, spinner_source, spinner_Plant, spinner_breakdownDetails, spinner_MBrequestPlant, spinner_cellName, spinner_areanearmiss, spinner_requestPlantHotWork;
    private ImageView img_DeleteImage, img_DeleteImageHotWork;
    private ImageView picture;
    private AutoCompleteTextView tv_employeeName, tv_employeeNumber, tv_department, tv_designation,
            tv_empComment, tv_location, tv_safety_precautions, tv_justification_of_work,
            tv_work_description, tv_areaOwner_nearmiss, tv_nearMissDetails, tv_areaOwner,
            tv_proactiveOpportunity;
    private TextView tv_ToDateHotWork, tv_FromDateHotWork;

    private TextView tv_dateOfincident, tv_timeOfincident;

    private Button btn_submit, btn_attachFile, btn_takePic;
    /**
     * attachedfilename starts as an empty string and holds the last file name sent with a photo;
     * submitHotWorkWithoutFile reuses it as the name of its empty file part. The employee values
     * and mEmpCompCode are filled from the arguments by readBundle.
     */
    private String files, mSelectedArea = "", attachedfilename = "", allfilenames = "",
            mEmployeeName, mEmployeeCode, mEmployeeDepartment, mEmployeeGrade, mEmployeeImageImage,
            mEmpGalxyId, mEmpEmailId, mEmpMobileNumber, emp_notificationCount, mEmpDesignation, mEmpSuperVisorName, mEmpHodName, mEmpCompCode, mEmpCatCode;
    /**
     * Paths of files picked through the chooser, one per row added to ll_attachedItem; a row's
     * delete icon removes the entries whose path contains that row's shown name.
     */
    private ArrayList<String> arrList_selectedFilePath;
    private String selectedFilePath = "", fileName = "";
    private Handler handler;
    private static final int RC_STORAGE_PERM = 124, RC_CAMERA_PERM = 12;
    /**
     * Set by createImageFile to the new image's absolute path, prefixed with file:.
     */
    String mCurrentPhotoPath;
    private String url;
    String ba1;
    private File photoFile;
    private Uri picUri;
    private String encodedString = "", mRemark = "NULL", mStage = "Risk Assement";
    private static final long AUTO_COMPLETE_DELAY = 300;
    private Handler handlerEmpCode;
    private static final int TRIGGER_AUTO_COMPLETE = 100;
    /**
     * Only ever set to true, in the plant spinner listener, so it stays true for the rest of this
     * instance's life, including view rebuilds.
     */
    private boolean mSpinnerInitailizedPlantName;
    /**
     * Both are replaced on each prepareFileNameMatcher call; the caller then runs find on matcher
     * and reads group 1.
     */
    private Matcher matcher;
    private Pattern pattern;
    final int CAMERA_CAPTURE = 1;
    final int PIC_CROP = 2;
    /**
     * Path of the last photo saved by onActivityResult. An empty value means no photo, and the
     * submit handler picks the upload method by whether it is empty; the photo delete icon and
     * each successful send reset it to empty.
     */
    String picturePath = "";
    int scaleDivider = 4;

    /**
     * Request code for the camera intent; onActivityResult accepts only this code and the file
     * chooser's code.
     */
    private final static int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 1888;
    /**
     * Progress dialog created anew for each submit that passes validation; the response callbacks
     * and showFailure dismiss whichever one is current.
     */
    private ProgressDialog dialog;
    /**
     * Plant the user last picked; empty until a real selection is made, and sent as the
     * mSelectedPlant part in both forms.
     */
    private String mSelectedPlant = "";
    /**
     * Token read from the arguments and passed as the first argument of UploadHotWorkFile on each
     * send.
     */
    private String mToken = "";
    private String charset = "UTF-8";
    /**
     * Start values for the date pickers; each date click handler refills them with today's date,
     * using a zero-based month, before opening its dialog.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * dd/MM/yyyy strings built by the date listeners; the submit handler sends them only while the
     * matching date view shows text.
     */
    private String mPickedFromDate = "";
    private String mPickedToDate = "";
    /**
     * Copies of the picked dates taken at submit time, empty when the date view is blank, then
     * passed to validateHotWork and to the worker thread.
     */
    private String mTodate = "";
    private String mFromDate = "";
    private int mHour, mMinute;
    private String selectedDateNumber;

    /**
     * The given bundle becomes the fragment arguments, so readBundle sees the same values again
     * whenever the view is rebuilt.
     */
    public static HotWorkRequestFragment newInstance(Bundle options) {
        HotWorkRequestFragment fragment = new HotWorkRequestFragment();
        fragment.setArguments(options);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tells the host that this fragment contributes to the options menu.
        setHasOptionsMenu(true);
    }

    private String mFragmentName;
    private String mTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the shared fragment_home layout, which holds sections for several request
        // types; onViewCreated shows only the hot work section.
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTitle = "New Request";
        // readBundle must run before the plant adapter is chosen below, because that choice reads
        // mEmpCompCode from the arguments.
        readBundle(getArguments());
        ll_hotwork = view.findViewById(R.id.ll_hotwork);
        // Shows the hot work section and hides the hazard radio group and the machine breakdown
        // section that share this layout.
        ll_hotwork.setVisibility(View.VISIBLE);
        rdg_hazard = view.findViewById(R.id.rdg_hazard);
        rdg_hazard.setVisibility(View.GONE);
        ll_machinebreakdown = view.findViewById(R.id.ll_machinebreakdown);
        ll_machinebreakdown.setVisibility(View.GONE);
        tv_error_location = view.findViewById(R.id.tv_error_location);
        tv_error_work_description = view.findViewById(R.id.tv_error_work_description);
        tv_error_justification_of_work = view.findViewById(R.id.tv_error_justification_of_work);
        tv_error_safety_precautions = view.findViewById(R.id.tv_error_safety_precautions);
        tv_error_Date = view.findViewById(R.id.tv_error_Date);
        spinner_requestPlantHotWork = view.findViewById(R.id.spinner_requestPlantHotWork);
        tv_location = view.findViewById(R.id.tv_location);
        tv_work_description = view.findViewById(R.id.tv_work_description);
        tv_justification_of_work = view.findViewById(R.id.tv_justification_of_work);
        tv_safety_precautions = view.findViewById(R.id.tv_safety_precautions);
        tv_ToDateHotWork = view.findViewById(R.id.tv_ToDateHotWork);
        tv_FromDateHotWork = view.findViewById(R.id.tv_FromDateHotWork);

        btn_submit = view.findViewById(R.id.btn_submit);
        // The photo row, preview and delete icon bound here are the hot work variants; the success
        // handlers and onActivityResult switch their visibility.
        ll_takePic = view.findViewById(R.id.ll_takePicHotWork);
        ll_picView = view.findViewById(R.id.ll_picViewHotWork);

        ll_allPersonalInfo = view.findViewById(R.id.ll_allPersonalInfo);
        ll_nearMiss = view.findViewById(R.id.ll_nearMiss);
        ll_attachedItem = view.findViewById(R.id.ll_attachedItem);

        img_DeleteImage = view.findViewById(R.id.img_DeleteImageHotWork);
        picture = view.findViewById(R.id.pictureHotWork);

        btn_submit = view.findViewById(R.id.btn_submit);

        btn_takePic = view.findViewById(R.id.btn_takePicHotWork);

        // A new empty list on each view creation, so rebuilding the view starts the attachment
        // list afresh.
        arrList_selectedFilePath = new ArrayList<>();

        // The company code chooses the plant list: S loads pune_plant_array and U loads
        // jaipur_plant_array. Any other code leaves the spinner without an adapter, so no plant
        // can be picked.
        if (mEmpCompCode.equals("S")) {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item,
                    getActivity().getResources().getStringArray(R.array.pune_plant_array));
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_requestPlantHotWork.setAdapter(adapter);
        }
        else if (mEmpCompCode.equals("U")) {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item,
                    getActivity().getResources().getStringArray(R.array.jaipur_plant_array));
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_requestPlantHotWork.setAdapter(adapter);
        }
        spinner_requestPlantHotWork.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Setting the adapter fires one selection callback without any user action, and
                // this flag makes the code ignore it. Until the user actually picks a plant,
                // mSelectedPlant stays empty.
                if (mSpinnerInitailizedPlantName) {
                    // String.valueOf turns a null selection into the text null rather than
                    // throwing.
                    mSelectedPlant = String.valueOf(spinner_requestPlantHotWork.getSelectedItem());
                } else {
                    mSpinnerInitailizedPlantName = true;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btn_takePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below API 23 this tap does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // only for marshmallow and newer versions
                    marshmallowPermissionCamera();
                }
            }
        });

        // mMonth here is one-based, while DatePickerDialog takes a zero-based month. Each date
        // click handler resets all three values with a zero-based month before opening its dialog.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH) + 1;
        mDay = c.get(Calendar.DAY_OF_MONTH);


        tv_FromDateHotWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard left open by a text field so that it does not cover the
                // picker.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(v.getContext().INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);


                // The picker opens on today's date, and setMinDate below stops earlier days from
                // being chosen.
                DatePickerDialog datePickerDialog = new DatePickerDialog(HotWorkRequestFragment.this.getActivity(),
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // Resets the start values to today again; the chosen year, month
                                // and day arrive as parameters and are not stored in these fields.
                                final Calendar c = Calendar.getInstance();
                                mYear = c.get(Calendar.YEAR);
                                mMonth = c.get(Calendar.MONTH);
                                mDay = c.get(Calendar.DAY_OF_MONTH);

                                // Pads month and day to two digits. For example, monthOfYear 2 and
                                // dayOfMonth 5 give 05/03/ followed by the year, because
                                // monthOfYear counts from zero.
                                String monthString = "" + (monthOfYear + 1);
                                if (monthOfYear + 1 < 10) {
                                    monthString = "0" + monthString;
                                }
                                String dateString = "" + dayOfMonth;
                                if (dayOfMonth < 10) {
                                    dateString = "0" + dateString;
                                }

                                mPickedFromDate = dateString + "/" + monthString + "/" + year;
                                // The dd/MM/yyyy string is kept for sending, while the view shows
                                // the same date as dd MMM yyyy with the month's short name in the
                                // device locale. A parse failure leaves the view unchanged.
                                SimpleDateFormat input = new SimpleDateFormat("dd/MM/yyyy");
                                SimpleDateFormat output = new SimpleDateFormat("dd MMM yyyy");
                                try {
                                    Date date1 = input.parse(mPickedFromDate);
                                    tv_FromDateHotWork.setText(output.format(date1));

                                } catch (ParseException e) {
                                }
                            }
                        }, mYear, mMonth, mDay);
                // The minimum is the current moment, so today stays pickable while earlier days
                // are disabled.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });

        // Same flow as the from-date handler, writing mPickedToDate and tv_ToDateHotWork.
        tv_ToDateHotWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(v.getContext().INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);

                Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(HotWorkRequestFragment.this.getActivity(),
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                String monthString = "" + (monthOfYear + 1);
                                if (monthOfYear + 1 < 10) {
                                    monthString = "0" + monthString;
                                }
                                String dateString = "" + dayOfMonth;
                                if (dayOfMonth < 10) {
                                    dateString = "0" + dateString;
                                }
                                mPickedToDate = dateString + "/" + monthString + "/" + year;
                                SimpleDateFormat input = new SimpleDateFormat("dd/MM/yyyy");
                                SimpleDateFormat output = new SimpleDateFormat("dd MMM yyyy");

                                try {
                                    Date date1 = input.parse(mPickedToDate);
                                    tv_ToDateHotWork.setText(output.format(date1));

                                } catch (ParseException e) {
                                }
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });

        // The click reads all inputs on the main thread and validates them, then hands the network
        // work to a new thread.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each field is trimmed, so input made only of spaces counts as empty in
                // validateHotWork.
                mEnterLocation = tv_location.getText().toString().trim();
                mWorkDescription = tv_work_description.getText().toString().trim();
                mJustificationOfWork = tv_justification_of_work.getText().toString().trim();
                mSafetyPrecautions = tv_safety_precautions.getText().toString().trim();
                // The dates sent are the dd/MM/yyyy values kept in mPickedFromDate and mPickedToDate,
                // whatever the device's language; a date no longer shown is sent empty, so it fails
                // the check.
                mTodate = tv_ToDateHotWork.getText().toString().trim().isEmpty() ? "" : mPickedToDate;
                mFromDate = tv_FromDateHotWork.getText().toString().trim().isEmpty() ? "" : mPickedFromDate;

                if (validateHotWork(mTodate, mFromDate)) {

                    // The dialog is dismissed from every branch of the response callbacks.
                    dialog = new ProgressDialog(getActivity());
                    dialog.setMessage(getResources().getString(R.string.loading_dot));
                    dialog.show();

                    // A non-empty picturePath means a photo was saved in onActivityResult, and the
                    // form is sent with that file; otherwise the form goes without one.
                    if (picturePath != null && !picturePath.equals("")) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                submitHotWorkWithFileDetails(picturePath, mEnterLocation, mWorkDescription
                                        , mJustificationOfWork, mSafetyPrecautions, mTodate, mFromDate, mSelectedPlant, mEmployeeCode);
                            }
                        }).start();
                    } else {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                submitHotWorkWithoutFile(mEnterLocation, mWorkDescription
                                        , mJustificationOfWork, mSafetyPrecautions, mTodate, mFromDate, mSelectedPlant, mEmployeeCode);
                            }
                        }).start();
                    }
                }
            }
        });
    }

    private void submitHotWorkWithoutFile(String mEnterLocation, String mWorkDescription, String mJustificationOfWork,
                                         String mSafetyPrecautions, String mTodate, String mFromDate,
                                         String mSelectedPlant, String mEmployeeCode) {

        // Builds a multipart/form-data body; each part name is sent exactly as written here.
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        // attachedfilename starts as an empty string, so this block runs on the first send too.
        if (attachedfilename != null) {
            builder.addFormDataPart("mLocation", mEnterLocation);
            builder.addFormDataPart("mWorkDescription", mWorkDescription);
            builder.addFormDataPart("mJustificationofWork", mJustificationOfWork);
            builder.addFormDataPart("mSafetyPrecuations", mSafetyPrecautions);
            builder.addFormDataPart("mTodate", mTodate);
            builder.addFormDataPart("mFromDate", mFromDate);
            builder.addFormDataPart("mSelectedPlant", mSelectedPlant);
            // Two parts are named fileName. One is a file part with an empty body whose file name
            // is attachedfilename, which may still hold the name from an earlier photo send. The
            // other is an empty text field added after empcode.
            builder.addFormDataPart("fileName", attachedfilename, RequestBody.create(MediaType.parse("application/pdf"), ""));

            builder.addFormDataPart("empcode", mEmployeeCode);
            builder.addFormDataPart("fileName", "");
        }
        MultipartBody requestBodys = builder.build();

        try {

            // At BASIC level, only the request line and the response status are written to logcat,
            // not the token header or the form.
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
            // A new OkHttp client and Retrofit instance are built for each send.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(logging).build();
            // GsonConverterFactory turns the JSON reply into a Fileuploadresponse.
            Retrofit retrofit = new Retrofit.Builder().baseUrl("https://portal.example:8051/").client(client)
                    .addConverterFactory(GsonConverterFactory.create()).build();
            ProfileApi api = retrofit.create(ProfileApi.class);

            // enqueue returns at once and runs the request on OkHttp's own threads, so the worker
            // thread that called this method ends right after.
            Call<Fileuploadresponse> call = api.UploadHotWorkFile(mToken, requestBodys);
            call.enqueue(new Callback<Fileuploadresponse>() {
                @Override
                public void onResponse(Call<Fileuploadresponse> call, Response<Fileuploadresponse> response) {
                    // isSuccessful is true for HTTP codes 200 through 299; any other code goes to
                    // showFailure with the HTTP reason phrase.
                    if (response.isSuccessful()) {
                        String msg = response.body().getMessage();

                        // Success is recognised only by an exact match of the returned message text
                        // against these two messages. Any other text closes the progress dialog and
                        // is shown, leaving the form as it is.
                        if (msg.equals("Request update successfully")) {
                            // Resets the screen on the main thread. It dismisses the dialog, hides
                            // the photo preview, shows the photo row again, empties the four text
                            // fields and both date views, and clears picturePath so that the next
                            // submit sends no file.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (dialog != null) {
                                        if (dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                    }

                                    if (ll_picView.getVisibility() == View.VISIBLE) {
                                        picture.setImageDrawable(null);
                                        ll_picView.setVisibility(View.GONE);
                                        img_DeleteImage.setVisibility(View.GONE);

                                    }
                                    ll_takePic.setVisibility(View.VISIBLE);
                                    // Emptying the date views makes the next submit send empty
                                    // dates and fail validation until new dates are picked, even
                                    // though mPickedFromDate and mPickedToDate still hold the old
                                    // values.
                                    tv_FromDateHotWork.setText("");
                                    tv_ToDateHotWork.setText("");
                                    tv_work_description.setText("");
                                    tv_safety_precautions.setText("");
                                    tv_justification_of_work.setText("");
                                    tv_location.setText("");
                                    picturePath = "";
                                    // The result is shown both as a MessageDialogFragment and as a
                                    // short toast; the dialog's button is handled by
                                    // onDialogPositiveClick.
                                    showMessageDialog(getActivity().getResources().getString(R.string.request_submitted_successfully));
                                    Toast.makeText(getActivity(), getResources().getString(R.string.request_submitted_successfully), Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else if (msg.equals("Request submit successfully")) {
                            // Same reset as the branch above, for the second success wording.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (dialog != null) {
                                        if (dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                    }
                                    if (ll_picView.getVisibility() == View.VISIBLE) {
                                        picture.setImageDrawable(null);
                                        ll_picView.setVisibility(View.GONE);
                                        img_DeleteImage.setVisibility(View.GONE);

                                    }
                                    ll_takePic.setVisibility(View.VISIBLE);
                                    tv_FromDateHotWork.setText("");
                                    tv_ToDateHotWork.setText("");
                                    tv_work_description.setText("");
                                    tv_safety_precautions.setText("");
                                    tv_justification_of_work.setText("");
                                    tv_location.setText("");
                                    picturePath = "";
                                    showMessageDialog(getActivity().getResources().getString(R.string.request_submitted_successfully));
                                    Toast.makeText(getActivity(), getResources().getString(R.string.request_submitted_successfully), Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else {
                            // Any other message text is passed to showFailure unchanged.
                            showFailure(msg);
                        }
                    } else {
                        // response.message() is the HTTP reason phrase, so a 404 would show as
                        // Error: Not Found.
                        showFailure("Error: " + response.message());
                    }
                }

                @Override
                public void onFailure(Call<Fileuploadresponse> call, Throwable t) {
                    // onFailure covers transport problems such as no network or a timeout, as well
                    // as failures to turn the body into Fileuploadresponse; the toast shows the
                    // throwable's message.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            Toast.makeText(getActivity(), t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });

                }
            });
        } catch (Exception e) {
            // The catch covers building the client and creating the call; errors during the
            // request itself arrive in onFailure instead.
            e.printStackTrace();
            Toast.makeText(getContext(), "Catch Error: " + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * This sends the same form as submitHotWorkWithoutFile, with the file at file2Url attached. The
     * resulting file name is also stored in attachedfilename for later sends.
     */
    private void submitHotWorkWithFileDetails(String file2Url, final String mEnterLocation, String mWorkDescription,
                                              String mJustificationOfWork, String mSafetyPrecautions, String mTodate,
                                              String mFromDate, String mSelectedPlant, final String mEmployeeCode) {
        // The file name is the text after the last slash, so /x/y/photo_1.png gives photo_1.png. A
        // path with no slash is used whole.
        String[] parts = file2Url.split("/");

        attachedfilename = parts[parts.length - 1];

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // The File is only wrapped here; RequestBody.create reads it when OkHttp writes the body,
        // so the photo must still exist at that point.
        Filepath = new File(file2Url);

        if (attachedfilename != null) {
            builder.addFormDataPart("mLocation", mEnterLocation);
            builder.addFormDataPart("mWorkDescription", mWorkDescription);
            builder.addFormDataPart("mJustificationofWork", mJustificationOfWork);
            builder.addFormDataPart("mSafetyPrecuations", mSafetyPrecautions);
            builder.addFormDataPart("mTodate", mTodate);
            builder.addFormDataPart("mFromDate", mFromDate);
            builder.addFormDataPart("mSelectedPlant", mSelectedPlant);
            // Unlike the form sent without a file, this file part carries the photo bytes, and the
            // trailing fileName text field repeats the file name.
            builder.addFormDataPart("fileName", attachedfilename, RequestBody.create(MediaType.parse("application/pdf"), Filepath));
            builder.addFormDataPart("empcode", mEmployeeCode);
            builder.addFormDataPart("fileName", attachedfilename);

        }
        MultipartBody requestBodys = builder.build();
        try {
            // This send builds Retrofit without the logging client, so Retrofit makes its own
            // default OkHttp client.
            Retrofit retrofit = new Retrofit.Builder().baseUrl("https://portal.example:8051/").addConverterFactory(GsonConverterFactory.create()).build();
            ProfileApi api = retrofit.create(ProfileApi.class);

            Call<Fileuploadresponse> call = api.UploadHotWorkFile(mToken, requestBodys);
            call.enqueue(new Callback<Fileuploadresponse>() {
                @Override
                public void onResponse(Call<Fileuploadresponse> call, Response<Fileuploadresponse> response) {
                    if (response.isSuccessful()) {
                        String msg = response.body().getMessage();
                        if (msg.equals("Request update successfully")) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (dialog != null) {
                                        if (dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                    }
                                    if (ll_picView.getVisibility() == View.VISIBLE) {
                                        picture.setImageDrawable(null);
                                        ll_picView.setVisibility(View.GONE);
                                        img_DeleteImage.setVisibility(View.GONE);

                                    }
                                    ll_takePic.setVisibility(View.VISIBLE);
                                    tv_FromDateHotWork.setText("");
                                    tv_ToDateHotWork.setText("");
                                    tv_work_description.setText("");
                                    tv_safety_precautions.setText("");
                                    tv_justification_of_work.setText("");
                                    tv_location.setText("");
                                    picturePath = "";
                                    showMessageDialog(getActivity().getResources().getString(R.string.request_submitted_successfully));
                                    Toast.makeText(getActivity(), getResources().getString(R.string.request_submitted_successfully), Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else if (msg.equals("Request submit successfully")) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (dialog != null) {
                                        if (dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                    }
                                    if (ll_picView.getVisibility() == View.VISIBLE) {
                                        picture.setImageDrawable(null);
                                        ll_picView.setVisibility(View.GONE);
                                        img_DeleteImage.setVisibility(View.GONE);

                                    }
                                    ll_takePic.setVisibility(View.VISIBLE);
                                    tv_FromDateHotWork.setText("");
                                    tv_ToDateHotWork.setText("");
                                    tv_work_description.setText("");
                                    tv_safety_precautions.setText("");
                                    tv_justification_of_work.setText("");
                                    tv_location.setText("");
                                    // Only this success branch also moves the plant spinner back
                                    // to its first entry. If that changes the selection, the
                                    // listener in onViewCreated stores the new entry in
                                    // mSelectedPlant.
                                    spinner_requestPlantHotWork.setSelection(0);
                                    picturePath = "";
                                    showMessageDialog(getActivity().getResources().getString(R.string.request_submitted_successfully));
                                    Toast.makeText(getActivity(), getResources().getString(R.string.request_submitted_successfully), Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else {
                            showFailure(msg);
                        }
                    } else {
                        showFailure("Error: " + response.message());
                    }
                }

                @Override
                public void onFailure(Call<Fileuploadresponse> call, Throwable t) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            Toast.makeText(getActivity(), t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        } catch (Exception e) {
            // Here a failure to build the call is only printed to the log, with no toast.
            e.printStackTrace();
        }
    }

    /**
     * Closes the progress dialog and shows why the request was not taken, on the main thread.
     */
    private void showFailure(final String message) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // dialog is assigned before any send starts, so it refers to the progress dialog
                // of the latest submit.
                dialog.dismiss();
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Opens the camera at once when CAMERA is already granted and asks for it otherwise; it
     * returns true in every case. Exceptions from openCamera are caught and dropped, so a failed
     * launch shows nothing.
     */
    private Boolean marshmallowPermissionCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkPermissionCamera()) {

                try {
                    openCamera();
                } catch (Exception e) {

                }
            } else {
                requestPermissionCamera();
            }
        }
        return true;
    }

    /**
     * Besides the direct call from marshmallowPermissionCamera, EasyPermissions runs this after
     * RC_CAMERA_PERM is granted; it only reports whether CAMERA is held.
     */
    @AfterPermissionGranted(RC_CAMERA_PERM)
    private boolean checkPermissionCamera() {
        return (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Requests CAMERA through EasyPermissions under RC_CAMERA_PERM, showing the rationale string
     * where the system calls for one; nothing is requested when it is already held.
     */
    private void requestPermissionCamera() {
        String[] perms = {Manifest.permission.CAMERA};
        if (!EasyPermissions.hasPermissions(getActivity(), perms)) {
            EasyPermissions.requestPermissions(
                    this,
                    getString(R.string.rationale_location_contacts),
                    RC_CAMERA_PERM,
                    perms);
        }
    }

    /**
     * Same pattern for files: with both storage permissions held, the chooser opens under
     * HazardIntimationActivity.PICK_FILE_REQUEST, which onActivityResult accepts; otherwise the
     * permissions are requested.
     */
    public Boolean marshmallowPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkPermission()) {
                showFileChooser(HazardIntimationActivity.PICK_FILE_REQUEST);
            } else {
                requestPermission();
            }
        }
        return true;
    }

    /**
     * Requests read and write storage together under RC_STORAGE_PERM; EasyPermissions skips the
     * request when both are already granted.
     */
    private void requestPermission() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(getActivity(), perms)) {
            EasyPermissions.requestPermissions(
                    this,
                    getString(R.string.rationale_location_contacts),
                    RC_STORAGE_PERM,
                    perms);
        }
    }

    @AfterPermissionGranted(RC_STORAGE_PERM)
    public boolean checkPermission() {
        int select = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
        int result = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return select == PackageManager.PERMISSION_GRANTED && result == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied and the method annotated with the same request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only logs the request code and how many permissions were granted.
        Log.d(TAG, "onPermissionsGranted:" + requestCode + ":" + perms.size());
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only logs the request code and how many permissions were refused.
        Log.d(TAG, "onPermissionsDenied:" + requestCode + ":" + perms.size());
    }

    /**
     * Creates an empty .jpg in the public Pictures folder. createTempFile puts a generated number
     * between the prefix and the suffix, giving JPEG_ plus a yyyyMMdd_HHmmss local time stamp, an
     * underscore, that number and .jpg; it throws IOException when the file cannot be created.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        mCurrentPhotoPath = "file:" + image.getAbsolutePath();
        return image;
    }

    private void openCamera() {
        try {
            // A failure to create the file is only logged, and the camera still opens.
            photoFile = createImageFile();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // The intent sets no output location, so the camera app returns a small thumbnail Bitmap
        // in the result extras under data, which onActivityResult reads.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Started through the host activity on behalf of this fragment, so the result comes to
        // this fragment's onActivityResult with CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE.
        getActivity().startActivityFromFragment(this, takePictureIntent,
                CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
    }

    private void showFileChooser(int requestCode) {
        // Hides the photo row while a file is being picked; onActivityResult or a row's delete
        // icon shows it again.
        ll_takePic.setVisibility(View.GONE);
        Intent intent = new Intent();
        //sets the select file to all types of files
        intent.setType("*/*");
        //allows to select data and return it
        intent.setAction(Intent.ACTION_GET_CONTENT);
        //starts new activity to select file and return data
        startActivityForResult(Intent.createChooser(intent, "Choose File to Upload.."), requestCode);
    }

    /**
     * Scales to exactly width by height without keeping the aspect ratio, encodes as PNG and
     * returns Base64 text on one line. PNG is lossless, so the quality value 100 has no effect.
     */
    private static String getStringImage(Bitmap bmp, int width, int height) {

        bmp = Bitmap.createScaledBitmap(bmp, width, height, true);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        String encodedImage = Base64.encodeToString(imageBytes, Base64.NO_WRAP);
        return encodedImage;
    }

    /**
     * Same scaling and PNG encoding as getStringImage, but returns the raw bytes instead of Base64
     * text.
     */
    public byte[] getDownsizedImageBytes(Bitmap image, int width, int height) throws IOException {

        Bitmap bitmap = Bitmap.createScaledBitmap(image, width, height, true);

        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteStream);
        return byteStream.toByteArray();
    }

    @Override
    public void onActivityResult(int requestcode, int resultcode, Intent data) {

        // Logs the request and result codes at error level for every result, whether it is
        // accepted or not.
        Log.e("result code", "" + requestcode);
        Log.e("result COde", " " + resultcode);

        // A result code of -1 is Activity.RESULT_OK. Only the camera (1888) and the file chooser (1)
        // are accepted, not the copy the activity forwards under its own code, and they are told
        // apart by whether data holds a Uri.
        if (resultcode == Activity.RESULT_OK && (requestcode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE || requestcode == HazardIntimationActivity.PICK_FILE_REQUEST)) {

            Bitmap thumbnail;

            // A result without an intent makes the photo row visible again, in case the chooser
            // hid it.
            if (null == data) {
                if (ll_takePic.getVisibility() == View.GONE) {
                    ll_takePic.setVisibility(View.VISIBLE);
                }
            } else {
                Uri uriImage = data.getData();
                // A Uri means a picked file; no Uri means a camera thumbnail in the extras.
                if (uriImage != null) {
                    // The type checks are substring tests on the resolved path, so an extension
                    // anywhere in it counts: /x/song.mp3.txt is refused as audio. Audio, video and
                    // .apk files all show the same message.
                    if (FilePath.getPath(getActivity(), uriImage).contains(".mp3") || FilePath.getPath(getActivity(), uriImage).contains(".wav")) {
                        Toast.makeText(getActivity(), R.string.you_cannot_pick_audio_file, Toast.LENGTH_LONG).show();
                    } else if (FilePath.getPath(getActivity(), uriImage).toString().contains(".3gp") || FilePath.getPath(getActivity(), uriImage).toString().contains(".mpg") ||
                            FilePath.getPath(getActivity(), uriImage).toString().contains(".mpeg") ||
                            FilePath.getPath(getActivity(), uriImage).toString().contains(".mpe") ||
                            FilePath.getPath(getActivity(), uriImage).toString().contains(".mp4") ||
                            FilePath.getPath(getActivity(), uriImage).toString().contains(".avi")) {
                        Toast.makeText(getActivity(), R.string.you_cannot_pick_audio_file, Toast.LENGTH_LONG).show();
                    } else if ((FilePath.getPath(getActivity(), uriImage).toString().contains(".apk"))) {
                        Toast.makeText(getActivity(), R.string.you_cannot_pick_audio_file, Toast.LENGTH_LONG).show();
                    } else {
                        // Each accepted file adds one row, with its name and a delete icon, to
                        // ll_attachedItem, and adds its path to arrList_selectedFilePath.
                        final View child = getLayoutInflater().inflate(R.layout.upload_filelayout, null);
                        ll_attachedItem.addView(child);
                        TextView filName = child.findViewById(R.id.tv_fileName);
                        ImageView imgDownload = child.findViewById(R.id.img_download);
                        imgDownload.setImageDrawable(getResources().getDrawable(R.drawable.ic_delete_black_24dp));

                        selectedFilePath = FilePath.getPath(getActivity(), uriImage);
                        arrList_selectedFilePath.add(selectedFilePath);
                        imgDownload.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Walks the list from the end so that removing an entry does not
                                // shift the indexes still to be checked; every path containing the
                                // shown name is removed.
                                for (int i = arrList_selectedFilePath.size() - 1; i >= 0; i--) {
                                    if (arrList_selectedFilePath.get(i).contains(filName.getText())) {
                                        arrList_selectedFilePath.remove(i);
                                    }
                                }
                                ll_attachedItem.removeView(child);
                                // When the list becomes empty, selectedFilePath is cleared as
                                // well.
                                if (arrList_selectedFilePath.size() == 0)
                                    selectedFilePath = "";
                                if (ll_takePic.getVisibility() == View.GONE) {
                                    ll_takePic.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                        // The row shows only the last path segment, so /a/b/report.pdf is shown as
                        // report.pdf. With no slash in the path, find fails and the whole path is
                        // shown; an empty path shows a toast instead.
                        if (selectedFilePath != null && !selectedFilePath.equals("")) {
                            prepareFileNameMatcher(selectedFilePath);
                            if (matcher.find()) {
                                if (matcher.group(1) != null) {
                                    filName.setText(matcher.group(1));
                                } else {
                                    filName.setText(selectedFilePath);
                                }
                            } else {
                                filName.setText(selectedFilePath);
                            }
                        } else {
                            Toast.makeText(getActivity(), R.string.cannot_upload_file_to_server, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // The camera returns the thumbnail in the extras under the key data.
                    thumbnail = (Bitmap) data.getExtras().get("data");
                    // The preview is 150 dp wide, which is 300 pixels on a screen with density
                    // 2.0. The bitmap itself is scaled to 150 by 150 pixels and center-cropped
                    // into that box.
                    float factor = getResources().getDisplayMetrics().density;
                    if (picture.getVisibility() == View.GONE) {
                        picture.setVisibility(View.VISIBLE);
                    }
                    ViewGroup.LayoutParams layoutParams = picture.getLayoutParams();
                    layoutParams.width = (int) (150 * factor);
                    picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ll_picView.setVisibility(View.VISIBLE);
                    picture.setImageBitmap(Bitmap.createScaledBitmap(thumbnail, 150, 150, true));
                    if (img_DeleteImage.getVisibility() == View.GONE) {
                        img_DeleteImage.setVisibility(View.VISIBLE);
                    }
                    // Deleting hides the preview and empties picturePath, so the photo is not sent.
                    img_DeleteImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            picture.setVisibility(View.GONE);
                            img_DeleteImage.setVisibility(View.GONE);
                            picturePath = "";
                        }
                    });
                    // The thumbnail is scaled to 300 by 300 and written as PNG to photo_ plus the
                    // current milliseconds in the root of external storage. That path becomes
                    // picturePath, which the submit handler uploads; a write failure shows a toast
                    // and leaves picturePath unchanged.
                    if (thumbnail != null) {
                        try {
                            String photoName = "photo_" + System.currentTimeMillis() + ".png";
                            File file = new File(Environment.getExternalStorageDirectory(), photoName);
                            FileOutputStream out = new FileOutputStream(file);
                            Bitmap scaledThumbnail = Bitmap.createScaledBitmap(thumbnail, 300, 300, true);
                            scaledThumbnail.compress(Bitmap.CompressFormat.PNG, 100, out);
                            out.flush();
                            out.close();
                            picturePath = file.getPath();

                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }
    }

    private void prepareFileNameMatcher(String selectedFilePath) {
        // The greedy .* runs to the last slash, \s* skips any spaces after it, and group 1 takes
        // the rest, so /docs/ report.pdf gives report.pdf.
        pattern = Pattern.compile(".*/\\s*(.*)");
        matcher = pattern.matcher(selectedFilePath);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private boolean validateHotWork(String mTodate, String mFromDate) {
        // result is first set by the location check, and every later check can only make it false,
        // so true means all six inputs passed. Every check runs even after one fails, so all
        // failing labels show at once.
        boolean result = false;

        // Besides empty text, the literal text null counts as missing, so typing null in a field
        // fails it.
        if (mEnterLocation.equals("") || mEnterLocation == null || mEnterLocation.equals("null") || mEnterLocation == "null") {
            result = false;
            tv_error_location.setVisibility(View.VISIBLE);
        } else {
            result = true;
        }

        if (mWorkDescription.equals("") || mWorkDescription == null || mWorkDescription.equals("null") || mWorkDescription == "null") {
            result = false;
            tv_error_work_description.setVisibility(View.VISIBLE);
        }
        if (mJustificationOfWork.equals("") || mJustificationOfWork == null || mJustificationOfWork.equals("null") || mJustificationOfWork == "null") {
            result = false;
            tv_error_justification_of_work.setVisibility(View.VISIBLE);
        }
        if (mSafetyPrecautions.equals("") || mSafetyPrecautions == null || mSafetyPrecautions.equals("null") || mSafetyPrecautions == "null") {
            result = false;
            tv_error_safety_precautions.setVisibility(View.VISIBLE);
        }

        // Both date checks share tv_error_Date.
        if (mTodate.equals("") || mTodate == null || mTodate.equals("null") || mTodate == "null") {
            result = false;
            tv_error_Date.setVisibility(View.VISIBLE);
        } else {
            tv_error_Date.setVisibility(View.GONE);
        }

        if (mFromDate.equals("") || mFromDate == null || mFromDate.equals("null") || mFromDate == "null") {
            result = false;
            tv_error_Date.setVisibility(View.VISIBLE);
        } else {
            tv_error_Date.setVisibility(View.GONE);
        }

        return result;
    }

    private void showMessageDialog(String message) {
        // The dialog is titled Scan Results and shown under the tag scan_results; passing this
        // makes onDialogPositiveClick receive its button press.
        DialogFragment messageDialog = MessageDialogFragment.newInstance("Scan Results", message, this);
        messageDialog.show(getActivity().getSupportFragmentManager(), "scan_results");
    }

    private void readBundle(Bundle bundle) {
        // Copies the employee data, token and company code out of the arguments. A missing key
        // gives null, and with no bundle every value stays unset.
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
            mToken = bundle.getString("userToken");
            mEmpCompCode = bundle.getString("emp_comp_code");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable and focused to receive key events, so that the listener
        // can see the back key.
        if (getView() != null) {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Acts on ACTION_UP only, so the activity closes once per back press. It
                    // finishes the whole host activity, and returning true consumes the key.
                    if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                        getActivity().finish();
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Detaching and attaching the same instance destroys and recreates its view, so
        // onCreateView and onViewCreated run again while fields such as picturePath keep their
        // values. This happens on each visibility hint change once a fragment manager is set.
        if (getFragmentManager() != null) {
            getFragmentManager()
                    .beginTransaction()
                    .detach(this)
                    .attach(this)
                    .commit();
        }
    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialogFragment) {
        // Closes the success dialog; no other action follows.
        dialogFragment.dismiss();
    }
}
