/*
 * Checks the one-time guide over the department tab of the reply-members screen opened for a
 * department group: selecting tab 1 shows a guide with an okBtn, clicking it removes the guide and
 * records guide_at_dept in the root preferences, and selecting the tab again shows no guide while
 * the all-members list stays visible. The main looper is idled after each step so posted work runs
 * before the checks.
 */
package org.garrorio.wowtalkbiz.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.TestSession;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.weldabex.api.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class ReplyMembersActivityTest {
    private TestSession session;

    @Before
    public void setUp() throws Exception {
        session = new TestSession().login("alice");
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void theDepartmentGuideShowsOnceAndItsOkButtonPutsItAway() {
        // As the chat room's @ button opens it for a department's room.
        Intent intent = new Intent(session.app, ReplyMembersActivity.class)
                .putExtra("is_dept", true).putExtra("group_id", "d2");
        ReplyMembersActivity screen = Robolectric.buildActivity(ReplyMembersActivity.class, intent).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // Tab 1 is the department tab, where the guide appears.
        screen.binding.tabLayout.getTabAt(1).select();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        View ok = screen.findViewById(R.id.okBtn);
        assertNotNull("the guide over the screen", ok);
        assertTrue(ok.isShown());

        ok.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // A null lookup means the guide's view was removed, not merely hidden.
        assertNull(screen.findViewById(R.id.okBtn));
        assertTrue(AppPreferences.rootPrefs.getBoolean("guide_at_dept", false));

        // Switching away and back runs the tab's selection again, which would show the guide once
        // more if the stored flag were ignored.
        screen.binding.tabLayout.getTabAt(0).select();
        screen.binding.tabLayout.getTabAt(1).select();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertNull(screen.findViewById(R.id.okBtn));
        assertEquals(View.VISIBLE, screen.binding.allListView.getVisibility());
    }
}
