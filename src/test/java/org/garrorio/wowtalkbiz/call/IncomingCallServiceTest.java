/*
 * Tests the incoming one-to-one call path and how both call services behave when restarted. The
 * main test has Bob start a call and join its channel, then hands the app a push as FCMService
 * receives it. It follows the ringing service this starts to its foreground notification, opens
 * the full-screen call screen from that notification, answers, and waits for the server to report
 * the call connected. Service starts are only recorded, so each one is pulled out through
 * startedService and delivered by hand. The other two tests call onStartCommand with a null
 * intent, as the system does after a sticky restart.
 */
package org.garrorio.wowtalkbiz.call;

import static org.garrorio.wowtalkbiz.TestSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.garrorio.wowtalkbiz.TestViews.withinWindow;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import com.google.firebase.messaging.RemoteMessage;

import io.agora.rtc2.ChannelMediaOptions;
import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcEngine;

import org.garrorio.wowtalkbiz.OtherUser;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.TestSession;
import org.garrorio.wowtalkbiz.WeldaBexApplication;
import org.garrorio.wowtalkbiz.fcm.FCMService;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.weldabex.api.WebServerIF;

@RunWith(RobolectricTestRunner.class)
public class IncomingCallServiceTest {
    private TestSession session;

    @Before
    public void setUp() throws Exception {
        session = new TestSession().login("alice");
        WebServerIF.getInstance(session.app).getServerOnOffSet();
        // The contacts the main screen syncs at the start.
        WebServerIF.getInstance(session.app).getCompanyDepts("demo");
        // Only the audio, phone-state and notification permissions are granted. The call started
        // below has is_video 0.
        Shadows.shadowOf(session.app).grantPermissions("android.permission.RECORD_AUDIO",
                "android.permission.READ_PHONE_STATE", "android.permission.POST_NOTIFICATIONS");
    }

    @After
    public void tearDown() {
        RtcEngine.destroy();
        session.stop();
    }

    /**
     * Returns the recorded start aimed at the given service class, matched by the class name of
     * the intent's component.
     */
    private Intent startedService(Class<?> service) {
        return session.startedService(i -> service.getName().equals(i.getComponent().getClassName()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bobsCallArrivesByPushRingsAndIsAnswered() throws Exception {
        // Bob calls from his device and is in the call's channel.
        OtherUser bob = new OtherUser(session, "bob");
        // Bob's call targets uid 101 on channel 101_102-call. Its message id is what the push
        // carries as id and what the status poll asks about.
        long id = bob.send("start_1on1_call", "target_uid", "101", "channel_id", "101_102-call", "is_video", "0")
                .getAsJsonObject("body").getAsJsonObject("start_1on1_call").get("message_id").getAsLong();
        RtcEngine bobs = RtcEngine.create(session.app, "standin-rtc-app", new IRtcEngineEventHandler() { });
        // Bob's engine joins as uid 102, so the channel already holds the caller before Alice
        // answers.
        bobs.joinChannel(null, "101_102-call", 102, new ChannelMediaOptions());

        // The invitation as the system hands the push to the app.
        Robolectric.buildService(FCMService.class).create().get().onMessageReceived(new RemoteMessage.Builder("wowtalk@fcm")
                .addData("to_uid", "101").addData("type", "y_call_invit").addData("from_uid", "102").addData("sender", "102")
                .addData("nickname", "Bob Baba").addData("id", String.valueOf(id)).addData("channel_id", "101_102-call").build());
        // Handling the push starts IncomingCallService. The test builds that service from the very
        // same intent and runs its start command.
        Intent ring = startedService(IncomingCallService.class);
        ServiceController<IncomingCallService> ringingService = Robolectric.buildService(IncomingCallService.class, ring).create().startCommand(0, 1);
        IncomingCallService ringing = ringingService.get();
        // The ringing service's foreground notification carries a full-screen intent, and the
        // intent saved in it must open PersonalCallActivity.
        Notification shown = Shadows.shadowOf(ringing).getLastForegroundNotification();
        Intent screen = Shadows.shadowOf(shown.fullScreenIntent).getSavedIntent();
        assertEquals(PersonalCallActivity.class.getName(), screen.getComponent().getClassName());

        // As in the group tests, the call service is built by hand and its binder registered, so
        // the call screen binds to this instance.
        AgoraCallService service = Robolectric.buildService(AgoraCallService.class).create().get();
        Shadows.shadowOf(session.app).setComponentNameAndServiceForBindService(
                new ComponentName(session.app, AgoraCallService.class), service.onBind(new Intent()));
        PersonalCallActivity activity = Robolectric.buildActivity(PersonalCallActivity.class, screen).setup().get();
        // The call screen stops the ringing service, which the system then ends (else its status poll ends the answered call).
        assertEquals(IncomingCallService.class.getName(), Shadows.shadowOf(session.app).getNextStoppedService().getComponent().getClassName());
        ringingService.destroy();
        // The call screen's start of AgoraCallService is delivered by hand.
        service.onStartCommand(startedService(AgoraCallService.class), 0, 1);
        // Answer lies a scroll away on the default screen.
        View answer = activity.findViewById(R.id.action_answer_call);
        // Asking for Answer's rectangle to be on screen scrolls its parents, so withinWindow can
        // find it whole in the window.
        answer.requestRectangleOnScreen(new Rect(0, 0, answer.getWidth(), answer.getHeight()), true);
        withinWindow(answer).performClick();
        // The app's chatTargetActive flag must turn true after the answer.
        await(() -> ((WeldaBexApplication) session.app).chatTargetActive);
        // Polls the server as Bob until this call's status reads 2.
        await(() -> {
            try {
                return bob.send("get_call_status", "message_id", String.valueOf(id)).toString().contains("\"call_status\":2");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // Connected: Answer is gone.
        await(() -> !answer.isShown());
    }

    @Test
    public void theRingingServiceRestartedByTheSystemWithoutItsIntentStartsQuietly() {
        // The system restarts the sticky service it killed while ringing, handing it no intent.
        ServiceController<IncomingCallService> restarted = Robolectric.buildService(IncomingCallService.class).create();
        // With no intent, onStartCommand must return START_STICKY_COMPATIBILITY instead of
        // failing.
        assertEquals(android.app.Service.START_STICKY_COMPATIBILITY, restarted.get().onStartCommand(null, 0, 2));
        restarted.destroy();
    }

    @Test
    public void theCallServiceRestartedByTheSystemWithoutItsIntentShowsItsIcon() {
        // The system restarts the sticky call service it killed, handing it no intent.
        ServiceController<AgoraCallService> restarted = Robolectric.buildService(AgoraCallService.class).create();
        restarted.get().onStartCommand(null, 0, 2);
        // Even without an intent, the call service must have gone to the foreground with a
        // notification whose small icon is set.
        assertNotNull(Shadows.shadowOf(restarted.get()).getLastForegroundNotification().getSmallIcon());
        restarted.destroy();
    }
}
