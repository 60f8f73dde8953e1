/*
 * During a leftward swipe, onChildDraw builds the row's buttons once per adapter position and
 * caches them. It then shrinks the offset the row is drawn at, paints the buttons into the
 * uncovered strip and stores their on-screen bounds. onSwiped adopts the cached list for the
 * swiped row as the live buttons, clears the cache, and queues the previously swiped row for
 * notifyItemChanged. Single taps on the RecyclerView are hit-tested against the live buttons'
 * bounds, so a tap can only fire after onSwiped has adopted a list that onChildDraw drew.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.weldabex.api.Daily;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.cooperation.report.DailyReceivedFragment;

/**
 * Draws confirm/unconfirm buttons behind a row being swiped and runs the action of the button that
 * is tapped. A subclass must be a DailyListFragmentRef, because onChildDraw casts this to that type.
 */
public abstract class DailySwipeCallback extends ItemTouchHelper.SimpleCallback {
    public final Context context;
    public final RecyclerView recyclerView;
    public final DailyListAdapter2 dailyListAdapter;
    /**
     * Positions of earlier swiped rows waiting for notifyItemChanged. onSwiped fills it and
     * flushPendingRemovals drains it.
     */
    public final UniqueIntList pendingRemovals;
    public final GestureDetector gestureDetector;
    /**
     * Maps an adapter position to its button list. onChildDraw fills it and every onSwiped empties
     * it.
     */
    public final HashMap buttonCache;
    /**
     * Position of the last swiped row; -1 before any swipe. onChildDraw also stores negative
     * positions here.
     */
    public int pendingPosition;
    /**
     * Live list that the tap handler hit-tests. It starts empty and is replaced or cleared only in
     * onSwiped.
     */
    public List<SwipeButton> buttons;
    public float buttonsWidth;


