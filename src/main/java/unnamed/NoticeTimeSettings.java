/*
 * Holds a notice-time switch and separate weekday and weekend times, read from the "notice_time"
 * preference stored as one JSON object. load builds an instance from the stored string,
 * toJsonString produces a matching JSON string, and repeatText turns a NoticeTime's repeat days
 * into display text.
 */
package unnamed;

import com.google.gson.JsonObject;

import android.content.Context;
import android.text.TextUtils;

import org.weldabex.api.AppPreferences;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.model.NoticeTime;

public final class NoticeTimeSettings {
    public boolean enabled;
    public NoticeTime weekdayTimeSettings;
    public NoticeTime weekendTimeSettings;

    public static NoticeTimeSettings load(Context context) {
        NoticeTimeSettings noticeTimeSettings = new NoticeTimeSettings();
        AppPreferences.getInstance(context).getClass();
        String string = AppPreferences.sharedPreferences.getString("notice_time", null);
        // A missing or empty value gives a disabled setting with the times from fromJson(null,
        // ...).
        if (TextUtils.isEmpty(string)) {
            noticeTimeSettings.enabled = false;
            noticeTimeSettings.weekdayTimeSettings = NoticeTime.fromJson(null, true);
            noticeTimeSettings.weekendTimeSettings = NoticeTime.fromJson(null, false);
        } else {
            JsonObject parseJsonObject = JsonUtils.parseJsonObject(string);
            // If the stored string fails to parse, enabled stays false and both time settings stay
            // null.
            if (parseJsonObject != null) {
                // Only an "enabled" value equal to 1 turns the switch on. fromJson receives the
                // raw string, not the parsed object.
                noticeTimeSettings.enabled = JsonUtils.getInt(0, parseJsonObject, "enabled") == 1;
                noticeTimeSettings.weekdayTimeSettings = NoticeTime.fromJson(string, true);
                noticeTimeSettings.weekendTimeSettings = NoticeTime.fromJson(string, false);
            }
        }
        return noticeTimeSettings;
    }

    public final String toJsonString() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("enabled", this.enabled ? 1 : 0);
        // Both times write into one object; load reads them back with fromJson, using true for
        // weekdays and false for the weekend.
        this.weekdayTimeSettings.fillJson(jsonObject);
        this.weekendTimeSettings.fillJson(jsonObject);
        return jsonObject.toString();
    }

    public static String repeatText(Context context, boolean weekday, NoticeTime noticeTime) {
        // Only the count is checked: any five weekday entries, or any two weekend entries, give
        // the "every" text, whichever days they are.
        if (noticeTime.repeats.size() == (weekday ? 5 : 2)) {
            return context.getString(weekday ? R.string.me_every_weekday : R.string.me_every_weekend);
        }
        String[] days = context.getResources().getStringArray(R.array.week);
        StringBuilder text = new StringBuilder();
        for (Integer day : noticeTime.repeats) {
            if (text.length() > 0) {
                text.append(", ");
            }
            // day % 7 wraps, so 7 selects days[0]; repeats [1, 3] give days[1] + ", " + days[3].
            // Empty repeats give "", since 0 matches neither count.
            text.append(days[day % 7]);
        }
        return text.toString();
    }
}
