/*
 * Drives the login screens and the push-message services under Robolectric against the backend the
 * app talks to, starting every test with TestSupport.resetServer(). The helpers build an activity,
 * fill its fields, click its buttons, and then wait for the next started activity or for a toast.
 * The assertions check intent extras, the SharedPreferences files MyPrefsFile and ah_firebase,
 * dialogs, toasts and posted notifications. The stub endpoints /_stub/outbox and /_stub/devices
 * supply the OTP sent and the device id recorded for a mobile. Several tests share process-wide
 * state: the ActivityManager process list set through setAppImportance and the
 * LocalBroadcastManager singleton, which is cleared by reflection where stale receivers would
 * matter.
 */
package com.obrotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.obrotro.common.activities.LoginActivity;
import com.obrotro.common.activities.NewLoginActivity;
import com.obrotro.common.activities.OtpActivity;
import com.obrotro.common.activities.SplashActivity;
import com.obrotro.other.fcm.service.MyFirebaseInstanceIDService;
import com.obrotro.other.fcm.service.MyFirebaseMessagingService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

/** The login jobs (splash, mobile + OTP, Galaxy / non-Galaxy, in-app update) and the push notifications. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * The assertions show MOBILE is a number the backend accepts, getting an OTP and a profile,
     * while UNKNOWN_MOBILE is one it rejects with a login-failed toast.
     */
    private static final String MOBILE = "9800000001";
    private static final String UNKNOWN_MOBILE = "9000000009";

    /**
     * One application context serves every helper, so the preferences and system services the
     * tests read are the ones the activities write.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.resetServer();
    }

    // ---- helpers ----

    private SharedPreferences prefs(String name) {
        // MyPrefsFile holds the login profile and the token, and ah_firebase holds the messaging
        // tokens.
        return app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /**
     * getNextStartedActivity removes the intent it returns, so the lambda saves each hit in the
     * one-element array instead of asking twice and losing it.
     */
    private static Intent nextStarted(Activity a) {
        Intent[] started = new Intent[1];
        TestSupport.waitUntil(() -> (started[0] = shadowOf(a).getNextStartedActivity()) != null, 15000);
        return started[0];
    }

    private static void waitForToast(String text) {
        // Compares only the most recent toast's text, so the wait ends as soon as that text
        // becomes the latest toast.
        TestSupport.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 15000);
    }

    /** The login screens ask for READ_PHONE_STATE when they open; the request stays unanswered here. */
    private static <T extends Activity> T withPermissionRequest(T a) {
        // Consumes the READ_PHONE_STATE request intent that the screen starts on open, so the next
        // nextStarted call sees the activity's own navigation instead of this request.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(a).getNextStartedActivity().getAction());
        return a;
    }

    private NewLoginActivity startNewLogin() {
        return withPermissionRequest(Robolectric.buildActivity(NewLoginActivity.class, launcher()).setup().get());
    }

    /** Types the mobile number on the login screen, taps Login and returns the OtpActivity intent it starts. */
    private static Intent loginWithMobile(NewLoginActivity a, String mobile) {
        type(a, R.id.et_phone_number, mobile);
        a.findViewById(R.id.btn_login).performClick();
        // Fails the test when the started screen is not OtpActivity, for example when the number
        // was rejected and a toast was shown instead.
        Intent otp = nextStarted(a);
        assertEquals(OtpActivity.class.getName(), otp.getComponent().getClassName());
        return otp;
    }

    private static String outboxOtp(String mobile) {
        try {
            // The stub answers with JSON holding an OTP field. Any failure is rethrown as an
            // AssertionError, so the test fails with the cause and these helpers need no throws
            // clause.
            return new JSONObject(TestSupport.stub("/_stub/outbox?Mobile=" + mobile)).getString("OTP");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String recordedDeviceId(String mobile) {
        try {
            return new JSONObject(TestSupport.stub("/_stub/devices?Mobile=" + mobile)).getString("DeviceId");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private OtpActivity openOtpScreen() {
        // Logs in with MOBILE and builds OtpActivity from the intent that login started, so the
        // OTP screen gets the same phoneNumber, registrationId and employeeToken extras it would
        // get in the app.
        return Robolectric.buildActivity(OtpActivity.class, loginWithMobile(startNewLogin(), MOBILE)).setup().get();
    }

    /** The profile that a mobile login (NewLoginActivity, then OtpActivity) leaves in MyPrefsFile. */
    private void storeProfile(String mobile) {
        // "bearer old" marks the pre-login token. The splash tests check whether it was replaced
        // by a renewed one or left untouched.
        prefs("MyPrefsFile").edit().putString("signup_mobile", mobile).putBoolean("userIsFirstTimeUser", false)
                .putString("userEmpId", "371000").putString("userEmpName", "Sample Employee")
                .putString("userCompCode", "S").putString("userCatCode", "STF").putString("userEmpGrade", "L8")
                .putString("userPhoneNumber", mobile).putString("userToken", "bearer old").commit();
    }

    private LoginActivity startLogin() {
        // An explicit intent is used here, unlike the launcher intent of the mobile login.
        return withPermissionRequest(Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup().get());
    }

    private static void login(LoginActivity a, String user, String password) {
        type(a, R.id.edt_userName, user);
        type(a, R.id.edt_password, password);
        a.findViewById(R.id.btn_login).performClick();
    }

    private void setAppImportance(int importance) {
        // A single process entry named after this package. Its importance decides the outcome the
        // push tests assert: FOREGROUND gives a toast, CACHED gives a posted notification.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = app.getPackageName();
        process.importance = importance;
        List<ActivityManager.RunningAppProcessInfo> list = Collections.singletonList(process);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(list);
    }

    // ---- issue 3: splash auto-login ----

    @Test
    public void splashWithStoredProfileRenewsTheTokenAndShowsTheDownloadDialog() {
        storeProfile(MOBILE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher()).setup().get();
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null, 15000);
        // The pattern needs "bearer " plus at least 8 word or hyphen characters, so the stored
        // "bearer old" fails it; a match proves the token was renewed.
        assertTrue(prefs("MyPrefsFile").getString("userToken", "").matches("bearer [\\w-]{8,}"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Download", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // The splash screen has already finished itself while its dialog still shows.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashWithStoredProfileAndAnotherVersionShowsTheCompulsoryUpdateDialog() {
        storeProfile(MOBILE);
        // an older build of the app than the one the backend names (appVersion 1)
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher()).setup().get();
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null, 15000);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.app_name), ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals(app.getString(R.string.update_message), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Update now", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs what the button click posted to the main looper before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.obrotro", shadowOf(splash).getNextStartedActivity().getDataString());
    }

    @Test
    public void splashWithUnknownStoredMobileShowsLoginFailed() {
        storeProfile(UNKNOWN_MOBILE);
        Robolectric.buildActivity(SplashActivity.class, launcher()).setup();
        waitForToast(app.getString(R.string.login_failed));
        // An unknown mobile gives only the toast: no dialog, and the stored token stays unchanged.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("bearer old", prefs("MyPrefsFile").getString("userToken", ""));
    }

    // ---- issue 3: mobile login ----

    @Test
    public void knownMobileStartsTheOtpScreenAndSendsTheCode() {
        Intent otp = loginWithMobile(startNewLogin(), MOBILE);
        assertEquals(MOBILE, otp.getStringExtra("phoneNumber"));
        assertTrue(otp.hasExtra("registrationId"));
        assertTrue(otp.getStringExtra("employeeToken").length() >= 8);
        assertEquals(MOBILE, prefs("MyPrefsFile").getString("signup_mobile", ""));
        // The OTP the backend recorded for this number is exactly four digits.
        assertTrue(outboxOtp(MOBILE).matches("\\d{4}"));
    }

    @Test
    public void mobileLoginShowsFieldErrorsAndRejectsAnUnknownNumber() {
        NewLoginActivity a = startNewLogin();
        TextView error = a.findViewById(R.id.tv_error_phone);
        assertEquals(View.GONE, error.getVisibility());

        // Three cases are checked in turn: an empty field gives the enter-number error, the
        // five-digit "12345" gives the valid-number error, and a well-formed unknown number hides
        // the error and shows a toast without starting a screen.
        a.findViewById(R.id.btn_login).performClick();
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(app.getString(R.string.please_enter_phonenumber), error.getText().toString());

        type(a, R.id.et_phone_number, "12345");
        a.findViewById(R.id.btn_login).performClick();
        assertEquals(app.getString(R.string.please_enter_valid_phonenumber), error.getText().toString());

        type(a, R.id.et_phone_number, UNKNOWN_MOBILE);
        a.findViewById(R.id.btn_login).performClick();
        waitForToast("Login Failed, Check Mobile Number");
        assertEquals(View.GONE, error.getVisibility());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void serverVersionOtherThanTheAppsShowsTheCompulsoryUpdateDialog() {
        // an older build of the app than the one the backend names (appVersion 1)
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
        NewLoginActivity a = startNewLogin();
        type(a, R.id.et_phone_number, MOBILE);
        a.findViewById(R.id.btn_login).performClick();
        // This screen's dialog is found through ShadowAlertDialog, which tracks framework
        // android.app.AlertDialog instances, unlike the appcompat dialog cast in the splash tests.
        TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 15000);
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.update_message), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.obrotro", shadowOf(a).getNextStartedActivity().getDataString());
    }

    // ---- issue 3: OTP ----

    @Test
    public void otpFromTheOutboxOpensTheDashboardWhileTheSpinnerShowsUntilTheAnswer() {
        OtpActivity otp = openOtpScreen();
        // The intent from login is kept so the dashboard's token can be compared with the one the
        // OTP screen received.
        Intent fromLogin = otp.getIntent();
        assertEquals(app.getString(R.string.please_type_verification_code_Ssent_to) + " +91" + MOBILE,
                text(otp, R.id.txt_verficationcodeinfo));

        type(otp, R.id.edt_otp, outboxOtp(MOBILE));
        otp.findViewById(R.id.btn_login).performClick();
        // The latest dialog right after the click is the spinner, recognised by its spin_kit view,
        // and it is showing while the request runs.
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertNotNull(spinner.findViewById(R.id.spin_kit));
        assertTrue(spinner.isShowing());

        Intent dashboard = nextStarted(otp);
        assertEquals(MainDashBoardActivity.class.getName(), dashboard.getComponent().getClassName());
        assertEquals("371000", dashboard.getStringExtra("employeeCode"));
        assertEquals("Sample Employee", dashboard.getStringExtra("employeeName"));
        // The dashboard token is "bearer " followed by the employeeToken that login passed to the
        // OTP screen.
        assertEquals("bearer " + fromLogin.getStringExtra("employeeToken"), dashboard.getStringExtra("employeeToken"));
        assertEquals("S", dashboard.getStringExtra("employeeCompCode"));
        assertEquals("A1", dashboard.getStringExtra("employeePlantName"));
        assertEquals("L8", dashboard.getStringExtra("employeeGrade"));
        // By the time the dashboard intent is seen, the spinner has been dismissed and the OTP
        // screen is finishing.
        assertFalse(spinner.isShowing());
        assertTrue(otp.isFinishing());
    }

    @Test
    public void otpScreenAsksForTheCodeAndRejectsAWrongOne() {
        OtpActivity otp = openOtpScreen();
        TextView error = otp.findViewById(R.id.tv_error_phone);
        assertEquals(View.GONE, error.getVisibility());
        otp.findViewById(R.id.btn_login).performClick();
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(app.getString(R.string.please_enter_otp), error.getText().toString());

        type(otp, R.id.edt_otp, "0000"); // codes run from 1000 to 9999
        otp.findViewById(R.id.btn_login).performClick();
        waitForToast(app.getString(R.string.login_failed));
        // After a rejected code the spinner is closed and no screen is started.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(otp).getNextStartedActivity());
    }

    // ---- issue 3: Galaxy and non-Galaxy login ----

    @Test
    public void galaxyUserLoginOpensTheDashboard() {
        LoginActivity a = startLogin();
        login(a, "sampleemp", "Sample@123");
        Intent dashboard = nextStarted(a);
        assertEquals(MainDashBoardActivity.class.getName(), dashboard.getComponent().getClassName());
        assertEquals("371000", dashboard.getStringExtra("employeeCode"));
        assertEquals("Sample Employee", dashboard.getStringExtra("employeeName"));
        assertEquals("sampleemp", dashboard.getStringExtra("employeeGalaxyId"));
        assertEquals("STF", dashboard.getStringExtra("employeeCatCode"));
        // The login shows a spinner too, and it is already dismissed once the dashboard starts.
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertNotNull(spinner.findViewById(R.id.spin_kit));
        assertFalse(spinner.isShowing());
    }

    @Test
    public void nonGalaxyUserLoginWithEmployeeCodeAndMothersNameOpensTheDashboard() {
        LoginActivity a = startLogin();
        // One click flips the switch into the second mode. The label and both field hints change
        // to ask for employee code and mother's name.
        a.findViewById(R.id.switch_isGalaxyUser).performClick();
        assertEquals(app.getString(R.string.txt_non_galaxy_user), text(a, R.id.isGalaxyUser));
        assertEquals(app.getString(R.string.enter_employee_code), ((EditText) a.findViewById(R.id.edt_userName)).getHint().toString());
        assertEquals(app.getString(R.string.enter_mother_name), ((EditText) a.findViewById(R.id.edt_password)).getHint().toString());

        login(a, "100101", "Lakshmi");
        Intent dashboard = nextStarted(a);
        assertEquals(MainDashBoardActivity.class.getName(), dashboard.getComponent().getClassName());
        assertEquals("100101", dashboard.getStringExtra("employeeCode"));
        assertEquals("Ravi Kumar", dashboard.getStringExtra("employeeName"));
    }

    @Test
    public void loginShowsErrorLabelsAndRejectsAWrongPassword() {
        LoginActivity a = startLogin();
        TextView userError = a.findViewById(R.id.tv_error_username);
        TextView passwordError = a.findViewById(R.id.tv_error_password);
        assertEquals(View.GONE, userError.getVisibility());

        login(a, "", "");
        assertEquals(View.VISIBLE, userError.getVisibility());
        assertEquals(View.VISIBLE, passwordError.getVisibility());
        assertEquals(app.getString(R.string.please_enter_username), userError.getText().toString());
        assertEquals(app.getString(R.string.please_enter_password), passwordError.getText().toString());

        // A space in the username triggers the correct-username error. The password was filled in,
        // so its error is hidden again.
        login(a, "sample emp", "Sample@123");
        assertEquals(View.GONE, passwordError.getVisibility());
        assertEquals(app.getString(R.string.please_enter_correct_username), userError.getText().toString());

        // A valid username with a wrong password reaches the backend, which answers with the
        // login-failed toast.
        login(a, "sampleemp", "Wrong@123");
        waitForToast(app.getString(R.string.login_failed));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    // ---- issue 3: in-app update ----

    @Test
    public void anAvailableUpdateStartsTheImmediateUpdateFlow() {
        // The update availability is restored in finally, so later tests in the same process do
        // not start an update flow on opening a login screen.
        AppUpdateManagerFactory.setUpdateAvailability(UpdateAvailability.UPDATE_AVAILABLE);
        try {
            startNewLogin();
            assertEquals(AppUpdateType.IMMEDIATE, AppUpdateManagerFactory.getStartedFlowType());
        } finally {
            AppUpdateManagerFactory.setUpdateAvailability(UpdateAvailability.UPDATE_NOT_AVAILABLE);
        }
    }

    // ---- issue 12: push notifications ----

    @Test
    public void newAndRefreshedTokensAreStoredAndSentAsDeviceId() {
        // onNewToken stores the token under regIdIf. A login then passes it as registrationId, and
        // the backend records it as the device id for the mobile.
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("token-from-messaging");
        assertEquals("token-from-messaging", prefs("ah_firebase").getString("regIdIf", ""));
        NewLoginActivity a = startNewLogin();
        assertEquals("token-from-messaging", loginWithMobile(a, MOBILE).getStringExtra("registrationId"));
        assertEquals("token-from-messaging", recordedDeviceId(MOBILE));

        // onTokenRefresh stores its token under a different key, regId. From then on login sends
        // that value, and the device id recorded for the mobile follows it.
        Robolectric.setupService(MyFirebaseInstanceIDService.class).onTokenRefresh();
        String token = prefs("ah_firebase").getString("regId", "");
        assertFalse(token.isEmpty());
        // The main looper is idled before the topics are read, so anything the refresh posted
        // there has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("global"));
        assertEquals(token, loginWithMobile(a, MOBILE).getStringExtra("registrationId"));
        assertEquals(token, recordedDeviceId(MOBILE));
    }

    @Test
    public void eachForegroundMessageShowsItsToastOnceOnTheOpenLoginScreen() throws Exception {
        // LocalBroadcastManager is one per process: drop the receivers that earlier tests' screens left registered
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // Setting the static field to null makes the next getInstance build a fresh manager
        // holding only this test's receivers.
        instance.set(null, null);
        startNewLogin();
        setAppImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        for (String text : new String[]{"Shift meeting at 9", "Canteen closed today"}) {
            // The count is taken before each message so the test can prove exactly one new toast
            // per message. The final check proves that no notification was posted in the
            // foreground.
            int toasts = ShadowToast.shownToastCount();
            Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage("plant", text));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            assertEquals("Push notification: " + text, ShadowToast.getTextOfLatestToast());
        }
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).size());
    }

    @Test
    public void eachBackgroundMessagePostsANotificationThatOpensLoginActivityWithItsOwnMessage() throws Exception {
        startNewLogin(); // creates the notification channel
        setAppImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        String[] texts = {"Permit HW1001 approved", "Permit HW1002 rejected"};
        // Both messages arrive before any idling. The two entries then show that the second
        // notification did not replace the first.
        for (String text : texts)
            Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage("plant", text));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());

        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(2, posted.size());
        for (Notification notification : posted) {
            assertEquals(app.getString(R.string.default_notification_channel_id), notification.getChannelId());
            String text = shadowOf(notification).getContentText().toString();
            // Sending the content intent records the started activity on the application shadow.
            // That activity must be LoginActivity carrying this notification's own text as its
            // message extra.
            notification.contentIntent.send();
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(text, opened.getStringExtra("message"));
        }
        assertFalse(shadowOf(posted.get(0)).getContentText().equals(shadowOf(posted.get(1)).getContentText()));
    }

    @Test
    public void dataOnlyMessageShowsItsToastInTheForegroundAndItsNotificationInTheBackground() throws Exception {
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        startNewLogin();
        setAppImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        // A data-only message has no notification body, so the text is taken from the "message"
        // entry of its data map.
        Robolectric.setupService(MyFirebaseMessagingService.class)
                .onMessageReceived(new RemoteMessage("plant", null, Collections.singletonMap("message", "Shift meeting at 9")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Push notification: Shift meeting at 9", ShadowToast.getTextOfLatestToast());

        setAppImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        Robolectric.setupService(MyFirebaseMessagingService.class)
                .onMessageReceived(new RemoteMessage("plant", null, Collections.singletonMap("message", "Permit HW1001 approved")));
        // The notification is read without idling, so it is posted during onMessageReceived
        // itself.
        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Permit HW1001 approved", shadowOf(posted.get(0)).getContentText().toString());
    }

    // ---- issue 21: login and start ----

    @Test
    public void mobileLoginOnADeviceThatKnowsNoLineNumberOpensTheOtpScreen() {
        // With the permission granted up front, no request intent is started, so the activity is
        // built without withPermissionRequest.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE); // the device reports no line number
        NewLoginActivity a = Robolectric.buildActivity(NewLoginActivity.class, launcher()).setup().get();
        assertEquals(MOBILE, loginWithMobile(a, MOBILE).getStringExtra("phoneNumber"));
    }

    @Test
    public void usernameTakesTextAgainAfterSwitchingToNonGalaxyAndBack() {
        LoginActivity a = startLogin();
        a.findViewById(R.id.switch_isGalaxyUser).performClick();
        a.findViewById(R.id.switch_isGalaxyUser).performClick();
        assertEquals(app.getString(R.string.galaxy_user), text(a, R.id.isGalaxyUser));
        // After two clicks the mode is back to the first one, and the username field accepts text
        // input again.
        assertTrue(a.findViewById(R.id.edt_userName).onCheckIsTextEditor());
    }

    @Test
    public void nonGalaxyModeStaysAfterTheScreenRotates() {
        // The controller is kept so that recreate can destroy and rebuild the activity as a
        // rotation would.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup();
        withPermissionRequest(controller.get()).findViewById(R.id.switch_isGalaxyUser).performClick();
        // The rebuilt screen must still be in the mode chosen before recreate, and a login in that
        // mode must still reach the dashboard.
        LoginActivity a = controller.recreate().get(); // the permission request stays pending across the rotation
        assertEquals(app.getString(R.string.txt_non_galaxy_user), text(a, R.id.isGalaxyUser));
        login(a, "100101", "Lakshmi");
        Intent dashboard = nextStarted(a);
        assertEquals(MainDashBoardActivity.class.getName(), dashboard.getComponent().getClassName());
        assertEquals("Ravi Kumar", dashboard.getStringExtra("employeeName"));
    }

    @Test
    public void galaxyLoginKeepsThePasswordNowhereInClearText() {
        LoginActivity a = startLogin();
        login(a, "sampleemp", "Sample@123");
        nextStarted(a);
        // Every value in MyPrefsFile is turned into a string and searched, so the password must
        // not appear in any stored entry.
        assertFalse(prefs("MyPrefsFile").getAll().values().stream().anyMatch(v -> String.valueOf(v).contains("Sample@123")));
    }

    @Test
    public void otpWithoutANetworkSaysSoAndClosesTheSpinner() {
        OtpActivity otp = openOtpScreen();
        // Marking the default network inactive makes the OTP request end with the no-internet
        // toast, with the spinner closed and no screen started.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setDefaultNetworkActive(false); // no network
        type(otp, R.id.edt_otp, outboxOtp(MOBILE));
        otp.findViewById(R.id.btn_login).performClick();
        waitForToast(app.getString(R.string.no_internet_found));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(otp).getNextStartedActivity());
    }
}
