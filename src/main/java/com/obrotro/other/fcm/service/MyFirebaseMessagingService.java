/*
 * Receives FCM pushes and token changes. onNewToken saves the new token to the ah_firebase
 * preferences file. onMessageReceived takes the text from the notification body, or else the data
 * entry "message", and passes it to handleDataMessage. That method branches on
 * NotificationUtils.isAppIsInBackground: in the foreground the text goes out as a local
 * "pushNotification" broadcast with a sound, and in the background a system notification is shown
 * whose tap opens LoginActivity. The many string fields are filled from MyPrefsFile only in the
 * background branch and are overwritten by each such message.
 */
package com.obrotro.other.fcm.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.obrotro.R;
import com.obrotro.common.activities.LoginActivity;
import com.obrotro.other.fcm.util.NotificationUtils;

/**
 * FCM firebase messaging service
 */

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();
    /**
     * Assigned only when a message arrives while the app is in the background; the user fields
     * below are read from it at that point.
     */
    SharedPreferences prefs;
    /**
     * Replaced with a new instance by each show method.
     */
    private NotificationUtils notificationUtils;
    private boolean isGalaxyUserOrNot;
    private boolean isFirstTimeUser;
    private String usertype;
    private String mEmpCertification, mEmpPlantName = "", mUserGrade = "";
    private String mEmployeeName;
    private String mEmpName;
    private String mUserIsGalaxyUserOrNot;
    private String mEmpUnit;
    private String mEmpExtension;
    private String mEmpCode;
    private String mEmployeeCode = "";
    private String mEmpGender;
    private String mEmpBloodGroup;
    private String mHelpDeskUsername;
    private String mHelpDeskPassword;
    private String mEmployeeImageImage;
    private String mEmpPresentAddress;
    private String mEmpPermanentAddress;
    private String mEmpQualification;
    private String mEmpDepartment,
            mEmpDesignation,
            mEmpSuperVisorName,
            mEmpHodName,
            mEmployeeDepartment,
            mEmployeeGrade,
            mEmpCompEmailId,
            mEmpGalaxyId,
            mEmpImage,
            mEmpMobielNo,
            mEmpYearsOfSigmanService,
            mEmpNoOfPreviousRequest,
            mUserEmpId,
            mUserEmpBithdate,
            mUserEmpImage,
            mUserEmpMobileNumber,
            mUserEmpCompCode,
            mUserEmpDepartment,
            mUserEmpExtension,
            mUserEmpManager,
            mUserEmpEmailId,
            mUserEmpCatCode,
            mUserEmpName,
            mUserPassword,
            mUserDeviceRegistrationId,
            mUserPhoneNumber,
            mUserToken,
            mSignUpMobile;

    private String registrationId = "", mEmpDateOfJoining = "", mEmpCatCode = "", mEmpCompCode = "";
    private String mEmpPersonalEmailId;
    private String mAwardeeUrl = "";
    private String mToken = "";

    @Override
    public void onNewToken(String newToken) {
        super.onNewToken(newToken);
        Log.e("newToken", "token refreshed");
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Stored under regIdIf, a different key from the regId written by
        // MyFirebaseInstanceIDService into the same ah_firebase file.
        editor.putString("regIdIf", newToken);
        editor.commit();

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e(TAG, "From: " + remoteMessage.getFrom());

        if (remoteMessage == null)
            return;

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.e(TAG, "Notification Body: " + remoteMessage.getNotification().getBody());
        }

        // A data-only message carries no notification body; its "message" entry is forwarded instead
        String message = remoteMessage.getNotification() != null && remoteMessage.getNotification().getBody() != null
                ? remoteMessage.getNotification().getBody() : remoteMessage.getData().get("message");
        // Example: a data-only message with just a "title" entry gives null here and is dropped
        // without any broadcast or notification.
        if (message == null)
            return;

        Log.e(TAG, "Data Payload: " + message);

        // handleDataMessage catches its own exceptions; this catch covers anything that still
        // escapes, so such an exception is only logged.
        try {
            handleDataMessage(message);
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }

    private void handleNotification(String message) {
        // Has no effect when the app is in the background; handleDataMessage calls this only on
        // its foreground branch.
        if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {
            // app is in foreground, broadcast the push message
            Intent pushNotification = new Intent("pushNotification");
            pushNotification.putExtra("message", message);
            LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);

            // play notification sound
            NotificationUtils notificationUtils = new NotificationUtils(getApplicationContext());
            // The local variable shadows the notificationUtils field, which stays unchanged here.
            notificationUtils.playNotificationSound();
        }
    }

    /**
     * The foreground branch hands on to handleNotification; the background branch loads the
     * stored user details into fields and shows a notification that opens LoginActivity.
     * Any exception is logged and swallowed.
     */
    private void handleDataMessage(String message) {
        try {

            if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {
                handleNotification(message);
            } else {
                // app is in background, load the stored user details
                prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
                // A missing key yields the empty string, while the two boolean flags default to
                // true.
                usertype = prefs.getString("usertype", "");
                isFirstTimeUser = prefs.getBoolean("userIsFirstTimeUser", true);
                isGalaxyUserOrNot = prefs.getBoolean("useIsGalaxyUser", true);
                mUserEmpEmailId = prefs.getString("userEmailId", "");
                mUserEmpId = prefs.getString("userEmpId", "");
                mUserEmpMobileNumber = prefs.getString("userMobileNumber", "");
                mUserEmpImage = prefs.getString("userEmpImage", "");
                mUserEmpName = prefs.getString("userEmpName", "");
                mUserIsGalaxyUserOrNot = prefs.getString("userGalaxyId_userEmpId", "");
                mUserPassword = prefs.getString("userPassword", "");
                mUserEmpManager = prefs.getString("userEmpManager", "");
                mUserEmpBithdate = prefs.getString("userEmpBirthdate", "");
                mUserEmpDepartment = prefs.getString("userEmpDepartment", "");
                mUserEmpExtension = prefs.getString("userEmpExtension", "");
                mUserEmpCompCode = prefs.getString("userCompCode", "");
                mUserEmpCatCode = prefs.getString("userCatCode", "");
                mUserDeviceRegistrationId = prefs.getString("userDeviceID", "");
                mUserPhoneNumber = prefs.getString("userPhoneNumber", "");
                mUserToken = prefs.getString("userToken", "");
                mSignUpMobile = prefs.getString("signup_mobile", "");
                mEmpPlantName = prefs.getString("emp_plant_name", "");
                mUserGrade = prefs.getString("userEmpGrade", "");
                Bundle bundle = new Bundle();
                bundle.putString("emp_id", mEmployeeCode);
                bundle.putString("emp_name", mUserEmpName);
                bundle.putString("emp_dept", mUserEmpDepartment);
                bundle.putString("emp_grade", mUserGrade);
                bundle.putString("emp_designation", mEmpDesignation);
                bundle.putString("emp_supervisor_name", mEmpSuperVisorName);
                bundle.putString("emp_hod_name", mEmpHodName);
                bundle.putString("emp_plant_name", mEmpPlantName);
                bundle.putString("emp_galax_id", mUserEmpId);
                bundle.putString("emp_emailid", mUserEmpEmailId);
                bundle.putString("emp_mobileNumber", mUserEmpMobileNumber);
                bundle.putString("emp_plant_name",mEmpPlantName);
                bundle.putString("userToken", mUserToken);

                // Tapping the notification opens LoginActivity with the pushed text under the
                // extra "message".
                Intent resultIntent = new Intent(getApplicationContext(), LoginActivity.class);
                resultIntent.putExtra("message", message);
                // The app name is the title and the timestamp is passed as an empty string.
                showNotificationMessage(getApplicationContext(), getString(R.string.app_name), message, "", resultIntent);
            }
        } catch (Exception e) {
            Log.e(TAG, "Json Exception: " + e.getMessage());
        }
    }

    /**
     * Showing notification with text only
     */
    private void showNotificationMessage(Context context, String title, String message, String timeStamp, Intent intent) {
        notificationUtils = new NotificationUtils(context);
        // NEW_TASK is needed to start an activity from a service context, and CLEAR_TASK removes
        // the existing task so LoginActivity opens as its root; the flags are set on the caller's
        // Intent object itself.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationMessage(title, message, timeStamp, intent);
    }

    /**
     * Showing notification with text and image
     */
    private void showNotificationMessageWithBigImage(Context context, String title, String message, String timeStamp, Intent intent, String imageUrl) {
        notificationUtils = new NotificationUtils(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Same flag handling as the text-only variant, with imageUrl passed on to the
        // NotificationUtils overload that takes it.
        notificationUtils.showNotificationMessage(title, message, timeStamp, intent, imageUrl);
    }

}
