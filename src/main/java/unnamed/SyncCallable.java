/*
 * Fetches daily report templates changed since a stored request timestamp through the fragment's
 * server API and merges them into the fragment's local store. New live templates are collected and
 * saved in one batch, deleted ones are removed by id, and stored ones are replaced only when the
 * server copy is newer.
 */
package unnamed;

import android.util.Pair;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.DailyReportTemplate;
import org.garrorio.wowtalkbiz.cooperation.report.DailyReceivedFragment;

/**
 * Does the job picked by mode. The target's runtime type must match the mode, or the cast in
 * call() throws ClassCastException. Mode 0 expects a DailyReceivedFragment.
 */
public final class SyncCallable implements Callable {
   public final int mode;
   public final Object target;

   public SyncCallable(Object target, int mode) {
      this.mode = mode;
      this.target = target;
   }

   @Override
   public final Object call() throws IOException {
         // Syncs the locally stored daily report templates with the server's changes
         DailyReceivedFragment fragment = (DailyReceivedFragment) this.target;
         // A missing preference yields 0, so a first run asks from timestamp 0.
         long lastRequestTimestamp = AppPreferences.defaultPrefs.getLong("daily_report_template_last_request_timestamp", 0L);
         Pair result = fragment.serverApi.getDailyReportTemplates(lastRequestTimestamp);
         Integer status = (Integer) result.first;
         // Any non-zero status skips the merge and leaves local data unchanged.
         if (status.intValue() == 0) {
            ArrayList templates = (ArrayList) result.second;
            if (templates != null && !templates.isEmpty()) {
               ArrayList<DailyReportTemplate> list = new ArrayList<>();
               for (DailyReportTemplate template : (ArrayList<DailyReportTemplate>) templates) {
                  DailyReportTemplate stored = fragment.dailyService.getDailyReportTemplate(template.templateId, true);
                  if (stored == null && !template.isDeleted) {
                     list.add(template);
                  } else if (template.isDeleted) {
                     ChatDatabase database = fragment.dailyService;
                     int templateId = template.templateId;
                     if (!database.isDatabaseUnavailable()) {
                        database.mDatabase.delete("daily_report_templates", "template_id=?", new String[]{Integer.toString(templateId)});
                     }
                  } else if (template.updateTimestamp > stored.updateTimestamp) {
                     fragment.dailyService.updateDailyReportTemplate(template);
                  }
               }
               // New templates are inserted together after the loop, even when none were
               // collected.
               fragment.dailyService.saveDailyReportTemplates(list);
            }
         }
         return status;
   }
}
