/*
 * When run, makes the event form's detail input focusable again, both in general and in touch
 * mode, so it can take focus from a tap.
 */
package unnamed;

import org.garrorio.wowtalkbiz.cooperation.googleapps.EventCreateActivity;

public final class DetailFocusRestorer implements Runnable {
    public final EventCreateActivity activity;

    public DetailFocusRestorer(EventCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.detailInput.setFocusable(true);
        activity.detailInput.setFocusableInTouchMode(true);
    }
}
