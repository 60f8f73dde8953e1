/*
 * Checks that clicking each of the five tab rows of the main screen shows that tab's fragment
 * under its tag, marks the row selected and leaves every other tab's fragment hidden or not added.
 * The tabs are clicked in the order 1, 2, 3, 4, 0, so tab 0 is reached by switching back from
 * another tab and not only as the opening state.
 */
package org.garrorio.wowtalkbiz.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import org.garrorio.wowtalkbiz.TestSession;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTabsTest {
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
    public void eachTabShowsItsPage() {
        StartActivity start = TestSession.openStart();
        // The seed company uses plugins: once the main screen's sync stores its switches, the services tab is the cooperation tab.
        TestSession.await(() -> StartActivity.COOPERATION_FRAGMENT.equals(StartActivity.TAB_CLASSES[StartActivity.TAB_SERVICE]));
        // Expected class names by tab index, with the cooperation page at index 2 once the wait
        // above has passed.
        String[] expected = {"SmsFragment", "WowTabFragment", "CooperationFragment", "ContactsFragment", "MeFragment"};
        for (int tab : new int[]{1, 2, 3, 4, 0}) {
            start.tabRows()[tab].performClick();
            // Idling runs the fragment transaction the click queued, so the lookup by tag finds
            // the result.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Fragment shown = start.getSupportFragmentManager().findFragmentByTag(StartActivity.TAB_NAMES[tab]);
            assertNotNull(StartActivity.TAB_NAMES[tab], shown);
            assertEquals(expected[tab], shown.getClass().getSimpleName());
            assertTrue(shown.isVisible());
            assertTrue(start.tabRows()[tab].isSelected());
            for (int other = 0; other < 5; other++) {
                Fragment f = start.getSupportFragmentManager().findFragmentByTag(StartActivity.TAB_NAMES[other]);
                // f == null accepts tabs whose fragment has not been added.
                assertTrue(other == tab || f == null || f.isHidden());
            }
        }
    }
}
