/*
 * Holds a report template's id, name, content, update time and deleted flag, filled from server
 * JSON or left as id 0 with empty strings. Absent name or content keys give null rather than the
 * empty-string defaults.
 */
package org.weldabex.api;

import org.parceler.Parcel;

import com.google.gson.JsonObject;
import unnamed.JsonUtils;

@Parcel
public class DailyReportTemplate {
    public int templateId = 0;

    public String templateName = "";
    public String templateContent = "";
    public long updateTimestamp;
    public boolean isDeleted;

    public DailyReportTemplate() {}

    public DailyReportTemplate(JsonObject json) {
        templateId = JsonUtils.optInt(0, json, "template_id");
        templateName = JsonUtils.optString(json, "template_name", null);
        templateContent = JsonUtils.optString(json, "content", null);
        // Only a delete_flag of 1 means deleted; any other value, including the fallback 0, is
        // false.
        isDeleted = JsonUtils.optInt(0, json, "delete_flag") == 1;
        updateTimestamp = JsonUtils.optLong(json, "update_timestamp", 0L);
    }
}
