package unnamed;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The list's touch listener while a row is swiped open: touches on that row go to the button tap
 * detector, a touch anywhere else closes the row again.
 */
public final class SwipeTouchListener implements View.OnTouchListener {
    public final SwipeActionCallback owner;
    public final int kind;

    public SwipeTouchListener(SwipeActionCallback owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View view, MotionEvent e) {
        int pos = owner.previousPosition;
        if (pos < 0) {
            return false;
        }
        RecyclerView.ViewHolder holder = owner.recyclerView.findViewHolderForAdapterPosition(pos);
        if (holder == null) {
            return false;
        }
        int action = e.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_MOVE) {
            Rect rect = new Rect();
            holder.itemView.getGlobalVisibleRect(rect);
            if (rect.top < e.getRawY() && rect.bottom > e.getRawY()) {
                owner.gestureDetector.onTouchEvent(e);
            } else {
                owner.pendingNotifyPositions.add(pos);
                owner.previousPosition = -1;
                owner.notifyPendingRemovals();
            }
        }
        return false;
    }
}
