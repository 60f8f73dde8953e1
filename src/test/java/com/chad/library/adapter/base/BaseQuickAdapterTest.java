/*
 * Robolectric tests of BaseQuickAdapter through a RecyclerView that is laid out by hand. Names
 * binds three strings, uppercased, into text1. show puts the adapter on screen in a fresh
 * activity. relayout measures and lays out the list again after each data change so its children
 * match the adapter. The tests cover rows after a header, tap positions, changing and emptying the
 * list with an empty view, and the load-more row of LoadMoreModule.
 */
package com.chad.library.adapter.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseQuickAdapterTest {

    static class Names extends BaseQuickAdapter<String, BaseViewHolder> implements LoadMoreModule {
        Names() {
            // The data is a mutable ArrayList, because Arrays.asList alone is fixed in size.
            super(android.R.layout.simple_list_item_1, new ArrayList<>(Arrays.asList("ann", "bob", "cy")));
        }

        @Override
        protected void convert(BaseViewHolder holder, String item) {
            holder.setText(android.R.id.text1, item.toUpperCase());
        }
    }

    private static RecyclerView show(BaseQuickAdapter<?, ?> adapter) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(adapter);
        activity.setContentView(rv);
        relayout(rv);
        return rv;
    }

    private static void relayout(RecyclerView rv) {
        // Exact 480 x 2000 specs leave room for all the rows these tests show, so getChildAt can
        // reach each row.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
    }

    private static String text(RecyclerView rv, int i) {
        return ((TextView) rv.getChildAt(i).findViewById(android.R.id.text1)).getText().toString();
    }

    @Test
    public void bindsEachItemAndReportsTapsByItemPosition() {
        Names adapter = new Names();
        TextView header = new TextView(Robolectric.buildActivity(Activity.class).setup().get());
        adapter.addHeaderView(header);
        AtomicInteger tapped = new AtomicInteger(-1);
        adapter.t = (a, view, position) -> tapped.set(position);
        RecyclerView rv = show(adapter);

        // One header plus three items makes 4 children, with the items at 1 to 3.
        assertEquals(4, rv.getChildCount());
        assertEquals("ANN", text(rv, 1));
        assertEquals("CY", text(rv, 3));
        // Child 2 is the second item, and the position recorded is 1, counted without the header.
        // P(1) gives back the raw item "bob", not its uppercased text.
        rv.getChildAt(2).performClick();
        assertEquals(1, tapped.get());
        assertEquals("bob", adapter.P(1));
    }

    @Test
    public void listChangesShowAndEmptyListShowsTheEmptyView() {
        Names adapter = new Names();
        RecyclerView rv = show(adapter);
        // After h0 with one item and a relayout, only "DEE" is on screen.
        adapter.h0(Arrays.asList("dee"));
        relayout(rv);
        assertEquals(1, rv.getChildCount());
        assertEquals("DEE", text(rv, 0));

        adapter.z(Arrays.asList("eve", "fay"));
        adapter.a0(0);
        relayout(rv);
        // After z and then a0(0), the data is just eve and fay, so dee is gone.
        assertEquals(Arrays.asList("eve", "fay"), adapter.getData());

        TextView empty = new TextView(rv.getContext());
        empty.setText("nothing");
        adapter.f0(empty);
        adapter.h0(new ArrayList<>());
        relayout(rv);
        // With an empty view set and empty data, the one row counted is the empty view.
        assertEquals(1, adapter.getItemCount());
        assertEquals(BaseQuickAdapter.EMPTY_VIEW, adapter.getItemViewType(0));
    }

    @Test
    public void loadMoreRowAsksForTheNextPageUntilTheEnd() {
        Names adapter = new Names();
        AtomicInteger asked = new AtomicInteger();
        adapter.getLoadMoreModule().setOnLoadMoreListener(asked::incrementAndGet);
        RecyclerView rv = show(adapter);
        // Idling the main looper runs queued main-thread work before the counts are read.
        ShadowLooper.idleMainLooper();
        // The load-more row adds one to the count, so 3 items give 4, and the listener has been
        // asked once.
        assertEquals(4, adapter.getItemCount());
        assertEquals(1, asked.get());

        adapter.z(Arrays.asList("dee"));
        adapter.getLoadMoreModule().loadMoreComplete();
        relayout(rv);
        ShadowLooper.idleMainLooper();
        // A second request comes only after loadMoreComplete and a fresh layout.
        assertEquals(2, asked.get());

        adapter.getLoadMoreModule().loadMoreEnd(true);
        relayout(rv);
        // After loadMoreEnd(true), the count is 4 and load more stays enabled.
        assertEquals(4, adapter.getItemCount());
        assertTrue(adapter.getLoadMoreModule().isEnableLoadMore());
    }
}
