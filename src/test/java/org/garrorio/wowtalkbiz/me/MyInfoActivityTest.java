package org.garrorio.wowtalkbiz.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.TestSession;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.weldabex.api.ChatDatabase;

@RunWith(RobolectricTestRunner.class)
public class MyInfoActivityTest {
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
    public void myProfileShowsMyNameAndSavesANewStatus() {
        MyInfoActivity profile = Robolectric.buildActivity(MyInfoActivity.class,
                MeTab.tap(R.id.my_info_layout)).setup().get();
        assertEquals("Alice Abe", profile.nameTv.getText().toString());

        profile.findViewById(R.id.status_layout).performClick();
        Intent edit = shadowOf(profile).getNextStartedActivity();
        InputStatusActivity status = Robolectric.buildActivity(InputStatusActivity.class, edit).setup().get();
        status.meetingStatusButton.performClick();
        status.findViewById(R.id.title_right_1_btn).performClick();
        MeTab.until(status::isFinishing);

        shadowOf(profile).receiveResult(edit, Activity.RESULT_OK, shadowOf(status).getResultIntent());
        String meeting = profile.getString(R.string.status_meeting);
        assertEquals(meeting, profile.statusValueTv.getText().toString());
        assertEquals(meeting, ChatDatabase.getInstance(session.app).getBuddyDetail("101").getStatusText());
    }
}
