/*
 * Loads a buddy for the push-to-talk service: it asks the web server to fetch the buddy by uid,
 * and reads it from the local database only when that fetch returns 0.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.garrorio.wowtalkbiz.sms.ptt.PushToTalkService;
import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.WebServerIF;

public final class SampleOfRunnable implements Runnable {
    public final String uid;
    public final PushToTalkService service;
    public final Function1<Boolean, Unit> callback;
    public final int kind;

    public SampleOfRunnable(String uid, PushToTalkService service, Function1<Boolean, Unit> callback, int kind) {
        this.uid = uid;
        this.service = service;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        Buddy buddy = null;
        if (WebServerIF.getInstance(service).fetchBuddy(uid, true) == 0) {
            buddy = ChatDatabase.getInstance(service).getBuddy(uid);
        }
        // The current buddy is set even on failure, to null, so a buddy from an earlier run does
        // not linger.
        service.setCurrentBuddy(buddy);
        // The callback gets true only when a buddy was read, meaning the fetch returned 0 and the
        // database had a row for the uid.
        callback.invoke(buddy != null);
    }
}
