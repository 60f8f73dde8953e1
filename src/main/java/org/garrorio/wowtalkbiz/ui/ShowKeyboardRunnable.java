/*
 * Shows the soft keyboard for the activity's search field and logs the analytics event "02_002";
 * SearchTouchListener posts it when search mode starts, and the listener is held only to reach the
 * activity.
 */
package org.garrorio.wowtalkbiz.ui;

import android.view.inputmethod.InputMethodManager;

import unnamed.Analytics;

public final class ShowKeyboardRunnable implements Runnable {
    public final SearchTouchListener touchListener;

    public ShowKeyboardRunnable(SearchTouchListener searchTouchListener) {
        this.touchListener = searchTouchListener;
    }

    @Override
    public final void run() {
        SearchTouchListener searchTouchListener = this.touchListener;
        ((InputMethodManager) searchTouchListener.activity.searchEdit.getContext().getSystemService("input_method")).showSoftInput(searchTouchListener.activity.searchEdit, 0);
        Analytics.getInstance().logEvent(searchTouchListener.activity, "02_002", null);
    }
}
