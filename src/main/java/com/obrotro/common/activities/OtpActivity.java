/*
 * Checks a one-time password for a phone number, then saves the returned employee profile in
 * shared preferences and opens MainDashBoardActivity. init reads the registration id, phone number
 * and token from the launching Intent. The click and editor-action listeners set in onResume read
 * the OTP field and go through checkCredentials to sendOtp. sendOtp shows a spinner, sends the
 * number and OTP through the app's Volley queue, and branches on the response's "status" and
 * "Message" fields. Each outcome that is handled dismisses the spinner and either navigates or
 * shows a toast.
 */
package com.obrotro.common.activities;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obrotro.MainDashBoardActivity;
import com.obrotro.R;
import com.obrotro.common.application.App;
import com.obrotro.other.Internet;
import com.obrotro.other.PreferenceUtils;
import com.obrotro.other.utils;
import com.mahfa.dnswitch.DayNightSwitch;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtpActivity extends AppCompatActivity {

    /**
     * This is the name of the shared-preferences file that receives every value written through
     * editor after a successful verification.
     */
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    public static final String KEY_DAY_NIGHT_SWITCH_STATE = "galaxy_user_switch_state";
    /**
     * The editor is opened in init, and nothing is written until the commit in the success path of
     * sendOtp.
     */
    SharedPreferences.Editor editor;
    private static final int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 0;
    private BroadcastReceiver mRegistrationBroadcastReceiver;

    private Button btn_Login;
    private TextView txt_Login;
    private TextView txt_isGalxyUser;
    private EditText edt_otp;
    private DayNightSwitch switch_galaxyUser;
    private ImageView img_Logo;
    private Dialog progress_spinner;

    private String mUserName = "";
    private String mOtp = "";
    private String registrationId = "";
    private String mPhoneNumber = "";
    private String mToken;
    /**
     * Nothing in this class changes this flag from true, and it is saved under "useIsGalaxyUser"
     * on success.
     */
    private boolean isGalaxyUser = true;
    /**
     * The flag is set to false just before saving, so a successful login always stores
     * "userIsFirstTimeUser" as false.
     */
    private boolean isFirstTimeUser = true;

    private String lineNumber;
    private String device_unique_id;
    private final Context context = this;

    private TextView tv_error_phone, txt_verficationcodeinfo;

    PreferenceUtils pref;

    private Pattern pattern;
    private String regex;
    private Matcher matcher;

    private String mUrl;
    private String mEmployeeCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        init(savedInstanceState);
    }

    private void init(Bundle savedInstanceState) {
        editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
        pref = new PreferenceUtils(getApplicationContext());
        btn_Login = findViewById(R.id.btn_login);
        edt_otp = findViewById(R.id.edt_otp);
        tv_error_phone = findViewById(R.id.tv_error_phone);
        img_Logo = findViewById(R.id.img_logo);
        txt_verficationcodeinfo = findViewById(R.id.txt_verficationcodeinfo);
        Intent mIntent = getIntent();
        // Intent.getStringExtra returns null for a missing extra, so any of these three fields can
        // be null if the caller omitted it.
        registrationId = mIntent.getStringExtra("registrationId");
        mPhoneNumber = mIntent.getStringExtra("phoneNumber");
        mToken = mIntent.getStringExtra("employeeToken");
        // Only the displayed text carries the "+91" prefix. mPhoneNumber keeps the bare value, and
        // that bare value is what sendOtp sends and stores.
        txt_verficationcodeinfo.setText(getApplicationContext().getResources().getString(R.string.please_type_verification_code_Ssent_to) + " " + "+91" + mPhoneNumber);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The listeners are assigned in onResume, so they are set again on every resume, and each
        // assignment replaces the previous one.
        btn_Login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validate always returns true, so this check never blocks a submission.
                if (validate()) {
                    mOtp = edt_otp.getText().toString().trim();
                    if (mOtp.isEmpty()) {
                        if (tv_error_phone.getVisibility() == View.GONE) {
                            tv_error_phone.setVisibility(View.VISIBLE);
                        }
                        // The block above has just made the error view visible, so control goes on
                        // to the else-if branch. That branch chooses the message from the view's
                        // current text.
                        if (tv_error_phone.getVisibility() == View.GONE) {
                            tv_error_phone.setVisibility(View.VISIBLE);
                            tv_error_phone.setText(getResources().getString(R.string.please_enter_phonenumber));
                        } else if (tv_error_phone.getVisibility() == View.VISIBLE) {
                            if (tv_error_phone.getText().toString() == getResources().getString(R.string.please_enter_phonenumber)) {
                                tv_error_phone.setText(getResources().getString(R.string.please_enter_valid_phonenumber));
                            } else {
                                tv_error_phone.setText(getResources().getString(R.string.please_enter_otp));
                            }
                        }
                    } else {
                        checkCredentials(mOtp);
                    }
                }
            }
        });

        // This handles Enter or IME_ACTION_DONE the same way a click is handled. Returning false
        // leaves the event unconsumed, so default handling still runs.
        btn_Login.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    if (validate()) {
                        mOtp = edt_otp.getText().toString().trim();
                        if (mOtp.isEmpty()) {
                            if (tv_error_phone.getVisibility() == View.GONE) {
                                tv_error_phone.setVisibility(View.VISIBLE);
                            }
                            // Every branch of this empty-OTP handling ends by showing the
                            // please_enter_otp message.
                            if (tv_error_phone.getVisibility() == View.GONE) {
                                tv_error_phone.setVisibility(View.VISIBLE);
                                tv_error_phone.setText(getResources().getString(R.string.please_enter_otp));
                            } else if (tv_error_phone.getVisibility() == View.VISIBLE) {
                                if (tv_error_phone.getText().toString() == getResources().getString(R.string.please_enter_otp)) {
                                    tv_error_phone.setText(getResources().getString(R.string.please_enter_otp));
                                } else {
                                    tv_error_phone.setText(getResources().getString(R.string.please_enter_otp));
                                }
                            }
                        } else {
                            mOtp = edt_otp.getText().toString().trim();
                            isValidPhoneNumber(mUserName);
                            checkCredentials(mOtp);
                        }
                    }
                }
                return false;
            }
        });
    }

    private boolean validate() {
        return true;
    }

    private boolean isValidPhoneNumber(String mobileNumber) {
        // The pattern allows an optional "+", a digit, exactly four digits, spaces or hyphens, and
        // a final digit. Because matches() needs the whole string, "12-345" matches (6 characters)
        // but "12345678" does not.
        matcher = Pattern.compile("\\+?\\d[\\d -]{4}\\d").matcher(mobileNumber);
        return matcher.matches();
    }

    private void checkNonGalaxyCredentials() {
        Thread authentication = new Thread(new Runnable() {
            @Override
            public void run() {
            }
        });
        authentication.start();
    }

    private void checkCredentials(String mOtp) {
        // The number sent is the one from the launching Intent, not anything typed on this screen.
        sendOtp(mOtp, mPhoneNumber);
    }

    private void sendOtp(String otp, final String phoneNumber) {
      // runOnUiThread runs the action at once when called from the UI thread, as it is from both
      // listeners. That way progress_spinner is assigned before any branch below dismisses it.
      runOnUiThread(new Runnable() {
          @Override
          public void run() {
              progress_spinner = utils.LoadingSpinner(OtpActivity.this);
              progress_spinner.show();
          }
      });
           // With no connection, no request is queued: the spinner is dismissed and a toast shown
           // instead.
           if (Internet.isConnectingToInternet(getApplicationContext())) {
                   // Mobile and OTP travel in the query string, each escaped by Uri.encode. The
                   // POST body carries no form fields because getParams returns an empty map.
                   mUrl = "http://203.0.113.10:1005/api/AccountsAPI/VerifyOTP?Mobile=" + Uri.encode(phoneNumber) + "&OTP=" + Uri.encode(otp);
                   mUrl = mUrl.replace(" ", "%20");
                   StringRequest strReq1 = new StringRequest(Request.Method.POST,
                           mUrl, new Response.Listener<String>() {

                       @Override
                       public void onResponse(final String response) {
                           try {
                               // Volley delivers this callback on the main thread, so the
                               // runOnUiThread calls inside it run immediately rather than being
                               // queued.
                               final JSONObject jso = new JSONObject(response);
                               Log.e("jso", String.valueOf(jso));
                               String mStatus = jso.getString("status");
                               String mMessage = jso.getString("Message");
                               // Only the exact, case-sensitive pair "Success" and "Login
                               // Successful" counts as a successful login. Both keys must exist,
                               // otherwise getString throws into the catch below.
                               if (mStatus.equals("Success") && mMessage.equals("Login Successful")) {
                                   final JSONArray mJSonArray = jso.getJSONArray("EmpDetails");
                                   // If a success response has an empty or missing-length
                                   // EmpDetails array, nothing here runs: no navigation, no
                                   // preference write and no spinner dismissal.
                                   if (mJSonArray != null && mJSonArray.length() > 0) {
                                       // Each element repeats the save-and-start sequence, so with
                                       // several elements the values committed last belong to the
                                       // final element.
                                       for (int i = 0; i < mJSonArray.length(); i++) {
                                           // Every key read below must be present in the element.
                                           // A missing one throws JSONException, and the generic
                                           // error toast appears with nothing saved.
                                           final JSONObject c = mJSonArray.getJSONObject(i);
                                           mEmployeeCode = c.getString("EmpCode");
                                           final String mEmployeeName = c.getString("DisplayName");
                                           final String mEmployeeDepartment = c.getString("DeptCode");
                                           final String mEmployeeManager = c.getString("Manager");
                                           final String mEmployeeMobileNumber = c.getString("Mobile");
                                           final String mEmployeePhoneNo = c.getString("PhoneNo");
                                           final String mEmployeeEmailId = c.getString("EmailId");
                                           final String mEmployeeBdate= c.getString("Birthdate");
                                           final String mEmployeeCompCode= c.getString("CompCode");
                                           final String mEmployeeCatCode= c.getString("CatCode");
                                           final String mEmployeeGrade= c.getString("Grade");
                                           // The value is read and discarded, but its absence
                                           // still throws and fails the whole login.
                                           c.getString("SalaryAdvCnt");
                                           final String mEmployeeId= c.getString("EmpCode");
                                           // The image location is built from the employee code
                                           // and a fixed folder, not taken from the response.
                                           final String mEmployeeProfieImage= "https://images.example:8051/Imagesss/EmpImages/"+mEmployeeId+".jpg";
                                           final String mEmployeePlantName= c.getString("PlantName");
                                           runOnUiThread(new Runnable() {
                                               @Override
                                               public void run() {
                                                   Intent intent = new Intent(OtpActivity.this, MainDashBoardActivity.class);
                                                   isFirstTimeUser = false;
                                                   intent.putExtra("employeeCode",mEmployeeId );
                                                   intent.putExtra("employeeName", mEmployeeName);
                                                   intent.putExtra("employeeDepartment", mEmployeeDepartment);
                                                   intent.putExtra("employeeImage", mEmployeeProfieImage);
                                                   intent.putExtra("employeeGalaxyId", phoneNumber);
                                                   intent.putExtra("employeeCatCode", mEmployeeCatCode);
                                                   intent.putExtra("employeeCompCode", mEmployeeCompCode);
                                                   // mToken is prefixed with "bearer " both here and in
                                                   // preferences. If the extra was absent, string
                                                   // concatenation yields "bearer null".
                                                   intent.putExtra("employeeToken", "bearer "+mToken);
                                                   intent.putExtra("employeePlantName", mEmployeePlantName);
                                                   intent.putExtra("employeeGrade", mEmployeeGrade);
                                                   editor.putBoolean("userIsFirstTimeUser", isFirstTimeUser);
                                                   editor.putBoolean("useIsGalaxyUser", isGalaxyUser);
                                                   editor.putString("userEmailId", mEmployeeEmailId);
                                                   editor.putString("userEmpId", mEmployeeId);
                                                   editor.putString("userMobileNumber", mEmployeeMobileNumber);
                                                   editor.putString("userEmpImage", mEmployeeProfieImage);
                                                   editor.putString("userEmpName", mEmployeeName);
                                                   editor.putString("userGalaxyId_userEmpId", phoneNumber);
                                                   editor.putString("userPassword", phoneNumber);
                                                   editor.putString("userEmpManager", mEmployeeManager);
                                                   editor.putString("userEmpBirthdate", mEmployeeBdate);
                                                   editor.putString("userEmpDepartment", mEmployeeDepartment);
                                                   editor.putString("userEmpExtension", mEmployeePhoneNo);
                                                   editor.putString("userCompCode", mEmployeeCompCode);
                                                   editor.putString("userCatCode", mEmployeeCatCode);
                                                   editor.putString("userCompCode", mEmployeeCompCode);
                                                   editor.putString("userDeviceID", registrationId);
                                                   editor.putString("userPhoneNumber", phoneNumber);
                                                   editor.putString("userToken", "bearer "+mToken);
                                                   editor.putString("userPlaneName", mEmployeePlantName);
                                                   editor.putString("userEmpGrade", mEmployeeGrade);
                                                   // The helpdesk credentials are stored as the literal
                                                   // text "null", not left absent.
                                                   editor.putString("helpdeskUsername", "null");
                                                   editor.putString("helpdeskPassword", "null");
                                                   // commit writes synchronously before startActivity,
                                                   // so the dashboard can read the new values as soon
                                                   // as it starts.
                                                   editor.commit();
                                                   // finish removes this screen from the back stack, so
                                                   // pressing back on the dashboard does not return to
                                                   // the OTP entry. The startActivity call after it
                                                   // still takes effect.
                                                   finish();
                                                   progress_spinner.dismiss();
                                                   startActivity(intent);
                                               }
                                           });
                                       }
                                   }
                               } else if (mStatus.equals("failed") && mMessage.equals("Login failed")) {
                                       runOnUiThread(new Runnable() {
                                           @Override
                                           public void run() {
                                               progress_spinner.dismiss();
                                               Toast.makeText(context, getResources().getString(R.string.login_failed), Toast.LENGTH_SHORT).show();
                                           }
                                       });
                               } else {
                                   // Any other status and message pair shows the server's own
                                   // Message text.
                                   progress_spinner.dismiss();
                                   Toast.makeText(context, mMessage, Toast.LENGTH_SHORT).show();
                               }
                           }
                           catch (JSONException e) {
                               // This catches responses that are not JSON, lack "status" or
                               // "Message", or have an incomplete EmpDetails element.
                               e.printStackTrace();
                               progress_spinner.dismiss();
                               Toast.makeText(OtpActivity.this, getApplicationContext().getResources().getString(R.string.oops_something_went_wrong), Toast.LENGTH_SHORT).show();
                           }

                       }

                   }, new Response.ErrorListener() {
                       @Override
                       public void onErrorResponse(VolleyError error) {
                           // Network errors, timeouts and error status codes land here, with the
                           // same generic toast as a parse failure.
                           Log.e("ERRORRESPONSE", String.valueOf(error));
                           progress_spinner.dismiss();
                           Toast.makeText(OtpActivity.this, getApplicationContext().getResources().getString(R.string.oops_something_went_wrong), Toast.LENGTH_SHORT).show();
                       }
                   }) {
                       @Override
                       protected Map<String, String> getParams() {
                           Map<String, String> headers = new HashMap<>();
                          return headers;
                       }
                   };


                   // Adding request to request queue
                   App.getInstance().addToRequestQueue(strReq1);
               } else {
                   progress_spinner.dismiss();
                   Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.no_internet_found), Toast.LENGTH_SHORT).show();
               }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // This restores the OTP text saved under the "textOTP" key by onSaveInstanceState, for
        // example after a rotation.
        if (savedInstanceState != null) {
            edt_otp.setText(savedInstanceState.getString("textOTP"));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (edt_otp.getText().toString() != null) {
            // The typed OTP is kept in the bundle so it survives the activity being recreated.
            outState.putString("textOTP", edt_otp.getText().toString());
        }
    }
}
