/*
 * Makes activity.detailInput focusable again, by touch too. The change goes through runOnUiThread,
 * so this task can be scheduled from any thread while the view is only touched on the UI thread.
 */
package org.garrorio.wowtalkbiz.cooperation.googleapps;

public final class FocusRequestTask implements Runnable {

    public final EventCreateActivity activity;

    public FocusRequestTask(EventCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        /* Make the detail input focusable again on the UI thread */
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.detailInput.setFocusable(true);
                activity.detailInput.setFocusableInTouchMode(true);
            }
        });
    }
}
