/*
 * Shows a splash screen, restores a saved session from the "MyPrefsFile" preferences and decides
 * whether to re-authenticate or show a download dialog. onCreate fades in the logo, creates the
 * notification channel, registers a local broadcast receiver, reads the Firebase registration id
 * and every stored profile value into fields, then calls CheckStatus and starts a Play in-app
 * update check. When stored category or company codes exist, a background thread posts the mobile
 * number (or helpdesk credentials, via onGetResponse) to the server. The JSON reply is parsed on
 * that thread, and UI work and preference writes are posted back with runOnUiThread. The fields,
 * the shared editor and the retriedOnTimeout flag carry state between the login methods and their
 * response parsers.
 */
package com.obrotro.common.activities;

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
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.messaging.FirebaseMessaging;
import com.obrotro.Interface.WSCallerVersionListener;
import com.obrotro.MainDashBoardActivity;
import com.obrotro.R;
import com.obrotro.other.Internet;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements WSCallerVersionListener so onGetResponse can be called back with a status flag; it
 * repeats the CheckStatus decision and adds the helpdesk login choice.
 */
public class SplashActivity extends AppCompatActivity implements WSCallerVersionListener {
    private static final String TAG = "SplashActivity";
    /**
     * Profile values loaded from preferences in onCreate; a missing key becomes "", never null, so
     * the equals calls on them cannot throw.
     */
    private String mUserEmpId, mUserEmpName, mUserEmpEmailId, mUserEmpMobileNumber,
            mUserEmpImage, mUserGalaxyId, mUserEmpCatCode,
            mUserEmpManager, mUserEmpBithdate, mUserEmpDepartment, mUserEmpExtension,
            mUserEmpCompCode, mUserDeviceRegistrationId, mUserPhoneNumber;
    /**
     * mUserToken holds the stored "userToken" value; getLoginResponseHelpDesk writes it back with
     * a "bearer " prefix.
     */
    private String mUserToken, url, mUserPassword ;
    /**
     * isFirstTimeUser defaults to true and is sent as the isNewUser form field, so a fresh install
     * sends "true" until a successful login stores false.
     */
    private boolean isFirstTimeUser, isGalaxyUserOrNot;
    SharedPreferences.Editor editor;
    SharedPreferences prefs;
    private ImageView img_splashLogo;
    /**
     * Delay in milliseconds before callHandler shows the download dialog, here 4050 ms, about four
     * seconds.
     */
    private static int SPLASH_TIME_OUT = 4050;
    Animation animation_together;
    /**
     * A single receiver instance is registered for both the "registrationComplete" and
     * "pushNotification" actions and branches on the action string.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * Replaced in displayFirebaseRegId with the "regId" value from the "ah_firebase" preferences,
     * which is null when that key was never written.
     */
    private String registrationId = "";
    /**
     * Stored helpdesk credentials; when both are "" (the default), onGetResponse takes the
     * mobile-number login instead.
     */
    private String mHelpDeskUsername, mHelpDeskPassword;
    private String version;
    private String mSignUpMobile;

    private String mPackageName;
    /**
     * mEmployeeCode is assigned while the helpdesk response is parsed; the runnables there read a
     * local of the same name.
     */
    private String mEmployeeCode = "", mEmpPlantName = "";
    private String mUserGrade = "";

