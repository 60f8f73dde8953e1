package org.garrorio.wowtalkbiz.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.TestSession;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.weldabex.api.AppPreferences;

import unnamed.NoticeTimeSettings;

@RunWith(RobolectricTestRunner.class)
public class NoticeSettingActivityTest {
    private TestSession session;

    @Before
    public void setUp() throws Exception {
        session = MeTab.alice();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void newMessageNoticesGoOffAndQuietHoursAreSwitchedOn() {
        NoticeSettingActivity notices = Robolectric.buildActivity(NoticeSettingActivity.class,
                MeTab.tap(R.id.notification_tv)).setup().get();
        assertTrue(notices.newMessageIv.isSelected());
        notices.newMessageIv.performClick();
        MeTab.until(() -> !notices.newMessageIv.isSelected());
        assertFalse(AppPreferences.defaultPrefs.getBoolean("sys_notice_new_message", true));

        notices.noticeTimeTv.performClick();
        NoticeTimeListActivity quietHours = Robolectric.buildActivity(NoticeTimeListActivity.class,
                shadowOf(notices).getNextStartedActivity()).setup().get();
        quietHours.onOffView.performClick();
        MeTab.until(() -> quietHours.timeDetailLayout.getVisibility() == View.VISIBLE);
        assertTrue(NoticeTimeSettings.load(session.app).enabled);
        assertEquals(View.VISIBLE, quietHours.findViewById(R.id.weekday_layout).getVisibility());
    }
}
