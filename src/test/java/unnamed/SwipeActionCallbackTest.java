/*
 * Lays out a 400 by 600 RecyclerView of three 100-pixel rows and drives SwipeActionCallback by
 * hand. For the row at position 1 it calls onChildDraw with dx -200 and then onSwiped to the left.
 * It then sends a touch-down far below the rows. The anonymous subclass offers two buttons per row
 * on different sides. The test checks that a left swipe keeps only one button and sets the
 * threshold that one button gives. It also checks that the touch clears previousPosition and
 * causes an item-change notification for row 1, which an adapter observer records.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SwipeActionCallbackTest {

    /**
     * Always three rows of height 100, so they cover y 0 to 300 of the 600-pixel list and leave
     * empty space below.
     */
    static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            return new RecyclerView.ViewHolder(row) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText("row " + position);
        }

        @Override
        public int getItemCount() {
            return 3;
        }
    }

    @Test
    public void leftSwipeOpensTheRowsButtonsAndATouchElsewhereClosesIt() {
        // AppContext is pointed at the test application before the callback is built.
        AppContext.applicationRef = new SoftReference<>(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new Rows());
        activity.setContentView(list, new ViewGroup.LayoutParams(400, 600));
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        // Layout must happen before findViewHolderForAdapterPosition, which otherwise finds no
        // holder.
        list.layout(0, 0, 400, 600);
        SwipeActionCallback callback = new SwipeActionCallback(activity, list) {
            @Override
            public void collectButtons(RecyclerView.ViewHolder viewHolder, List<SwipeButton> buttons) {
                // Delete has side value 1 and Pin has 0. After a left swipe only Delete remains.
                buttons.add(new SwipeButton("Delete", Color.RED, 1, () -> { }, false));
                buttons.add(new SwipeButton("Pin", Color.BLUE, 0, () -> { }, false));
            }
        };
        List<Integer> refreshed = new ArrayList<>();
        // The two-argument change notification forwards to this payload overload with a null
        // payload, so every item-change notification is recorded here by its start position.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                refreshed.add(positionStart);
            }
        });

        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
        // A bitmap-backed canvas gives onChildDraw a real surface to draw the buttons on.
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888));
        // A negative dx means a leftward drag, and true marks it as still under the user's finger.
        callback.onChildDraw(canvas, list, row, -200f, 0f, ItemTouchHelper.ACTION_STATE_SWIPE, true);
        callback.onSwiped(row, ItemTouchHelper.LEFT);
        // A left swipe keeps only the left-side button, and one button lets the row open to 125.
        assertEquals(1, callback.buttons.size());
        assertEquals("Delete", callback.buttons.get(0).text);
        // With the single remaining button, the row opens to 125.
        assertEquals(125f, callback.getSwipeThreshold(row), 0f);

        long now = SystemClock.uptimeMillis();
        // At y 550 the touch falls below all three rows, on empty list space. It is sent through
        // the list so the callback's touch handling sees it.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20f, 550f, 0));
        // A previousPosition of -1 means no row is open any more. The recorded change at position
        // 1 shows that the open row was asked to redraw.
        assertEquals(-1, callback.previousPosition);
        assertTrue(refreshed.contains(1));
    }
}
