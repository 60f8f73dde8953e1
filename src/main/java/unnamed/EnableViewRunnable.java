/*
 * Wraps one view in a Runnable whose run() sets that view enabled, and holds no other state.
 */
package unnamed;

import android.view.View;

public final class EnableViewRunnable implements Runnable {
    public final View v;

    public EnableViewRunnable(View v) {
        this.v = v;
    }

    @Override
    public void run() {
        this.v.setEnabled(true);
    }
}
