/*
 * One touch listener class serves four screens, and the int given at construction picks which.
 * Value 0 switches an external chat list into search mode. Value 1 moves a group video call member
 * picker into search state. Value 2 hands touches to a start screen's gesture detector. Any other
 * value lets a swipe callback commit its pending item when the user touches outside it. The target
 * is cast to the type that matches the selector, so a mismatched pair fails with
 * ClassCastException on the first touch.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.call.SelectMemberOfGroupVCallActivity;
import org.garrorio.wowtalkbiz.contacts.ExternalChatListActivity;
import org.garrorio.wowtalkbiz.ui.StartActivity;

public final class ActivityTouchListener
        implements View.OnTouchListener {
    /**
     * Chooses the branch in onTouch; every value other than 0, 1 and 2 falls to the swipe callback
     * branch.
     */
    public final int switching_field;
    /**
     * Screen or callback the listener acts on; its runtime type must match the selector.
     */
    public final Object target;

    public ActivityTouchListener(Object obj, int i) {
        this.switching_field = i;
        this.target = obj;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        Object obj = this.target;
        boolean z = true;
        switch (this.switching_field) {
            case 0:
                int i = ExternalChatListActivity.DEFAULT_VALUE;
                ExternalChatListActivity externalChatListActivity = (ExternalChatListActivity) obj;
                Intrinsics.checkNotNullParameter(externalChatListActivity, "this$0");
                FilterBinding filterBinding = externalChatListActivity.mTitleBarBinding;
                if (filterBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mTitleBarBinding");
                    throw null;
                }
                // An already hidden title bar means the switch was done before, so the touch
                // returns false and passes through to the view.
                if (filterBinding.titleLayout.getVisibility() == View.GONE) {
                    z = false;
                } else {
                    FilterBinding filterBinding2 = externalChatListActivity.mTitleBarBinding;
                    if (filterBinding2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mTitleBarBinding");
                        throw null;
                    }
                    // Hides the title bar, moves focus into the search field, opens the keyboard
                    // for the touched view and marks the activity as searching; the true result
                    // then consumes this first touch.
                    filterBinding2.titleLayout.setVisibility(View.GONE);
                    LayoutSearchBarBinding searchBinding = externalChatListActivity.mSearchBinding;
                    if (searchBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mSearchBinding");
                        throw null;
                    }
                    searchBinding.searchInput.requestFocus();
                    ViewTextHelper.showKeyboard(v);
                    externalChatListActivity.isSearchMode = true;
                    EmptyViewBinding emptyBinding = externalChatListActivity.mEmptyBinding;
                    if (emptyBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mEmptyBinding");
                        throw null;
                    }
                    // Before the touch is reported as consumed, the empty view is hidden, the
                    // adapter's o_2 flag is cleared and h0 is called with null.
                    emptyBinding.setShowEmpty(false);
                    BaseQuickAdapter baseQuickAdapter = externalChatListActivity.mAdapter;
                    if (baseQuickAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                        throw null;
                    }
                    baseQuickAdapter.o_2 = false;
                    baseQuickAdapter.h0(null);
                }
                return z;
            case 1:
                SelectMemberOfGroupVCallActivity selectMemberOfGroupVCallActivity = (SelectMemberOfGroupVCallActivity) obj;
                Intrinsics.checkNotNullParameter(selectMemberOfGroupVCallActivity, "this$0");
                int i3 = selectMemberOfGroupVCallActivity.searchState;
                // The switch happens only for ACTION_DOWN on search_et, and only when the mode is not
                // already 2 or 3. The method returns false, so the field still gets the touch.
                if (i3 != 2 && i3 != 3 && v.getId() == R.id.search_et && event.getAction() == MotionEvent.ACTION_DOWN) {
                    selectMemberOfGroupVCallActivity.setSearchState(2);
                }
                return false;
            case 2:
                boolean z2 = StartActivity.running;
                StartActivity startActivity = (StartActivity) obj;
                Intrinsics.checkNotNullParameter(startActivity, "this$0");
                // The detector's answer is returned as is, so it decides whether the start screen
                // consumes the touch; an unset detector throws an uninitialized-property error
                // that names mDetector.
                GestureDetector gestureDetector = startActivity.gestureDetector;
                if (gestureDetector != null) {
                    return gestureDetector.onTouchEvent(event);
                }
                Intrinsics.throwUninitializedPropertyAccessException("mDetector");
                throw null;
            default:
                DailySwipeCallback swipeCallback = (DailySwipeCallback) obj;
                Intrinsics.checkNotNullParameter(swipeCallback, "this$0");
                // A negative pendingPosition, which is -1 after a commit, means no item is
                // waiting, so the touch is ignored.
                if (swipeCallback.pendingPosition >= 0) {
                    // Raw coordinates are relative to the screen, which matches the global visible
                    // rect of the item below.
                    Point touchPoint = new Point((int) event.getRawX(), (int) event.getRawY());
                    RecyclerView.ViewHolder viewHolder = swipeCallback.recyclerView.findViewHolderForAdapterPosition(swipeCallback.pendingPosition);
                    // When the pending item has no view holder, for example because it is scrolled
                    // off, nothing happens.
                    if (viewHolder != null) {
                        View itemView = viewHolder.itemView;
                        Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
                        Rect visibleRect = new Rect();
                        itemView.getGlobalVisibleRect(visibleRect);
                        // ACTION_DOWN, ACTION_UP and ACTION_MOVE are handled; all others are ignored.
                        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_MOVE) {
                            // Only the vertical bounds are tested. With the item visible from
                            // y=100 to y=200, a touch at y=250, or at exactly y=100, counts as
                            // outside and commits the removal. A touch at y=150 goes to the
                            // gesture detector.
                            if (visibleRect.top >= touchPoint.y || visibleRect.bottom <= touchPoint.y) {
                                UniqueIntList uniqueIntList = swipeCallback.pendingRemovals;
                                if (uniqueIntList != null) {
                                    uniqueIntList.add(Integer.valueOf(swipeCallback.pendingPosition));
                                }
                                // The position is queued, then reset to -1, then the queue is
                                // flushed; if pendingRemovals is null the item is only cleared,
                                // not queued.
                                swipeCallback.pendingPosition = -1;
                                swipeCallback.flushPendingRemovals();
                            } else {
                                GestureDetector gestureDetector2 = swipeCallback.gestureDetector;
                                if (gestureDetector2 != null) {
                                    gestureDetector2.onTouchEvent(event);
                                }
                            }
                        }
                    }
                }
                // Always false, so the touched view still processes the event itself.
                return false;
        }
    }
}
