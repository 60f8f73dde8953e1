/*
 * Drives the chats tab end to end on Robolectric against the test server held by TestSession. Each
 * test logs users in, seeds chats, calls, notes or groups through that server, opens the main
 * screen, and polls with await over freshly laid-out rows until the list settles. The server's
 * held set delays chosen requests, so a test can check the rows before and after their answer
 * arrives. Rooms, pickers and group screens are built from the intents the app started, and
 * results are fed back by hand, so each test walks the path a user would.
 */
package org.garrorio.wowtalkbiz.sms;

import static org.garrorio.wowtalkbiz.TestSession.await;
import static org.garrorio.wowtalkbiz.TestViews.laidOut;
import static org.garrorio.wowtalkbiz.TestViews.row;
import static org.garrorio.wowtalkbiz.TestViews.tapBoardButton;
import static org.garrorio.wowtalkbiz.TestViews.tapMenuOption;
import static org.garrorio.wowtalkbiz.TestViews.tapRow;
import static org.garrorio.wowtalkbiz.TestViews.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.garrorio.wowtalkbiz.OtherUser;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.TestSession;
import org.garrorio.wowtalkbiz.WeldaBexApplication;
import org.garrorio.wowtalkbiz.ui.GroupChatInfoActivity;
import org.garrorio.wowtalkbiz.ui.ManageAccountsActivity;
import org.garrorio.wowtalkbiz.SplashActivity;
import org.garrorio.wowtalkbiz.ui.StartActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.WebServerIF;
import org.weldabex.server.MpsStandInServer;

import unnamed.ChatMessage3;

@RunWith(RobolectricTestRunner.class)
public class SmsFragmentTest {
    /**
     * Created anew for each test in setUp and stopped in tearDown.
     */
    private TestSession session;
    /**
     * Set only by the temporary group test, which starts it; it stays null in the other tests,
     * hence the check in tearDown.
     */
    private MpsStandInServer mps;

    @Before
    public void setUp() throws Exception {
        session = new TestSession();
    }

    @After
    public void tearDown() {
        if (mps != null) {
            mps.stop();
        }
        session.stop();
    }

    @Test
    public void theChatsTabListsTheServersChatsWithTheirUnreadCounts() throws Exception {
        // bob writes to alice twice from this device, then the device is handed to alice.
        session.login("bob");
        // Two messages from one sender make one chats row with an unread count of 2.
        for (String text : new String[]{"hello alice", "are you there?"}) {
            ChatMessage3 message = new ChatMessage3();
            // 101 is the user id the tests address alice by.
            message.contactId = "101";
            message.messageType = "0";
            message.content = text;
            message.ioType = 1;
            message.sentDate = System.currentTimeMillis();
            assertEquals(0, WebServerIF.getInstance(session.app).sendChatMessage(message, null, null));
        }
        // Clears bob's local data so alice's login starts from an empty device, and her chats come
        // only from the server.
        ManageAccountsActivity.deleteAllLocalData(session.app, false);
        session.login("alice");
        // The company's contacts come late: their answer is held until the row shows the last text.
        session.server.held.add("get_company_structure");

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // StartActivity is built from the intent the splash screen started, as a launch from the
        // launcher would open it.
        ActivityController<StartActivity> main = Robolectric.buildActivity(StartActivity.class, Shadows.shadowOf(splash).getNextStartedActivity()).setup();
        StartActivity start = main.get();
        SmsFragment chats = (SmsFragment) start.smsFragment;
        // The row can show the last text before the contacts are stored, so the sender's name is
        // checked only after the release below.
        await(() -> withText(laidOut(chats.recyclerView), "are you there?") != null);
        session.server.held.remove("get_company_structure");
        // The row as it settles: Bob's name once the contacts are stored, with the tab's unread count.
        await(() -> withText(laidOut(chats.recyclerView), "Bob Baba") != null
                && "2".contentEquals(((TextView) start.findViewById(R.id.unread_count_tv)).getText()));
        // Both messages come from bob, so the adapter holds a single target.
        assertEquals(1, chats.adapter.getData().size());
        View row = row(chats.recyclerView, "Bob Baba");
        assertEquals("are you there?", ((TextView) row.findViewById(R.id.msg_tv)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.unread_text)).getText().toString());

