/*
 * Re-enables the stored view when run; row taps post it one second after disabling the view.
 */
package org.garrorio.wowtalkbiz.wow.task;

import android.view.View;

public final class ReenableSelectRunnable implements Runnable {
    public final View view;

    public ReenableSelectRunnable(View view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.setEnabled(true);
    }
}
