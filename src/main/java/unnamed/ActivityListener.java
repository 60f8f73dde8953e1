/*
 * Callback contract notified when an activity is created or destroyed, with a nested callback that
 * receives an activity together with an event.
 */
package unnamed;

import android.app.Activity;

public interface ActivityListener {

    interface ResultCallback {
        void onResult(Activity activity, ActivityEvent event);
    }

    void onActivityCreated(Activity activity);

    void onActivityDestroyed(Activity activity);
}
