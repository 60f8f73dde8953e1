/*
 * Opens the search screen in contact mode as alice and taps its filter label to show the popup. It
 * picks the second of the popup's three contact types and confirms. The test checks that the popup
 * closes, that the search parameters then hold type 1 alone, and that the label text ends with the
 * groups entry's string.
 */
package org.garrorio.wowtalkbiz.widget.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.TestSession;
import org.garrorio.wowtalkbiz.common.search.SearchActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;

import unnamed.SearchSourceType;

@RunWith(RobolectricTestRunner.class)
public class FilterPopupTest {
    private TestSession session;

    @Before
    public void setUp() throws Exception {
        session = new TestSession().login("alice");
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /** The contact search's filter popup shows below its label, and the chosen type reaches the search. */
    @Test
    public void theContactFilterPopupShowsAndItsChoiceReachesTheSearch() {
        Intent intent = new Intent(session.app, SearchActivity.class)
                .putExtra("source_type", SearchSourceType.CONTACT.value());
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();

        activity.filterText.performClick();
        // The popup is posted 200 ms later while the search box has focus.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The popup is read as the latest dialog shown, so nothing else may open a dialog between
        // the click and here.
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());

        RecyclerView types = popup.findViewById(R.id.tags_rv);
        assertEquals(3, types.getAdapter().getItemCount());
        // Adapter position 1 must give contact type 1, as the contactTypes check below expects.
        types.findViewHolderForAdapterPosition(1).itemView.performClick();
        popup.findViewById(R.id.search_ok_btn).performClick();
        // Runs the work the OK click posted before the popup and the parameters are checked.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertFalse(popup.isShowing());
        assertEquals(Collections.singletonList(1), activity.searchParams.contactFilter.contactTypes);
        assertTrue(activity.filterText.getText().toString()
                .endsWith(activity.getString(R.string.search_filter_contact_groups)));
    }
}
