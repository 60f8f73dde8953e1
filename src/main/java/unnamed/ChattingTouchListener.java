/*
 * Hides the chat screen's input keyboard whenever a touch lands on a child view of the
 * RecyclerView this listener is registered on, and leaves scrolling and item clicks to the list as
 * usual. It keeps the activity passed to its constructor and reads that activity's input manager
 * on each touch. The manager must be assigned before the first touch reaches an item, or a Kotlin
 * uninitialized-property exception is thrown.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.weldabex.ui.msg.InputBoardManager;
import org.garrorio.wowtalkbiz.sms.ChattingActivity;

public final class ChattingTouchListener implements RecyclerView.OnItemTouchListener {
    public final ChattingActivity chattingActivity;

    // Touching a list item hides the input board; the touch itself is not consumed.
    @Override
    public final boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        Intrinsics.checkNotNullParameter(rv, "rv");
        Intrinsics.checkNotNullParameter(e, "e");
        // findChildViewUnder returns null for touches on empty space around or below the items, so
        // those touches leave the keyboard as it is.
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        if (child != null) {
            InputBoardManager inputManager = this.chattingActivity.inputManager;
            if (inputManager == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mInputManager");
                // Reached only if throwUninitializedPropertyAccessException returns; the input manager must be set before touches
                // arrive.
                throw null;
            }
            inputManager.hideKeyboard();
        }

        // Returning false means this listener never takes over the gesture, so onTouchEvent below
        // is not called for it and the RecyclerView goes on handling the touch.
        return false;
    }

    /**
     * Nothing here depends on interception being disallowed, so the request is ignored.
     */
    @Override
    public final void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    public final void onTouchEvent(RecyclerView rv, MotionEvent e) {
        Intrinsics.checkNotNullParameter(rv, "rv");
        Intrinsics.checkNotNullParameter(e, "e");
    }

    public ChattingTouchListener(ChattingActivity chattingActivity) {
        this.chattingActivity = chattingActivity;
    }
}
