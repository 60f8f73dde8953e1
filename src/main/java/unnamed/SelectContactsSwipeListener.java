/*
 * Touch listener for the contacts screen that hides the search field's keyboard after an upward
 * drag of more than 25 pixels, keeping touch positions in fields of the SelectContactsActivity.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import org.garrorio.wowtalkbiz.sms.SelectContactsActivity;

public final class SelectContactsSwipeListener implements View.OnTouchListener {

    public final SelectContactsActivity activity;

    public SelectContactsSwipeListener(SelectContactsActivity bitmojiHolder) {
        this.activity = bitmojiHolder;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The Y coordinate of the press is stored in touchStartX; on release it is
                // compared with the last move's Y, which is kept in touchStartY.
                this.activity.touchStartX = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                this.activity.touchStartY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Example: a press at 400 and a last move at 350 give -50, which is below zero and
                // more than 25 in size, so the keyboard is hidden; a drag of 25 pixels or less
                // leaves it open.
                if (this.activity.touchStartY - this.activity.touchStartX > 0 &&
                        Math.abs(this.activity.touchStartY - this.activity.touchStartX) > 25) {

                } else if (this.activity.touchStartY - this.activity.touchStartX < 0 &&
                        Math.abs(this.activity.touchStartY - this.activity.touchStartX) > 25) {
                    ViewTextHelper.hideKeyboard(this.activity.getBaseContext(), this.activity.searchEt);
                }
                break;
        }
        // Returning false leaves the event unconsumed, so the view still handles it.
        return false;
    }
}