        // alice reads them in the room and goes back: the row and the tab show no unread.
        tapRow(chats.recyclerView, "Bob Baba");
        // The main screen is paused and stopped while the room is in front, then restarted,
        // started and resumed, so the return path is what must clear the unread count.
        main.pause().stop();
        // session.started gives the intent of the ChattingActivity that the row tap started.
        ChattingActivity room = Robolectric.buildActivity(ChattingActivity.class, session.started(ChattingActivity.class)).setup().get();
        await(() -> withText(laidOut(room.messageRecyclerView), "are you there?") != null);
        assertTrue(room.chatViewModel.isSingleChat());
        room.onBackPressed();
        main.restart().start().resume();
        await(() -> row(laidOut(chats.recyclerView), "Bob Baba").findViewById(R.id.unread_text).getVisibility() == View.GONE);
        assertEquals(View.GONE, start.findViewById(R.id.unread_count_tv).getVisibility());
    }

    @Test
    public void callRecordsAndLinksReadInTheListAsInTheRoom() throws Exception {
        session.login("alice").saveAccount();
        // bob's voice call to alice lasts 2 seconds; carol cancels her video call.
        OtherUser bob = new OtherUser(session, "bob");
        // The call's message id is read from the reply's body under the request's name, then
        // reused to join and end the call.
        String call = bob.send("start_1on1_call", "target_uid", "101", "channel_id", "c1", "is_video", "0")
                .getAsJsonObject("body").getAsJsonObject("start_1on1_call").get("message_id").getAsString();
        bob.send("join_1on1_call", "message_id", call, "channel_id", "c1");
        // A duration of 2 seconds is what the row renders as 00:02 in the call duration text.
        bob.send("end_1on1_call", "message_id", call, "duration", "2");
        OtherUser carol = new OtherUser(session, "carol");
        call = carol.send("start_1on1_call", "target_uid", "101", "channel_id", "c2", "is_video", "1")
                .getAsJsonObject("body").getAsJsonObject("start_1on1_call").get("message_id").getAsString();
        // is_abort 1 with no join ends carol's video call, which her row shows as the video call
        // cancel text.
        carol.send("end_1on1_call", "message_id", call, "is_abort", "1");

        StartActivity start = TestSession.openStart();
        SmsFragment chats = (SmsFragment) start.smsFragment;
        // Waits until both rows exist and each shows its call text.
        await(() -> withText(laidOut(chats.recyclerView), "Carol Chiba") != null && withText(chats.recyclerView, "Bob Baba") != null
                && start.getString(R.string.chat_audio_call_duration, "00:02").equals(lastMessage(chats, "Bob Baba"))
                && start.getString(R.string.chat_video_call_cancel).equals(lastMessage(chats, "Carol Chiba")));
        // Bob's Google service item, moment link, task link and shared approval read by their kinds, not as their JSON.
        String[] links = {"x", "{\"id\":\"event2\",\"t\":\"Gang B briefing\"}", "sendmoment", "{\"moment_id\":\"1\"}", "send_task", "{\"task_id\":\"7\"}",
                "eas_share", "{\"title\":\"Travel to Kobe branch office\",\"apply_id\":32}"};
        String[] labels = {start.getString(R.string.apns_google_apps), start.getString(R.string.moment_sms_content), start.getString(R.string.task_sms_content),
                start.getString(R.string.apns_eas_share) + "Travel to Kobe branch office"};
        for (int i = 0; i < labels.length; i++) {
            // Each message is sent only once no offline fetch is running, so the fetch called
            // below starts after this message is on the server.
            await(() -> !WeldaBexApplication.offlineFetchRunning);
            bob.send("send_message_buddy", "buddy_id", "101", "message_type", links[2 * i], "message_content", links[2 * i + 1]);
            // A push makes the app fetch what waits for it on the server.
            WeldaBexApplication.getOfflineMessages(session.app);
            // Copied to a local so the await lambda can capture it, since i changes each turn.
            String label = labels[i];
            await(() -> label.equals(lastMessage(chats, "Bob Baba")));
        }
    }

    /** The last message the chats row of this name shows. */
    private static String lastMessage(SmsFragment chats, String name) {
        // laidOut runs first so the rows exist before row looks one up by its name.
        return ((TextView) row(laidOut(chats.recyclerView), name).findViewById(R.id.msg_tv)).getText().toString();
    }

    @Test
    public void aContactPickedForANewChatOpensTheirRoom() throws Exception {
        session.login("alice").saveAccount();
        StartActivity start = TestSession.openStart();
        // The main screen's load must finish before the title button and its popup are used.
        await(() -> Boolean.TRUE.equals(start.getViewModel().getLoadFinished().getValue()));
        SmsFragment chats = (SmsFragment) start.smsFragment;
        chats.getView().findViewById(R.id.title_edit_btn).performClick();
        // The edit button opens a popup window; its chat entry starts the contact picker for a
        // result.
        Shadows.shadowOf(session.app).getLatestPopupWindow().getContentView().findViewById(R.id.chat_layout).performClick();
        Intent pick = Shadows.shadowOf(start).getNextStartedActivityForResult().intent;
        SelectContactsActivity picker = Robolectric.buildActivity(SelectContactsActivity.class, pick).setup().get();
        await(() -> withText(laidOut(picker.contactsListView), "Carol Chiba") != null);
        tapRow(picker.contactsListView, "Carol Chiba");
        picker.okBtn.performClick();
        await(picker::isFinishing);
        // Robolectric does not deliver the picker's result by itself, so it is handed to the main
        // screen here, which then opens the room.
        Shadows.shadowOf(start).receiveResult(pick, Shadows.shadowOf(picker).getResultCode(), Shadows.shadowOf(picker).getResultIntent());
        // Carol is user 103, the same id the temporary group test adds her by.
        assertEquals("103", session.started(ChattingActivity.class).getStringExtra(ChattingActivity.EXTRA_TARGET_UID));
    }

    @Test
    public void aTemporaryGroupBobMadeOpensFromItsRowBeforeItIsStoredThenIsListedByItsNameAndItsRoomShowsItsMembersAndLeavesOnTheServer() throws Exception {
        session.login("alice").saveAccount();
        // As the start runs the app: the push stand-in beside the server.
        session.server.mps = mps = MpsStandInServer.start();
        OtherUser bob = new OtherUser(session, "bob");
        // bob makes the group with alice (101) and carol (103): three members with him, the count
        // the members screen shows later.
        String group = bob.tempGroup("Lunch", "101", "103");
        bob.send("send_message_group", "group_id", group, "message_type", "0", "message_content", "Table booked for 12:30");
        // Type u with a file's JSON shows on bob's row as the file text followed by the file name.
        bob.send("send_message_buddy", "buddy_id", "101", "message_type", "u", "message_content",
                "{\"file_name\":\"menu.pdf\",\"size\":3,\"s3_file_name\":\"files/menu.pdf\"}");
        new OtherUser(session, "carol").send("create_note", "note_info",
                "{\"chat_target_id\":\"101\",\"is_group\":\"0\",\"title\":\"Forklift rota W51\",\"detail\":\"Tom on Monday\"}");

        // The group's info comes late: its row, named by the group's id, is tapped while the device holds no such group.
        session.server.held.add("get_group_info");
        // With both group replies held, the row is named by the group's id and the device stores
        // no such room, as the assertion below checks.
        session.server.held.add("get_my_groups");
        StartActivity start = TestSession.openStart();
        SmsFragment chats = (SmsFragment) start.smsFragment;
        await(() -> withText(laidOut(chats.recyclerView), group) != null && withText(chats.recyclerView, "Table booked for 12:30") != null);
        assertNull(ChatDatabase.getInstance(session.app).getGroupChatRoom(group));
        tapRow(chats.recyclerView, group);
        ChattingActivity early = Robolectric.buildActivity(ChattingActivity.class, session.started(ChattingActivity.class)).setup().get();
        ((EditText) early.findViewById(R.id.input_et)).setText("Plug 14 tripped again");
        // Sent from the room opened on the unnamed row; the await below requires it stored with a
        // uniqueKey above 0.
        early.findViewById(R.id.btn_send).performClick();
        await(() -> ChatDatabase.getInstance(session.app).fetchChatMessagesWithUser(group).stream()
                .anyMatch(m -> "Plug 14 tripped again".equals(m.content) && m.uniqueKey > 0));
        // Carol's offline fetch from message id 0 must include the text, so the message reached
        // the group on the server.
        assertTrue(new OtherUser(session, "carol").send("get_offline_message", "message_id", "0").toString().contains("Plug 14 tripped again"));
        early.finish();
        // Releasing every held request lets the group's info arrive, after which the row takes the
        // name Lunch.
        session.server.held.clear();
        await(() -> withText(laidOut(chats.recyclerView), "Lunch") != null && withText(chats.recyclerView, "Carol Chiba") != null);
        // The group row's last message is alice's own, sent while the group's info was held.
        assertEquals("Plug 14 tripped again", ((TextView) row(chats.recyclerView, "Lunch").findViewById(R.id.msg_tv)).getText().toString());
        assertEquals(start.getString(R.string.apns_file) + "menu.pdf",
                ((TextView) row(chats.recyclerView, "Bob Baba").findViewById(R.id.msg_tv)).getText().toString());
        // A note's message reads by its kind and title, not as its JSON.
        assertEquals(start.getString(R.string.chat_room_note_latest_target) + " Forklift rota W51",
                ((TextView) row(chats.recyclerView, "Carol Chiba").findViewById(R.id.msg_tv)).getText().toString());
        // The list's refresh must not have ended in the download error toast.
        assertNotEquals(start.getString(R.string.start_downloading_latest_chat_targets_error), ShadowToast.getTextOfLatestToast());

        tapRow(chats.recyclerView, "Lunch");
        ChattingActivity room = Robolectric.buildActivity(ChattingActivity.class, session.started(ChattingActivity.class)).setup().get();
        await(() -> "Lunch".contentEquals(room.titleBarBinding.titleText.getText()));
        // The room's menu entry for members opens the group info screen, whose title counts 3
        // members.
        tapMenuOption(room, R.string.chat_room_option_members);
        GroupChatInfoActivity info = Robolectric.buildActivity(GroupChatInfoActivity.class,
                Shadows.shadowOf(room).getNextStartedActivity()).setup().get();
        await(() -> withText(laidOut(info.getWindow().getDecorView()), info.getString(R.string.groupchat_members_title_with_count, 3)) != null);
        info.findViewById(R.id.title_set_btn).performClick();
        tapBoardButton(info.getString(R.string.groupchat_menu_quit));
        // Quitting asks for confirmation in a dialog; its positive button leaves the group.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive).performClick();
        await(info::isFinishing);
        // Once alice has left, her id 101 no longer appears in the members bob fetches.
        assertFalse(bob.send("get_group_members", "group_id", group).toString().contains("\"101\""));
    }
}
