/*
 * Checks the case where push-to-talk is on (ptt_flag) and PushToTalkService is listed as running.
 * A phone-state broadcast followed by the call going off-hook must make the app start
 * PushToTalkService with the stop_recording_without_sending action.
 */
package org.garrorio.wowtalkbiz.receiver;

import static org.junit.Assert.assertEquals;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.garrorio.wowtalkbiz.TestSession;
import org.garrorio.wowtalkbiz.sms.ptt.PushToTalkService;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowSystemClock;
import org.weldabex.api.AppPreferences;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PhoneCallReceiverTest {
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
    public void anAnsweredCallStopsThePushToTalkRecording() {
        // Push-to-talk is on and its service runs when the phone's call state changes, on a device up for a while.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        AppPreferences.defaultPrefs.edit().putBoolean("ptt_flag", true).commit();
        // This single entry is all the ActivityManager lists as running, so a lookup for
        // PushToTalkService finds it.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(session.app, PushToTalkService.class);
        Shadows.shadowOf((ActivityManager) session.app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));
        // The phone-state broadcast comes first. The off-hook state is set only after the
        // broadcast has been handled on the main looper.
        session.app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // The test expects this change to off-hook, an answered call, to start the stop.
        Shadows.shadowOf((TelephonyManager) session.app.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        Intent started;
        String action = null;
        // Intents for other services are skipped. The loop ends at the first PushToTalkService
        // intent or at an empty queue, which leaves action null and fails the assert.
        while ((started = Shadows.shadowOf(session.app).getNextStartedService()) != null && action == null) {
            if (PushToTalkService.class.getName().equals(started.getComponent().getClassName())) {
                action = started.getAction();
            }
        }
        assertEquals("stop_recording_without_sending", action);
    }
}
