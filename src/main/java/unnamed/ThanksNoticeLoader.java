/*
 * Reads the unread thanks count from the chat database on the thread that runs this. It then posts
 * to the fragment's handler to update the left button. When the thanks flag is on, the button
 * shows the thanks icon and is selected while the count is above 0. When the flag is off, the
 * button is hidden.
 */
package unnamed;

import android.view.View;

import org.garrorio.wowtalkbiz.R;
import org.weldabex.api.AppPreferences;
import org.weldabex.api.ChatDatabase;

public final class ThanksNoticeLoader implements Runnable {
    public final CooperationFragment fragment;

    public ThanksNoticeLoader(CooperationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Without an activity there is no context for the database, so nothing is loaded.
        if (fragment.getActivity() == null) {
            return;
        }
        final int unreadCount = ChatDatabase.getInstance(fragment.getActivity()).getUnreadThanksCount();
        fragment.handler.post(new Runnable() {
            @Override
            public void run() {
                // The button is checked when the posted code runs, not when it was posted.
                if (fragment.leftButton == null) {
                    return;
                }
                if (AppPreferences.isThanksProfilingFlag()) {
                    fragment.leftButton.setVisibility(View.VISIBLE);
                    fragment.leftButton.setImageResource(R.drawable.icon_48_thanks);
                    fragment.leftButton.setSelected(unreadCount > 0);
                } else {
                    fragment.leftButton.setVisibility(View.GONE);
                }
            }
        });
    }
}
