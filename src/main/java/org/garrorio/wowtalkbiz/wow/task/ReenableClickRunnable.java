package org.garrorio.wowtalkbiz.wow.task;

import android.view.View;

/**
 * 클릭을 잠시 금지한 버튼이 1초 후에 다시 클릭될 수 있도록 하는 Runnable 구현 클래스.
 */
public final class ReenableClickRunnable implements Runnable {
    public final View view;

    public ReenableClickRunnable(View view) {
        this.view = view;
    }

    @Override
    public final void run() {
        // Undoes the setEnabled(false) in openClickListener, which posts this with a 1000 ms
        // delay.
        view.setEnabled(true);
    }
}
