/*
 * Reads the item offsets of GridLinearItemDecoration and SpacingItemDecoration on a RecyclerView
 * laid out at 480 by 2000 pixels inside an activity. show attaches the adapter and layout manager
 * and forces measure and layout so child views exist. offsets then asks a decoration about one
 * child. Grid cases cover outer columns, row starts and a full-width footer; list cases cover top
 * spacing on the first row and an empty view.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GridLinearItemDecorationTest {

    /**
     * Adapter over strings using the platform one-line layout. The items are copied into an
     * ArrayList because Arrays.asList alone gives a fixed-size list.
     */
    static class Rows extends BaseQuickAdapter<String, BaseViewHolder> {
        Rows(String... items) {
            super(android.R.layout.simple_list_item_1, new ArrayList<>(Arrays.asList(items)));
        }

        @Override
        protected void convert(BaseViewHolder holder, String item) {
            holder.setText(android.R.id.text1, item);
        }
    }

    /**
     * JUnit creates a new test instance for each test, so each test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private RecyclerView show(Rows adapter, RecyclerView.LayoutManager layoutManager) {
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(adapter);
        activity.setContentView(rv);
        // Measures and lays out at exact sizes straight away, without waiting for a frame, so
        // getChildAt returns bound children.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
        return rv;
    }

    private static Rect offsets(RecyclerView.ItemDecoration decoration, RecyclerView rv, int child) {
        Rect out = new Rect();
        // A fresh State is passed in, so the offsets depend only on the child's position and the
        // RecyclerView's layout manager.
        decoration.getItemOffsets(out, rv.getChildAt(child), rv, new RecyclerView.State());
        return out;
    }

    @Test
    public void gridColumnsGetOuterSpacingAndTheFooterSpansTheWidth() {
        Rows adapter = new Rows("a", "b", "c", "d");
        adapter.addFooterView(new TextView(activity));
        RecyclerView rv = show(adapter, new GridLayoutManager(activity, 3));
        // The expected values show the arguments as left 8, right 4, top 6, includeTop false and
        // bottom 5. Column 0's left becomes 8 + 4 = 12, and column 2's right becomes 4 + 8 = 12.
        GridLinearItemDecoration decoration = new GridLinearItemDecoration(8, 4, 6, false, 5);

        // first row: no top spacing without includeTop; outer columns add the other side's spacing
        assertEquals(new Rect(12, 0, 4, 5), offsets(decoration, rv, 0));
        assertEquals(new Rect(8, 0, 4, 5), offsets(decoration, rv, 1));
        assertEquals(new Rect(8, 0, 12, 5), offsets(decoration, rv, 2));
        // second row starts again at column 0, with top spacing
        assertEquals(new Rect(12, 6, 4, 5), offsets(decoration, rv, 3));
        // the footer (position 4, column 1) keeps top and bottom but no side spacing
        assertEquals(new Rect(0, 6, 0, 5), offsets(decoration, rv, 4));
    }

    @Test
    public void listsSpaceOnlyTheFirstRowOnTopAndLeaveTheEmptyViewAlone() {
        RecyclerView rv = show(new Rows("a", "b"), new LinearLayoutManager(activity));
        // In a one-column list the sides stay 8 and 4 with no outer doubling. includeTop gives
        // only the first row its top of 6.
        assertEquals(new Rect(8, 6, 4, 5), offsets(new GridLinearItemDecoration(8, 4, 6, true, 5), rv, 0));
        assertEquals(new Rect(8, 0, 4, 5), offsets(new GridLinearItemDecoration(8, 4, 6, true, 5), rv, 1));
        // SpacingItemDecoration(7, true) puts 7 above and below the first item and only below the
        // items after it.
        assertEquals(new Rect(0, 7, 0, 7), offsets(new SpacingItemDecoration(7, true), rv, 0));
        assertEquals(new Rect(0, 0, 0, 7), offsets(new SpacingItemDecoration(7, true), rv, 1));

        Rows empty = new Rows();
        // With no items, child 0 is the empty view, and both decorations give it zero offsets.
        empty.setEmptyView(new TextView(activity));
        rv = show(empty, new LinearLayoutManager(activity));
        assertEquals(new Rect(), offsets(new GridLinearItemDecoration(8, 4, 6, true, 5), rv, 0));
        assertEquals(new Rect(), offsets(new SpacingItemDecoration(7, true), rv, 0));
    }
}
