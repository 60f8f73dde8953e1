/*
 * Models a daily report whose public fields Parceler turns into Daily$$Parcelable, built fresh as
 * a new draft or from a server JSON object. The context constructor takes the creator uid from
 * AppPreferences, and isMyDaily tests ownership against that same stored uid. The JSON constructor
 * resolves template_id through ChatDatabase.
 */
package org.weldabex.api;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.parceler.Parcel;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import unnamed.JsonUtils;

@Parcel
public class Daily {
    public Integer id;
    public Integer dailyId;

    public String creatorUid;

    /** the content of this report itself */
    public String content;

    public int contentSize;

    public Integer isFailed;
    /** the date the report is addressed to, automatically set to today when a new report is edit */
    public String targetDate;

    public Boolean isDraft;
    public ArrayList<String> toUids;
    public DailyReportTemplate template;
    public long createTime;
    public long lastUpdateTime;
    public Boolean isConfirm;
    public Integer failedId;

    /**
     * Pattern for targetDate on new reports: a four-digit year, then month and day, each
     * zero-padded to two digits and separated by hyphens.
     */
    public static final String FORMAT_TARGET_DATE = "yyyy-MM-dd";

    /**
     * Copies field references, so the copy shares r's toUids list and template object. createTime,
     * lastUpdateTime, isFailed, isConfirm and failedId stay at their defaults (null or 0).
     */
    public static Daily clone(Daily r) {
        Daily ret = new Daily();
        ret.id = r.id;
        ret.dailyId = r.dailyId;
        ret.creatorUid = r.creatorUid;
        ret.content = r.content;
        ret.targetDate = r.targetDate;
        ret.isDraft = r.isDraft;
        ret.template = r.template;
        ret.toUids = r.toUids;
        ret.contentSize = r.contentSize;
        ret.template = r.template;
        return ret;
    }

    /**
     * Returns false when creatorUid is null; otherwise returns true only if it equals the uid
     * stored in AppPreferences.
     */
    public boolean isMyDaily(Context ctx) {
        if (creatorUid == null) {
            return false;
        }
        AppPreferences prefs = AppPreferences.getInstance(ctx);
        if (creatorUid.equals(prefs.getUid())) {
            return true;
        }
        return false;
    }

    public Daily() {
    }

    /** Creates a new draft report dated today. */
    public Daily(Context ctx) {
        // The chained assignment sets both ids to 0, boxed as Integer.
        id = dailyId = 0;
        creatorUid = AppPreferences.getInstance(ctx).getUid();
        content = null;
        targetDate = new SimpleDateFormat(Daily.FORMAT_TARGET_DATE).format(new Date(System.currentTimeMillis()));
        isDraft = true;
        isFailed = 0;
        template = new DailyReportTemplate();
        toUids = new ArrayList<>();
        contentSize = 0;
        isConfirm = false;
    }

    /**
     * Maps server keys onto fields; id is always 0 here, while report_id fills dailyId. A status
     * of 1 marks a draft and an is_confirm of 1 sets confirmed; any other value, including the
     * fallback 0, gives false.
     */
    public Daily(Context ctx, JsonObject json) {
        id = 0;
        dailyId = JsonUtils.optInt(0,json, "report_id");
        creatorUid = JsonUtils.optString(json, "creator_uid", null);
        content = JsonUtils.optString(json, "content", null);
        targetDate = JsonUtils.optString(json, "report_date", null);
        contentSize = JsonUtils.optInt(0,json, "content_str_count");
        createTime = JsonUtils.optLong(json, "create_timestamp", 0L);
        lastUpdateTime = JsonUtils.optLong(json, "update_timestamp", 0L);
        isFailed = JsonUtils.optInt(0,json, "is_failed");
        isDraft = JsonUtils.optInt(0, json, "status") == 1;
        toUids = new ArrayList<>();
        // When to_uids is absent, toUids stays an empty list, not null.
        JsonArray toUidsJson = JsonUtils.optJsonArray(json,"to_uids");
        if (toUidsJson != null) {
            for (int i = 0; i < toUidsJson.size(); i++) {
                toUids.add(JsonUtils.optStringAt(i, toUidsJson));
            }
        }
        isConfirm = JsonUtils.optInt(0, json, "is_confirm") == 1;
        int tmpldId = JsonUtils.optInt(0, json, "template_id");
        // A template_id of 0 gets an empty DailyReportTemplate instead of a database lookup.
        if (tmpldId != 0) {
            ChatDatabase db = ChatDatabase.getInstance(ctx);
            template = db.getDailyReportTemplate(tmpldId, false);
        } else {
            template = new DailyReportTemplate();
        }
    }

}
