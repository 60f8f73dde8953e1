/*
 * Checks that the adapter for signed-in devices shows one row per name and shows "unknown" when a
 * name is empty. It puts the adapter on a RecyclerView inside a real activity, then measures and
 * lays out the list by hand so that its rows exist as child views the test can read.
 */
package org.garrorio.wowtalkbiz.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.garrorio.wowtalkbiz.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QRDeviceAdapterTest {
    @Test
    public void listsSignedInComputersAndNamesAnUnnamedOneUnknown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        QRDeviceAdapter adapter = new QRDeviceAdapter();
        // The empty string is the case under test: its row must read the literal "unknown" and not
        // stay blank.
        adapter.setList(new ArrayList<>(Arrays.asList("Office PC", "")));
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(adapter);
        activity.setContentView(rv);
        // A RecyclerView creates no child rows until it is measured and laid out, so without these
        // two calls getChildCount would be 0. An 800-pixel height leaves room for both rows.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);

        assertEquals(2, rv.getChildCount());
        assertEquals("Office PC", ((TextView) rv.getChildAt(0).findViewById(R.id.qr_device_text)).getText().toString());
        assertEquals("unknown", ((TextView) rv.getChildAt(1).findViewById(R.id.qr_device_text)).getText().toString());
    }
}
