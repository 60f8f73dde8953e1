/*
 * Relays each content change notification to the fragment's UI thread as an AccountSwitchRunnable,
 * which resets the timeline for the newly signed-in account.
 */
package org.garrorio.wowtalkbiz.wow.timeline;

import android.database.ContentObserver;

public final class AccountSwitchObserver extends ContentObserver {

    public final TimelineFragment fragment;

    public AccountSwitchObserver(TimelineFragment fragment) {
        super(null);
        this.fragment = fragment;
    }

    @Override
    public final void onChange(boolean selfChange) {
        fragment.getActivity().runOnUiThread(
                new AccountSwitchRunnable(this));
    }
}
