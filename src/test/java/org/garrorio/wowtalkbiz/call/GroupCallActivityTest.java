package org.garrorio.wowtalkbiz.call;

import static org.junit.Assert.assertFalse;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import io.agora.rtc2.ChannelMediaOptions;
import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcEngine;

import org.garrorio.wowtalkbiz.OtherUser;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.TestSession;
import org.garrorio.wowtalkbiz.ui.StartActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.weldabex.api.WebServerIF;

@RunWith(RobolectricTestRunner.class)
public class GroupCallActivityTest {
    private TestSession session;

    @Before
    public void setUp() throws Exception {
        session = new TestSession().login("alice");
        WebServerIF.getInstance(session.app).getServerOnOffSet();
        Shadows.shadowOf(session.app).grantPermissions("android.permission.RECORD_AUDIO",
                "android.permission.READ_PHONE_STATE", "android.permission.POST_NOTIFICATIONS", "android.permission.CAMERA");
    }

    @After
    public void tearDown() {
        RtcEngine.destroy();
        session.stop();
    }

    @Test
    public void aGroupCallSeesCarolJoinAndLeaveAndEndsWhenAliceHangsUp() throws Exception {
        OtherUser bob = new OtherUser(session, "bob");
        String gid = bob.send("create_temp_group_chat_room", "group_name", "Team").getAsJsonObject("body")
                .getAsJsonObject("create_temp_group_chat_room").get("group_id").getAsString();
        bob.send("add_group_member", "group_id", gid, "buddy_id[]", "101", "buddy_id[]", "103");

        StartActivity main = Robolectric.buildActivity(StartActivity.class).setup().get();
        GroupCallActivity.GroupCallLauncher.INSTANCE.start(main, "101", gid, -1L, true);
        Intent screen = Shadows.shadowOf(main).getNextStartedActivity();
        AgoraCallService service = Robolectric.buildService(AgoraCallService.class).create().get();
        Shadows.shadowOf(session.app).setComponentNameAndServiceForBindService(
                new ComponentName(session.app, AgoraCallService.class), service.onBind(new Intent()));
        GroupCallActivity activity = Robolectric.buildActivity(GroupCallActivity.class, screen).setup().get();
        // The screen checks the group first, then asks for the permissions and starts the call service.
        Intent[] started = new Intent[1];
        PersonalCallActivityTest.await(() -> {
            for (Intent i; (i = Shadows.shadowOf(session.app).getNextStartedService()) != null; ) {
                if (AgoraCallService.class.getName().equals(i.getComponent().getClassName())) {
                    started[0] = i;
                }
            }
            return started[0] != null;
        });
        service.onStartCommand(started[0], 0, 1);
        PersonalCallActivityTest.await(() -> service.messageId > 0 && service.getRtcEngine().getCallId() != null);

        // Carol joins from her device and leaves again.
        RtcEngine carol = RtcEngine.create(session.app, "standin-rtc-app", new IRtcEngineEventHandler() { });
        carol.joinChannel(null, gid, 103, new ChannelMediaOptions());
        PersonalCallActivityTest.await(() -> service.getJoinedUids().contains(103));
        carol.leaveChannel();
        PersonalCallActivityTest.await(() -> !service.getJoinedUids().contains(103));
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.action_hangup).performClick();
        PersonalCallActivityTest.await(() -> {
            try {
                return bob.send("get_call_status", "message_id", String.valueOf(service.messageId), "group_id", gid)
                        .getAsJsonObject("body").toString().contains("\"call_status\":3");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    public void aGroupVideoCallSeesCarolJoinAndLeaveAndEndsWhenAliceHangsUp() throws Exception {
        OtherUser bob = new OtherUser(session, "bob");
        String gid = bob.send("create_temp_group_chat_room", "group_name", "Team").getAsJsonObject("body")
                .getAsJsonObject("create_temp_group_chat_room").get("group_id").getAsString();
        bob.send("add_group_member", "group_id", gid, "buddy_id[]", "101", "buddy_id[]", "103");

        // Alice picked Carol for a new video call of the group.
        StartActivity main = Robolectric.buildActivity(StartActivity.class).setup().get();
        GroupVCallActivity.Companion.startNewGroupCall(main, "101", "101", gid, -1L, new ArrayList<>(List.of("101", "103")), true);
        Intent screen = Shadows.shadowOf(main).getNextStartedActivity();
        Shadows.shadowOf(session.app).grantPermissions("android.permission.BLUETOOTH_CONNECT");
        AgoraCallService service = Robolectric.buildService(AgoraCallService.class).create().get();
        ComponentName callService = new ComponentName(session.app, AgoraCallService.class);
        // The system connects the screen to the call service once the service has taken its start
        // (below); the host would connect it at once.
        Shadows.shadowOf(session.app).declareComponentUnbindable(callService);
        GroupVCallActivity activity = Robolectric.buildActivity(GroupVCallActivity.class, screen).setup().get();
        Intent[] started = new Intent[1];
        PersonalCallActivityTest.await(() -> {
            for (Intent i; (i = Shadows.shadowOf(session.app).getNextStartedService()) != null; ) {
                if (AgoraCallService.class.getName().equals(i.getComponent().getClassName())) {
                    started[0] = i;
                }
            }
            return started[0] != null;
        });
        service.onStartCommand(started[0], 0, 1);
        activity.serviceConnection.onServiceConnected(callService, service.onBind(started[0]));
        PersonalCallActivityTest.await(() -> service.messageId > 0 && service.getRtcEngine().getCallId() != null);

        RtcEngine carol = RtcEngine.create(session.app, "standin-rtc-app", new IRtcEngineEventHandler() { });
        carol.joinChannel(null, gid, 103, new ChannelMediaOptions());
        PersonalCallActivityTest.await(() -> service.getJoinedUids().contains(103));
        carol.leaveChannel();
        PersonalCallActivityTest.await(() -> !service.getJoinedUids().contains(103));
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.action_hangup).performClick();
        PersonalCallActivityTest.await(() -> {
            try {
                return bob.send("get_call_status", "message_id", String.valueOf(service.messageId), "group_id", gid)
                        .getAsJsonObject("body").toString().contains("\"call_status\":3");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
