/*
 * Runs the login screen. It reads the device line number and a stored push registration id, checks
 * for a mandatory store update, and turns a login button press into one of two background HTTP
 * logins. The button handlers check the typed phone number with a regex whose Matcher is kept in a
 * field, then start a thread that posts a hand-built multipart form and passes the JSON reply to a
 * response handler. The mobile-number reply leads to the OTP screen or to a forced update dialog,
 * and the other reply leads to the dashboard. Both handlers save the user's details through one
 * shared SharedPreferences editor before starting the next screen.
 */
package com.obrotro.common.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.messaging.FirebaseMessaging;
import com.obrotro.MainDashBoardActivity;
import com.obrotro.R;
import com.obrotro.other.Internet;
import com.obrotro.other.PreferenceUtils;
import com.obrotro.other.utils;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds login state that the UI thread and the login worker threads both read and write: entered
 * values, the registration id, the first-time flag, the timeout-retry flag and the shared Matcher.
 */
public class NewLoginActivity extends AppCompatActivity {

    public static final String KEY_DAY_NIGHT_SWITCH_STATE = "galaxy_user_switch_state";
    /**
     * Request code 0 ties the READ_PHONE_STATE request in loadLineNumber to its answer in
     * onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 0;
    /**
     * Name of the private preferences file that the login handlers fill through the editor field;
     * other screens can open it under this name.
     */
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    /**
     * Sent as the DeviceId form field. displayFirebaseRegId can set it to null when neither stored
     * key exists, and string concatenation then writes the text null into the request body.
     */
    private String registrationId = "";
    private String mPhoneNumber = "";
    /**
     * Filled from the SIM only when READ_PHONE_STATE is granted. getLine1Number may return null,
     * which the login handlers treat like empty through TextUtils.isEmpty.
     */
    private String lineNumber = "";
    private String mUserName = "";
    private String mPassword = "";
    private String mUrl;
    private Button btn_Login;
    private EditText et_phone_number, et_password;
    private TextView tv_error_phone, tv_error_password, txt_isGalxyUser, txt_Login;
    private String mEmployeeCode;
    private String regId, device_unique_id;
    private Pattern pattern;
    private String regex;
    private boolean isGalaxyUser = true;
    /**
     * Sent as the isNewUser form field, so concatenation turns it into true or false. It is set to
     * false after a successful reply and stored under userIsFirstTimeUser.
     */
    private boolean isFirstTimeUser = true;
    /**
     * Assigned only in nonGalaxyLogin, so it can still be null when the UserLogin paths reach it.
     */
    private Dialog progress_spinner;
    private LinearLayout ll_passwordView;
    /**
     * Lets anonymous inner classes reach the activity as a Context without writing
     * NewLoginActivity.this.
     */
    private final Context context = this;
    PreferenceUtils pref;
    /**
     * Shared result of the last isValidPhoneNumber or checkUserName call. The login handlers read
     * matcher.matches() right after one of those calls, so the call must come first.
     */
    private Matcher matcher;
    private ImageView img_Logo;
    /**
     * Created once in init and shared by every response handler. Each handler ends with commit, so
     * the values are on disk before the next screen starts.
     */
    SharedPreferences.Editor editor;
    private TextView txt_policy;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * One request code serves both update entry points, so onActivityResult treats a result from
     * either the same way.
     */
    private static int MY_REQUEST_CODE = 1001;
    AppUpdateManager appUpdateManager;
    /**
     * Guards the single automatic retry after a socket timeout. It is set just before the
     * recursive retry and cleared once that returns, so each new login attempt gets its own retry.
     */
    private boolean retriedOnTimeout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init and the findViewById calls, because those look views
        // up in it.
        setContentView(R.layout.activity_newlogin);
        lineNumber = ""; //Makes the lineNumber variable blank to prevent any errors

        txt_isGalxyUser = findViewById(R.id.isGalaxyUser);
        ll_passwordView = findViewById(R.id.ll_passwordView);

        // Runs before loadLineNumber and before onResume attaches listeners, since the listeners
        // use the views and the editor that init assigns.
        init(savedInstanceState);
        loadLineNumber();

