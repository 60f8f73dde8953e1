package unnamed;

import com.google.gson.JsonObject;

import android.content.Context;
import android.text.TextUtils;

import org.weldabex.api.AppPreferences;
import org.garrorio.wowtalkbiz.model.NoticeTime;

/**
 * Notice time settings, stored as one JSON object under the "notice_time" preference key.
 */
public final class NoticeTimeSettings {
    public boolean enabled;
    public NoticeTime endTime;
    public NoticeTime startTime;

    public static NoticeTimeSettings load(Context context) {
        NoticeTimeSettings noticeTimeSettings = new NoticeTimeSettings();
        AppPreferences.getInstance(context).getClass();
        String string = AppPreferences.sharedPreferences.getString("notice_time", null);
        // Nothing stored: disabled, with default start and end times.
        if (TextUtils.isEmpty(string)) {
            noticeTimeSettings.enabled = false;
            noticeTimeSettings.startTime = NoticeTime.fromJson(null, true);
            noticeTimeSettings.endTime = NoticeTime.fromJson(null, false);
        } else {
            JsonObject parseJsonObject = JsonUtils.parseJsonObject(string);
            // If the stored string fails to parse, enabled stays false and startTime and endTime
            // stay null.
            if (parseJsonObject != null) {
                // Stored as an int; a missing key reads as 0, meaning disabled.
                noticeTimeSettings.enabled = JsonUtils.getInt(0, parseJsonObject, "enabled") == 1;
                noticeTimeSettings.startTime = NoticeTime.fromJson(string, true);
                noticeTimeSettings.endTime = NoticeTime.fromJson(string, false);
            }
        }
        return noticeTimeSettings;
    }

    public final String toJsonString() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("enabled", this.enabled ? 1 : 0);
        // Both times write into one object; load reads them back with fromJson, using true for
        // start and false for end.
        this.startTime.fillJson(jsonObject);
        this.endTime.fillJson(jsonObject);
        return jsonObject.toString();
    }
}
