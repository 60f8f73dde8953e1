/*
 * Identifies a session by a PendingIntent callback, a session object, or both, and defines
 * equality for it. When a callback is present it alone decides equals and hashCode; otherwise the
 * session's binder decides. The two methods therefore agree, so tokens can serve as hash keys.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.IInterface;

public final class SessionToken {
    public final nZ session;
    public final PendingIntent callback;

    public SessionToken(nZ session, PendingIntent callback) {
        // At least one of the two is required, which guarantees that hashCode has something to
        // hash.
        if (session == null && callback == null) {
            throw new IllegalStateException("CustomTabsSessionToken must have either a session"
                    + " id or a callback (or both).");
        }
        this.session = session;
        this.callback = callback;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof SessionToken)) {
            return false;
        }
        SessionToken otherToken = (SessionToken) o;
        // Tokens must agree on whether a callback is present; a token with a callback never equals
        // one without, even when both share the same session binder.
        boolean bothCallbacksAreNull = (callback == null) == (otherToken.callback == null);
        if (!bothCallbacksAreNull) {
            return false;
        }
        if (callback != null) {
            return callback.equals(otherToken.callback);
        } else {
            // Neither token has a callback here, so each must carry a session; the constructor
            // guarantees this for both.
            IInterface ownSession = session;
            if (ownSession == null) {
                throw new IllegalStateException("CustomTabSessionToken must have valid binder or "
                        + "pending session");
            }
            IBinder binder = ownSession.asBinder();
            IInterface otherSession = otherToken.session;
            if (otherSession == null) {
                throw new IllegalStateException("CustomTabSessionToken must have valid binder or "
                        + "pending session");
            }

            return binder.equals(otherSession.asBinder());
        }
    }

    @Override
    public final int hashCode() {
        if (callback != null) {
            return callback.hashCode();
        } else {
            IInterface ownSession = session;
            if (ownSession == null) {
                throw new IllegalStateException("CustomTabSessionToken must have valid binder or "
                        + "pending session");
            }
            return ownSession.asBinder().hashCode();
        }
    }
}
