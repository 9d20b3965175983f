/*
 * Keeps the signed-in user's profile strings in the app's default SharedPreferences, one fixed key
 * per setter and getter pair. The constructor opens the preferences and one editor; each setter
 * puts a single value and commits it at once. Getters return the empty string for a key that was
 * never written. setType and setUserType write the same key USERTYPE, so getType and getUserType
 * both read back whichever was written last.
 */
package com.obrotro.other;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Utils class which is for sharedPreference.
 */

public class PreferenceUtils {
    SharedPreferences sharePref;
    /**
     * One editor is opened in the constructor and reused by every setter for the life of this
     * object.
     */
    SharedPreferences.Editor editor;
    String imageFileName;
    String encodedString;
    private String absPath;
    Bitmap imageBMP;

    public PreferenceUtils(Context context) {
        sharePref = PreferenceManager.getDefaultSharedPreferences(context);
        editor = sharePref.edit();
    }
    public void setLoggedin(String isLoggedin){
        editor.putString("LOGGEDIN",isLoggedin);
        // commit writes synchronously and returns a success flag that the setters ignore, so the
        // value is persisted by the time the setter returns.
        editor.commit();
    }
    public String getLoggedin(){
        return sharePref.getString("LOGGEDIN","");
    }
    public void setUserId(String userId){
        editor.putString("USERID",userId);
        editor.commit();
    }
    public String getUserId(){
        return sharePref.getString("USERID","");
    }
    public void setFname(String fName){
        editor.putString("FNAME",fName);
        editor.commit();
    }
    public String getFname(){
        return sharePref.getString("FNAME","");
    }

    public void setLname(String lname) {
        editor.putString("LNAME", lname);
        editor.commit();
    }
    public String getLname(){
        return sharePref.getString("LNAME","");
    }

    public void setEmail(String email) {
        editor.putString("EMAIL", email);
        editor.commit();
    }
    public String getEmail(){
        return sharePref.getString("EMAIL","");
    }

    public void setMobile(String mobile) {
        editor.putString("MOBILE", mobile);
        editor.commit();
    }
    public String getMobile(){
        return sharePref.getString("MOBILE","");
    }

    public void setCountry(String country) {
        editor.putString("COUNTRY", country);
        editor.commit();
    }
    public String getCountry(){
        return sharePref.getString("COUNTRY","");
    }

    public void setType(String type) {
        editor.putString("USERTYPE", type);
        editor.commit();
    }
    public void setPassword(String password) {
        // A new random salt is drawn on every call, so hashing the same password twice yields
        // different strings; a check must reuse the salt stored before the colon rather than
        // compare against a fresh hashPassword result.
        editor.putString("PASSWORD", hashPassword(password));
        editor.commit();
    }

    /**
     * A password is kept only as a salted PBKDF2 hash, "salt:hash" in Base64, never in clear text; getPassword
     * returns that hash.
     */
    public static String hashPassword(String password) {
        try {
            byte[] salt = new byte[16];
            new SecureRandom().nextBytes(salt);
            // 10000 iterations with a 256-bit key length give a 32-byte hash; with the 16-byte
            // salt the stored text is 24 Base64 characters, a colon, then 44 characters, 69 in
            // all.
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
            return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // On failure the empty string is returned and stored, which getPassword cannot tell
            // apart from a password never set.
            return "";
        }
    }
    public String getPassword(){
        return sharePref.getString("PASSWORD","");
    }
    public String getType(){
        return sharePref.getString("USERTYPE","");
    }
    public void setGCMRegisterId(String id) {
        editor.putString("GCMID", id);
        editor.commit();
    }

    public String getGCMRegisterId(){
        return sharePref.getString("GCMID","");
    }

    public void setUserType(String userType) {
        // Same key as setType, so the two setters overwrite each other.
        editor.putString("USERTYPE", userType);
        editor.commit();
    }

    public String getUserType(){
        return sharePref.getString("USERTYPE","");
    }



}
