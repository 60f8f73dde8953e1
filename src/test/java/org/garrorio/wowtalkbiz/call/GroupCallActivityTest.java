/*
 * Drives group voice and video calls end to end, with the session logged in as alice. Bob acts
 * through OtherUser server requests, and Carol is a second RtcEngine that joins the channel. Each
 * call test builds AgoraCallService by hand and registers its binder for bindService. It then
 * finds the service start that the screen issued, passes it to onStartCommand and waits until the
 * service holds a message id and the engine a call id. The helpers share the bob, service and
 * carol fields: bobsGroup must run before anything that uses bob, and
 * videoCallFromTheRoomWithCarol sets service and carol for the tests that follow.
 */
package org.garrorio.wowtalkbiz.call;

import static org.garrorio.wowtalkbiz.TestSession.await;
import static org.garrorio.wowtalkbiz.TestViews.tapMediaCell;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Set;

import io.agora.rtc2.ChannelMediaOptions;
import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcEngine;

import org.garrorio.wowtalkbiz.OtherUser;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.TestSession;
import org.garrorio.wowtalkbiz.TestViews;
import org.garrorio.wowtalkbiz.sms.ChattingActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;
import org.weldabex.api.WebServerIF;
import unnamed.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class GroupCallActivityTest {
    private TestSession session;

    /**
     * Every test starts logged in with these four permissions already granted, so the call
     * screens' permission checks pass. The server on/off settings are fetched before any screen
     * opens.
     */
    @Before
    public void setUp() throws Exception {
        session = new TestSession().login("alice");
        WebServerIF.getInstance(session.app).getServerOnOffSet();
        Shadows.shadowOf(session.app).grantPermissions("android.permission.RECORD_AUDIO",
                "android.permission.READ_PHONE_STATE", "android.permission.POST_NOTIFICATIONS", "android.permission.CAMERA");
    }

    /**
     * RtcEngine.destroy is static and runs before the session stops, so no engine from one test is
     * left for the next.
     */
    @After
    public void tearDown() {
        RtcEngine.destroy();
        session.stop();
    }

    @Test
    public void aGroupCallSeesCarolJoinAndLeaveAndEndsWhenAliceHangsUp() throws Exception {
        String gid = bobsGroup();
        // Alice taps the voice call cell of the group room's input board.
        Intent screen = Shadows.shadowOf(tapCallCell(gid, R.string.input_free_audio_call)).getNextStartedActivity();
        // The service is created directly and its binder registered for bindService, so when the
        // call screen binds it gets this same instance.
        service = Robolectric.buildService(AgoraCallService.class).create().get();
        Shadows.shadowOf(session.app).setComponentNameAndServiceForBindService(
                new ComponentName(session.app, AgoraCallService.class), service.onBind(new Intent()));
        GroupCallActivity activity = Robolectric.buildActivity(GroupCallActivity.class, screen).setup().get();
        // The screen checks the group first, then asks for the permissions and starts the call service.
        Intent[] started = new Intent[1];
        // Drains every service start recorded so far and keeps the last one aimed at
        // AgoraCallService. Starts aimed at other services are skipped.
        await(() -> {
            for (Intent i; (i = Shadows.shadowOf(session.app).getNextStartedService()) != null; ) {
                if (AgoraCallService.class.getName().equals(i.getComponent().getClassName())) {
                    started[0] = i;
                }
            }
            return started[0] != null;
        });
        // The hand-built service is not sent the recorded start on its own, so the test passes the
        // captured intent to onStartCommand itself.
        service.onStartCommand(started[0], 0, 1);
        // Waits until the service holds a positive message id and the engine reports a call id.
        // Only after that does the test let Carol join.
        await(() -> service.messageId > 0 && service.getRtcEngine().getCallId() != null);

        // Carol joins from her device and leaves again.
        RtcEngine carol = RtcEngine.create(session.app, "standin-rtc-app", new IRtcEngineEventHandler() { });
        // Carol joins the channel named by the group id with uid 103, the uid the service must
        // then list among its joined uids.
        carol.joinChannel(null, gid, 103, new ChannelMediaOptions());
        await(() -> service.getJoinedUids().contains(103));
        carol.leaveChannel();
        await(() -> !service.getJoinedUids().contains(103));
        // Carol leaving must not end the call on Alice's side, so the screen is still open.
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.action_hangup).performClick();
        // After the hang-up, the test polls the server as Bob until the call's status reads 3.
        await(() -> callStatus().contains("\"call_status\":3"));
    }

    @Test
    public void aGroupVideoCallFromTheRoomWithCarolPickedSeesHerJoinAndLeaveAndEndsWhenAliceHangsUp() throws Exception {
        GroupVCallActivity activity = videoCallFromTheRoomWithCarol();
        // The helper has already joined Carol's engine; now she leaves, and the service must drop
        // uid 103.
        carol.leaveChannel();
        await(() -> !service.getJoinedUids().contains(103));
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.action_hangup).performClick();
        await(() -> callStatus().contains("\"call_status\":3"));
    }

    @Test
    public void theCallsMembersScreenListsAliceAndCarolWithCarolJoined() throws Exception {
        GroupVCallMembersActivity members = membersScreen(videoCallFromTheRoomWithCarol());
        await(() -> members.mAdapter.getData().size() == 2);
        // Alice's 101 comes first and Carol's 103 second. Bob was not picked and does not appear.
        assertEquals(List.of(101, 103), members.mAdapter.getData().stream().map(m -> m.member.agoraId).toList());
        // Carol's entry holds call state 3 once she has joined the channel.
        assertEquals(3, members.mAdapter.getCallStates().get(103));
    }

    @Test
    public void bobInvitedFromTheMembersScreensPickerJoinsTheServersCall() throws Exception {
        GroupVCallMembersActivity members = membersScreen(videoCallFromTheRoomWithCarol());
        // The add-member button starts the picker for a result, and its intent must carry
        // is_add_call_member set to true.
        members.findViewById(R.id.add_member_layout).performClick();
        ShadowActivity.IntentForResult invite = Shadows.shadowOf(members).getNextStartedActivityForResult();
        assertTrue(invite.intent.getBooleanExtra("is_add_call_member", false));
        pick(invite.intent, "102");
        // Picking Bob's 102 adds him to the server's video member set for this call's message id,
        // next to 101 and 103.
        assertEquals(Set.of("101", "102", "103"), session.server.videoMembersOf(service.messageId));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aGroupCallGoingOnShowsOnItsRoomsStateBarWhoseTapJoinsIt() throws Exception {
        String gid = bobsGroup();
        // Bob starts a voice call in the group (is_video 0), using the group id as the channel.
        // The test keeps the call's message id to compare with the intent of the screen the bar
        // starts.
        long call = bob.send("start_group_call", "group_id", gid, "channel_id", gid, "is_video", "0").getAsJsonObject("body")
                .getAsJsonObject("start_group_call").get("message_id").getAsLong();
        // The channel's push-to-talk state answers after the group: the state bar stays the call's.
        session.server.held.add("is_ptt_active_channel");
        ChattingActivity room = Robolectric.buildActivity(ChattingActivity.class, TestSession.chatRoom(gid, 3)).setup().get();
        // While the push-to-talk reply is held back, the state bar is first shown from the call
        // alone.
        await(() -> room.binding.leftPanel.isShown());
        // Releasing the held reply lets it arrive after the call state, which is the order under
        // test.
        session.server.held.remove("is_ptt_active_channel");
        await(() -> room.getChatViewModel().pttState.getValue() != null);
        // Once the push-to-talk state has arrived, the bar must still be shown, titled with the
        // group-call tip.
        assertTrue(room.binding.leftPanel.isShown());
        assertEquals(room.getString(R.string.group_call_tip), room.binding.titleView.getText().toString());
        room.binding.leftPanel.performClick();
        // Tapping the bar starts the group call screen with the running call's message id and
        // Bob's 102 as the caller.
        Intent screen = session.started(GroupCallActivity.class);
        assertEquals(call, screen.getLongExtra("message_id", 0));
        assertEquals("102", screen.getStringExtra("caller_uid"));
        // The call screen offers Answer; once the call is answered, Answer is gone.
        service = Robolectric.buildService(AgoraCallService.class).create().get();
        Shadows.shadowOf(session.app).setComponentNameAndServiceForBindService(
                new ComponentName(session.app, AgoraCallService.class), service.onBind(new Intent()));
        GroupCallActivity joined = Robolectric.buildActivity(GroupCallActivity.class, screen).setup().get();
        // The join screen's start of the call service is taken from the session and delivered by
        // hand, as in the other tests.
        service.onStartCommand(session.startedService(i -> AgoraCallService.class.getName().equals(i.getComponent().getClassName())), 0, 1);
        View answer = joined.findViewById(R.id.action_answer_call);
        // Answer stays disabled at first. The test waits until it is enabled, then withinWindow
        // checks that it is shown, whole and not covered before the click.
        await(answer::isEnabled);
        TestViews.withinWindow(answer).performClick();
        await(() -> !answer.isShown());
    }

    /**
     * Bob's client, created by bobsGroup. callStatus queries the server through it, so bobsGroup
     * has to run first.
     */
    private OtherUser bob;
    /**
     * The hand-built call service. The tests read its joined uids and message id.
     */
    private AgoraCallService service;
    /**
     * Carol's engine. videoCallFromTheRoomWithCarol joins it to the channel so that later tests
     * can make her leave.
     */
    private RtcEngine carol;

    /** Bob's group with Alice and Carol; Alice's app holds the group, as after its sync. */
    private String bobsGroup() throws Exception {
        bob = new OtherUser(session, "bob");
        // Bob creates the group and adds 101 and 103 to it. The new group id is read from the body
        // of the create reply.
        String gid = bob.send("create_temp_group_chat_room", "group_name", "Team").getAsJsonObject("body")
                .getAsJsonObject("create_temp_group_chat_room").get("group_id").getAsString();
        bob.send("add_group_member", "group_id", gid, "buddy_id[]", "101", "buddy_id[]", "103");
        WebServerIF.getInstance(session.app).getGroupInfo(gid);
        return gid;
    }

    /** Alice's room of the group, as the chats list opens it, with a call cell of its input board tapped. */
    private ChattingActivity tapCallCell(String gid, int title) {
        ChattingActivity room = Robolectric.buildActivity(ChattingActivity.class, TestSession.chatRoom(gid, 2)).setup().get();
        // Idling the main looper runs what setup posted, so the room's views are ready before the
        // media toggle is tapped.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The toggle opens the media panel, whose cells tapMediaCell lays out and taps by title.
        room.findViewById(ViewIds.btn_toggle_media).performClick();
        tapMediaCell(room, title);
        return room;
    }

    /** The member picker opened with this intent (bound to the call service): the user's row tapped, then OK. */
    private SelectMemberOfGroupVCallActivity pick(Intent intent, String uid) throws InterruptedException {
        SelectMemberOfGroupVCallActivity picker = Robolectric.buildActivity(SelectMemberOfGroupVCallActivity.class, intent).setup().get();
        RecyclerView rows = picker.findViewById(R.id.contacts_list_view);
        // The contacts fill in after setup, so the test waits until the displayed buddies include
        // this uid.
        await(() -> picker.mContactsAdapter.displayBuddies != null
                && picker.mContactsAdapter.displayBuddies.stream().anyMatch(b -> uid.equals(b.userId)));
        // A manual 480 x 1600 measure and layout creates the rows, so
        // findViewHolderForAdapterPosition can return the picked row's holder.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 1600);
        // Finds the row index of the uid in displayBuddies. The wait above guarantees the loop
        // finds it before running off the list.
        int row = 0;
        while (!uid.equals(picker.mContactsAdapter.displayBuddies.get(row).userId)) {
            row++;
        }
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        // OK confirms the pick and the picker finishes. Its result intent is what the caller hands
        // back to the room.
        picker.findViewById(R.id.btn_ok).performClick();
        await(picker::isFinishing);
        return picker;
    }

    /** Alice taps the group room's video call cell and picks Carol; the call starts and Carol's engine joins it. */
    private GroupVCallActivity videoCallFromTheRoomWithCarol() throws Exception {
        String gid = bobsGroup();
        service = Robolectric.buildService(AgoraCallService.class).create().get();
        ComponentName callService = new ComponentName(session.app, AgoraCallService.class);
        // The binder is registered before the room is tapped, so later binds, including the
        // picker's, reach this instance.
        Shadows.shadowOf(session.app).setComponentNameAndServiceForBindService(callService, service.onBind(new Intent()));
        ChattingActivity room = tapCallCell(gid, R.string.input_free_video_call);
        // The video cell starts the member picker for a result instead of starting the call screen
        // directly.
        ShadowActivity.IntentForResult picking = Shadows.shadowOf(room).getNextStartedActivityForResult();
        SelectMemberOfGroupVCallActivity picker = pick(picking.intent, "103");
        // Passing the picker's result back to the room makes the room start the video call screen
        // with the picked members, 101 and 103.
        Shadows.shadowOf(room).receiveResult(picking.intent, Activity.RESULT_OK, Shadows.shadowOf(picker).getResultIntent());
        Intent screen = Shadows.shadowOf(room).getNextStartedActivity();
        assertEquals(List.of("101", "103"), screen.getStringArrayListExtra("video_call_members"));
        // BLUETOOTH_CONNECT is granted only here, just before the video call screen is built.
        Shadows.shadowOf(session.app).grantPermissions("android.permission.BLUETOOTH_CONNECT");
        // The system connects the screen to the call service once the service has taken its start
        // (below); the host would connect it at once.
        Shadows.shadowOf(session.app).declareComponentUnbindable(callService);
        GroupVCallActivity activity = Robolectric.buildActivity(GroupVCallActivity.class, screen).setup().get();
        Intent[] started = new Intent[1];
        await(() -> {
            for (Intent i; (i = Shadows.shadowOf(session.app).getNextStartedService()) != null; ) {
                if (AgoraCallService.class.getName().equals(i.getComponent().getClassName())) {
                    started[0] = i;
                }
            }
            return started[0] != null;
        });
        // The system hands the service its own copy of the start.
        android.os.Parcel parcel = android.os.Parcel.obtain();
        started[0].writeToParcel(parcel, 0);
        // The read position must go back to 0 before reading; otherwise createFromParcel would
        // start after the written data.
        parcel.setDataPosition(0);
        started[0] = Intent.CREATOR.createFromParcel(parcel);
        service.onStartCommand(started[0], 0, 1);
        // Because the component was declared unbindable, the test connects the screen itself,
        // after the start, with a binder from the copied intent.
        activity.serviceConnection.onServiceConnected(callService, service.onBind(started[0]));
        await(() -> service.messageId > 0 && service.getRtcEngine().getCallId() != null);
        // The running service is bound at once from here on, as on a device.
        ReflectionHelpers.<List<?>>callInstanceMethod(Shadow.extract(ShadowInstrumentation.getInstrumentation()), "getUnbindableComponents").clear();

        carol = RtcEngine.create(session.app, "standin-rtc-app", new IRtcEngineEventHandler() { });
        carol.joinChannel(null, gid, 103, new ChannelMediaOptions());
        // Returns only once the service lists Carol's uid 103 as joined, so callers can count on
        // her being in the call.
        await(() -> service.getJoinedUids().contains(103));
        return activity;
    }

    /** The call screen's members button opens the members screen, bound to the running call. */
    private GroupVCallMembersActivity membersScreen(GroupVCallActivity call) {
        call.findViewById(R.id.title_right_1_btn).performClick();
        // The members screen is started for a result, and the test builds the activity from that
        // same intent.
        Intent intent = Shadows.shadowOf(call).getNextStartedActivityForResult().intent;
        GroupVCallMembersActivity members = Robolectric.buildActivity(GroupVCallMembersActivity.class, intent).setup().get();
        // Idling runs what the new screen posted during setup before callers inspect it.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return members;
    }

    /**
     * Asks the server, as Bob, for the call's status and returns the whole body as JSON text, so
     * tests can look for a status substring. Checked exceptions become IllegalStateException, so
     * callers need not handle them.
     */
    private String callStatus() {
        try {
            return bob.send("get_call_status", "message_id", String.valueOf(service.messageId)).getAsJsonObject("body").toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