        // Notification channels exist only from API 26. Creating a channel whose id already exists
        // does not add a second one, so repeating this on every onCreate leaves one channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId  = getString(R.string.default_notification_channel_id);
            String channelName = getString(R.string.default_notification_channel_name);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                    channelName, NotificationManager.IMPORTANCE_LOW));
        }

        // One receiver handles both local actions. registrationComplete subscribes to the global
        // topic and reloads registrationId from preferences; pushNotification shows the message
        // extra as a long toast.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {
                    // subscribe to `global` topic to receive app wide notifications
                    FirebaseMessaging.getInstance().subscribeToTopic("global");

                    displayFirebaseRegId();

                } else if (intent.getAction().equals("pushNotification")) {
                    // new push notification is received

                    String message = intent.getStringExtra("message");

                    Toast.makeText(getApplicationContext(), "Push notification: " + message, Toast.LENGTH_LONG).show();
                }
            }
        };
        // LocalBroadcastManager delivers only intents sent inside this app process. The receiver
        // is registered twice, once per action, instead of with one filter holding both actions.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));
        // Loads an id that is already stored, without waiting for a registrationComplete
        // broadcast.
        displayFirebaseRegId();

        // Starts the asynchronous update check. It also assigns appUpdateManager, which
        // checkAppUpdateProgress in onResume depends on.
        in_app_update();
    }

    // Reads the Firebase registration id from shared preferences
    private void displayFirebaseRegId() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);
        registrationId = pref.getString("regId", null);

        // TextUtils.isEmpty is true for both null and empty, so the fallback key is tried in
        // either case. With both keys missing, registrationId ends up null.
        if (TextUtils.isEmpty(registrationId)){
            registrationId = pref.getString("regIdIf", null);
        }
    }

    /*Reads the line number and the Android ID, requesting READ_PHONE_STATE first when needed*/
    public void loadLineNumber() {
        // The outer try swallows any failure and leaves lineNumber and device_unique_id as they
        // were.
        try {
            // Check if the READ_PHONE_STATE permission is already available.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                // READ_PHONE_STATE permission has not been granted; request it unless a rationale should be shown.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission
                        .READ_PHONE_STATE)) {
                    // The answer arrives later in onRequestPermissionsResult, which repeats the
                    // read. Until then lineNumber stays empty and the login uses the typed number.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission
                            .READ_PHONE_STATE}, MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);
                }
            } else {
                // READ_PHONE_STATE permission is already been granted.
                try {
                    TelephonyManager tManager = (TelephonyManager) getSystemService(Context
                            .TELEPHONY_SERVICE);
                    // getLine1Number needs READ_PHONE_STATE, and it can return null or an empty
                    // string when the SIM does not expose the number.
                    lineNumber = tManager.getLine1Number();
                    // This read shares the try with the line number read. If it throws after the
                    // number was read, the catch still resets lineNumber to empty.
                    device_unique_id = Settings.Secure.getString(getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                } catch (Exception e) {
                    lineNumber = "";
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]
            grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        TelephonyManager tManager;
        if (requestCode == MY_PERMISSIONS_REQUEST_READ_PHONE_STATE) {
            // A single-permission request yields one result. An empty array, as when the request
            // is interrupted, falls to the denial branch.
            if (grantResults.length == 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                // Re-checks the permission right before the telephony call that requires it. If
                // the permission is not held, the method returns with lineNumber unchanged.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                        != PackageManager.PERMISSION_GRANTED) {
                    return;
                }

                // Same read as in loadLineNumber, so a number that becomes available here is used
                // by the next login press.
                try {
                    lineNumber = tManager.getLine1Number();
                    device_unique_id = Settings.Secure.getString(getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                } catch (Exception e) {
                    lineNumber = "";
                }

            } else {
                // Permission request was denied.
                Toast.makeText(this, "ehgehfg", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /*Opens the preferences and binds all Views to variables*/
    private void init(Bundle savedInstanceState) {

        // The editor stays open for the activity's lifetime. Values put into it are written only
        // when the response handlers call commit.
        editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
        pref = new PreferenceUtils(getApplicationContext());
        btn_Login = findViewById(R.id.btn_login);
        et_phone_number = findViewById(R.id.et_phone_number);
        tv_error_phone = findViewById(R.id.tv_error_phone);
        tv_error_password =findViewById(R.id.tv_error_password);
        et_password = findViewById(R.id.et_password);
        img_Logo =findViewById(R.id.img_logo);
        txt_policy = findViewById(R.id.txt_policy);

    }

    /**
     * Asks Play Core for update info asynchronously. The full-screen update flow starts only when
     * an update is available and the IMMEDIATE type is allowed, and its result returns to
     * onActivityResult with MY_REQUEST_CODE.
     */
    public void in_app_update() {

        try {
            // Assigned here and reused by checkAppUpdateProgress. If this throws, the field stays
            // null and the later call fails inside its own try.
            appUpdateManager = AppUpdateManagerFactory.create(getApplicationContext());

            appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                        && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    try {
                        // startUpdateFlowForResult declares a checked exception for when the flow
                        // cannot be started. The exception is only printed, and the login screen
                        // stays usable.
                        appUpdateManager.startUpdateFlowForResult(
                                appUpdateInfo,
                                AppUpdateType.IMMEDIATE,
                                // The current activity making the update request.
                                this,
                                // Include a request code to later monitor this update request.
                                MY_REQUEST_CODE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK, such as the user cancelling, runs the check again. An
        // available immediate update is therefore offered again until it is accepted or no longer
        // available.
        if (requestCode == MY_REQUEST_CODE) {
            if (resultCode != RESULT_OK) {
                in_app_update();
            }
        }
    }

    /*We are checking if the keyboard enter button is checked or the on click of Login is done, which calls
    the validate method and return either True or False and accordingly Login or checking the credentials
    into the database takes place*/

    @Override
    protected void onResume() {
        // Listeners are attached here rather than in onCreate, so they are set again on every
        // resume. Each setter replaces the previous listener, so none pile up.
        super.onResume();
        // Brings back an immediate update that was started and then left, for example when the
        // user switched away during the download.
        checkAppUpdateProgress();
        // The privacy policy opens in a WebView inside a dialog rather than in an external
        // browser.
        txt_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(NewLoginActivity.this);
                builder.setTitle("Privacy Policy");

                WebView webView = new WebView(NewLoginActivity.this);
                webView.loadUrl("https://www.freeprivacypolicy.com/privacy/view/347a29bd34d428d7d3b751e2826f4e19");
                // Loading the URL in the same view and returning true keeps followed links inside
                // the dialog instead of handing them to another app.
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return true;
                    }
                });
                builder.setView(webView);

                builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.show();
            }
        });
        // Requests focus on touch and returns false, so the EditText still runs its own touch
        // handling for cursor placement and the keyboard.
        et_phone_number.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                et_phone_number.requestFocus();
                return false;
            }
        });
        et_phone_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_phone_number.requestFocus();
            }
        });
        // On a login press, a non-empty number that passes the regex starts the mobile-number
        // login through checkCredentials. An empty or invalid number only shows an error under the
        // field.
        btn_Login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // validate always returns true, so every press goes on to the checks below.
                if (validate()) {

                    // A SIM number takes priority here. When the field is non-empty, though, the
                    // assignment in the else branch below replaces it with the typed number before
                    // any request is sent.
                    if (!TextUtils.isEmpty(lineNumber))
                        mPhoneNumber = lineNumber;
                    else
                        mPhoneNumber = et_phone_number.getText().toString().trim();

                    // Worked case: a field holding only spaces trims to empty, so no request is
                    // made and please_enter_phonenumber is shown.
                    if (et_phone_number.getText().toString().trim().isEmpty()) {

                        // This makes the view visible, so the next check finds it VISIBLE and its
                        // else-if branch sets the text. Both inner branches there set the same
                        // string.
                        if (tv_error_phone.getVisibility() == View.GONE) {
                            tv_error_phone.setVisibility(View.VISIBLE);
                        }

                        if (tv_error_phone.getVisibility() == View.GONE) {
                            tv_error_phone.setVisibility(View.VISIBLE);
                            tv_error_phone.setText(getResources().getString(R.string.please_enter_phonenumber));
                        } else if (tv_error_phone.getVisibility() == View.VISIBLE) {
                            if (tv_error_phone.getText().toString() == getResources().getString(R.string.please_enter_valid_phonenumber)) {
                                tv_error_phone.setText(getResources().getString(R.string.please_enter_phonenumber));
                            } else {
                                tv_error_phone.setText(getResources().getString(R.string.please_enter_phonenumber));
                            }
                        }

                    } else {
                        mPhoneNumber = et_phone_number.getText().toString().trim();
                        // isValidPhoneNumber both tests the number and stores the Matcher in the
                        // field. The repeated call on the same input leaves matcher.matches()
                        // true, so checkCredentials runs.
                        if (isGalaxyUser && isValidPhoneNumber(mPhoneNumber)) {
                            isValidPhoneNumber(mPhoneNumber);
                            if (matcher.matches()) {
                                if (tv_error_phone.getVisibility() == View.VISIBLE) {
                                    tv_error_phone.setVisibility(View.GONE);
                                }

                                // Any earlier error is hidden before the request starts; the
                                // request itself runs on a new thread.
                                checkCredentials();
                            } else {
                                if (!isGalaxyUser)
                                    checkNonGalaxyCredentials();
                            }
                        } else if (!isGalaxyUser) {
                            // mUserName stays empty in this class, so the regex fails here and
                            // checkNonGalaxyCredentials sends the field text with the password.
                            isValidPhoneNumber(mUserName);
                            if (matcher.matches()) {
                                if (tv_error_phone.getVisibility() == View.VISIBLE) {
                                    tv_error_phone.setVisibility(View.GONE);
                                }

                                checkCredentials();
                            } else {
                                if (!isGalaxyUser)
                                    checkNonGalaxyCredentials();
                            }
                        } else {
                            // Worked case: 12345 has five characters, below the ten the regex
                            // needs, so please_enter_valid_phonenumber is shown. Both inner
                            // branches set that same text.
                            if (tv_error_phone.getVisibility() == View.GONE) {
                                tv_error_phone.setVisibility(View.VISIBLE);
                                tv_error_phone.setText(getResources().getString(R.string.please_enter_valid_phonenumber));
                            } else if (tv_error_phone.getVisibility() == View.VISIBLE) {
                                if (tv_error_phone.getText().toString().equals(getResources().getString(R.string.please_enter_phonenumber))) {
                                    tv_error_phone.setText(getResources().getString(R.string.please_enter_valid_phonenumber));
                                } else {
                                    tv_error_phone.setText(getResources().getString(R.string.please_enter_valid_phonenumber));
                                }
                            }
                        }
                    }
                }
            }
        });

        // Same flow as the click handler, triggered by Enter or the IME done action. This version
        // has no separate non-Galaxy branch, so an invalid number only shows the error.
        btn_Login.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // event is null for IME actions that carry no key event, so it is checked before
                // the key code is read.
                if (((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    if (validate()) {
                        if (!TextUtils.isEmpty(lineNumber))
                            mPhoneNumber = lineNumber;
                        else
                            mPhoneNumber = et_phone_number.getText().toString().trim();

                        if (et_phone_number.getText().toString().trim().isEmpty()) {
                            if (tv_error_phone.getVisibility() == View.GONE) {
                                tv_error_phone.setVisibility(View.VISIBLE);
                            }
                            if (tv_error_phone.getVisibility() == View.GONE) {
                                tv_error_phone.setVisibility(View.VISIBLE);
                                tv_error_phone.setText(getResources().getString(R.string.please_enter_phonenumber));
                            } else if (tv_error_phone.getVisibility() == View.VISIBLE) {
                                if (tv_error_phone.getText().toString() == getResources().getString(R.string.please_enter_valid_phonenumber)) {
                                    tv_error_phone.setText(getResources().getString(R.string.please_enter_phonenumber));
                                } else {
                                    tv_error_phone.setText(getResources().getString(R.string.please_enter_phonenumber));
                                }
                            }
                        } else {
                            mPhoneNumber = et_phone_number.getText().toString().trim();

                            if (isGalaxyUser && isValidPhoneNumber(mPhoneNumber)) {
                                isValidPhoneNumber(mPhoneNumber);
                                if (matcher.matches()) {
                                    if (tv_error_phone.getVisibility() == View.VISIBLE) {
                                        tv_error_phone.setVisibility(View.GONE);
                                    }
                                    checkCredentials();
                                } else {
                                    if (!isGalaxyUser)
                                        checkNonGalaxyCredentials();
                                }
                            } else {
                                if (tv_error_phone.getVisibility() == View.GONE) {
                                    tv_error_phone.setVisibility(View.VISIBLE);
                                    tv_error_phone.setText(getResources().getString(R.string.please_enter_valid_phonenumber));
                                } else if (tv_error_phone.getVisibility() == View.VISIBLE) {
                                    if (tv_error_phone.getText().toString().equals(getResources().getString(R.string.please_enter_phonenumber))) {
                                        tv_error_phone.setText(getResources().getString(R.string.please_enter_valid_phonenumber));
                                    } else {
                                        tv_error_phone.setText(getResources().getString(R.string.please_enter_valid_phonenumber));
                                    }
                                }
                            }
                        }
                    }
                    // Returning false in both cases leaves the event unconsumed, so the default
                    // editor handling still runs.
                    return false;
                }
                return false;
            }
        });
    }

    /**
     * Only a DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS state restarts the flow, which brings an
     * immediate update that was already started back to the foreground on resume. Other states do
     * nothing.
     */
    public void checkAppUpdateProgress() {
        // If appUpdateManager is still null, the call throws and the empty catch ignores it.
        try {
            appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {

                if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    try {
                        appUpdateManager.startUpdateFlowForResult(
                                appUpdateInfo,
                                AppUpdateType.IMMEDIATE,
                                this,
                                MY_REQUEST_CODE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /*This method checks if the phone number entered is valid or not depending on the users input and
    the regex for the mobile numbers*/
    private boolean isValidPhoneNumber(String mobile) {
        // The pattern is an optional plus, one digit, eight to ten digits, spaces or hyphens, then
        // a final digit, so 10 to 12 characters after the plus. For example, 1234567890 is 1 + 8 +
        // 1 and matches; 12345-67890 is 1 + 9 + 1 and matches; 12345 is too short.
        String regex = "\\+?\\d[\\d -]{8,10}\\d";
        // The Pattern is compiled again on each call. The Matcher goes into the field because
        // callers read it again after this returns.
        matcher = Pattern.compile(regex).matcher(mobile);
        return matcher.matches();
    }

    /*Checks for Non Galaxy Credentials*/
    private void checkNonGalaxyCredentials() {
        // The request runs on its own thread because OkHttp execute blocks and Android rejects
        // network access on the main thread. The field texts are read on that worker thread when
        // it starts.
        class myThread implements Runnable {
            @Override
            public void run() {
                nonGalaxyLogin(et_phone_number.getText().toString().trim(),
                        et_password.getText().toString().trim(), lineNumber);
            }
        }
        new Thread(new myThread()).start();
    }

    /*Posts the Galaxy ID and password to the login API and hands the response to getLoginResponseHelpDesk*/
    private void nonGalaxyLogin(String galaxyId, String password, String loginPhone) {
        // The spinner is posted to the UI thread, so it may appear after the request has already
        // started. Later paths dismiss it through the field.
        if (Internet.isConnectingToInternet(getApplicationContext())) {
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress_spinner = utils.LoadingSpinner(NewLoginActivity.this);
                        progress_spinner.show();
                    }
                });

                // Each call builds a fresh client. It allows up to 100 s each for connect, write
                // and read, and one timeout triggers one more full attempt, so this thread can
                // wait several minutes.
                OkHttpClient client = new OkHttpClient();
                client.setConnectTimeout(100, TimeUnit.SECONDS);
                client.setWriteTimeout(100, TimeUnit.SECONDS);
                client.setReadTimeout(100, TimeUnit.SECONDS);
                // The boundary in the content type must match the delimiter lines in the body
                // below. The body adds two leading hyphens to each delimiter and two trailing
                // hyphens to the last one.
                MediaType mediaType = MediaType.parse("multipart/form-data; " +
                        "boundary=----WebKitFormBoundary7MA4YWxkTrZu0gW");
                // Four parts are sent: Galaxyid, Password, isNewUser as true or false, and
                // AppName. Values are written into the body as they are, without escaping.
                RequestBody body = RequestBody.create(mediaType, "------WebKitFormBoundary7MA4YWxkTrZu0gW\r\nContent-D" +
                        "isposition: form-data; name=\"Galaxyid\"\r\n\r\n" + galaxyId + "\r\n------WebKitFormBoundary" +
                        "7MA4YWxkTrZu0gW\r\nContent-Disposition: form-data; name=\"Password\"\r\n\r\n" + password + "\r\n" +
                        "------WebKitFormBoundary7MA4YWxkTrZu0gW\r\nContent-Disposition: form-data; name=\"isNewUser\"\r\n\r\n" + isFirstTimeUser + "" +
                        "\r\n------WebKitFormBoundary7MA4YWxkTrZu0gW\r\nContent-Disposition: form-data; name=\"AppName\"\r\n\r\n" +
                        "ExampleBusiness" + "\r\n------WebKitFormBoundary7MA4YWxkTrZu0gW--");
                Request request = new Request.Builder()
                        .url("https://portal.example:8051/api/AccountsAPI/loginpro")
                        .post(body)
                        .addHeader("content-type", "multipart/form-data; boundary=----WebKitFormBoundary7MA4YWxkTrZu0gW")
                        .addHeader("cache-control", "no-cache")
                        .build();

                // execute blocks until the whole reply arrives. The body is read as a string and
                // parsed whatever the HTTP status code.
                Response response = client.newCall(request).execute();
                String msg = response.body().string();
                // Response handling continues on this worker thread, and the handler posts its own
                // UI work.
                getLoginResponseHelpDesk(msg, galaxyId, password);
            } catch (IOException e) {
                e.printStackTrace();

                // String.valueOf on the exception includes its class name, so this matches
                // java.net.SocketTimeoutException. The first timeout sets the flag and retries
                // once. A timeout during that retry finds the flag set and falls through to the
                // error toast, and the flag is then cleared for the next press.
                if (String.valueOf(e).contains("SocketTimeoutException") && !retriedOnTimeout) {
                    retriedOnTimeout = true;
                    nonGalaxyLogin(galaxyId, password, loginPhone);
                    retriedOnTimeout = false;
                    return;
                }
                // Runs for any other IOException, such as a refused connection or a second
                // timeout.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress_spinner.dismiss();
                        Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.oops_something_went_wrong_or_check_ur_net_coonection), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progress_spinner.dismiss();
                    Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.no_internet_found), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /*This Method checks if the user enters his Mobile Number, and runs a thread for calling
    UserLogin method*/
    private void checkCredentials() {
        // Uses the same threading as checkNonGalaxyCredentials, but only the phone field text is
        // sent.
        class myThread implements Runnable {
            @Override
            public void run() {
                UserLogin(et_phone_number.getText().toString().trim());
            }
        }
        new Thread(new myThread()).start();
    }

    /*Posts the mobile number the user entered on the Login Page to the server and hands the
        response to getLoginResponse*/
    private void UserLogin(String mobile) {

        // Unlike nonGalaxyLogin, no spinner is created here; the posted runnable is empty.
        if (Internet.isConnectingToInternet(getApplicationContext())) {
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });

                OkHttpClient client = new OkHttpClient();
                client.setConnectTimeout(100, TimeUnit.SECONDS);
                client.setWriteTimeout(100, TimeUnit.SECONDS);
                client.setReadTimeout(100, TimeUnit.SECONDS);
                MediaType mediaType = MediaType.parse("multipart/form-data; " +
                        "boundary=----WebKitFormBoundary7MA4YWxkTrZu0gW");
                // Four parts are sent: Mobile, DeviceId from registrationId, isNewUser and
                // AppName. If registrationId is null, the DeviceId part carries the text null.
                RequestBody body = RequestBody.create(mediaType, "------WebKitFormBoundary7MA4YWxkTrZu0gW\r" +
                        "\nContent-Disposition: form-data; name=\"Mobile\"\r\n\r\n" + mobile + "\r\n" +
                        "------WebKitFormBoundary7MA4YWxkTrZu0gW\r\nCont" +
                        "ent-Disposition: form-data; name=\"DeviceId\"\r\n\r\n" + registrationId + "" +
                        "\r\n------WebKitFormBoundary7MA4YWxkTrZu0gW\r\nContent-Disposition:" +
                        " form-data; name=\"isNewUser\"\r\n\r\n" + isFirstTimeUser + "\r\n------Web" +
                        "KitFormBoundary7MA4YWxkTrZu0gW\r\nContent-Disposition: form-data; name=" +
                        "\"AppName\"\r\n\r\n" + "ExampleBusiness" + "\r\n------WebKitFormBoundary7MA4YW" +
                        "xkTrZu0gW--");

                Request request = new Request.Builder()
                        .url("http://203.0.113.10:1005/api/AccountsAPI/CheckMobileNo")
                        .post(body)
                        .addHeader("content-type", "multipart/form-data; boundary=----WebKitFormBoundary7MA4YWxkTrZu0gW")
                        .addHeader("cache-control", "no-cache")
                        .build();

                Response response = client.newCall(request).execute();
                String msg = response.body().string();
                // getLoginResponse runs on this worker thread, so it must post its UI work through
                // runOnUiThread.
                getLoginResponse(msg, mobile);
            } catch (IOException e) {
                e.printStackTrace();
                // Follows the same single-retry rule as nonGalaxyLogin and shares the same flag.
                if (String.valueOf(e).contains("SocketTimeoutException") && !retriedOnTimeout) {
                    retriedOnTimeout = true;
                    UserLogin(mobile);
                    retriedOnTimeout = false;
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only nonGalaxyLogin assigns progress_spinner, so it can be null here.
                        if (progress_spinner != null) {
                            progress_spinner.dismiss();
                            Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.oops_something_went_wrong_or_check_ur_net_coonection), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // For the same reason, the try keeps a null spinner from stopping the toast
                    // below.
                    try {
                        progress_spinner.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.no_internet_found), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Handles the response to the mobile number check. On success with a matching app version
     * the user goes on to the OTP screen, otherwise a compulsory update dialog is shown.
     *
     * @param msg    the server response
     * @param mobile the mobile number that was checked
     */
    private void getLoginResponse(String msg, String mobile) {
        try {
            // Runs on the worker thread. getString throws when a key is missing, so the reply must
            // carry status, Message and Token even on failure. Any exception, including a version
            // that is not a number, ends in the empty catch with no screen change.
            JSONObject object = new JSONObject(msg);
            String strStatus = object.getString("status");
            String strMessage = object.getString("Message");
            String strToken = object.getString("Token");

            if (strStatus.equals("Success")) {
                // The server version must parse as an int and is compared for exact equality. For
                // example, a server value of 42 opens the OTP screen only when the installed build
                // is 42; 41 or 43 both show the update dialog.
                int mVerisonNumber = Integer.parseInt(object.getString("versionNumberSigmaBusiness")); //	From Server
                int mApplicationVersionNumber = checkApplicationCurrentVersion();

                if (mVerisonNumber == mApplicationVersionNumber) {
                    // OtpActivity receives the number, the registration id and the raw token,
                    // without a bearer prefix.
                    Intent i = new Intent(getApplicationContext(), OtpActivity.class);
                    i.putExtra("phoneNumber", mobile);
                    i.putExtra("registrationId", registrationId);
                    i.putExtra("employeeToken", strToken);
                    // Set before the puts, so the stored userIsFirstTimeUser is false.
                    isFirstTimeUser = false;

                    editor.putString("signup_mobile", mobile);
                    editor.putBoolean("userIsFirstTimeUser", isFirstTimeUser);
                    editor.putString("userToken", strToken);
                    // The helpdesk credentials are replaced with the text null, overwriting any
                    // values a previous non-Galaxy login stored.
                    editor.putString("helpdeskUsername", "null");
                    editor.putString("helpdeskPassword", "null");
                    // commit writes synchronously, so the values are saved before the OTP screen
                    // starts. This activity is not finished, so pressing back returns here.
                    editor.commit();
                    startActivity(i);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (progress_spinner != null) progress_spinner.dismiss();
                                // The dialog must be built on the UI thread, hence the post; the
                                // spinner is dismissed first if it exists.
                                showCompulsoryUpdateDialog();
                            } catch (Exception e) {
                            }
                        }
                    });
                }
            } else if (strStatus.equals("failed")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "Login Failed, Check Mobile Number", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                Toast.makeText(context, "Login Failed, Check Mobile Number", Toast.LENGTH_SHORT).show();
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Handles the non-Galaxy login reply on the worker thread. It requires both status Success and
     * Message Login Successful, then reads each EmpDetails entry and posts a UI task that saves
     * the fields and opens the dashboard.
     */
    private void getLoginResponseHelpDesk(String msg, String username, String password) {
        try {
            JSONObject object = new JSONObject(msg);
            String strStatus = object.getString("status");
            String strMessage = object.getString("Message");
            // All three keys must be present; otherwise getString throws into the empty catch.
            String strToken = object.getString("Token");


            if (strStatus.equals("Success") && strMessage.equals("Login Successful")) {
                JSONArray mEmpDetailsArrayFromServer = object.getJSONArray("EmpDetails");
                // getJSONArray throws rather than returning null on a missing key, so this check
                // in effect only skips an empty array. An empty array leads to no screen change.
                if (mEmpDetailsArrayFromServer != null && mEmpDetailsArrayFromServer.length() > 0) {
                    for (int i = 0; i < mEmpDetailsArrayFromServer.length(); i++) {
                        // Every listed key must exist in each entry, since getString throws on a
                        // missing one and the empty catch then stops the loop.
                        JSONObject jsonObject = mEmpDetailsArrayFromServer.getJSONObject(i);

                        // This sets the field, but the UI task captures the local of the same name
                        // declared a few lines below.
                        mEmployeeCode = jsonObject.getString("EmpCode");
                        String mEmployeeName = jsonObject.getString("DisplayName");
                        String mEmployeeDepartment = jsonObject.getString("DeptCode");
                        String mEmployeeManager = jsonObject.getString("Manager");
                        String mEmployeeMobileNumber = jsonObject.getString("Mobile");
                        String mEmployeePhoneNo = jsonObject.getString("PhoneNo");
                        String mEmployeeEmailId = jsonObject.getString("EmailId");
                        String mEmployeeBdate = jsonObject.getString("Birthdate");
                        String mEmployeeCompCode = jsonObject.getString("CompCode");
                        String mEmployeeCatCode = jsonObject.getString("CatCode");
                        String mEmployeeGrade = jsonObject.getString("Grade");
                        String salaryAdvCount = jsonObject.getString("SalaryAdvCnt");
                        String mEmployeeCode = jsonObject.getString("EmpCode");
                        String mEmployeePlantName = jsonObject.getString("PlantName");

                        // One task is posted per entry. Each task commits the preferences,
                        // finishes this activity and starts the dashboard.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(NewLoginActivity.this, MainDashBoardActivity.class);
                                isFirstTimeUser = false;
                                intent.putExtra("employeeCode", mEmployeeCode);
                                intent.putExtra("employeeName", mEmployeeName);
                                intent.putExtra("employeeDepartment", mEmployeeDepartment);
                                intent.putExtra("employeeImage", "https://portal.example:8051/Imagesss/EmpImages/" + mEmployeeCode + ".jpg");
                                // mPhoneNumber holds the trimmed field text from the login press.
                                // It is passed as the Galaxy id and saved under several keys.
                                intent.putExtra("employeeGalaxyId", mPhoneNumber);
                                intent.putExtra("employeeCatCode", mEmployeeCatCode);
                                intent.putExtra("employeeCompCode", mEmployeeCompCode);
                                // The token is passed and stored with a bearer prefix, unlike the
                                // raw token that OtpActivity receives.
                                intent.putExtra("employeeToken", "bearer " + strToken);
                                intent.putExtra("employeePlantName", mEmployeePlantName);
                                intent.putExtra("employeeGrade", mEmployeeGrade);

                                editor.putBoolean("userIsFirstTimeUser", isFirstTimeUser);
                                editor.putBoolean("useIsGalaxyUser", isGalaxyUser);
                                editor.putString("userEmailId", mEmployeeEmailId);
                                editor.putString("userEmpId", mEmployeeCode);
                                editor.putString("userMobileNumber", mEmployeeMobileNumber);
                                editor.putString("userEmpImage", "https://portal.example:8051/Imagesss/EmpImages/" + mEmployeeCode + ".jpg");
                                editor.putString("userEmpName", mEmployeeName);
                                editor.putString("userGalaxyId_userEmpId", mPhoneNumber);
                                editor.putString("userPassword", mPhoneNumber);
                                editor.putString("userEmpManager", mEmployeeManager);
                                editor.putString("userEmpBirthdate", mEmployeeBdate);
                                editor.putString("userEmpDepartment", mEmployeeDepartment);
                                editor.putString("userEmpExtension", mEmployeePhoneNo);
                                editor.putString("userCompCode", mEmployeeCompCode);
                                editor.putString("userCatCode", mEmployeeCatCode);
                                editor.putString("userCompCode", mEmployeeCompCode);
                                editor.putString("userDeviceID", registrationId);
                                editor.putString("userPhoneNumber", mPhoneNumber);
                                editor.putString("userToken", "bearer " + strToken);
                                editor.putString("userPlaneName", mEmployeePlantName);
                                editor.putString("userEmpGrade", mEmployeeGrade);
                                editor.putString("helpdeskUsername", username);
                                editor.putString("helpdeskPassword", password);
                                // commit writes synchronously before finish and the dashboard
                                // start, so the next screen can read these keys.
                                editor.commit();
                                // finish takes this screen off the back stack, so pressing back
                                // from the dashboard does not return here.
                                finish();
                                progress_spinner.dismiss();
                                startActivity(intent);
                            }
                        });
                    }
                }
            } else {
                // Only this exact pair gets a login_failed toast; any other status or message
                // leaves the screen unchanged.
                if (strStatus.equals("failed") && strMessage.equals("Login failed")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progress_spinner.dismiss();
                            Toast.makeText(context, getResources().getString(R.string.login_failed), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Requests a token with a form-encoded username and the password grant type, then passes the
     * reply, the id and the employee array to getToken. It blocks, so it must run off the UI
     * thread. In OkHttp's builder the later patch call replaces get, so the request goes out as
     * PATCH with the form body.
     */
    private void getAccessToken(String mobile, String mGalaxyId, String strToken, JSONArray mEmpDetailsArrayFromServer) {
        OkHttpClient client = new OkHttpClient();
        try {

            MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded");
            // The username is inserted without form encoding, so an & inside it would start a new
            // field.
            RequestBody body = RequestBody.create(mediaType, "username=" + mobile + "&grant_type=password");
            Request request = new Request.Builder()
                    .url("https://portal.example:8051/token")
                    .get()
                    .patch(body)
                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .addHeader("cache-control", "no-cache")
                    .build();

            Response response = client.newCall(request).execute();
            String msg = response.body().string();
            getToken(msg, mobile, mGalaxyId, strToken, mEmpDetailsArrayFromServer);
        } catch (IOException e) {
            // Failures are only printed and getToken is not called, so nothing changes on screen.
            e.printStackTrace();
        }
    }

    /**
     * Reads access_token and token_type. For each employee entry it then posts the same
     * save-and-open-dashboard task as getLoginResponseHelpDesk, using the access token with a
     * bearer prefix.
     */
    private void getToken(String msg, String username, String password, String strToken, JSONArray mEmpDetailsArrayFromServer) {
        try {
            JSONObject object = new JSONObject(msg);
            String accessToken = object.getString("access_token");
            String tokenType = object.getString("token_type");

            // An empty array leaves the screen unchanged; a missing key in any entry throws into
            // the empty catch.
            if (mEmpDetailsArrayFromServer != null && mEmpDetailsArrayFromServer.length() > 0) {
                for (int i = 0; i < mEmpDetailsArrayFromServer.length(); i++) {
                    JSONObject jsonObject = mEmpDetailsArrayFromServer.getJSONObject(i);

                    String mEmployeeCode = jsonObject.getString("EmpCode");
                    String mEmployeeName = jsonObject.getString("DisplayName");
                    String mEmployeeDepartment = jsonObject.getString("DeptCode");
                    String mEmployeeManager = jsonObject.getString("Manager");
                    String mEmployeeMobileNumber = jsonObject.getString("Mobile");
                    String mEmployeePhoneNo = jsonObject.getString("PhoneNo");
                    String mEmployeeEmailId = jsonObject.getString("EmailId");
                    String mEmployeeBdate = jsonObject.getString("Birthdate");
                    String mEmployeeCompCode = jsonObject.getString("CompCode");
                    String mEmployeeCatCode = jsonObject.getString("CatCode");

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(NewLoginActivity.this, MainDashBoardActivity.class);
                            isFirstTimeUser = false;
                            intent.putExtra("employeeCode", mEmployeeCode);
                            intent.putExtra("employeeName", mEmployeeName);
                            intent.putExtra("employeeDepartment", mEmployeeDepartment);
                            intent.putExtra("employeeImage", "https://portal.example:8051/Imagesss/EmpImages/" + mEmployeeCode + ".jpg");
                            intent.putExtra("employeeGalaxyId", username);
                            intent.putExtra("employeeCatCode", mEmployeeCatCode);
                            intent.putExtra("employeeCompCode", mEmployeeCompCode);
                            intent.putExtra("employeeToken", "bearer " + accessToken);

                            editor.putBoolean("userIsFirstTimeUser", isFirstTimeUser);
                            editor.putBoolean("useIsGalaxyUser", isGalaxyUser);
                            editor.putString("userEmailId", mEmployeeEmailId);
                            editor.putString("userEmpId", mEmployeeCode);
                            editor.putString("userMobileNumber", mEmployeeMobileNumber);
                            editor.putString("userEmpImage", "https://portal.example:8051/Imagesss/EmpImages/" + mEmployeeCode + ".jpg");
                            editor.putString("userEmpName", mEmployeeName);
                            editor.putString("userGalaxyId_userEmpId", username);
                            editor.putString("userPassword", password);
                            editor.putString("userEmpManager", mEmployeeManager);
                            editor.putString("userEmpBirthdate", mEmployeeBdate);
                            editor.putString("userEmpDepartment", mEmployeeDepartment);
                            editor.putString("userEmpExtension", mEmployeePhoneNo);
                            editor.putString("userCompCode", mEmployeeCompCode);
                            editor.putString("userCatCode", mEmployeeCatCode);
                            editor.putString("userCompCode", mEmployeeCompCode);
                            editor.putString("userDeviceID", registrationId);
                            editor.putString("userPhoneNumber", strToken);
                            editor.putString("userToken", "bearer " + accessToken);
                            // commit completes before the spinner is dismissed, this activity
                            // finishes and the dashboard starts.
                            editor.commit();

                            progress_spinner.dismiss();

                            finish();
                            startActivity(intent);
                        }
                    });
                }
            }

        } catch (Throwable t) {
        }
    }

    /**
     * Compiles an alphanumeric-only pattern into the shared fields and leaves the result in
     * matcher for the caller to read. Null input leaves both fields unchanged. For example, abc123
     * matches, while ab_c or an empty string does not.
     */
    private void checkUserName(String userName) {
        if (userName != null) {
            regex = "^[a-zA-Z0-9]+$";
            pattern = Pattern.compile(regex);
            matcher = pattern.matcher(userName);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Returns the installed versionCode and falls back to the version_number string resource. That
     * resource must hold an integer, since it is parsed once before the try and again in the
     * catch.
     */
    public int checkApplicationCurrentVersion() {
        PackageManager manager = getApplicationContext().getPackageManager();
        int appVersion = Integer.parseInt(getResources().getString(R.string.version_number));
        try {
            PackageInfo info = manager.getPackageInfo(getApplicationContext().getPackageName(), 0);
            // versionCode is deprecated from API 28 in favour of getLongVersionCode, but it still
            // returns the lower 32 bits of the version.
            appVersion = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            appVersion = Integer.parseInt(getResources().getString(R.string.version_number));
        }
        return appVersion;
    }

    /*
    Show Alert Dialog for new Update - compulsory
    */
    private void showCompulsoryUpdateDialog() {
        // The dialog is not cancelable and has only a positive button, so it can be left only by
        // going to the store; back does not close it.
        AlertDialog.Builder builder = new AlertDialog.Builder(NewLoginActivity.this);
        builder.setTitle(getResources().getString(R.string.app_name));
        builder.setMessage(getResources().getString(R.string.update_message));
        builder.setCancelable(false);
        builder.setPositiveButton(getResources().getString(R.string.update_now), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens the store listing for this package with ACTION_VIEW. If no installed app
                // handles the URI, startActivity throws ActivityNotFoundException.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Always returns true, so both login handlers go on to the number checks on every press.
     */
    private boolean validate() {
        return true;
    }

}
