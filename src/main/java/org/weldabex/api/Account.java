package org.weldabex.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A signed-in account as kept in the root preferences (the account list and the latest login
 * accounts), one JSON object per account.
 */
public class Account {
    public String uid;
    /** The user's display name. */
    public String name;
    public String companyId;
    public String companyName;
    /** The login id: company prefix, one separator character, then the employee number. */
    public String loginName;
    /** The web password as stored in the preferences. */
    public String password;
    public long photoUploadTimestamp;
    /** The account in use. */
    public boolean isActive;
    public int unreadCount;

    public Account() {
    }

    /** Reads an account written by toJson; text that is not such JSON gives an empty account. */
    public Account(String json) {
        try {
            JSONObject o = new JSONObject(json);
            uid = o.optString("uid", null);
            name = o.optString("name", null);
            companyId = o.optString("company_id", null);
            companyName = o.optString("company_name", null);
            loginName = o.optString("login_name", null);
            password = AppPreferences.decryptString(o.optString("password", null));
            photoUploadTimestamp = o.optLong("photo_upload_timestamp", 0L);
            isActive = o.optBoolean("is_active", false);
            unreadCount = o.optInt("unread_count", 0);
        } catch (JSONException e) {
            // An unreadable entry stays empty.
        }
    }

    /** The account of the user signed in now, from the current preferences. */
    public static Account load(AppPreferences prefs) {
        Account account = new Account();
        account.uid = AppPreferences.getUid();
        account.name = AppPreferences.getMyNickname();
        account.companyId = AppPreferences.getCompanyId();
        account.companyName = AppPreferences.getCompanyName();
        account.loginName = AppPreferences.getLoginId();
        account.password = AppPreferences.getWebPassword();
        account.photoUploadTimestamp = AppPreferences.getMyPhotoUploadedTimestamp();
        account.isActive = true;
        return account;
    }

    /** The password is stored encrypted, like the other secrets of AppPreferences. */
    public JSONObject toJson() {
        JSONObject o = new JSONObject();
        try {
            o.put("uid", uid);
            o.put("name", name);
            o.put("company_id", companyId);
            o.put("company_name", companyName);
            o.put("login_name", loginName);
            o.put("password", AppPreferences.encryptString(password));
            o.put("photo_upload_timestamp", photoUploadTimestamp);
            o.put("is_active", isActive);
            o.put("unread_count", unreadCount);
        } catch (JSONException e) {
            // Keys are never null, so put does not throw here.
        }
        return o;
    }

    @Override
    public String toString() {
        return "Account{" + uid + ", " + name + "}";
    }
}
