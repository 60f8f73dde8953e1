/*
 * Background task that syncs daily report templates from the server into the local database,
 * sending the stored last-request timestamp. Each returned template is deleted locally if the
 * server marks it deleted, queued for insertion if it is not stored, or updated if its timestamp
 * is newer. Queued templates are saved in one call at the end, and the server result code is
 * returned.
 */
package unnamed;

import android.util.Pair;

import org.garrorio.wowtalkbiz.cooperation.report.DailyMineFragment;
import org.weldabex.api.AppPreferences;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.DailyReportTemplate;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class DailyTemplateLoader implements Callable<Integer> {
    public final DailyMineFragment fragment;

    public DailyTemplateLoader(DailyMineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Integer call() {
        long lastRequestTimestamp = AppPreferences.defaultPrefs.getLong("daily_report_template_last_request_timestamp", 0L);
        Pair<Integer, ArrayList<DailyReportTemplate>> result = fragment.userHelper.getDailyReportTemplates(lastRequestTimestamp);
        if (result.first == 0 && result.second != null) {
            ChatDatabase database = fragment.dailyStore;
            ArrayList<DailyReportTemplate> added = new ArrayList<>();
            for (DailyReportTemplate template : result.second) {
                DailyReportTemplate stored = database.getDailyReportTemplate(template.templateId, true);
                if (template.isDeleted) {
                    // The row is deleted directly through the database only while the database is
                    // available.
                    if (!database.isDatabaseUnavailable()) {
                        database.mDatabase.delete("daily_report_templates", "template_id=?", new String[]{Integer.toString(template.templateId)});
                    }
                } else if (stored == null) {
                    added.add(template);
                } else if (template.updateTimestamp > stored.updateTimestamp) {
                    database.updateDailyReportTemplate(template);
                }
            }
            database.saveDailyReportTemplates(added);
        }
        return result.first;
    }
}
