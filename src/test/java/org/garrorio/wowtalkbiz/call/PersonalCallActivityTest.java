/*
 * Robolectric tests for the one-to-one call screen, started from alice's chat with Bob. Each test
 * builds AgoraCallService by hand and registers its binder before the call screen is built, so the
 * screen's bind reaches that instance and the test can read its message id, engine and duration.
 * startsTheCall then hands the service its start intent, because Robolectric records started
 * services without running them. Bob's side is played by OtherUser server requests plus a second
 * RtcEngine joining the same channel. tearDown destroys the engine between tests.
 */
package org.garrorio.wowtalkbiz.call;

import static org.garrorio.wowtalkbiz.TestSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import io.agora.rtc2.ChannelMediaOptions;
import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcEngine;

import org.garrorio.wowtalkbiz.OtherUser;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.TestSession;
import org.garrorio.wowtalkbiz.TestViews;
import org.garrorio.wowtalkbiz.WeldaBexApplication;
import org.garrorio.wowtalkbiz.sms.ChattingActivity;
import org.garrorio.wowtalkbiz.sms.SmsFragment;
import org.garrorio.wowtalkbiz.ui.StartActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.weldabex.api.WebServerIF;
import unnamed.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class PersonalCallActivityTest {
    private TestSession session;

    @Before
    public void setUp() throws Exception {
        // The settings fetch runs here because the call screen needs the engine key that the main
        // screen would otherwise have loaded.
        session = new TestSession().login("alice");
        // The main screen fetches the company's settings (the call engine's key among them) at the start.
        WebServerIF.getInstance(session.app).getServerOnOffSet();
    }

    @After
    public void tearDown() {
        // RtcEngine keeps one engine per process, so without destroy the next test's create would
        // get this test's engine and channel.
        RtcEngine.destroy();
        session.stop();
    }

    /** The call screen's intent as the chat room with Bob starts it from its call button. */
    private static Intent callScreenFromTheChatWithBob() {
        // The overload builds a fresh main screen for tests that do not need one of their own.
        return callScreenFromTheChatWithBob(Robolectric.buildActivity(StartActivity.class).setup().get());
    }

    private static Intent callScreenFromTheChatWithBob(StartActivity main) {
        // startChat only records an intent on main; the chat room is then built from that recorded
        // intent.
        ChattingActivity.startChat(main, "102");
        ChattingActivity chat = Robolectric.buildActivity(ChattingActivity.class,
                Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        chat.startCall(false);
        Intent screen = Shadows.shadowOf(chat).getNextStartedActivity();
        // Fails early if the call button started some other screen, before the caller builds the
        // wrong activity from it.
        assertEquals(PersonalCallActivity.class.getName(), screen.getComponent().getClassName());
        return screen;
    }

    @Test
    public void aVoiceCallToBobConnectsWhenHeJoinsAndEndsWithTheCallRecord() throws Exception {
        // Permissions are granted before the screen is built so it starts the call without asking;
        // the last test leaves them out to reach the denial path.
        Shadows.shadowOf(session.app).grantPermissions("android.permission.RECORD_AUDIO",
                "android.permission.READ_PHONE_STATE", "android.permission.POST_NOTIFICATIONS");
        Intent screen = callScreenFromTheChatWithBob();
        AgoraCallService service = Robolectric.buildService(AgoraCallService.class).create().get();
        // Registration has to come before the activity's setup, since that is when the screen
        // binds.
        Shadows.shadowOf(session.app).setComponentNameAndServiceForBindService(
                new ComponentName(session.app, AgoraCallService.class), service.onBind(new Intent()));

        PersonalCallActivity activity = Robolectric.buildActivity(PersonalCallActivity.class, screen).setup().get();
        startsTheCall(service);

        // Bob's device answers: the server marks him joined and his engine joins the same channel.
        OtherUser bobUser = new OtherUser(session, "bob");
        // Bob joins with the message id the service got from its start call and the channel id
        // carried in the screen's intent, so both sides refer to the same call.
        bobUser.send("join_1on1_call", "message_id", String.valueOf(service.messageId),
                "channel_id", screen.getStringExtra("channel_id"));
        RtcEngine bob = RtcEngine.create(session.app, "standin-rtc-app", new IRtcEngineEventHandler() { });
        // Bob's engine joins as uid 102, the same id the chat was opened with.
        bob.joinChannel(null, screen.getStringExtra("channel_id"), 102, new ChannelMediaOptions());
        await(() -> ((WeldaBexApplication) session.app).chatTargetActive);
        // They talk for a second at least.
        await(() -> service.getCallDurationSeconds() > 0);

        // The caller's End is enabled once the call has its message id.
        assertTrue(activity.findViewById(R.id.action_hangup).isEnabled());
        activity.findViewById(R.id.action_hangup).performClick();
        await(activity::isFinishing);
        // The call record in the room carries the end: Bob's status query reads it as ended.
        await(() -> {
            try {
                return bobUser.send("get_call_status", "message_id", String.valueOf(service.messageId))
                        .getAsJsonObject("body").toString().contains("\"call_status\":3");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // The room with Bob, opened again, shows the call record: a voice call and how long it took.
        ChattingActivity room = Robolectric.buildActivity(ChattingActivity.class, TestSession.buddyRoom("102")).setup().get();
        // With an empty argument the formatted label keeps only its fixed words, so a record
        // showing any duration still starts with it.
        String voiceCall = room.getString(R.string.chat_audio_call_duration, "");
        await(() -> {
            // The list is laid out first so its rows exist as views to search.
            TextView record = TestViews.laidOut(room.messageRecyclerView).findViewById(R.id.duration_tv);
            return record != null && record.getText().toString().startsWith(voiceCall);
        });
    }

    @Test
    public void aVideoCallToBobSwitchesItsCameraAndBackgroundByTheirButtons() throws Exception {
        Shadows.shadowOf(session.app).grantPermissions("android.permission.RECORD_AUDIO", "android.permission.CAMERA",
                "android.permission.READ_PHONE_STATE", "android.permission.POST_NOTIFICATIONS");
        // The room with Bob: the media board's Video call, confirmed with OK.
        StartActivity main = Robolectric.buildActivity(StartActivity.class).setup().get();
        ChattingActivity.startChat(main, "102");
        ChattingActivity chat = Robolectric.buildActivity(ChattingActivity.class,
                Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        // The looper is idled so the room's views and media toggle are ready before the taps.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        chat.findViewById(ViewIds.btn_toggle_media).performClick();
        TestViews.tapMediaCell(chat, R.string.input_free_video_call);
        // The OK is found by its text in the latest dialog, which is the confirmation shown after
        // the video cell.
        TestViews.tapWord(ShadowDialog.getLatestDialog().getWindow().getDecorView(), chat.getString(R.string.ok));
        Intent screen = Shadows.shadowOf(chat).getNextStartedActivity();
        AgoraCallService service = Robolectric.buildService(AgoraCallService.class).create().get();
        Shadows.shadowOf(session.app).setComponentNameAndServiceForBindService(
                new ComponentName(session.app, AgoraCallService.class), service.onBind(new Intent()));
        PersonalCallActivity activity = Robolectric.buildActivity(PersonalCallActivity.class, screen).setup().get();
        startsTheCall(service);
        // Bob answers; then Switch camera and Background are tapped by their words.
        new OtherUser(session, "bob").send("join_1on1_call", "message_id", String.valueOf(service.messageId),
                "channel_id", screen.getStringExtra("channel_id"));
        RtcEngine.create(session.app, "standin-rtc-app", new IRtcEngineEventHandler() { })
                .joinChannel(null, screen.getStringExtra("channel_id"), 102, new ChannelMediaOptions());
        await(() -> ((WeldaBexApplication) session.app).chatTargetActive);
        TestViews.tapWord(activity.getWindow().getDecorView(), "Switch camera");
        TestViews.tapWord(activity.getWindow().getDecorView(), "Background");
        // Background leaves its button selected, which is the only state this test checks after
        // the two taps.
        assertTrue(activity.findViewById(R.id.action_virtual_background_btn).isSelected());
    }

    /** The call screen starts the call service, whose start call reaches the server. */
    private void startsTheCall(AgoraCallService service) throws InterruptedException {
        // Idling lets the screen's setup start its services. The loop skips any other started
        // service, and assertNotNull fails if the queue runs out before the call service appears.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        do {
            started = Shadows.shadowOf(session.app).getNextStartedService();
            assertNotNull(started);
        } while (!AgoraCallService.class.getName().equals(started.getComponent().getClassName()));
        // Flags 0 and start id 1 stand for a first, plain start.
        service.onStartCommand(started, 0, 1);
        // Both values are awaited because the message id comes from the server and the call id
        // from the engine, and each arrives on its own.
        await(() -> service.messageId > 0 && service.getRtcEngine().getCallId() != null);
    }

    @Test
    public void theChatsListShowsTheCallWithBobWhileItGoesOn() throws Exception {
        Shadows.shadowOf(session.app).grantPermissions("android.permission.RECORD_AUDIO",
                "android.permission.READ_PHONE_STATE", "android.permission.POST_NOTIFICATIONS");
        // Bob's message gives alice's chats list a row for him before any call.
        new OtherUser(session, "bob").send("send_message_buddy", "buddy_id", "101", "message_type", "0",
                "message_content", "call me");
        StartActivity main = Robolectric.buildActivity(StartActivity.class).setup().get();
        SmsFragment chats = (SmsFragment) main.smsFragment;
        await(() -> !chats.adapter.getData().isEmpty());
        // The icon has to be absent before the call so the later check shows the call itself
        // turned it on.
        assertFalse(callShownInTheRow(main, chats));

        // The same main screen is passed in so its chats tab is the one watched.
        Intent screen = callScreenFromTheChatWithBob(main);
        AgoraCallService service = Robolectric.buildService(AgoraCallService.class).create().get();
        Shadows.shadowOf(session.app).setComponentNameAndServiceForBindService(
                new ComponentName(session.app, AgoraCallService.class), service.onBind(new Intent()));
        Robolectric.buildActivity(PersonalCallActivity.class, screen).setup();
        startsTheCall(service);
        await(() -> callShownInTheRow(main, chats));
    }

    /** Whether Bob's row in the chats tab, laid out as the screen shows it, carries the call's icon. */
    private static boolean callShownInTheRow(StartActivity main, SmsFragment chats) {
        // A fixed 480x1600 measure and layout make the list create its row views, which it does
        // not do without a size.
        main.getWindow().getDecorView().measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        main.getWindow().getDecorView().layout(0, 0, 480, 1600);
        // Rows come after the adapter's headers, so the first data row sits at the header count:
        // with one header it is position 1. The test takes that row as Bob's.
        View row = chats.recyclerView.getLayoutManager().findViewByPosition(chats.adapter.getHeaderLayoutCount());
        return row != null && row.findViewById(R.id.calling_iv).getVisibility() == View.VISIBLE;
    }

    @Test
    public void aCallRefusedTheMicrophoneClosesWithoutCalling() throws Exception {
        // No permissions are granted here, so the screen asks for them during setup.
        PersonalCallActivity activity = Robolectric.buildActivity(PersonalCallActivity.class,
                callScreenFromTheChatWithBob()).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The system's permission dialog, answered "deny".
        String[] asked = Shadows.shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // One result per requested permission, each PERMISSION_DENIED, the same shape the system's
        // dialog returns.
        int[] denied = new int[asked.length];
        java.util.Arrays.fill(denied, android.content.pm.PackageManager.PERMISSION_DENIED);
        // The request code is read back from the screen's own request so the result reaches the
        // branch that asked.
        activity.onRequestPermissionsResult(Shadows.shadowOf(activity).getLastRequestedPermission().requestCode, asked, denied);
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        // Every service started is drained from the queue, so a call service started at any point
        // in the test fails the check.
        for (Intent i; (i = Shadows.shadowOf(session.app).getNextStartedService()) != null; ) {
            assertNotEquals(AgoraCallService.class.getName(), i.getComponent().getClassName());
        }
        // Bob's room holds no call.
        assertFalse(new OtherUser(session, "bob").send("get_offline_message", "message_id", "0").toString().contains("call_voice"));
    }
}
