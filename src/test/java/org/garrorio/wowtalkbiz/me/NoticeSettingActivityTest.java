/*
 * Drives the notification settings screens under Robolectric, one screen at a time. Each test
 * builds a screen from the intent the previous screen started, clicks a control, waits for the
 * result to show, then checks what was stored. The first test turns new-message notices off and
 * switches quiet hours on. The second goes on into the weekday detail and the repeat-day picker,
 * and hands the picker's result back by hand.
 */
package org.garrorio.wowtalkbiz.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import java.util.Arrays;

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
    /**
     * Opened fresh in setUp and stopped in tearDown. Its app is the context that
     * NoticeTimeSettings is loaded from.
     */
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
        // The switch starts selected, so one click turns new-message notices off.
        assertTrue(notices.newMessageIv.isSelected());
        notices.newMessageIv.performClick();
        // The switch's state may change only after posted work runs, so await polls until it is
        // deselected.
        TestSession.await(() -> !notices.newMessageIv.isSelected());
        // The read defaults to true, so the assertion fails if the click stored nothing.
        assertFalse(AppPreferences.defaultPrefs.getBoolean("sys_notice_new_message", true));

        notices.noticeTimeTv.performClick();
        // Robolectric records a started activity without launching it. The next started intent is
        // taken here and the screen is built from it, which also proves that the tap started
        // something.
        NoticeTimeListActivity quietHours = Robolectric.buildActivity(NoticeTimeListActivity.class,
                shadowOf(notices).getNextStartedActivity()).setup().get();
        quietHours.onOffView.performClick();
        // The time detail layout becomes visible once quiet hours are on, so its visibility shows
        // that the toggle took effect.
        TestSession.await(() -> quietHours.timeDetailLayout.getVisibility() == View.VISIBLE);
        assertTrue(NoticeTimeSettings.load(session.app).enabled);
        assertEquals(View.VISIBLE, quietHours.findViewById(R.id.weekday_layout).getVisibility());
    }

    @Test
    public void quietHoursOnWeekdaysRepeatOnTheDaysPicked() {
        NoticeSettingActivity notices = Robolectric.buildActivity(NoticeSettingActivity.class,
                MeTab.tap(R.id.notification_tv)).setup().get();
        notices.noticeTimeTv.performClick();
        NoticeTimeListActivity quietHours = Robolectric.buildActivity(NoticeTimeListActivity.class,
                shadowOf(notices).getNextStartedActivity()).setup().get();
        quietHours.onOffView.performClick();
        TestSession.await(() -> quietHours.timeDetailLayout.getVisibility() == View.VISIBLE);
        // The weekday row is clicked only after the detail layout is visible, since it sits inside
        // that layout.
        quietHours.findViewById(R.id.weekday_layout).performClick();
        NoticeTimeDetailActivity weekdays = Robolectric.buildActivity(NoticeTimeDetailActivity.class,
                shadowOf(quietHours).getNextStartedActivity()).setup().get();
        weekdays.onOffView.performClick();
        TestSession.await(() -> weekdays.onOffView.isSelected());

        weekdays.repeatView.performClick();
        // The repeat row starts for a result. Its intent is kept so that receiveResult below can
        // be matched to this request.
        Intent pick = shadowOf(weekdays).getNextStartedActivityForResult().intent;
        NoticeTimeRepeatActivity days = Robolectric.buildActivity(NoticeTimeRepeatActivity.class, pick).setup().get();
        days.findViewById(R.id.weekday_mon_checkbox).performClick();
        days.findViewById(R.id.weekday_wed_checkbox).performClick();
        days.findViewById(R.id.title_right_1_btn).performClick();
        // Robolectric does not deliver results between activities built this way, so the picker's
        // result code and data are passed back to the weekday screen here.
        shadowOf(weekdays).receiveResult(pick, shadowOf(days).getResultCode(), shadowOf(days).getResultIntent());
        TestSession.await(() -> "Monday, Wednesday".contentEquals(weekdays.repeatView.getText()));
        // The days picked are stored as 1 for Monday and 3 for Wednesday, in the same order as the
        // text the row shows.
        assertEquals(Arrays.asList(1, 3), NoticeTimeSettings.load(session.app).weekdayTimeSettings.repeats);
    }
}
