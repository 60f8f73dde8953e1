package unnamed;

import android.util.Base64OutputStream;
import android.util.Pair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.zip.GZIPOutputStream;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.DailyReportTemplate;
import org.garrorio.wowtalkbiz.cooperation.report.DailyReceivedFragment;

/**
 * Does one of two jobs, picked by mode. The target's runtime type must match the mode, or the cast
 * in call() throws ClassCastException. Mode 0 expects a DailyReceivedFragment. Every other mode
 * value falls into the heartbeat branch and expects a HeartbeatController.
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
      switch (this.mode) {
      case 0: {
         // Syncs the locally stored daily report templates with the server's changes
         DailyReceivedFragment fragment = (DailyReceivedFragment) this.target;
         // This reads 0 when no timestamp has been stored yet. This method only reads the value
         // and never writes it.
         long lastRequestTimestamp = AppPreferences.defaultPrefs.getLong("daily_report_template_last_request_timestamp", 0L);
         Pair result = fragment.serverApi.getDailyReportTemplates(lastRequestTimestamp);
         Integer status = (Integer) result.first;
         // Only status 0 touches the database. Any other status is returned unchanged with no
         // local changes made.
         if (status.intValue() == 0) {
            ArrayList templates = (ArrayList) result.second;
            if (templates != null && !templates.isEmpty()) {
               ArrayList<DailyReportTemplate> list = new ArrayList<>();
               for (DailyReportTemplate template : (ArrayList<DailyReportTemplate>) templates) {
                  DailyReportTemplate stored = fragment.dailyService.getDailyReportTemplate(template.templateId, true);
                  // The null check must stay in the first branch. The last branch dereferences
                  // stored, and it can only be reached when stored is non-null.
                  if (stored == null && !template.isDeleted) {
                     list.add(template);
                  } else if (template.isDeleted) {
                     ChatDatabase database = fragment.dailyService;
                     int templateId = template.templateId;
                     if (!database.isDatabaseUnavailable()) {
                        // When the database is unavailable, a deletion is skipped silently and is
                        // not retried here.
                        database.mDatabase.delete("daily_report_templates", "template_id=?", new String[]{Integer.toString(templateId)});
                     }
                  } else if (template.updateTimestamp > stored.updateTimestamp) {
                     fragment.dailyService.updateDailyReportTemplate(template);
                  }
               }
               // New templates are inserted in one batch after the loop. This call also runs when
               // the batch is empty.
               fragment.dailyService.saveDailyReportTemplates(list);
            }
         }
         return status;
      }
      default: {
         HeartbeatController controller = (HeartbeatController) this.target;
         // Locking on the controller makes taking and clearing the entries one step for other code
         // that locks the same object. Without it, entries recorded in between could be cleared
         // without ever being sent.
         synchronized (controller) {
            UsageRecorder recorder = controller.heartbeatInfoProvider.get();
            ArrayList list = recorder.getEntries();
            // The entries are cleared before encoding. If encoding throws, they are not restored.
            recorder.clearEntries();
            JsonArray2 heartbeats = new JsonArray2();
            for (int i = 0; i < list.size(); i++) {
               UsageEntry entry = (UsageEntry) list.get(i);
               CarouselLayoutBase item = new CarouselLayoutBase();
               // put takes the value first and the key second.
               item.put(entry.getAgent(), "agent");
               item.put(new JsonArray2(entry.getDates()), "dates");
               heartbeats.add(item);
            }
            CarouselLayoutBase output = new CarouselLayoutBase();
            output.put(heartbeats, "heartbeats");
            // The version is stored as the string "2", not as a number.
            output.put("2", "version");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // 11 = URL_SAFE | NO_WRAP | NO_PADDING
            try (Base64OutputStream base64 = new Base64OutputStream(bytes, 11);
                 OutputStream gzip = new GZIPOutputStream(base64)) {
               // The closing order matters. The resources close in reverse, so gzip writes its
               // trailer first, then the Base64 stream emits its last characters. The bytes must
               // therefore be read only after this block, or the output is cut short.
               gzip.write(output.toString().getBytes("UTF-8"));
            }
            // Base64 output is plain ASCII, so decoding it as UTF-8 loses nothing.
            return bytes.toString("UTF-8");
         }
      }
      }
   }
}
