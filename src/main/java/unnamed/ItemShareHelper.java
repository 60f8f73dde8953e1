/*
 * Gives each listed email read access to a Google calendar by inserting one ACL rule per address.
 * share runs this on the default thread pool.
 */
package unnamed;

import com.google.api.services.calendar.model.AclRule;

import org.garrorio.wowtalkbiz.cooperation.googleapps.GoogleAppsBaseActivity;

import java.io.IOException;
import java.util.List;

public final class ItemShareHelper extends GoogleAppsTask {
    public final String calendarId;
    public final List<String> emails;

    public ItemShareHelper(GoogleAppsBaseActivity activity, String calendarId, List<String> emails) {
        super(activity);
        this.calendarId = calendarId;
        this.emails = emails;
    }

    public static void share(GoogleAppsBaseActivity activity, String calendarId, List<String> emails) {
        new ItemShareHelper(activity, calendarId, emails).executeOnExecutor(ThreadPools.defaultExecutor);
    }

    @Override
    public void run() throws IOException {
        for (String email : emails) {
            // Role reader with scope type user grants one person view access; for example, two
            // emails make two insert calls.
            AclRule rule = new AclRule().setRole("reader").setScope(new AclRule.Scope().setType("user").setValue(email));
            // Each insert runs synchronously, so an IOException stops the loop and the addresses
            // after the failing one get no rule.
            calendarService.acl().insert(calendarId, rule).execute();
        }
    }
}
