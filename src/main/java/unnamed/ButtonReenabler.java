/*
 * Runnable that re-enables the given view when run; it is posted with a delay to undo a temporary
 * disable.
 */
package unnamed;

import android.view.View;

public final class ButtonReenabler implements Runnable {
    public final View view;

    public ButtonReenabler(View view) {
        this.view = view;
    }

    @Override
    public final void run() {
        this.view.setEnabled(true);
    }
}
