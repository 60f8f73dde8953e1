/*
 * Gives each listed email reader access to the Drive item itemId, one permission request per
 * address. Nothing happens if either value is unset. An IOException from one request stops the
 * loop and leaves the earlier grants in place.
 */
package unnamed;

import com.google.api.services.drive.model.Permission;

import org.garrorio.wowtalkbiz.cooperation.googleapps.GoogleAppsBaseActivity;

import java.io.IOException;
import java.util.List;

public final class ShareFileTask extends GoogleAppsTask {
    public String itemId;
    public List<String> emails;

    public ShareFileTask(GoogleAppsBaseActivity activity) {
        super(activity);
    }

    @Override
    public void run() throws IOException {
        if (itemId == null || emails == null) {
            return;
        }
        for (String email : emails) {
            driveService.permissions().create(itemId, new Permission().setType("user").setRole("reader").setEmailAddress(email)).execute();
        }
    }
}
