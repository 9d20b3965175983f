/*
 * Handles Firebase token refreshes: it requests a token for the project's sender id with scope
 * "FCM", falls back to the default token when that request threw, stores the result in
 * SharedPreferences and announces it through a local broadcast with action "registrationComplete"
 * and extra "token".
 */
package com.obrotro.other.fcm.service;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import java.io.IOException;

/**
 * FCM Instance id class.
 */
public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    private static final String TAG = MyFirebaseInstanceIDService.class.getSimpleName();
    String refreshedToken = "";

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();

        String senderId = FirebaseApp.getInstance().getOptions().getGcmSenderId();
        Log.e("SENDERUFF", senderId);

        try {
            // This call blocks on the network and throws IOException on failure, leaving
            // refreshedToken at its initial empty string.
            refreshedToken=FirebaseInstanceId.getInstance().getToken(senderId,"FCM");
            Log.e("TIOKENN","token received");
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The empty check is what triggers the fallback after the exception above.
        if(refreshedToken.equals("")){
            refreshedToken = FirebaseInstanceId.getInstance().getToken();
        }

        storeRegIdInPref(refreshedToken);
        sendRegistrationToServer(refreshedToken);

        // Notify UI that registration has completed
        Intent registrationComplete = new Intent("registrationComplete");
        registrationComplete.putExtra("token", refreshedToken);
        // The local broadcast reaches only receivers in this app registered for
        // "registrationComplete".
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    private void sendRegistrationToServer(String token) {
    }

    private void storeRegIdInPref(String token) {
        // The token goes to file ah_firebase under key regId.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("regId", token);
        editor.commit();
    }
}