    // app update...
    AppUpdateManager appUpdateManager;
    /**
     * Guard shared by userLogin and userHelpDeskLogin that limits a socket timeout to one retry;
     * it is true only while the retry call is running.
     */
    private boolean retriedOnTimeout;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // prefs and editor point at the same private "MyPrefsFile" file, so values committed
        // through editor are what prefs reads on the next launch.
        prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        editor = getSharedPreferences("MyPrefsFile", MODE_PRIVATE).edit();
        animation_together = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);

        // logo animation...
        img_splashLogo = findViewById(R.id.tv_splashText);
        // The fade-in is loaded from R.anim.fadein and runs on the logo once, independent of the
        // login flow.
        img_splashLogo.startAnimation(animation_together);

        //createNotificationChannel...
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notification channels exist only from Android O onward, hence the version guard;
            // creating a channel with an existing id does not create a second one.
            String Channel_id = getString(R.string.default_notification_channel_id);
            String Channel_name = getString(R.string.default_notification_channel_name);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(new NotificationChannel(Channel_id, Channel_name, NotificationManager.IMPORTANCE_LOW));
        }

        //Firebase push notification...
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            // LocalBroadcastManager delivers only broadcasts sent inside this process, so these
            // actions come from the app's own messaging code.
            @Override
            public void onReceive(Context context, Intent intent) {
                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {
                    // After registration completes, the device subscribes to the "global" topic
                    // and the new id is reloaded so later comparisons use it.
                    FirebaseMessaging.getInstance().subscribeToTopic("global");
                    displayFirebaseRegId();
                } else if (intent.getAction().equals("pushNotification")) {
                    String message = intent.getStringExtra("message");
                    Toast.makeText(getApplicationContext(), "Push notification: " + message, Toast.LENGTH_LONG).show();
                }
            }
        };
        // Registering the same receiver for each action separately means both filters stay active
        // and onReceive tells them apart by getAction().
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));

        // registering the receiver for new notification...
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));
        // Must run before CheckStatus, because the login thread compares the stored device id with
        // registrationId and sends registrationId when they differ.
        displayFirebaseRegId();




        // To get stored value from Preferences for comparison and first time user.

        isFirstTimeUser = prefs.getBoolean("userIsFirstTimeUser", true);
        // The remaining reads use "" as default; these values are written back unchanged on a
        // successful login, so the keys stay in sync between launches.
        isGalaxyUserOrNot = prefs.getBoolean("useIsGalaxyUser", true);
        mUserEmpEmailId = prefs.getString("userEmailId", "");
        mUserEmpId = prefs.getString("userEmpId", "");
        mUserEmpMobileNumber = prefs.getString("userMobileNumber", "");
        mUserEmpImage = prefs.getString("userEmpImage", "");
        mUserEmpName = prefs.getString("userEmpName", "");
        mUserGalaxyId = prefs.getString("userGalaxyId_userEmpId", "");
        mUserPassword = prefs.getString("userPassword","");
        mUserEmpManager = prefs.getString("userEmpManager","");
        mUserEmpBithdate = prefs.getString("userEmpBirthdate","");
        mUserEmpDepartment= prefs.getString("userEmpDepartment","");
        mUserEmpExtension = prefs.getString("userEmpExtension","");
        mUserEmpCompCode = prefs.getString("userCompCode","");
        mUserEmpCatCode = prefs.getString("userCatCode","");
        mUserDeviceRegistrationId = prefs.getString("userDeviceID","");
        mUserPhoneNumber = prefs.getString("userPhoneNumber", "");
        mUserToken = prefs.getString("userToken","");
        mSignUpMobile = prefs.getString("signup_mobile","");
        mEmpPlantName = prefs.getString("emp_plant_name","");
        Log.e("PLANT name",mEmpPlantName);
        mUserGrade = prefs.getString("userEmpGrade","");
        mHelpDeskUsername = prefs.getString("helpdeskUsername","");
        mHelpDeskPassword = prefs.getString("helpdeskPassword","");


        // CheckStatus either schedules the delayed dialog or starts the network login on a
        // background thread; it returns at once in both cases.
        CheckStatus();

       // Runs in parallel with the login; the Play update check is asynchronous and reports
       // through a success listener.
       in_app_update();

    }

    /**
     * Creates the manager and stores it in the field that checkAppUpdateProgress later uses, then
     * asks Play for update info and starts an immediate (full-screen, blocking) update only when
     * one is available and that type is allowed. Any exception while setting up is swallowed,
     * leaving appUpdateManager possibly null.
     */
    public void in_app_update() {
        try {
            // Creates instance of the manager.
             appUpdateManager = AppUpdateManagerFactory.create(getApplicationContext());
            // Returns a task used to check for an update.
            com.google.android.play.core.tasks.Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
            // Checks that the platform will allow the specified type of update.
            appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
                // Both conditions are required: an available update whose IMMEDIATE type is
                // disallowed starts nothing, and the app continues with the login flow.
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                        && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    try {
                        // The flow's outcome comes back to onActivityResult with MY_REQUEST_CODE,
                        // which restarts the check when the result is not RESULT_OK.
                        appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this, MY_REQUEST_CODE);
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
        // A result other than RESULT_OK for the update request, for example the user backing out
        // of the update screen, triggers in_app_update again, so the immediate update is offered
        // again.
        if (requestCode == MY_REQUEST_CODE) {
            if (resultCode != RESULT_OK) {
                in_app_update();
            }
        }
    }

    /**
     * Request code that ties the update flows started here to the check in onActivityResult;
     * static field initialisation lets it be used by methods written above it.
     */
    private static int MY_REQUEST_CODE = 1001;
    /**
     * Posts to the main looper so the dialog is built on the UI thread even when called from
     * elsewhere, after SPLASH_TIME_OUT ms.
     */
    private void callHandler() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the launch intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, an existing task
                // was brought forward, so this splash instance finishes instead of showing the
                // dialog.
                if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
                    finish();
                    return;
                }
                showCustomDialog();
            }
        }, SPLASH_TIME_OUT);
    }
    /**
     * Click handler with a View parameter, the signature an android:onClick layout attribute
     * needs; opens the store page in whatever app handles ACTION_VIEW.
     */
    public void onPlayStoreLinkClicked(View v) {
        Intent browseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.businessapp"));
        startActivity(browseIntent);
    }

    /**
     * Uses the custom_dialog layout as content; Download opens the store page and leaves this
     * activity running, while Cancel finishes it.
     */
    private void showCustomDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setView(getLayoutInflater().inflate(R.layout.custom_dialog,null))
                .setPositiveButton("Download", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String url1 = "https://play.google.com/store/apps/details?id=com.example.businessapp";
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url1));
                        startActivity(i);
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        AlertDialog dialog = alertDialog.create();
        dialog.show();
    }

    /**
     * Blocking login by mobile number, so it must run off the main thread, as the Thread in
     * CheckStatus and onGetResponse ensures. Without a connection it only shows a toast; with one
     * it posts the form and passes the raw body to getLoginResponse.
     */
    private void userLogin(final String username, final String deviceId) {
        if (Internet.isConnectingToInternet(getApplicationContext())) {
            try {
                OkHttpClient client = new OkHttpClient();
                client.setConnectTimeout(100, TimeUnit.SECONDS);
                client.setWriteTimeout(100, TimeUnit.SECONDS);
                client.setReadTimeout(100, TimeUnit.SECONDS);

                // The multipart body is assembled by hand; each part delimiter is "--" plus the
                // boundary in this header, and the final one adds a trailing "--", so the header
                // and the body string must change together.
                MediaType mediaType = MediaType.parse("multipart/form-data; boundary=----WebKitFormBoundary7MA4YWxkTrZu0gW");
                // Four parts: Mobile, DeviceId, isNewUser and the fixed AppName; Java string
                // concatenation turns a null deviceId into the text "null".
                RequestBody body = RequestBody.create(mediaType, "------WebKitFormBoundary7MA4YWxkTrZu0gW\r\nContent-Disposition:" +
                        " form-data; name=\"Mobile\"\r\n\r\n"+username+"\r\n------WebKitFormBoundary7MA4YWxkTrZu0gW\r\nContent-Disposition:" +
                        " form-data; name=\"DeviceId\"\r\n\r\n"+deviceId+"\r\n------WebKitFormBoundary7MA4YWxkTrZu0gW\r\nContent-Disposition:" +
                        " form-data; name=\"isNewUser\"\r\n\r\n"+isFirstTimeUser+"\r\n------WebKitFormBoundary7MA4YWxkTrZu0gW" +
                        "\r\nContent-Disposition: form-data; name=\"AppName\"\r\n\r\nAskHr\r\n------WebKitFormBoundary7MA4YWxkTrZu0gW--");
                // The content-type header repeats the same boundary so the server can split the
                // parts.
                Request request = new Request.Builder()
                        .url("http://203.0.113.10:1005/api/AccountsAPI/CheckMobileNo")
                        .post(body)
                        .addHeader("content-type", "multipart/form-data; boundary=----WebKitFormBoundary7MA4YWxkTrZu0gW")
                        .addHeader("cache-control", "no-cache")
                        .build();

                // execute() blocks until the response arrives or one of the 100-second timeouts
                // expires, raising IOException on a timeout.
                Response response = client.newCall(request).execute();
                String result = response.body().string();
                getLoginResponse(result, username);

            } catch (IOException e) {
                e.printStackTrace();
                // One retry on timeout: the first failure sets the flag and calls again; if that
                // call also times out, the flag is already true, so it shows the toast itself, and
                // the outer call resets the flag and returns without a second toast. The retry
                // uses registrationId when the passed id differs from it.
                if (String.valueOf(e).contains("SocketTimeoutException") && !retriedOnTimeout) {
                    retriedOnTimeout = true;
                    if (TextUtils.equals(deviceId, registrationId)) {
                        userLogin(username,deviceId);
                    } else {
                        userLogin(username,registrationId);
                    }
                    retriedOnTimeout = false;
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.oops_something_went_wrong_or_check_ur_net_coonection), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.no_internet_found), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Reads the current registration id into the field; returns nothing and is called both at
     * start-up and when registration completes.
     */
    private void displayFirebaseRegId() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);
        registrationId = pref.getString("regId", null);
    }


    private void CheckStatus() {
        if (mSignUpMobile.equals("") && mSignUpMobile.isEmpty() && (mSignUpMobile.equals("null") || mUserDeviceRegistrationId.isEmpty()) && mUserDeviceRegistrationId.equals("") && mUserDeviceRegistrationId.equals("null")) {
           callHandler();
        } else {
            if (mUserEmpCatCode.equals("") && mUserEmpCatCode != null && mUserEmpCatCode.isEmpty() && (mUserEmpCatCode.equals("null") || mUserEmpCatCode != null) && mUserEmpCompCode.isEmpty() && mUserEmpCompCode.equals("") && mUserEmpCompCode.equals("null")) {
                callHandler();
            } else {
                // TextUtils.isEmpty treats null and "" alike, so a session with neither a category
                // code nor a company code stored only gets the delayed dialog and no network call.
                if (TextUtils.isEmpty(mUserEmpCatCode) && TextUtils.isEmpty(mUserEmpCompCode)) {
                    callHandler();
                } else {
                    // The login runs on a new thread because OkHttp's execute() blocks and Android
                    // does not allow network calls on the main thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // If the stored device id still equals the current registration id it
                            // is sent; otherwise the current id is sent, so the server receives
                            // the latest one.
                            if (mUserDeviceRegistrationId.equals(registrationId)) {
                                userLogin(mSignUpMobile, mUserDeviceRegistrationId);
                            } else {
                                userLogin(mSignUpMobile, registrationId);
                            }
                        }
                    }).start();
                }
            }
        }
    }

    /**
     * Runs on the login thread. Status, Message and Token must all be present, since getString
     * throws for a missing key, and any exception, including invalid JSON or a non-numeric
     * version, is swallowed by the empty catch, leaving the splash screen as it is.
     */
    private void getLoginResponse(String result, final String username) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            Log.e("RESPONSE",String.valueOf(jsonObject));
            String status = jsonObject.getString("status");
            String message = jsonObject.getString("Message");
            final String Token = jsonObject.getString("Token");
            if (status.equals("Success")) {
                // The server's version number must be an integer string; Integer.parseInt throws
                // otherwise, which ends in the catch below.
                String version = jsonObject.getString("versionNumberSigmaBusiness");
                int fetchedVersion =   Integer.parseInt(version);
                int currentVersion = checkApplicationCurrentVersion();
                // Exact equality is required: with the server sending 12, an installed versionCode
                // of 12 saves the session, while 11 or 13 both lead to the compulsory update
                // dialog.
                if(fetchedVersion==currentVersion){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(getApplicationContext(), MainDashBoardActivity.class);
                            // The flag is cleared before it is written to preferences, so the next
                            // launch sends isNewUser as false.
                            isFirstTimeUser = false;
                            intent.putExtra("employeeCode",mUserEmpId);
                            intent.putExtra("employeeName",mUserEmpName);
                            intent.putExtra("employeeDepartment",mUserEmpDepartment);
                            intent.putExtra("employeeImage", "https://portal.example:8051/Imagesss/EmpImages/"+mUserEmpId+".jpg");
                            intent.putExtra("employeeGalaxyId", mUserEmpId);
                            intent.putExtra("employeeCatCode", mUserEmpCatCode);
                            intent.putExtra("employeeCompCode", mUserEmpCompCode);
                            intent.putExtra("employeeToken", "bearer"+" "+Token);
                            intent.putExtra("employeePlantName", mEmpPlantName);
                            intent.putExtra("employeeGrade",mUserGrade);
                            Log.e("PLANT",mEmpPlantName);
                            // Re-saves the loaded profile, with the image URL rebuilt from the
                            // employee id and the token stored as "bearer " followed by the server
                            // Token.
                            editor.putBoolean("userIsFirstTimeUser", isFirstTimeUser);
                            editor.putBoolean("useIsGalaxyUser", isGalaxyUserOrNot);
                            editor.putString("userEmailId", mUserEmpEmailId);
                            editor.putString("userEmpId", mUserEmpId);
                            editor.putString("userMobileNumber", mUserEmpMobileNumber);
                            editor.putString("userEmpImage", "https://portal.example:8051/Imagesss/EmpImages/"+mUserEmpId+".jpg");
                            editor.putString("userEmpName", mUserEmpName);
                            editor.putString("userGalaxyId_userEmpId", mUserEmpId);
                            editor.putString("userPassword", mSignUpMobile);
                            editor.putString("userEmpManager", mUserEmpManager);
                            editor.putString("userEmpBirthdate", mUserEmpBithdate);
                            editor.putString("userEmpDepartment", mUserEmpDepartment);
                            editor.putString("userEmpExtension", mUserEmpExtension);
                            editor.putString("userCompCode", mUserEmpCompCode);
                            editor.putString("userCatCode", mUserEmpCatCode);
                            editor.putString("userCompCode", mUserEmpCompCode);
                            editor.putString("userDeviceID",mUserDeviceRegistrationId);
                            editor.putString("userPhoneNumber", username);
                            editor.putString("userToken", "bearer"+" "+Token);
                            editor.putString("emp_plant_name", mEmpPlantName);
                            editor.putString("userEmpGrade",mUserGrade);
                            // commit() writes synchronously on the UI thread, so the values are on
                            // disk before finish() is called.
                            editor.commit();
                            finish();
                            showCustomDialog();
                        }
                    });
                }else{
                    // UI changes must run on the main thread, and this method runs on the login
                    // thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showCompulsoryUpdateDialog();
                        }
                    });
                }

            } else if (status.equals("failed")) {
                // Only the exact status "failed" gets this toast.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.login_failed), Toast.LENGTH_SHORT).show();
                    }
                });
            }
            else{
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.login_failed), Toast.LENGTH_SHORT).show();
            }

        } catch (Throwable tx) {
        }
    }

    /**
     * Sends the username with grant_type=password as a form body to the token endpoint and passes
     * the raw response to getToken; an IOException is only printed.
     */
    private void getAccessToken(final String username, final String MobileNumber) {
        final OkHttpClient client = new OkHttpClient();
        try {
            MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded");
            RequestBody body = RequestBody.create(mediaType, "username=" + username + "&grant_type=password");

            Request request = new Request.Builder()
                    .url("https://portal.example:8051/token")
                    .get()
                    .patch(body)
                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .addHeader("cache-control", "no-cache")
                    .build();

            Response response = client.newCall(request).execute();
            String result = response.body().string();

            getToken(result, username, MobileNumber);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Needs both access_token and token_type in the response; a missing key or invalid JSON ends
     * silently in the empty catch. On success it saves the same profile values as
     * getLoginResponse, but uses the passed username as the galaxy id and MobileNumber as the
     * phone number.
     */
    private void getToken(String result, final String username, final String MobileNumber) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            final String TOKEN = jsonObject.getString("access_token");
            String tokenType = jsonObject.getString("token_type");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(getApplicationContext(), MainDashBoardActivity.class);
                    // Cleared so the saved flag marks the user as returning on the next launch.
                    isFirstTimeUser = false;
                    intent.putExtra("employeeCode",mUserEmpId);
                    intent.putExtra("employeeName",mUserEmpName);
                    intent.putExtra("employeeDepartment",mUserEmpDepartment);
                    intent.putExtra("employeeImage","https://portal.example:8051/Imagesss/EmpImages/"+mUserEmpId+".jpg");
                    intent.putExtra("employeeGalaxyId", username);
                    intent.putExtra("employeeCatCode",mUserEmpCatCode);
                    intent.putExtra("employeeCompCode",mUserEmpCompCode);
                    intent.putExtra("employeeToken","bearer"+" "+TOKEN);
                    intent.putExtra("employeePlantName", mEmpPlantName);
                    intent.putExtra("employeeGrade",mUserGrade);
                    editor.putBoolean("userIsFirstTimeUser", isFirstTimeUser);
                    editor.putBoolean("useIsGalaxyUser", isGalaxyUserOrNot);
                    editor.putString("userEmailId", mUserEmpEmailId);
                    editor.putString("userEmpId", mUserEmpId);
                    editor.putString("userMobileNumber", mUserEmpMobileNumber);
                    editor.putString("userEmpImage", "https://portal.example:8051/Imagesss/EmpImages/"+mUserEmpId+".jpg");
                    editor.putString("userEmpName", mUserEmpName);
                    editor.putString("userGalaxyId_userEmpId", username);
                    editor.putString("userPassword", mSignUpMobile);
                    editor.putString("userEmpManager", mUserEmpManager);
                    editor.putString("userEmpBirthdate", mUserEmpBithdate);
                    editor.putString("userEmpDepartment", mUserEmpDepartment);
                    editor.putString("userEmpExtension", mUserEmpExtension);
                    editor.putString("userCompCode", mUserEmpCompCode);
                    editor.putString("userCatCode", mUserEmpCatCode);
                    editor.putString("userCompCode", mUserEmpCompCode);
                    editor.putString("userDeviceID",mUserDeviceRegistrationId);
                    editor.putString("userPhoneNumber", MobileNumber);
                    editor.putString("userToken", "bearer"+" "+TOKEN);
                    editor.putString("emp_plant_name", mEmpPlantName);
                    editor.putString("userEmpGrade",mUserGrade);
                    editor.commit();
                    finish();
                    showCustomDialog();
                }
            });

        } catch (Throwable tx) {
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();


        // resume an in-app update that is already in progress..
        checkAppUpdateProgress();

    }


    /**
     * Called from onResume; appUpdateManager is set in in_app_update during onCreate, and if it is
     * still null the exception is swallowed by the empty catch.
     */
    public void checkAppUpdateProgress() {
        try {
            appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
                // An immediate update that was started earlier and left unfinished, for example by
                // switching apps, is shown again so the user returns to it.
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    // If an in-app update is already running, resume the update.
                    try {
                        appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this, MY_REQUEST_CODE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public void onGetResponse(boolean status, String result) {
        // Only a false status leads to a login attempt; a true status does nothing here.
        if (status == false) {
            if (mSignUpMobile.equals("") && mSignUpMobile.isEmpty() && (mSignUpMobile.equals("null") || mUserDeviceRegistrationId.isEmpty()) && mUserDeviceRegistrationId.equals("") && mUserDeviceRegistrationId.equals("null")) {
                callHandler();
            } else {
                if (mUserEmpCatCode.equals("") && mUserEmpCatCode != null && mUserEmpCatCode.isEmpty() && (mUserEmpCatCode.equals("null") || mUserEmpCatCode != null) && mUserEmpCompCode.isEmpty() && mUserEmpCompCode.equals("") && mUserEmpCompCode.equals("null")) {
                    callHandler();
                } else {
                    if (TextUtils.isEmpty(mUserEmpCatCode) && TextUtils.isEmpty(mUserEmpCompCode)) {
                        callHandler();
                    } else {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Inside each branch, stored helpdesk credentials decide the path:
                                // with both values at their default "" the password test fails and
                                // the mobile-number login runs, while with username "u1" and
                                // password "p1" every test passes and userHelpDeskLogin is called.
                                if (mUserDeviceRegistrationId.equals(registrationId)) {

                                   // check helpdesk called or not

                                    if (!mHelpDeskPassword.equals("null") && (!mHelpDeskPassword.equals("") || !mHelpDeskUsername.equals("null")) && !mHelpDeskUsername.equals(""))
                                     {
                                        //helpdesk login
                                        userHelpDeskLogin(mHelpDeskUsername,mHelpDeskPassword);
                                     }
                                    else {
                                         // normal login
                                          userLogin(mSignUpMobile, mUserDeviceRegistrationId);
                                    }

                                } else {

                                    // check helpdesk called or not
                                    if (!mHelpDeskPassword.equals("null") && (!mHelpDeskPassword.equals("") || !mHelpDeskUsername.equals("null")) && !mHelpDeskUsername.equals(""))
                                    {
                                        //helpdesk login
                                        userHelpDeskLogin(mHelpDeskUsername,mHelpDeskPassword);
                                    }
                                    else {
                                        //normal login
                                        userLogin(mSignUpMobile, registrationId);
                                    }

                                }
                            }
                        }).start();
                    }
                }
            }
        }

    }


    /**
     * Helpdesk counterpart of userLogin: it must run off the main thread, posts Galaxyid,
     * Password, isNewUser and AppName as multipart data, and hands the raw reply to
     * getLoginResponseHelpDesk.
     */
    private void userHelpDeskLogin(final String helpdeskUsername, final String helpdeskPassword) {
        if (Internet.isConnectingToInternet(getApplicationContext())) {
            try {
                OkHttpClient client = new OkHttpClient();
                client.setConnectTimeout(100, TimeUnit.SECONDS);
                client.setWriteTimeout(100, TimeUnit.SECONDS);
                client.setReadTimeout(100, TimeUnit.SECONDS);

                // Same hand-built multipart scheme as userLogin, so the boundary in this header
                // must match the delimiters in the body.
                MediaType mediaType = MediaType.parse("multipart/form-data; boundary=----WebKitFormBoundary7MA4YWxkTrZu0gW");
                RequestBody body = RequestBody.create(mediaType, "------WebKitFormBoundary7MA4YWxkTrZu0gW\r\nContent-Disposition: form-data; name=\"Galaxyid\"\r\n\r\n"+helpdeskUsername+"\r\n------WebKitFormBoundary7MA4YWxkTrZu0gW\r\nContent-Disposition: form-data; name=\"Password\"\r\n\r\n"+helpdeskPassword+"\r\n------WebKitFormBoundary7MA4YWxkTrZu0gW\r\nContent-Disposition: form-data; name=\"isNewUser\"\r\n\r\n"+isFirstTimeUser+"\r\n------WebKitFormBoundary7MA4YWxkTrZu0gW\r\nContent-Disposition: form-data; name=\"AppName\"\r\n\r\nExampleApp\r\n------WebKitFormBoundary7MA4YWxkTrZu0gW--");
                Request request = new Request.Builder()
                        .url("https://portal.example:8051/api/AccountsAPI/loginpro")
                        .post(body)
                        .addHeader("content-type", "multipart/form-data; boundary=----WebKitFormBoundary7MA4YWxkTrZu0gW")
                        .addHeader("cache-control", "no-cache")
                        .build();

                Response response = client.newCall(request).execute();
                String result = response.body().string();

                getLoginResponseHelpDesk(result,helpdeskUsername,helpdeskPassword);

            } catch (IOException e) {
                e.printStackTrace();
                // Shares retriedOnTimeout with userLogin: a timeout is retried once with the same
                // credentials, and a second timeout falls through to the error toast.
                if (String.valueOf(e).contains("SocketTimeoutException") && !retriedOnTimeout) {
                    retriedOnTimeout = true;
                    userHelpDeskLogin(helpdeskUsername,helpdeskPassword);
                    retriedOnTimeout = false;
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.oops_something_went_wrong_or_check_ur_net_coonection), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.no_internet_found), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Succeeds only when status is "Success" and Message is exactly "Login Successful"; "failed"
     * with "Login failed" shows a toast, and any other pair does nothing. Exceptions from parsing
     * or a missing key end in the empty catch.
     */
    private void getLoginResponseHelpDesk(String result, final String helpdeskUsername, final String helpdeskPassword) {

        try {
            JSONObject jsonObject = new JSONObject(result);

            String status = jsonObject.getString("status");
            final String message = jsonObject.getString("Message");
            if (status.equals("Success") && message.equals("Login Successful")) {
                // getJSONArray throws when "EmpDetails" is absent, so that case ends in the catch
                // rather than the length check.
                JSONArray jsonArray = jsonObject.getJSONArray("EmpDetails");
                if (jsonArray != null && jsonArray.length() > 0) {
                    // Every element must have all the keys read below; one missing key ends the
                    // loop in the catch, and runnables already posted for earlier elements still
                    // run.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        mEmployeeCode = jsonObject1.getString("EmpCode");
                        final String mEmployeeName = jsonObject1.getString("DisplayName");
                        final String mEmployeeDepartment = jsonObject1.getString("DeptCode");
                        final String mEmployeeManager = jsonObject1.getString("Manager");
                        final String mEmployeeMobileNumber = jsonObject1.getString("Mobile");
                        final String mEmployeePhoneNo = jsonObject1.getString("PhoneNo");
                        final String mEmployeeEmailId = jsonObject1.getString("EmailId");
                        final String mEmployeeBdate = jsonObject1.getString("Birthdate");
                        final String mEmployeeCompCode = jsonObject1.getString("CompCode");
                        final String mEmployeeCatCode = jsonObject1.getString("CatCode");
                        final String mEmployeeGrade = jsonObject1.getString("Grade");
                        final String mEmployeeSalaryAdvCnt = jsonObject1.getString("SalaryAdvCnt");
                        final String mEmployeeCode = jsonObject1.getString("EmpCode");
                        final String mEmployeePlantName = jsonObject1.getString("PlantName");
                        // One runnable is posted per element, and they run in order, so with
                        // several entries the last element's values are what remain in
                        // preferences.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(getApplicationContext(),MainDashBoardActivity.class);
                                // Cleared before saving so later launches send isNewUser as false.
                                isFirstTimeUser = false;
                                intent.putExtra("employeeCode",mEmployeeCode);
                                intent.putExtra("employeeName",mEmployeeName);
                                intent.putExtra("employeeDepartment",mEmployeeDepartment);
                                intent.putExtra("employeeImage","https://portal.example:8051/Imagesss/EmpImages/"+mEmployeeCode+".jpg");
                                intent.putExtra("employeeGalaxyId",helpdeskUsername);
                                intent.putExtra("employeeCatCode",mEmployeeCatCode);
                                intent.putExtra("employeeCompCode",mEmployeeCompCode);
                                intent.putExtra("employeeToken","bearer"+" "+"null");
                                intent.putExtra("employeePlantName",mEmployeePlantName);
                                intent.putExtra("employeeGrade",mEmployeeGrade);
                                editor.putBoolean("userIsFirstTimeUser", isFirstTimeUser);
                                editor.putBoolean("useIsGalaxyUser", isGalaxyUserOrNot);
                                editor.putString("userEmailId", mEmployeeEmailId);
                                editor.putString("userEmpId", mEmployeeCode);
                                editor.putString("userMobileNumber", mEmployeeMobileNumber);
                                editor.putString("userEmpImage", "https://portal.example:8051/Imagesss/EmpImages/"+mEmployeeCode+".jpg");
                                editor.putString("userEmpName", mEmployeeName);
                                editor.putString("userGalaxyId_userEmpId", mEmployeeMobileNumber);
                                editor.putString("userPassword", mEmployeeMobileNumber);
                                editor.putString("userEmpManager", mEmployeeManager);
                                editor.putString("userEmpBirthdate", mEmployeeBdate);
                                editor.putString("userEmpDepartment", mEmployeeDepartment);
                                editor.putString("userEmpExtension", mEmployeePhoneNo);
                                editor.putString("userCompCode", mEmployeeCompCode);
                                editor.putString("userCatCode", mEmployeeCatCode);
                                editor.putString("userCompCode", mEmployeeCompCode);
                                editor.putString("userDeviceID",registrationId);
                                editor.putString("userPhoneNumber", mEmployeeMobileNumber);
                                editor.putString("userToken", "bearer"+" "+mUserToken);
                                editor.putString("userPlaneName", mEmployeePlantName);
                                editor.putString("userEmpGrade",mEmployeeGrade);
                                //helpdesk username and pwd...
                                editor.putString("helpdeskUsername", helpdeskUsername);
                                // Saving the credentials is what makes onGetResponse choose
                                // userHelpDeskLogin on later runs.
                                editor.putString("helpdeskPassword", helpdeskPassword);

                                // Synchronous write, so the credentials and profile are stored
                                // before the activity finishes.
                                editor.commit();
                                finish();
                                showCustomDialog();
                            }
                        });
                    }
                }
            } else if (status.equals("failed") && message.equals("Login failed")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.login_failed), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (Throwable tx) {
        }
    }

    /**
     * Returns the installed versionCode from PackageManager; the numeric string resource
     * version_number is used only when the lookup throws. That resource is parsed before the try
     * as well, so a non-numeric value throws out of this method.
     */
    public int checkApplicationCurrentVersion(){
        PackageManager manager = this.getApplicationContext().getPackageManager();
        int versionCodeNumber = Integer.parseInt(getResources().getString(R.string.version_number));
        // versionCode...
        try {
            PackageInfo info = manager.getPackageInfo(

                    this.getApplicationContext().getPackageName(), 0);
            // versionCode is the integer build number, the value the server's version is compared
            // against, not the display name.
            versionCodeNumber = info.versionCode;

        } catch (Exception e) {
            e.printStackTrace();
            versionCodeNumber = Integer.parseInt(getResources().getString(R.string.version_number));

        }

        return versionCodeNumber;

    }

    private void showCompulsoryUpdateDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage(getString(R.string.update_message));
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                dialog.cancel();
            }
        });
        final AlertDialog alert = builder.create();

        alert.show();

    }

}
