/*
 * Adds swipe-to-reveal buttons to a RecyclerView's rows. The constructor registers this callback
 * with a new ItemTouchHelper for left and right swipes, installs a touch listener on the list and
 * builds a gesture detector. On a single tap, the detector runs the action of the first current
 * button whose last drawn bounds contain the tap. While a row is swiped, onChildDraw gets that
 * row's buttons from the subclass's collectButtons, keeps those matching the swipe direction,
 * scales the swipe distance to the buttons' width and paints them in the uncovered area. onSwiped
 * then makes that row's buttons current, sets the swipe threshold from their count and asks the
 * adapter to redraw the row swiped before.
 */
package unnamed;

import kotlin.text.StringsKt;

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

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public abstract class SwipeActionCallback extends ItemTouchHelper.SimpleCallback {
    /**
     * Current tap targets, replaced or emptied by onSwiped.
     */
    public List<SwipeButton> buttons;
    public final GestureDetector gestureDetector;
    /**
     * Buttons built for a row, keyed by adapter position; emptied on every swipe frame and after
     * onSwiped.
     */
    public final HashMap<Integer, List<SwipeButton>> buttonsByPosition;
    public final RecyclerView recyclerView;
    public float maxSwipeWidth;
    /**
     * Adapter position of the last swiped row; starts at -1.
     */
    public int previousPosition;
    /**
     * Positions waiting for notifyItemChanged, in arrival order with no duplicates added.
     */
    public final UniqueIntList pendingNotifyPositions;

    public SwipeActionCallback(Context context, RecyclerView recyclerView) {
        // Drag directions 0 disables dragging; only horizontal swipes are handled.
        super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");

        this.recyclerView = recyclerView;
        this.previousPosition = -1;
        // Used until the first onSwiped() call, which recomputes it from the button count.
        this.maxSwipeWidth = 0.5F;
        GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

            @Override
            public final boolean onSingleTapConfirmed(MotionEvent e) {
                Intrinsics.checkNotNullParameter(e, "e");
                List<SwipeButton> currentButtons = SwipeActionCallback.this.buttons;
                Intrinsics.checkNotNull(currentButtons);
                Iterator<SwipeButton> iterator = currentButtons.iterator();

                while (iterator.hasNext()) {
                    SwipeButton button = iterator.next();
                    float x = e.getX();
                    float y = e.getY();
                    // Buttons not yet drawn have null bounds and are skipped; the first hit wins.
                    if (button.bounds != null && button.bounds.contains(x, y)) {
                        button.action.onClick();
                        return true;
                    }
                }

                // The tap counts as consumed whether or not it hit a button.
                return true;
            }
        };
        View.OnTouchListener touchListener = new SwipeTouchListener(this, 1);

        this.buttons = new ArrayList();
        this.gestureDetector = new GestureDetector(context, gestureListener);
        this.recyclerView.setOnTouchListener(touchListener);
        this.buttonsByPosition = new HashMap();
        this.pendingNotifyPositions = new UniqueIntList();
        (new ItemTouchHelper(this)).attachToRecyclerView(recyclerView);
    }

    /**
     * Subclasses append the row's buttons. Buttons with direction 0 appear on right swipes and
     * direction 1 on left swipes, because onChildDraw drops the other kind.
     */
    public abstract void collectButtons(RecyclerView.ViewHolder viewHolder,
                                        List<SwipeButton> buttons);

    @Override
    public final void onChildDraw(
            Canvas canvas,
            RecyclerView recyclerView,
            RecyclerView.ViewHolder viewHolder,
            float dX,
            float dY,
            int actionState,
            boolean isCurrentlyActive
    ) {
        Intrinsics.checkNotNullParameter(canvas, "c");
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        int pos = viewHolder.getAdapterPosition();
        View itemView = viewHolder.itemView;
        Intrinsics.checkNotNullExpressionValue(itemView, "itemView");

        // A negative adapter position (RecyclerView.NO_POSITION is -1) is recorded and nothing is
        // drawn, not even by super.
        if (pos < 0) {
            this.previousPosition = pos;
        } else {

            // Only the swipe state draws buttons, and a dX of exactly 0 draws none.
            if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {

                List<SwipeButton> lbuftons;

                ArrayList<SwipeButton> buffer = new ArrayList<>();
                lbuftons = buffer;

                // Clearing first means collectButtons runs on every swipe frame. The map then
                // holds only the current row's list when onSwiped() reads it.
                this.buttonsByPosition.clear();
                if (dX < 0.0F) {

                    if (!this.buttonsByPosition.containsKey(pos)) {
                        this.collectButtons(viewHolder, lbuftons);
                        // drop the buttons meant for the other swipe direction
                        if (buffer.size() > 0) {
                            ListIterator lit = buffer.listIterator();

                            while (lit.hasNext()) {
                                if (((SwipeButton) lit.next()).direction == 0) {
                                    lit.remove();
                                }
                            }
                        }

                        this.buttonsByPosition.put(pos, lbuftons);


                    } else {

                        Object obj = this.buttonsByPosition.get(pos);
                        Intrinsics.checkNotNull(obj);

                        lbuftons = (List) obj;
                    }

                    // A full-width swipe maps to 250 px per button. With 2 buttons, width 1000 and
                    // dX -300, the result is 2 * -300 * 250 / 1000 = -150. The scaled value also
                    // reaches super.onChildDraw, so the row slides only as far as the buttons
                    // reach.
                    dX = lbuftons.size() * dX * 250 / itemView.getWidth();

                    drawButtons(canvas, itemView, lbuftons, pos, dX);

                } else if (dX > 0.0F) {

                    if (!this.buttonsByPosition.containsKey(pos)) {
                        this.collectButtons(viewHolder, lbuftons);
                        // drop the buttons meant for the other swipe direction
                        if (buffer.size() > 0) {
                            ListIterator lit = buffer.listIterator();

                            while (lit.hasNext()) {
                                if (((SwipeButton) lit.next()).direction == 1) {
                                    lit.remove();
                                }
                            }
                        }

                        this.buttonsByPosition.put(pos, lbuftons);

                    } else {

                        Object obj = this.buttonsByPosition.get(pos);
                        Intrinsics.checkNotNull(obj);

                        lbuftons = (List) obj;

                    }

                    // Same scaling for right swipes: one button, width 1000, dX 500 becomes 125.
                    dX = lbuftons.size() * dX * 250 / itemView.getWidth();

                    drawButtons(canvas, itemView, lbuftons, pos, dX);
                }
            }

            // Non-swipe action states reach this call with dX unscaled.
            super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public final boolean onMove(
            RecyclerView recyclerView,
            RecyclerView.ViewHolder viewHolder,
            RecyclerView.ViewHolder target
    ) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        // Moves are never accepted.
        return false;
    }

    /**
     * Returns the value computed in onSwiped(). Before any swipe it is 0.5.
     */
    @Override
    public final float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        return this.maxSwipeWidth;
    }

    @Override
    public final float getSwipeVelocityThreshold(float defaultValue) {
        // The library default is multiplied by 5, e.g. 1000 becomes 5000.
        return defaultValue * (float)5;
    }

    @Override
    public final float getSwipeEscapeVelocity(float defaultValue) {
        // The library default is cut to a tenth, e.g. 1000 becomes 100.
        return defaultValue * 0.1F;
    }

    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        int pos = viewHolder.getAdapterPosition();
        // A position differing from the last swiped one is queued so that row is redrawn. The
        // first swipe queues the initial -1, which the drain skips, and UniqueIntList ignores a
        // position already waiting.
        if (this.previousPosition != pos) {
            UniqueIntList pending = this.pendingNotifyPositions;

            Intrinsics.checkNotNull(pending);
            pending.add(this.previousPosition);
        }

        this.previousPosition = pos;
        // The map holds the list from the last swipe frame for this row. Without one, the current
        // list is emptied so taps match nothing.
        if (this.buttonsByPosition.containsKey(pos)) {
            Object stored = this.buttonsByPosition.get(this.previousPosition);
            Intrinsics.checkNotNull(stored);
            this.buttons = (List) stored;
        } else {
            List oldButtons = this.buttons;
            Intrinsics.checkNotNull(oldButtons);
            oldButtons.clear();
        }

        this.buttonsByPosition.clear();
        List<SwipeButton> currentButtons = this.buttons;
        Intrinsics.checkNotNull(currentButtons);
        // Example: 2 buttons give 0.5 * 2 * 250 = 250; no buttons give 0.
        this.maxSwipeWidth = 0.5F * (float) currentButtons.size() * (float)250;
        this.notifyPendingRemovals();
    }

    /**
     * Drains the queue fully, passing each non-negative position to the adapter's notifyItemChanged. It is
     * synchronized so two drains cannot interleave.
     */
    public final synchronized void notifyPendingRemovals() {
        while (true) {

            // The loop ends only when the queue is empty, so positions queued during the drain are
            // handled too.
            AbstractCollection pending = this.pendingNotifyPositions;

            Intrinsics.checkNotNull(pending);

            if (pending.isEmpty()) {
                return;
            }

            LinkedList queue = this.pendingNotifyPositions;
            Intrinsics.checkNotNull(queue);

            // poll takes the oldest queued position first.
            Integer position = (Integer) queue.poll();
            Intrinsics.checkNotNull(position);

            if (position.intValue() > -1) {

                RecyclerView.Adapter adapter = this.recyclerView.getAdapter();
                Intrinsics.checkNotNull(adapter);
                adapter.notifyItemChanged(position);
            }
        }
    }

    // lays the buttons side by side, starting at the item edge the swipe uncovers
    public static void drawButtons(Canvas c, View itemView, List buttons, int pos, float dX) {
        SwipeButton button;
        RectF rect;
        float nextEdge;
        if (dX > 0.0F) {

            float right = (float) itemView.getLeft();
            // Each button gets an equal share of the scaled distance. For dX 150 and 2 buttons the
            // share is -75, so from left edge 0 the rectangles span 0 to 75 and then 75 to 150,
            // growing rightwards. With no buttons nothing is drawn.
            float dButtonWidth = (-1 * dX) / (float) buttons.size();

            for (Iterator it = buttons.iterator(); it.hasNext(); right = nextEdge) {
                button = (SwipeButton) it.next();

                nextEdge = right - dButtonWidth;
                rect = new RectF(right, (float) itemView.getTop(), nextEdge, (float) itemView.getBottom());
                button.drawButton(c, rect, pos);
            }
        } else {
            // Left swipes start at the right edge and move left. dX -150, right 1000 and 2 buttons
            // give 925 to 1000, then 850 to 925, so the first button sits against the edge.
            float left = (float) itemView.getRight();
            float dButtonWidth = (-1 * dX) / (float) buttons.size();

            for (Iterator it = buttons.iterator(); it.hasNext(); left = nextEdge) {
                button = (SwipeButton) it.next();

                nextEdge = left - dButtonWidth;
                rect = new RectF(nextEdge, (float) itemView.getTop(), left, (float) itemView.getBottom());
                button.drawButton(c, rect, pos);
            }
        }
    }

    public static final class SwipeButton {
        public final String text;
        public final int color;
        /**
         * Null until first drawn, then the last drawn rectangle, which the tap hit test reads.
         */
        public RectF bounds;
        /**
         * Compared in onChildDraw to decide which swipe direction shows this button.
         */
        public final int direction;
        public final SwipeButtonAction action;
        public final boolean wrapText;

        public SwipeButton( String text, int color, int direction, SwipeButtonAction action, boolean wrapText) {
            this.text = text;
            this.color = color;
            this.direction = direction;
            this.action = action;
            this.wrapText = wrapText;
        }

        public final void drawButton(Canvas c, RectF bounds, int pos) {
            Intrinsics.checkNotNullParameter(c, "c");

            // A new Paint is built on each call: first it fills the background in the button
            // colour, then it is reused for white 36 px text.
            Paint paint = new Paint();

            paint.setColor(this.color);
            c.drawRect(bounds, paint);

            paint.setSubpixelText(true);
            paint.setColor(Color.WHITE);
            paint.setTextSize(36.0F);

            Rect textRect = new Rect();

            float height = bounds.height();
            float width = bounds.width();
            paint.setTextAlign(Paint.Align.LEFT);
            paint.getTextBounds(this.text, 0, this.text.length(), textRect);
            // Centres the text in the rectangle. For width 200, text width 80 and text left 2,
            // textX is 100 - 40 - 2 = 58 from the rectangle's left.
            float textX = width / (float) 2 - (float)textRect.width() / (float) 2 - (float)textRect.left;
            // Vertical centring: height 100, text height 30 and bottom 6 give 50 + 15 - 6 = 59.
            float textY = height / (float) 2 + (float)textRect.height() / (float) 2 - (float)textRect.bottom;

            Context context = AppContext.getContext();
            String language = context.getResources().getConfiguration().locale.getLanguage();
            Intrinsics.checkNotNullExpressionValue(language, "getLanguage(...)");

            // outside Japanese and Chinese, wrapped labels get one word per line
            if (!"ja".equals(language) && !"zh".equals(language) && this.wrapText) {
                // Each word is measured and centred on its own. Lines start 50 above the
                // whole-text baseline and step down 50, so two words land at -50 and 0. textY is
                // not recomputed, so extra words push the block lower.
                int lineOffset = -50;
                List words = StringsKt.split(this.text, new String[]{" "}, false, 0);
                Iterator iterator = words.iterator();

                while (iterator.hasNext()) {
                    String word = (String) iterator.next();

                    paint.getTextBounds(word, 0, word.length(), textRect);

                    textX = width / (float) 2 - (float)textRect.width() / (float) 2 - (float)textRect.left;
                    c.drawText(word, bounds.left + textX, bounds.top + textY + (float)lineOffset, paint);
                    lineOffset += 50;
                }
            } else {
                c.drawText(this.text, bounds.left + textX, bounds.top + textY, paint);
            }

            // Kept so onSingleTapConfirmed can hit-test this button.
            this.bounds = bounds;
        }
    }
}
