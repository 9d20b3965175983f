/*
 * Collects login input in one of two modes chosen by a day/night switch, checks it locally, and
 * posts it as hand-built multipart form data to one of two login endpoints on a worker thread.
 * onCreate binds views through init, reads the phone line number and ANDROID_ID (or asks for
 * READ_PHONE_STATE), and listens for local broadcasts that carry the Firebase registration id. A
 * login runs from validate, to checkUserName, which sets the shared matcher field, to
 * checkCredentials or checkNonGalaxyCredentials, then to the blocking network call and
 * getLoginResponse. On success, getLoginResponse stores the employee details in SharedPreferences
 * and opens MainDashBoardActivity. The mode flag isGalaxyUser, lineNumber, registrationId and
 * progress_spinner are fields shared by the UI thread and the worker threads.
 */
package com.obrotro.common.activities;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessaging;
import com.obrotro.MainDashBoardActivity;
import com.obrotro.R;
import com.obrotro.other.Internet;
import com.obrotro.other.PreferenceUtils;
import com.obrotro.other.utils;
import com.mahfa.dnswitch.DayNightSwitch;
import com.mahfa.dnswitch.DayNightSwitchListener;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The switch starts in night position, which is the Galaxy mode. isGalaxyUser starts true to match
 * it, and every path that flips the switch must update both.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Taken once in init from MY_PREFS_NAME. Only getLoginResponse writes through it, and it
     * commits all user fields in one batch.
     */
    SharedPreferences.Editor editor;

    public static final String MY_PREFS_NAME = "MyPrefsFile";
    /**
     * Used as a Bundle key only: onSaveInstanceState writes it and init reads it back when the
     * activity is recreated.
     */
    public static final String KEY_DAY_NIGHT_SWITCH_STATE = "galaxy_user_switch_state";

    PreferenceUtils pref;

    private String regId;
    private EditText edt_userName;
    private EditText edt_Password;
    private final Context context = this;
    private Button btn_Login;
    private EditText et_phone_number;
    /**
     * Each login handler overwrites this pair before reading it. The worker threads read the
     * EditTexts again instead of using these values.
     */
    private String mUserName = "";
    private String mPassword = "";
    private TextView txt_Login;
    private TextView txt_usernameError;
    private TextView txt_passwordError;
    private ImageView img_Logo;
    private DayNightSwitch switch_galaxyUser;
    /**
     * True routes a login to galaxyUserLogin; false routes it to nonGalaxyLogin, which uses an
     * employee code and a mother-name field. The value is saved on success under useIsGalaxyUser.
     */
    private boolean isGalaxyUser = true;
    /**
     * Stays null until the first login attempt posts its creation. The no-connection branches
     * check for null because they can run before any spinner exists.
     */
    private Dialog progress_spinner;
    /**
     * Set to false just before it is persisted, so the stored userIsFirstTimeUser flag is false
     * after any successful login.
     */
    private boolean isFirstTimeUser = true;


    private String regex;
    private Pattern pattern;
    /**
     * Written by checkUserName and read right after it by the callers. The pattern is rebuilt on
     * every call, so nothing carries over between checks except when null is passed.
     */
    private Matcher matcher;

    private TextView tv_error_username;
    private TextView tv_error_password;
    private TextView tv_error_phone;
    private TextView txt_isGalxyUser;
    private String device_unique_id;


    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult. It must
     * stay unique among this activity's permission requests.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 0;


    /**
     * Starts as an empty string. displayFirebaseRegId replaces it with the stored id, or with null
     * when none is stored. It is sent as the DeviceId form field, where a null value is
     * concatenated as the text null.
     */
    private String registrationId = "";
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * Null until READ_PHONE_STATE is granted. It can still be null or empty after that, because
     * getLine1Number returns whatever the SIM reports.
     */
    private String lineNumber;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Must follow setContentView: init calls findViewById, which finds views only in the
        // inflated layout.
        init(savedInstanceState);
        // When the permission is missing, the request is asynchronous, so lineNumber stays null
        // until onRequestPermissionsResult runs.
        loadLineNumber();

        // NotificationChannel exists only from API 26. Creating a channel with an id that is
        // already registered just updates its name, so this can run on every onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = getString(R.string.default_notification_channel_id);
            String channelName = getString(R.string.default_notification_channel_name);
            NotificationManager notificationManager =
                    getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                    channelName, NotificationManager.IMPORTANCE_LOW));
        }


        // One receiver instance handles both actions. It is registered twice below, once per
        // action filter.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {
                    // now subscribe to `global` topic to receive app wide notifications
                    FirebaseMessaging.getInstance().subscribeToTopic("global");

                    // Re-reads the stored id once registration completes, so a login started after
                    // this sends the new DeviceId.
                    displayFirebaseRegId();

                } else if (intent.getAction().equals("pushNotification")) {
                    // new push notification is received

                    String message = intent.getStringExtra("message");

                    Toast.makeText(getApplicationContext(), "Push notification: " + message, Toast.LENGTH_LONG).show();
                }
            }
        };


        // Uses LocalBroadcastManager, so only broadcasts sent inside this app's process reach the
        // receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));

        // registering the receiver for new notification
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));


        // The first read picks up an id that an earlier run already stored, without waiting for a
        // registrationComplete broadcast.
        displayFirebaseRegId();
    }


    /**
     * Reads the "regId" key from the "ah_firebase" preferences into registrationId. The null
     * default replaces the initial empty string when no id has been stored yet.
     */
    private void displayFirebaseRegId() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);
        registrationId = pref.getString("regId", null);
    }


    /**
     * Reads the line number and ANDROID_ID right away if the permission is held. Otherwise it asks
     * for it, but only when no rationale is due. If a rationale is due, nothing happens and
     * lineNumber stays null for this session.
     */
    public void loadLineNumber() {

        // Check if the READ_PHONE_STATE permission is already available.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // READ_PHONE_STATE permission has not been granted; request it unless a rationale should be shown.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_PHONE_STATE)) {
                // Request the permission. The result will be received in onRequestPermissionResult().
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE},
                        MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);
            }
        } else {
            // READ_PHONE_STATE permission is already been granted.
            lineNumber = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
            // ANDROID_ID is read only together with the line number. Without the permission,
            // device_unique_id also stays null.
            device_unique_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        }

    }

    /**
     * Handles only the READ_PHONE_STATE request. A single permission was requested, so a grant is
     * exactly one PERMISSION_GRANTED entry. A cancelled dialog gives an empty array and falls to
     * the else branch.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == MY_PERMISSIONS_REQUEST_READ_PHONE_STATE) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                // Returns only when all three permissions are denied. READ_PHONE_STATE was just
                // granted, so the third test is false and the line number is read.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                lineNumber = tm.getLine1Number();

                device_unique_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            } else {
                // After a denial lineNumber stays null. The login button's editor-action path then
                // treats the phone as missing and shows the input errors.
                Toast.makeText(this, "ehgehfg", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Binds views and restores the mode saved in onSaveInstanceState. Listeners are attached
     * later, in onResume.
     */
    private void init(Bundle savedInstanceState) {

        editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();

        pref = new PreferenceUtils(getApplicationContext());

        btn_Login = findViewById(R.id.btn_login);
        txt_Login = findViewById(R.id.txt_Login);
        edt_Password = findViewById(R.id.edt_password);
        edt_userName = findViewById(R.id.edt_userName);
        tv_error_password = findViewById(R.id.tv_error_password);
        tv_error_username = findViewById(R.id.tv_error_username);
        img_Logo = findViewById(R.id.img_logo);
        // txt_passwordError and tv_error_password are bound to the same view id, as are
        // txt_usernameError and tv_error_username. A visibility change through either field
        // affects the same TextView.
        txt_passwordError = findViewById(R.id.tv_error_password);
        txt_usernameError = findViewById(R.id.tv_error_username);
        switch_galaxyUser = findViewById(R.id.switch_isGalaxyUser);
        txt_isGalxyUser = findViewById(R.id.isGalaxyUser);
        // The default position is night, which matches the initial isGalaxyUser value of true.
        switch_galaxyUser.setIsNight(true);


        // Present only after a recreation such as a rotation. On a fresh start the defaults set
        // above stay in place.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_DAY_NIGHT_SWITCH_STATE)) {
            final Boolean isNight = savedInstanceState.getBoolean(KEY_DAY_NIGHT_SWITCH_STATE);

            if (isNight) {

                switch_galaxyUser.setIsNight(isNight);
                edt_userName.setHint(getResources().getString(R.string.enter_username));
                edt_userName.setInputType(InputType.TYPE_CLASS_TEXT);
                edt_Password.setHint(getResources().getString(R.string.enter_password));
                edt_userName.setInputType(InputType.TYPE_CLASS_TEXT);
                edt_userName.requestFocus();


            } else if (!isNight) {

                // The switch listener is attached only in onResume, so the mode flag, label and
                // hints are set here directly instead of through onSwitch.
                switch_galaxyUser.setIsNight(isNight);
                txt_isGalxyUser.setText(getResources().getString(R.string.txt_non_galaxy_user));
                isGalaxyUser = false;
                edt_userName.setHint(getResources().getString(R.string.enter_employee_code));
                // Number input, for an employee code. The password field keeps its input type;
                // only its hint changes.
                edt_userName.setInputType(InputType.TYPE_CLASS_NUMBER);
                edt_Password.setHint(getResources().getString(R.string.enter_mother_name));
                edt_userName.setInputType(InputType.TYPE_CLASS_NUMBER);
                edt_userName.requestFocus();
            }

        }

    }


    /**
     * Listeners are re-attached on every resume. Each setter replaces the previous listener, so
     * they do not stack.
     */
    @Override
    protected void onResume() {
        super.onResume();


        // Returns false so the touch still reaches the EditText's own handling, which places the
        // cursor and opens the keyboard.
        edt_userName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                edt_userName.requestFocus();
                return false;
            }
        });


        edt_userName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                edt_userName.requestFocus();
            }
        });


        btn_Login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // validate shows or hides tv_error_username and tv_error_password itself. It
                // returns false when a visible field is empty.
                if (validate()) {

                    mUserName = edt_userName.getText().toString();
                    mPassword = edt_Password.getText().toString();


                    // If both fields are visible and validate passed, neither is empty. This
                    // branch is reached only when a field is hidden. Unlike the button's
                    // editor-action path, this click path does not require lineNumber.
                    if (mUserName.isEmpty() || mPassword.isEmpty()) {

                        if (txt_passwordError.getVisibility() == View.GONE) {
                            txt_passwordError.setVisibility(View.VISIBLE);
                        }

                        if (txt_usernameError.getVisibility() == View.GONE) {
                            txt_usernameError.setVisibility(View.VISIBLE);
                            txt_usernameError.setText(getResources().getString(R.string.please_enter_username));

                        } else if (txt_usernameError.getVisibility() == View.VISIBLE) {


                            if (txt_usernameError.getText().toString().equals(getResources().getString(R.string.please_enter_correct_username))) {
                                txt_usernameError.setText(getResources().getString(R.string.please_enter_password));
                            } else {
                                txt_usernameError.setText(getResources().getString(R.string.please_enter_password));
                            }
                        }

                    } else {


                        // The untrimmed text is checked, so "abc " fails the alphanumeric pattern
                        // here. The worker thread later sends the trimmed text, "abc".
                        checkUserName(mUserName);
                        if (matcher.matches()) {

                            // The errors are cleared only when both are showing. If just one is
                            // visible, it stays visible while the login proceeds.
                            if (txt_usernameError.getVisibility() == View.VISIBLE && txt_passwordError.getVisibility() == View.VISIBLE) {
                                txt_usernameError.setVisibility(View.GONE);
                                txt_passwordError.setVisibility(View.GONE);

                            }

                            // The mode decides the endpoint. Each branch starts a worker thread
                            // and returns at once.
                            if (isGalaxyUser) {
                                checkCredentials();
                            } else if (!isGalaxyUser) {
                                checkNonGalaxyCredentials();
                            }


                        } else {

                            if (txt_usernameError.getVisibility() == View.GONE) {
                                txt_usernameError.setVisibility(View.VISIBLE);
                                txt_usernameError.setText(getResources().getString(R.string.please_enter_correct_username));

                            } else if (txt_usernameError.getVisibility() == View.VISIBLE) {


                                if (txt_usernameError.getText().toString().equals(getResources().getString(R.string.please_enter_password))) {
                                    txt_usernameError.setText(getResources().getString(R.string.please_enter_correct_username));
                                } else {
                                    txt_usernameError.setText(getResources().getString(R.string.please_enter_correct_username));
                                }
                            }

                        }

                    }

                }


            }
        });
        // Reacts to Enter or IME Done on the username field. It only shows or clears errors and
        // never starts a login.
        edt_userName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int keyCode, KeyEvent event) {
                // The event is null for soft-keyboard actions, so it is checked before getKeyCode.
                // The second parameter carries the IME action id, not a key code.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (keyCode == EditorInfo.IME_ACTION_DONE)) {


                    // Whitespace-only input counts as empty here because the text is trimmed,
                    // unlike in validate.
                    if (edt_userName.getText().toString().trim().equals("")) {
                        if (txt_usernameError.getVisibility() == View.GONE) {
                            txt_usernameError.setVisibility(View.VISIBLE);
                            txt_usernameError.setText(getResources().getString(R.string.please_enter_password));
                        } else if (txt_usernameError.getVisibility() == View.VISIBLE) {


                            if (txt_usernameError.getText().toString().equals(getResources().getString(R.string.please_enter_correct_username))) {
                                txt_usernameError.setText(getResources().getString(R.string.please_enter_password));
                            } else {
                                txt_usernameError.setText(getResources().getString(R.string.please_enter_password));
                            }
                        }

                    } else {


                        mUserName = edt_userName.getText().toString();


                        checkUserName(mUserName);
                        if (matcher.matches()) {

                            if (txt_usernameError.getVisibility() == View.VISIBLE && txt_passwordError.getVisibility() == View.VISIBLE) {
                                txt_usernameError.setVisibility(View.GONE);
                                txt_passwordError.setVisibility(View.GONE);

                            }


                        } else {

                            if (txt_usernameError.getVisibility() == View.GONE) {
                                txt_usernameError.setVisibility(View.VISIBLE);
                                txt_usernameError.setText(getResources().getString(R.string.please_enter_correct_username));

                            } else if (txt_usernameError.getVisibility() == View.VISIBLE) {


                                if (txt_usernameError.getText().toString().equals(getResources().getString(R.string.please_enter_password))) {
                                    txt_usernameError.setText(getResources().getString(R.string.please_enter_correct_username));
                                } else {
                                    txt_usernameError.setText(getResources().getString(R.string.please_enter_correct_username));
                                }
                            }

                        }

                    }
                }
                // Returning false lets the default editor action still run, such as moving focus
                // or closing the keyboard.
                return false;
            }
        });

        // Only reports an empty or whitespace-only password on Enter or Done. It never starts a
        // login.
        edt_Password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int keyCode, KeyEvent event) {
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (keyCode == EditorInfo.IME_ACTION_DONE)) {

                    // All three tests come down to the trimmed text being empty; for example, "
                    // " is treated as empty.
                    if (edt_Password.getText().toString().equals("") || (edt_Password.getText().toString().trim().isEmpty() && edt_Password.getText().toString().trim().equals("")) || edt_Password.getText().toString().trim().isEmpty()) {

                        if (txt_passwordError.getVisibility() == View.GONE) {
                            txt_passwordError.setVisibility(View.VISIBLE);
                        }

                        if (txt_usernameError.getVisibility() == View.GONE) {
                            txt_usernameError.setVisibility(View.VISIBLE);
                            txt_usernameError.setText(getResources().getString(R.string.please_enter_username));

                        } else if (txt_usernameError.getVisibility() == View.VISIBLE) {


                            if (txt_usernameError.getText().toString().equals(getResources().getString(R.string.please_enter_correct_username))) {
                                txt_usernameError.setText(getResources().getString(R.string.please_enter_password));
                            } else {
                                txt_usernameError.setText(getResources().getString(R.string.please_enter_password));
                            }
                        }
                    }
                }
                return false;
            }
        });

        // Mirrors the click handler, with two differences: it also requires a non-empty
        // lineNumber, and it trims both fields before the pattern check.
        btn_Login.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int keyCode, KeyEvent event) {
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (keyCode == EditorInfo.IME_ACTION_DONE)) {
                    if (validate()) {

                        mUserName = edt_userName.getText().toString();
                        mPassword = edt_Password.getText().toString();

                        // This is null when READ_PHONE_STATE was denied or getLine1Number returned
                        // null. Either way it sends control into the error branch.
                        String loginPhone = lineNumber;
                        if (mUserName.isEmpty() || mPassword.isEmpty() || loginPhone == null || loginPhone.isEmpty()) {

                            if (txt_passwordError.getVisibility() == View.GONE) {
                                txt_passwordError.setVisibility(View.VISIBLE);
                            }

                            if (txt_usernameError.getVisibility() == View.GONE) {
                                txt_usernameError.setVisibility(View.VISIBLE);
                                txt_usernameError.setText(getResources().getString(R.string.please_enter_username));

                            } else if (txt_usernameError.getVisibility() == View.VISIBLE) {


                                if (txt_usernameError.getText().toString().equals(getResources().getString(R.string.please_enter_correct_username))) {
                                    txt_usernameError.setText(getResources().getString(R.string.please_enter_username));
                                } else {
                                    txt_usernameError.setText(getResources().getString(R.string.please_enter_username));
                                }
                            }

                        } else {


                            // Trimmed before checkUserName, so " abc " passes here even though the
                            // click path rejects it.
                            mUserName = edt_userName.getText().toString().trim();
                            mPassword = edt_Password.getText().toString().trim();
                            checkUserName(mUserName);
                            if (matcher.matches()) {

                                if (txt_usernameError.getVisibility() == View.VISIBLE && txt_passwordError.getVisibility() == View.VISIBLE) {
                                    txt_usernameError.setVisibility(View.GONE);
                                    txt_passwordError.setVisibility(View.GONE);

                                }

                                if (isGalaxyUser) {
                                    checkCredentials();
                                } else if (!isGalaxyUser) {
                                    checkNonGalaxyCredentials();
                                }


                            } else {

                                if (txt_usernameError.getVisibility() == View.GONE) {
                                    txt_usernameError.setVisibility(View.VISIBLE);
                                    txt_usernameError.setText(getResources().getString(R.string.please_enter_correct_username));

                                } else if (txt_usernameError.getVisibility() == View.VISIBLE) {


                                    if (txt_usernameError.getText().toString().equals(getResources().getString(R.string.please_enter_password))) {
                                        txt_usernameError.setText(getResources().getString(R.string.please_enter_correct_username));
                                    } else {
                                        txt_usernameError.setText(getResources().getString(R.string.please_enter_correct_username));
                                    }
                                }

                            }

                        }

                    }
                }
                return false;
            }
        });


        // Night means Galaxy mode and day means the employee-code mode. Each position resets the
        // label, the hints and the username input type, and sets the flag the login handlers read.
        switch_galaxyUser.setListener(new DayNightSwitchListener() {
            @Override
            public void onSwitch(boolean is_night) {
                if (is_night) {
                    // on
                    txt_isGalxyUser.setText(getApplicationContext().getResources().getString(R.string.galaxy_user));
                    isGalaxyUser = true;
                    edt_userName.setHint(getResources().getString(R.string.enter_username));
                    edt_userName.setInputType(InputType.TYPE_CLASS_TEXT);
                    edt_Password.setHint(getResources().getString(R.string.enter_password));
                } else if (!is_night) {
                    // off
                    txt_isGalxyUser.setText(getApplicationContext().getResources().getString(R.string.txt_non_galaxy_user));
                    isGalaxyUser = false;
                    edt_userName.setHint(getResources().getString(R.string.enter_employee_code));
                    // Switching to number input does not clear text already typed in Galaxy mode.
                    // The pattern check still runs on whatever text is there.
                    edt_userName.setInputType(InputType.TYPE_CLASS_NUMBER);
                    edt_Password.setHint(getResources().getString(R.string.enter_mother_name));

                }
            }
        });
    }


    /**
     * Checks only visible fields, and only for an exactly empty string, so "  " passes. It shows
     * or hides each field's error view and returns false if either field failed.
     */
    private boolean validate() {
        boolean valid = true;
        boolean validUsername = true;
        boolean validPassword = true;

        if (edt_userName.getVisibility() == View.VISIBLE) {
            if (edt_userName.getText().toString().equals("")) {
                tv_error_username.setVisibility(View.VISIBLE);

                validUsername = false;
            } else {
                tv_error_username.setVisibility(View.GONE);
            }
        }

        if (edt_Password.getVisibility() == View.VISIBLE) {
            if (edt_Password.getText().toString().equals("")) {
                tv_error_password.setVisibility(View.VISIBLE);
                validPassword = false;
            } else {
                tv_error_password.setVisibility(View.GONE);
            }
        }


        if (!validUsername || !validPassword) {
            valid = false;
        }

        return valid;
    }

    /**
     * Accepts an optional plus, a digit, then 8 to 10 digits, spaces or hyphens, then a final
     * digit. For example, "9876543210" matches (9, then eight middle characters, then 0), while
     * "12345" is too short.
     */
    private boolean isValidPhoneNumber(String uPhoneNumber) {
        Pattern pPhone = Pattern.compile("\\+?\\d[\\d -]{8,10}\\d");
        Matcher mPhone = pPhone.matcher(uPhoneNumber);
        return mPhone.matches();

    }

    /**
     * The request runs on a new thread because OkHttp's execute blocks. The EditText values are
     * read when the thread runs, not when the button was pressed.
     */
    private void checkNonGalaxyCredentials() {

        new Thread(new Runnable() {
            @Override
            public void run() {

                // Arguments are the employee code, the mother-name field and the current
                // lineNumber, in that order.
                nonGalaxyLogin(edt_userName.getText().toString().trim(), edt_Password.getText().toString().trim(), lineNumber);
            }
        }).start();

    }


    private void checkCredentials() {

        new Thread(new Runnable() {
            @Override
            public void run() {

                // Same as the non-Galaxy path, but sends the username and password fields to
                // galaxyUserLogin.
                galaxyUserLogin(edt_userName.getText().toString().trim(), edt_Password.getText().toString().trim(), lineNumber);

            }
        }).start();

    }


    /**
     * the following method performs the logic to
     * check the galaxy user credentials entered
     * by the user.(login)
     */
    private void galaxyUserLogin(String username, String password, String loginPhone) {

        // When the helper reports no connection, no request is made; only the toast in the else
        // branch is shown.
        if (Internet.isConnectingToInternet(getApplicationContext())) {

            try {
                // Posted to the main thread's queue. The dismiss calls below are also posted to
                // that queue later, so progress_spinner is assigned before any of them runs.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress_spinner = utils.LoadingSpinner(LoginActivity.this);
                        progress_spinner.show();
                    }
                });

                OkHttpClient client = new OkHttpClient();
                // These 100-second timeouts apply only to this client instance. nonGalaxyLogin
                // builds its client without them.
                client.setConnectTimeout(100, TimeUnit.SECONDS);
                client.setWriteTimeout(100, TimeUnit.SECONDS);
                client.setReadTimeout(100, TimeUnit.SECONDS);

                MediaType mediaType = MediaType.parse("multipart/form-data; boundary=----WebKitFormBoundary7MA4YWxkTrZu0gW");
                // The body is built by hand: each part begins with the boundary marker, and the
                // last boundary ends with "--". Fields go in verbatim as Galaxyid, Password,
                // Mobile, DeviceId and a fixed AppName, so a null lineNumber or registrationId
                // appears as null.
                RequestBody body = RequestBody.create(mediaType, "------WebKitFormBoundary7MA4YWxkTrZu0gW\r\nContent-Disposition: form-data; name=\"Galaxyid\"\r\n\r\n" + username + "\r\n------WebKitFormBoundary7MA4YWxkTrZu0gW\r\nContent-Disposition: form-data; name=\"Password\"\r\n\r\n" + password + "\r\n------WebKitFormBoundary7MA4YWxkTrZu0gW\r\nContent-Disposition: form-data; name=\"Mobile\"\r\n\r\n" + loginPhone + "\r\n------WebKitFormBoundary7MA4YWxkTrZu0gW\r\nContent-Disposition: form-data; name=\"DeviceId\"\r\n\r\n" + registrationId + "\r\n------WebKitFormBoundary7MA4YWxkTrZu0gW\r\nContent-Disposition: form-data; name=\"AppName\"\r\n\r\nPortalApp\r\n------WebKitFormBoundary7MA4YWxkTrZu0gW--");
                Request request = new Request.Builder()
                        .url("https://portal.example:8051/api/AccountsAPI/loginpro")
                        .post(body)
                        .addHeader("content-type", "multipart/form-data; bounfdary=----WebKitFormBoundary7MA4YWxkTrZu0gW")
                        .addHeader("cache-control", "no-cache")
                        .build();
                Log.e("SENDINGSRETWW", String.valueOf(request.url()));
                // Blocks this worker thread until the response arrives. The raw body text goes to
                // getLoginResponse along with the submitted values so they can be saved.
                getLoginResponse(client.newCall(request).execute().body().string(), username, password, loginPhone);


            } catch (IOException e) {
                // Connection failures and timeouts land here. The spinner, already posted, is
                // dismissed and a network-error toast is shown.
                e.printStackTrace();
                Log.e("Exception", String.valueOf(e));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress_spinner.dismiss();
                        Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.oops_something_went_wrong_or_check_ur_net_coonection), Toast.LENGTH_SHORT).show();


                    }
                });

            }


        } else {

            // No spinner was created on this path, so the null check below matters for a first
            // attempt.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // the spinner only exists once a login request has been started
                    if (progress_spinner != null) {
                        progress_spinner.dismiss();
                    }
                    Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.no_internet_found), Toast.LENGTH_SHORT).show();

                }
            });


        }

    }


    /**
     * the following method performs the logic to
     * check the non galaxy user credentials entered
     * by the user.(login)
     */
    private void nonGalaxyLogin(final String empCode, String mothername, String loginPhone) {

        if (Internet.isConnectingToInternet(getApplicationContext())) {

            try {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress_spinner = utils.LoadingSpinner(LoginActivity.this);
                        progress_spinner.show();
                    }
                });


                // A fresh client with the library's default timeouts, not the 100-second ones used
                // for Galaxy logins.
                OkHttpClient client = new OkHttpClient();

                MediaType mediaType = MediaType.parse("multipart/form-data; boundary=----WebKitFormBoundary7MA4YWxkTrZu0gW");
                // Same manual multipart layout as the Galaxy request, but with the fields EmpCode,
                // mothername, Mobile and DeviceId, and a different fixed AppName.
                RequestBody body = RequestBody.create(mediaType, "------WebKitFormBoundary7MA4YWxkTrZu0gW\r\nContent-Disposition: form-data; name=\"EmpCode\"\r\n\r\n" + empCode + "\r\n------WebKitFormBoundary7MA4YWxkTrZu0gW\r\nContent-Disposition: form-data; name=\"mothername\"\r\n\r\n" + mothername + "\r\n------WebKitFormBoundary7MA4YWxkTrZu0gW\r\nContent-Disposition: form-data; name=\"Mobile\"\r\n\r\n" + loginPhone + "\r\n------WebKitFormBoundary7MA4YWxkTrZu0gW\r\nContent-Disposition: form-data; name=\"DeviceId\"\r\n\r\n" + registrationId + "\r\n------WebKitFormBoundary7MA4YWxkTrZu0gW\r\nContent-Disposition: form-data; name=\"AppName\"\r\n\r\nAskHrBusiness\r\n------WebKitFormBoundary7MA4YWxkTrZu0gW--");
                Request request = new Request.Builder()
                        .url("https://portal.example:8051/api/AccountsAPI/nonGalaxylogin")
                        .post(body)
                        .addHeader("content-type", "multipart/form-data; boundary=----WebKitFormBoundary7MA4YWxkTrZu0gW")
                        .addHeader("cache-control", "no-cache")
                        .build();

                // The employee code and mother-name value take the username and password slots in
                // getLoginResponse, so they are saved under the same preference keys.
                getLoginResponse(client.newCall(request).execute().body().string(), empCode, mothername, loginPhone);


            } catch (IOException e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress_spinner.dismiss();
                        // This path shows the generic error string, not the one that also mentions
                        // the network.
                        Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.oops_something_went_wrong), Toast.LENGTH_SHORT).show();


                    }
                });

            }


        } else {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // the spinner only exists once a login request has been started
                    if (progress_spinner != null) {
                        progress_spinner.dismiss();
                    }
                    Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.no_internet_found), Toast.LENGTH_SHORT).show();

                }
            });


        }

    }


    /**
     * Runs on the worker thread. It parses the reply, which must contain "status" and "Message".
     * Only the exact pairs Success/"Login Successful" and failed/"Login failed" cause a UI change;
     * any other pair leaves the screen as it is.
     */
    private void getLoginResponse(final String response, final String username, final String password, final String phonenumber) {

        try {

            JSONObject jsonObjectLoginResponse = new JSONObject(response);
            String mStatus = jsonObjectLoginResponse.getString("status");
            String mMessage = jsonObjectLoginResponse.getString("Message");

            if (mStatus.equals("Success") && mMessage.equals("Login Successful")) {
                // getJSONArray throws when the key is absent, which the Throwable catch turns into
                // the generic error toast. An empty array posts nothing.
                JSONArray jsonArrayEmpDetails = jsonObjectLoginResponse.getJSONArray("EmpDetails");

                if (jsonArrayEmpDetails != null && jsonArrayEmpDetails.length() > 0) {
                    // Every entry posts its own runnable. With two entries the preferences are
                    // written twice, the second entry's values remain, and the dashboard is
                    // started twice.
                    for (int i = 0; i < jsonArrayEmpDetails.length(); i++) {
                        JSONObject jsonObject = jsonArrayEmpDetails.getJSONObject(i);

                        // Each getString throws if its key is missing, so one missing field sends
                        // the whole reply to the catch.
                        final String mEmployeeCode = jsonObject.getString("EmpCode");
                        final String mEmployeeName = jsonObject.getString("DisplayName");
                        final String mEmployeeDepartment = jsonObject.getString("DeptCode");
                        final String mEmployeeManager = jsonObject.getString("Manager");
                        final String mEmployeeMobileNumber = jsonObject.getString("Mobile");
                        final String mEmployeePhoneNo = jsonObject.getString("PhoneNo");
                        final String mEmployeeEmailId = jsonObject.getString("EmailId");
                        final String mEmployeeBdate = jsonObject.getString("Birthdate");
                        final String mEmployeeCompCode = jsonObject.getString("CompCode");
                        final String mEmployeeCatCode = jsonObject.getString("CatCode");

                        // Views, the spinner, the preferences editor and activity starts are all
                        // handled on the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(LoginActivity.this, MainDashBoardActivity.class);
                                isFirstTimeUser = false;
                                intent.putExtra("employeeCode", mEmployeeCode);
                                intent.putExtra("employeeName", mEmployeeName);
                                intent.putExtra("employeeDepartment", mEmployeeDepartment);
                                // The image path ends with the employee code plus ".jpg"; for
                                // example, code 1234 gives EmpImages/1234.jpg.
                                intent.putExtra("employeeImage", "https://portal.example:8051/Imagesss/EmpImages/" + mEmployeeCode + ".jpg");
                                intent.putExtra("employeeGalaxyId", username);
                                intent.putExtra("employeeCatCode", mEmployeeCatCode);
                                intent.putExtra("employeeCompCode", mEmployeeCompCode);


                                editor.putBoolean("userIsFirstTimeUser", isFirstTimeUser);
                                // The key is spelled "useIsGalaxyUser", and readers must use that
                                // exact key.
                                editor.putBoolean("useIsGalaxyUser", isGalaxyUser);
                                editor.putString("userEmailId", mEmployeeEmailId);
                                editor.putString("userEmpId", mEmployeeCode);//empid
                                editor.putString("userMobileNumber", mEmployeeMobileNumber);
                                editor.putString("userEmpImage", "https://portal.example:8051/Imagesss/EmpImages/" + mEmployeeCode + ".jpg");
                                editor.putString("userEmpName", mEmployeeName);//empName
                                // Holds the submitted username, which is the Galaxy id in one mode
                                // and the employee code in the other.
                                editor.putString("userGalaxyId_userEmpId", username);//userGalaxyId
                                // Stored as returned by PreferenceUtils.hashPassword. In the
                                // non-Galaxy mode this is the mother-name input.
                                editor.putString("userPassword", PreferenceUtils.hashPassword(password));//password, hashed
                                editor.putString("userEmpManager", mEmployeeManager);//empmanager
                                editor.putString("userEmpBirthdate", mEmployeeBdate);//empbDate
                                editor.putString("userEmpDepartment", mEmployeeDepartment);//empDEpt
                                editor.putString("userEmpExtension", mEmployeePhoneNo);
                                editor.putString("userCompCode", mEmployeeCompCode);
                                editor.putString("userCatCode", mEmployeeCatCode);
                                editor.putString("userCompCode", mEmployeeCompCode);
                                editor.putString("userDeviceID", registrationId);
                                editor.putString("userPhoneNumber", phonenumber);
                                // commit writes synchronously, so the values are on disk before
                                // the dashboard starts. Its boolean result is not checked.
                                editor.commit();

                                progress_spinner.dismiss();
                                // finish only marks this activity to close, so the startActivity
                                // call that follows still launches the dashboard from here.
                                finish();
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
            }

        } catch (Throwable t) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progress_spinner.dismiss();
                    Toast.makeText(context, getResources().getString(R.string.oops_something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            });
        }


    }

    /**
     * Compiles "^[a-zA-Z0-9]+$" and stores a matcher for the input. It needs one or more ASCII
     * letters or digits, so "emp123" matches while "" and "emp-1" do not. A null argument leaves
     * the previous matcher in place.
     */
    private void checkUserName(String uUserName) {
        if (uUserName != null) {
            regex = "^[a-zA-Z0-9]+$";
            pattern = Pattern.compile(regex);
            matcher = pattern.matcher(uUserName);
        }

    }


    /**
     * Stores the switch position under KEY_DAY_NIGHT_SWITCH_STATE so that init can restore the
     * login mode after recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (switch_galaxyUser.isNight()) {

            outState.putBoolean(KEY_DAY_NIGHT_SWITCH_STATE, true);

        } else {

            outState.putBoolean(KEY_DAY_NIGHT_SWITCH_STATE, false);
        }
    }


}
