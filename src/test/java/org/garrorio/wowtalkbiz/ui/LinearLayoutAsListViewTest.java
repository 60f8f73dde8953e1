/*
 * Checks that LinearLayoutAsListView, given an ArrayAdapter of three strings, shows one TextView
 * child per item in adapter order.
 */
package org.garrorio.wowtalkbiz.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LinearLayoutAsListViewTest {
    @Test
    public void showsOneRowPerItemInOrderAndRebuildsWithoutDuplicates() {
        Application app = RuntimeEnvironment.getApplication();
        LinearLayoutAsListView list = new LinearLayoutAsListView(app);
        // simple_list_item_1 makes each row a single TextView, which the casts below rely on.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(app, android.R.layout.simple_list_item_1,
                Arrays.asList("first", "second", "third"));
        list.setListAdapter(adapter);
        // Counting 3 children after both setListAdapter and rebuildViews means any rows built
        // earlier were replaced, not added to.
        list.rebuildViews();

        assertEquals(3, list.getChildCount());
        assertEquals("first", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("third", ((TextView) list.getChildAt(2)).getText().toString());
    }
}
