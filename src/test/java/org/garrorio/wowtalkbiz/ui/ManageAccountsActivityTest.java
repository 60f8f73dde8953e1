/*
 * Checks switching from alice to bob, both saved on this device, through the account list that the
 * me tab's title button opens. bob's own preferences file is seeded with the timeline switch off;
 * the wow tab, opened while alice is active, shows two tabs, and after the switch that same
 * TabLayout must drop to one with tab index 2 current, so the switch updates the tab from the new
 * account's settings. Afterwards bob, uid 102, is the active uid and first in the stored list.
 */
package org.garrorio.wowtalkbiz.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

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

import unnamed.WowTabFragment;

@RunWith(RobolectricTestRunner.class)
public class ManageAccountsActivityTest {
    private TestSession session;

    @Before
    public void setUp() throws Exception {
        // bob used this device before alice; both accounts are kept.
        session = new TestSession().login("bob").saveAccount().login("alice").saveAccount();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void anotherStoredAccountIsSwitchedToFromTheMeTab() throws Exception {
        // bob's settings as the device kept them from his last session: his company has no timeline.
        session.app.getSharedPreferences(session.app.getPackageName() + "_102", Context.MODE_PRIVATE)
                .edit().putBoolean("on_off_moment", false).commit();
        StartActivity start = TestSession.openStart();
        WowTabFragment wow = TestSession.openTab(start, StartActivity.TAB_WOW);
        TabLayout wowTabs = wow.headerView.findViewById(R.id.wow_type_layout);
        // Under alice both the timeline and the tasks tabs show.
        assertEquals(2, wowTabs.getTabCount());
        TestSession.openTab(start, StartActivity.TAB_ME).getView().findViewById(R.id.title_right_1_btn).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so later checks on start
        // see only newer starts.
        Intent manage = Shadows.shadowOf(start).getNextStartedActivity();
        assertEquals(ManageAccountsActivity.class.getName(), manage.getComponent().getClassName());

        ManageAccountsActivity accounts = Robolectric.buildActivity(ManageAccountsActivity.class, manage).setup().get();
        // The list's unread counts load first, as a user sees them: that refresh (TaskRunnable3 16) saves the list it read.
        TestSession.await(() -> TestSession.idle(unnamed.ThreadPools.defaultExecutor));
        RecyclerView list = accounts.findViewById(R.id.accounts_rv);
        // RecyclerView creates no row views until measured and laid out; a 480 by 1600 box gives
        // all three rows room, so position 1 has a view.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        assertEquals(3, list.getAdapter().getItemCount());
        // Position 1 must be bob's row, as the uid check after the switch shows.
        list.getLayoutManager().findViewByPosition(1).performClick();

        // The switch completes asynchronously; peek leaves the intent queued for the get that
        // follows.
        TestSession.settle(() -> Shadows.shadowOf(accounts).peekNextStartedActivity() != null);
        Intent next = Shadows.shadowOf(accounts).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("102", AppPreferences.getUid());
        // The account switched to moves to the front of the stored list.
        assertEquals("102", AppPreferences.getAccountList().get(0).uid);
        // The timeline and tasks tab follows bob's settings: his tasks alone.
        assertEquals(1, wowTabs.getTabCount());
        assertEquals(2, wow.currentTab);
    }
}