    public DailySwipeCallback(Context context, RecyclerView recyclerView, DailyListAdapter2 dailyListAdapter) {
        // No drag directions are allowed, and swiping is only to the left.
        super(0, ItemTouchHelper.LEFT);
        this.context = context;
        this.recyclerView = recyclerView;
        this.dailyListAdapter = dailyListAdapter;
        pendingPosition = -1;
        buttonsWidth = 0.5f;

        GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Only the first button whose bounds contain the tap fires. bounds stays null
                // until onChildDraw has drawn the button, so undrawn buttons are never hit.
                Intrinsics.checkNotNullParameter(e, "e");
                List<SwipeButton> buttons = DailySwipeCallback.this.buttons;
                Intrinsics.checkNotNull(buttons);

                for (SwipeButton button : buttons) {
                    RectF rectF = button.bounds;
                    float x = e.getX();
                    float y = e.getY();
                    if (rectF != null && rectF.contains(x, y)) {
                        ViewCallbackAdapter action = (ViewCallbackAdapter) button.action;
                        // The owner and the daily are read back from the action that onChildDraw
                        // attached when it built this button.
                        DailyListFragmentRef owner = (DailyListFragmentRef) action.owner;
                        Daily daily = (Daily) action.extra;
                        // 已确认时传0，未确认时传1
                        int confirmFlag = !daily.isConfirm ? 1 : 0;
                        DailyReceivedFragment fragment = owner.fragment;
                        fragment.toggleConfirm(confirmFlag, daily);
                        Analytics.getInstance().logEvent(fragment.getActivity(), "05_003", null);
                        break;
                    }
                }
                // Every single tap is consumed, whether or not it hit a button.
                return true;
            }
        };

        ActivityTouchListener listener = new ActivityTouchListener(this, 3);
        this.buttons = new ArrayList();
        this.gestureDetector = new GestureDetector(context, gestureListener);
        // Replaces any touch listener already set on the RecyclerView.
        this.recyclerView.setOnTouchListener(listener);
        this.buttonCache = new HashMap();
        this.pendingRemovals = new UniqueIntList();

        (new ItemTouchHelper(this)).attachToRecyclerView(recyclerView);
    }

    /**
     * ItemTouchHelper multiplies this fraction by the row width to get the swipe distance. For
     * example, after onSwiped with one button the value is 125, and with no buttons it is 0.
     */
    @Override
    public final float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        // Returns 0.5 until onSwiped runs, then the width onSwiped computes.
        return this.buttonsWidth;
    }

    /**
     * Requires a fling five times the default speed before it alone can complete a swipe.
     */
    @Override
    public final float getSwipeEscapeVelocity(float defaultValue) {
        return defaultValue * 5.0F;
    }

    /**
     * Caps the fling velocity ItemTouchHelper computes at a tenth of the default cap, and that
     * capped velocity is what gets compared with the raised escape velocity.
     */
    @Override
    public final float getSwipeVelocityThreshold(float defaultValue) {
        return defaultValue * 0.1F;
    }

    @Override
    public final void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        Intrinsics.checkNotNullParameter(c, "c");
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        // RecyclerView reports NO_POSITION (-1) while a holder's item is being removed or the
        // adapter is changing.
        int itemPosition = viewHolder.getAdapterPosition();
        View itemView = viewHolder.itemView;
        Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
        // A negative adapter position is only recorded. No buttons are drawn and super.onChildDraw is not
        // called.
        if (itemPosition < 0) {
            this.pendingPosition = itemPosition;
        } else {
            // Action state 1 is ItemTouchHelper.ACTION_STATE_SWIPE. In other states, or for a
            // rightward or zero dX, dX reaches super unchanged.
            if (actionState == 1 && dX < (float) 0) {
                List position = new ArrayList();
                List buttons = position;
                HashMap cache = this.buttonCache;
                // Later frames reuse the same SwipeButton objects, so the bounds set below land on
                // the list that onSwiped later adopts.
                if (!cache.containsKey(itemPosition)) {
                    Daily daily;

                    DailyListFragmentRef fragmentRef = (DailyListFragmentRef) this;
                    DailyReceivedFragment fragment = fragmentRef.fragment;
                    // The daily is looked up through the fragment's adapter, but the label drawn
                    // later comes from the constructor's dailyListAdapter.
                    daily = fragment.adapter.getDailyAt(viewHolder.getAdapterPosition());

                    // With a null daily or a null confirm state, an empty list is cached. Nothing
                    // is drawn then, and the rescaled dX becomes 0.
                    if (daily != null && daily.isConfirm != null) {
                        String label;
                        if (daily.isConfirm) {
                            label = fragment.getResources().getString(R.string.daily_swipe_menu_unconfirm);
                        } else {
                            label = fragment.getResources().getString(R.string.daily_swipe_menu_confirm);
                        }

                        // A button is added only when the row's view type equals
                        // fragment.pageSize. Otherwise the cached list stays empty.
                        if (fragment.adapter.getItemViewType(viewHolder.getAdapterPosition()) == fragment.pageSize) {
                            buttons.add(new SwipeButton(label, Color.parseColor("#3B90FF"), new ViewCallbackAdapter(fragmentRef, daily)));
                        }
                    }

                    this.buttonCache.put(itemPosition, buttons);
                } else {
                    Object cached = this.buttonCache.get(itemPosition);
                    Intrinsics.checkNotNull(cached);

                    buttons = (List) cached;
                }

                // Limits the row's travel to 250 px per button. For example, with a width of 1000,
                // one button and a raw dX of -400, the result is 250*1*(-400)/1000 = -100.
                dX = 250 * buttons.size() * dX / (float) itemView.getWidth();
                // The buttons share the uncovered strip equally. In the example above, one button
                // is 100 px wide.
                float buttonWidth = -1 * dX / (float) buttons.size();
                float right = (float) itemView.getRight();
                Iterator iterator = buttons.iterator();

                // Buttons are laid from the row's right edge leftward, each one ending where the
                // previous one began.
                while (iterator.hasNext()) {
                    SwipeButton button = (SwipeButton) iterator.next();
                    float left = right - buttonWidth;
                    RectF onClickRect = new RectF(
                            left,
                            (float) itemView.getTop(),
                            right,
                            (float) itemView.getBottom()
                    );

                    Paint paint = new Paint();
                    paint.setColor(button.color);
                    c.drawRect(onClickRect, paint);
                    paint.setSubpixelText(true);
                    // The text is refreshed on every frame from the current confirm state,
                    // overwriting the label set when the button was built.
                    Boolean isConfirm = this.dailyListAdapter.getDailyAt(itemPosition).isConfirm;
                    Intrinsics.checkNotNull(isConfirm);
                    String confirmText = null;
                    if (isConfirm) {
                        if (this.context != null) {
                            confirmText = this.context.getString(R.string.daily_swipe_menu_unconfirm);
                        }
                    } else {
                        if (this.context != null) {
                            confirmText = this.context.getString(R.string.daily_swipe_menu_confirm);
                        }
                    }
                    button.text = String.valueOf(confirmText);
                    // -1 is opaque white, and the text is 36 px.
                    paint.setColor(-1);
                    paint.setTextSize(36.0F);
                    Rect textBounds = new Rect();
                    float height = onClickRect.height();
                    float width = onClickRect.width();
                    paint.setTextAlign(Paint.Align.LEFT);
                    paint.getTextBounds(button.text, 0, button.text.length(), textBounds);
                    float halfWidth = width / 2.0F;
                    // Centers the text horizontally within the button. For example, with a width
                    // of 100, a text width of 60 and a left of 2, textX = 50 - 30 - 2 = 18.
                    float textX = halfWidth - textBounds.width() / 2.0F - textBounds.left;
                    // Places the baseline so the text's bounding box is centered vertically. For
                    // example, with a height of 120, a text height of 26 and a bottom of 0, textY
                    // = 13 + 60 = 73.
                    float textY = textBounds.height() / 2.0F + height / 2.0F - textBounds.bottom;
                    String language = AppContext.getContext().getResources().getConfiguration().locale.getLanguage();
                    Intrinsics.checkNotNullExpressionValue(language, "getLanguage(...)");
                    // 日文和中文以外的语言按空格分行绘制
                    if (!language.startsWith("ja") && !language.startsWith("zh")) {
                        // The first word is drawn 50 px above the centered baseline and each later
                        // word 50 px lower, so two words land at -50 and 0.
                        int lineOffset = -50;
                        for (String line : button.text.split(" ")) {
                            paint.getTextBounds(line, 0, line.length(), textBounds);
                            float lineX = halfWidth - textBounds.width() / 2.0F - textBounds.left;
                            c.drawText(line, onClickRect.left + lineX, onClickRect.top + textY + lineOffset, paint);
                            lineOffset += 50;
                        }
                    } else {
                        c.drawText(button.text, onClickRect.left + textX, onClickRect.top + textY, paint);
                    }
                    // The item view's edges are in RecyclerView coordinates, the same space as the
                    // touch events the RecyclerView receives, so the tap handler can compare them
                    // directly.
                    button.bounds = onClickRect;
                    right = left;

                }
            }

            // Passing the rescaled dX makes the row itself move only by the shortened distance,
            // which exposes exactly the painted strip.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        // Items are never moved, because drag is disabled in the constructor anyway.
        return false;
    }

    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        int position = viewHolder.getAdapterPosition();
        // On the first swipe, the initial -1 is queued, and flushPendingRemovals skips it.
        if (this.pendingPosition != position) {
            UniqueIntList removals = this.pendingRemovals;
            Intrinsics.checkNotNull(removals);

            removals.add(this.pendingPosition);
        }

        this.pendingPosition = position;
        // Adopts the list drawn for this row during the swipe, whose buttons already carry bounds.
        if (this.buttonCache.containsKey(position)) {
            Object cached = this.buttonCache.get(this.pendingPosition);
            Intrinsics.checkNotNull(cached);

            this.buttons = (List) cached;
        } else {
            // No list was built for this position, so the current list is emptied and taps hit
            // nothing.
            List currentButtons = this.buttons;
            Intrinsics.checkNotNull(currentButtons);

            currentButtons.clear();
        }

        // Clearing forces the next swipe to rebuild its buttons from current data.
        this.buttonCache.clear();
        List swipedButtons = this.buttons;
        Intrinsics.checkNotNull(swipedButtons);

        // The threshold becomes the button count × 125, for example 250 for two buttons.
        this.buttonsWidth = (float) swipedButtons.size() * 0.5F * 250.0F;
        this.flushPendingRemovals();
    }

    /**
     * flush待处理队列
     */
    public final synchronized void flushPendingRemovals() {
        // Drains the queue completely, re-reading it on every pass, and returns only once it is
        // empty.
        while (true) {
            UniqueIntList removals = this.pendingRemovals;
            Intrinsics.checkNotNull(removals);

            if (removals.isEmpty()) {
                return;
            }

            removals = this.pendingRemovals;
            Intrinsics.checkNotNull(removals);

            Integer pending = removals.poll();
            Intrinsics.checkNotNull(pending);

            int pendingIndex = pending;
            // Negative entries such as the initial -1 are discarded without notifying the adapter.
            if (pending > -1) {
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                Intrinsics.checkNotNull(adapter);

                adapter.notifyItemChanged(pendingIndex);
            }
        }

    }

    /**
     * Marker type for a button's action. ViewCallbackAdapter must implement it, because
     * SwipeButton's constructor assigns one to this field.
     */
    public interface SwipeOwner { }

    public static final class SwipeButton {
        public String text;
        public final int color;
        public final SwipeOwner action;
        /**
         * Null until onChildDraw first draws the button, and updated on every later frame.
         */
        public RectF bounds;

        public SwipeButton(String text, int color, ViewCallbackAdapter action) {
            Intrinsics.checkNotNullParameter(text, "text");
            this.text = text;
            this.color = color;
            this.action = action;
        }
    }
}
