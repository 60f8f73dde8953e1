/*
 * Polls the server for daily reports not yet confirmed, starting from the timestamp saved after
 * the last successful request. Each returned report is saved to the chat database, and the saved
 * timestamp moves forward. Nothing happens until a positive timestamp has been stored. Listeners
 * of "daily_report_notification" are told only when the server answers with error number 0, even
 * if the report list is empty.
 */
package unnamed;

import com.google.gson.JsonArray;

import com.google.gson.JsonObject;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.LinkedHashMap;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.JsonHelper;
import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.WeldaBexApplication;

public final class CheckUnconfirmedReportTask implements Runnable {
    @Override
    public final void run() {
        Context context = WeldaBexApplication.instance;
        AppPreferences instance = AppPreferences.getInstance(context);
        instance.getClass();
        // The stored value is the cursor for the request, and the default 0 means none has been
        // saved yet.
        long j = AppPreferences.defaultPrefs.getLong("daily_report_notification_last_request_timestamp", 0L);
        if (j <= 0) {
            return;
        }
        Context context2 = WeldaBexApplication.instance;
        WebServerIF wowServerApi = WebServerIF.getInstance2(context2);
        LinkedHashMap linkedHashMapBuildAuthParams = wowServerApi.buildAuthParams();
        // The value starts at -1 so that null auth params or a failed call leave it non-zero and
        // skip the change notification below.
        int i = -1;
        if (linkedHashMapBuildAuthParams != null) {
            if (j == 0) {
                Logger2.warn("WeldaBexWebServerIF", "checkUnconfirmedReport  timestamp cannot be 0");
            } else {
                JsonObject jsonObjectExecute = RetrofitUtil.execute("check_unconfirmed_report", RetrofitUtil.createBizApi(false).checkUnconfirmedReport(linkedHashMapBuildAuthParams, j));
                i = JsonHelper.parseErrNo(jsonObjectExecute);
                if (i == 0) {
                    JsonObject bodyObject = JsonHelper.getBodyObject(jsonObjectExecute, "check_unconfirmed_report");
                    JsonArray array = JsonUtils.getArray(bodyObject, "report_list");
                    long j2 = JsonUtils.getLong(bodyObject, "timestamp", 0L);
                    // Only a positive server timestamp replaces the cursor. If the field is
                    // missing, the old cursor stays and the next run asks from the same point.
                    if (j2 > 0) {
                        wowServerApi.api.getClass();
                        SharedPreferences.Editor editorEdit = AppPreferences.defaultPrefs.edit();
                        editorEdit.putLong("daily_report_notification_last_request_timestamp", j2);
                        editorEdit.apply();
                    }
                    // A missing report_list counts as empty.
                    int size = array != null ? array.size() : 0;
                    for (int i2 = 0; i2 < size; i2++) {
                        JsonObject object = JsonUtils.getObject(i2, array);
                        // Each report is stored as a BuddyRecord: creator_uid goes in avatar,
                        // report_date in remark, report_id in type, update_timestamp in timestamp,
                        // and unreadCount starts at 0.
                        BuddyRecord buddyRecord = new BuddyRecord();
                        buddyRecord.avatar = JsonUtils.getString(object, "creator_uid", null);
                        Context context3 = wowServerApi.appContext;
                        // The name does not come from the report, so every saved record gets the
                        // same name.
                        buddyRecord.name = MultiTypeDispatcher.readStoredValue(context3);
                        buddyRecord.timestamp = JsonUtils.getLong(object, "update_timestamp", 0L);
                        buddyRecord.remark = JsonUtils.getString(object, "report_date", null);
                        buddyRecord.type = JsonUtils.getInt(0, object, "report_id");
                        buddyRecord.unreadCount = 0;
                        ChatDatabase.getInstance(context3).saveDailyReport(buddyRecord);
                    }
                }
            }
        }
        if (i == 0) {
            ChatDatabase.notifyChange2("daily_report_notification", null);
        }
    }
}
