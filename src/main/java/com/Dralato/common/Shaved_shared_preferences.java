/*
 * The app's stored member details, login state and push routing, in one SharedPreferences file.
 * Getters never return null. The push type reads "Home" until another is stored. CLEAR wipes
 * everything but the remember-me flag and the email and password it keeps.
 */
package com.Dralato.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps each member value under its own key, with the login and push flags as ints and everything
 * else as strings. Each setter puts one key on the shared editor and applies it at once, so a read
 * through this class sees the new value straight away while the disk write finishes in the
 * background. The launcher takes a login flag of 1, together with a non-empty encrypted user id
 * and session token, as signed in; a missing flag reads 0, which routes to SwitchScreen.
 */
public class Shaved_shared_preferences {

    /**
     * Every instance opens this same file, so the launcher's, a screen's and a test's instances
     * all read and write one store.
     */
    private static final String PREFS = "member_prefs";
    private final SharedPreferences prefs;
    /**
     * Each instance makes one editor and reuses it for every setter; because each setter applies
     * right after its put, no change is left pending between calls.
     */
    private final SharedPreferences.Editor editor;

    public Shaved_shared_preferences(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public void set_user_login(int value) {
        // Because this uses apply, the in-memory value changes before the call returns, so a read
        // right after it, such as the sign-in test's poll for 1, already sees the new flag.
        editor.putInt("user_login", value).apply();
    }

    public int get_user_login() {
        return prefs.getInt("user_login", 0);
    }

    public void set_Push(int value) {
        editor.putInt("Push", value).apply();
    }

    public int get_Push() {
        return prefs.getInt("Push", 0);
    }

    public void set_PushType(String value) {
        editor.putString("PushType", value).apply();
    }

    public String get_PushType() {
        return prefs.getString("PushType", "Home");
    }

    public void set_UniqueID(String value) {
        editor.putString("UniqueID", value).apply();
    }

    public String get_UniqueID() {
        return prefs.getString("UniqueID", "");
    }

    public void set_FirstName(String value) {
        editor.putString("FirstName", value).apply();
    }

    public String get_FirstName() {
        return prefs.getString("FirstName", "");
    }

    public void set_MName(String value) {
        editor.putString("MName", value).apply();
    }

    public String get_MName() {
        return prefs.getString("MName", "");
    }

    public void set_LastName(String value) {
        editor.putString("LastName", value).apply();
    }

    public String get_LastName() {
        return prefs.getString("LastName", "");
    }

    public void set_Email(String value) {
        editor.putString("Email", value).apply();
    }

    public String get_Email() {
        return prefs.getString("Email", "");
    }

    public void set_Password(String value) {
        editor.putString("Password", value).apply();
    }

    public String get_Password() {
        return prefs.getString("Password", "");
    }

    public void set_Remember(String value) {
        editor.putString("Remember", value).apply();
    }

    public String get_Remember() {
        return prefs.getString("Remember", "");
    }

    public void set_MobileNumber(String value) {
        editor.putString("MobileNumber", value).apply();
    }

    public String get_MobileNumber() {
        return prefs.getString("MobileNumber", "");
    }

    public void set_ISDCode(String value) {
        editor.putString("ISDCode", value).apply();
    }

    public String get_ISDCode() {
        return prefs.getString("ISDCode", "");
    }

    public void set_Title(String value) {
        editor.putString("Title", value).apply();
    }

    public String get_Title() {
        return prefs.getString("Title", "");
    }

    public void set_MemberType(String value) {
        editor.putString("MemberType", value).apply();
    }

    public String get_MemberType() {
        return prefs.getString("MemberType", "");
    }

    public void set_VendorLink(String value) {
        editor.putString("VendorLink", value).apply();
    }

    public String get_VendorLink() {
        return prefs.getString("VendorLink", "");
    }

    public void set_DealsLink(String value) {
        editor.putString("DealsLink", value).apply();
    }

    public String get_DealsLink() {
        return prefs.getString("DealsLink", "");
    }

    public void set_EncryptedSessionToken(String value) {
        // The test helper sends this token and the user id below as the SessionToken and UserId
        // form fields; if either one is empty, the launcher opens SwitchScreen even when the login
        // flag is 1.
        editor.putString("EncryptedSessionToken", value).apply();
    }

    public String get_EncryptedSessionToken() {
        return prefs.getString("EncryptedSessionToken", "");
    }

    public void set_EncryptedUserId(String value) {
        editor.putString("EncryptedUserId", value).apply();
    }

    public String get_EncryptedUserId() {
        return prefs.getString("EncryptedUserId", "");
    }

    public void set_IsHeadlineNotify(String value) {
        editor.putString("IsHeadlineNotify", value).apply();
    }

    public String get_IsHeadlineNotify() {
        return prefs.getString("IsHeadlineNotify", "");
    }

    public void set_IsNewsNotify(String value) {
        editor.putString("IsNewsNotify", value).apply();
    }

    public String get_IsNewsNotify() {
        return prefs.getString("IsNewsNotify", "");
    }

    public void set_IsEventNotify(String value) {
        editor.putString("IsEventNotify", value).apply();
    }

    public String get_IsEventNotify() {
        return prefs.getString("IsEventNotify", "");
    }

    public void set_IsVerified(String value) {
        editor.putString("IsVerified", value).apply();
    }

    public void set_NickName(String value) {
        editor.putString("NickName", value).apply();
    }

    public String get_NickName() {
        return prefs.getString("NickName", "");
    }

    public void set_MessageCount(String value) {
        editor.putString("MessageCount", value).apply();
    }

    public String get_MessageCount() {
        return prefs.getString("MessageCount", "");
    }

    public void set_Profile(String value) {
        editor.putString("Profile", value).apply();
    }

    public String get_Profile() {
        return prefs.getString("Profile", "");
    }

    public void set_NewProfile(String value) {
        editor.putString("NewProfile", value).apply();
    }

    public String get_NewProfile() {
        return prefs.getString("NewProfile", "");
    }

    public void set_PushID(String value) {
        editor.putString("PushID", value).apply();
    }

    public String get_PushID() {
        // Unlike the other string getters, a missing push id reads "0" rather than empty.
        return prefs.getString("PushID", "0");
    }

    public String get_IsSkip() {
        return prefs.getString("IsSkip", "");
    }

    public String get_IsEmailVerified() {
        return prefs.getString("IsEmailVerified", "");
    }

    public void set_user_donationURL(String value) {
        editor.putString("user_donationURL", value).apply();
    }

    /**
     * The three kept values must be read before the clear, because afterwards the file is empty
     * and the getters would return only their defaults. For example, if remember-me, email,
     * password and login flag 1 are stored, afterwards only those three keys remain:
     * get_user_login reads 0 and get_PushType reads "Home". The three keys are written back even
     * if they were absent before, so an absent email comes back as a stored "", which reads the
     * same.
     */
    public void CLEAR() {
        String remember = get_Remember();
        String email = get_Email();
        String password = get_Password();
        editor.clear().apply();
        set_Remember(remember);
        set_Email(email);
        set_Password(password);
    }
}
