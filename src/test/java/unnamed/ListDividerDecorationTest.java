/*
 * Checks the offsets that ListDividerDecoration gives the first child of a laid-out RecyclerView.
 * A helper builds a fresh list in the activity and lays it out at a fixed size so that children
 * exist. It then calls the decoration directly for the first child. The test compares the result
 * with a gap read from a dimension resource, once for an adapter with rows and once for an adapter
 * that shows only its empty view.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.garrorio.wowtalkbiz.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "xhdpi")
public class ListDividerDecorationTest {

    /**
     * A minimal BaseQuickAdapter over strings that uses the platform's one-line list item layout.
     * The varargs are copied into an ArrayList so the adapter holds a list it can change.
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

    private static Rect offsetsOfFirstRow(Activity activity, Rows adapter) {
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(adapter);
        activity.setContentView(rv);
        // Measure and layout must run before getChildAt(0). Without them the list has no children,
        // and the decoration would be handed null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
        Rect out = new Rect();
        // The decoration is called directly with a new State and a throwaway Rect instead of being
        // attached to the list, so only its offset logic is exercised.
        new ListDividerDecoration(activity).getItemOffsets(out, rv.getChildAt(0), rv, new RecyclerView.State());
        return out;
    }

    @Test
    public void rowsGetTheDividerGapButTheEmptyViewDoesNot() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The xhdpi qualifier fixes the density, so this pixel size is the same on every run. The
        // cast truncates it to the int that Rect offsets use.
        int gap = (int) activity.getResources().getDimension(R.dimen.border_1_half);

        // With two rows the first child is a real row, and only its bottom edge gets the gap.
        assertEquals(new Rect(0, 0, 0, gap), offsetsOfFirstRow(activity, new Rows("a", "b")));

        // An adapter with no items but with an empty view set has the empty view as its first
        // child, and that child must get all-zero offsets.
        Rows empty = new Rows();
        empty.setEmptyView(new TextView(activity));
        assertEquals(new Rect(), offsetsOfFirstRow(activity, empty));
    }
}
