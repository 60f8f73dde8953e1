package org.garrorio.wowtalkbiz.sms;

import static org.garrorio.wowtalkbiz.TestSession.await;
import static org.garrorio.wowtalkbiz.TestSession.buddyRoom;
import static org.garrorio.wowtalkbiz.TestViews.laidOut;
import static org.garrorio.wowtalkbiz.TestViews.tapMenuOption;
import static org.garrorio.wowtalkbiz.TestViews.tapRow;
import static org.garrorio.wowtalkbiz.TestViews.withText;
import static org.garrorio.wowtalkbiz.TestViews.withinWindow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.garrorio.wowtalkbiz.OtherUser;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.TestSession;
import org.garrorio.wowtalkbiz.TestViews;
import org.garrorio.wowtalkbiz.WeldaBexApplication;
import org.garrorio.wowtalkbiz.common.search.SearchResultMessageActivity;
import org.garrorio.wowtalkbiz.contacts.OrganizationActivity;
import org.garrorio.wowtalkbiz.cooperation.eas.EasWebActivity;
import org.garrorio.wowtalkbiz.model.Appointment;
import org.garrorio.wowtalkbiz.sms.album.AlbumCreateActivity;
import org.garrorio.wowtalkbiz.sms.album.AlbumListActivity;
import org.garrorio.wowtalkbiz.sms.appointment.AppointmentFilter;
import org.garrorio.wowtalkbiz.sms.appointment.AppointmentFilterActivity;
import org.garrorio.wowtalkbiz.sms.appointment.AppointmentListActivity;
import org.garrorio.wowtalkbiz.sms.appointment.AppointmentPeriodActivity;
import org.garrorio.wowtalkbiz.sms.appointment.CreateAppointmentActivity;
import org.garrorio.wowtalkbiz.sms.note.NoteActivity;
import org.garrorio.wowtalkbiz.sms.note.NoteListActivity;
import org.garrorio.wowtalkbiz.sms.remotefiles.ChatRemoteFileListActivity;
import org.garrorio.wowtalkbiz.ui.ForwardMessageActivity;
import org.garrorio.wowtalkbiz.ui.MessageReceiptActivity;
import org.garrorio.wowtalkbiz.ui.ReplyMembersActivity;
import org.garrorio.wowtalkbiz.wow.timeline.TimelineDetailActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.weldabex.api.AppPreferences;
import org.weldabex.api.S3Transfers;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.Note;
import org.weldabex.api.WebServerIF;
import org.weldabex.server.MpsStandInServer;

import unnamed.ChatItem;
import unnamed.ChatMessage3;
import unnamed.PermissionHelper;
import unnamed.RetrofitUtil;
import unnamed.ViewIds;

/**
 * Under Robolectric's runner the activities, the main looper, dialogs and the package manager are
 * simulated in the JVM, which is why tests reach into shadows to read started intents and deliver
 * results. JUnit makes a new instance of this class for each test method, so the two fields below
 * hold the state of one test only.
 */
@RunWith(RobolectricTestRunner.class)
public class ChattingActivityTest {
    /**
     * Built in setUp and stopped in tearDown. Its server field is the test server: its baseUrl()
     * roots the URLs the tests compare, and its held set keeps back the answer to any action whose
     * name is in it until that name is removed.
     */
    private TestSession session;
    /**
     * Set only by the note test that starts the push server and hands it to session.server.mps. It
     * stays null in every other test, so tearDown must check it before stopping it.
     */
    private MpsStandInServer mps;

    @Before
    public void setUp() throws Exception {
        // Every test begins logged in as "alice", whose user id the other side sees as "101".
        // Tests that act as another user call login again on this same session, and most of them
        // log back in as "alice" before opening a room.
        session = new TestSession().login("alice");
    }

    @After
    public void tearDown() {
        // The push server exists only when a test started it. Stopping it before the session keeps
        // its shutdown apart from the session's.
        if (mps != null) {
            mps.stop();
        }
        session.stop();
    }

    /**
     * Scans the list in order and returns at the first message whose content equals the text. An
     * empty list gives false. The text is the receiver of equals, so a message with null content
     * is skipped rather than failing, but a null text would throw.
     */
    private static boolean holds(List<ChatMessage3> messages, String text) {
        for (ChatMessage3 m : messages) {
            if (text.equals(m.content)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The room is built while two server actions are held, so this test covers typing into the
     * input before the buddy's details and the company structure have arrived, and sending only
     * after both have been released.
     */
    @Test
    public void aTextSentFromTheInputBoardReachesTheBuddyAndAnEmptyOneIsRefused() throws Exception {
        // The text is typed while the room's person is still being fetched (his answer held), and the start's update of the company's structure too.
        session.server.held.add("get_buddy");
        // Both names go into the held set before the activity is built, because setup() runs the
        // room's create, start and resume, and those may ask for these actions at once.
        session.server.held.add("get_company_structure_updates");
        ChattingActivity room = Robolectric.buildActivity(ChattingActivity.class, buddyRoom("102")).setup().get();
        // Runs the tasks that setup() posted to the main looper, so the input and the send button
        // are in their first state before the test changes the text.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        EditText input = room.findViewById(ViewIds.input_et);
        View send = room.findViewById(ViewIds.btn_send);
        // The send button is off for an input of spaces, on once a text is typed (as a finger can tap it), off again once it is sent.
        input.setText("   ");
        // An input of spaces only counts as empty here, so the button stays disabled even though
        // the field's length is 3.
        assertFalse(send.isEnabled());
        input.setText("hello bob");
        // isShown needs the button and all its parents to be visible, so together with isEnabled
        // this checks that a finger could press it, not only that the flag is set.
        assertTrue(send.isShown() && send.isEnabled());
        // Once he arrives, before the structure, the room names him; the typed text stays and can be sent.
        session.server.held.remove("get_buddy");
        // The title's getText returns a CharSequence, so contentEquals compares the characters no
        // matter which kind of text object the view holds.
        await(() -> "Bob Baba".contentEquals(room.titleBarBinding.titleText.getText()));
        session.server.held.remove("get_company_structure_updates");
        // With the structure update released, the wait lasts until the session reports quiet. Only
        // then do the next checks show that the late updates left the typed text and the enabled
        // button alone.
        await(TestSession::quiet);
        assertEquals("hello bob", input.getText().toString());
        assertTrue(send.isShown() && send.isEnabled());
        send.performClick();
        ChatDatabase db = ChatDatabase.getInstance(session.app);
        // Two conditions must both hold: some stored message carries the text, and the first
        // stored message has reached sentStatus 1. The database is read again on each check,
        // because the send runs off the main thread.
        await(() -> holds(db.fetchChatMessagesWithUser("102"), "hello bob")
                && db.fetchChatMessagesWithUser("102").get(0).sentStatus == 1);
        // Exactly one row for this chat shows that a single press stored the message once.
        assertEquals(1, db.fetchChatMessagesWithUser("102").size());
        assertEquals("", input.getText().toString());
        // After a successful send the input is empty again, so the button goes back to the state
        // it has for empty input.
        assertFalse(send.isEnabled());

        // Now acting as the receiver, the device fetches everything waiting from message id 0 with
        // an empty set. The sender's chat is then stored under her id "101", which is what the
        // next check looks up.
        session.login("bob");
        WeldaBexApplication.fetchOfflineMessages(session.app, 0L, new HashSet<>());
        assertTrue(holds(ChatDatabase.getInstance(session.app).fetchChatMessagesWithUser("101"), "hello bob"));
    }

    /** Sends a text as the logged-in user through the app's server client. */
    private void send(String target, boolean group, String text) {
        // Builds a bare text message addressed to a user id, or to a group id when group is true.
        // It is sent through the app's singleton server client as whoever is logged in now. A
        // return code of 0 is asserted, so a refused send fails the test where it happens and not
        // at a later check.
        ChatMessage3 m = new ChatMessage3();
        m.contactId = target;
        m.isGroupChat = group;
        m.messageType = "0";
        m.content = text;
        m.ioType = 1;
        assertEquals(0, WebServerIF.getInstance(session.app).sendChatMessage(m, null, null));
    }

    @Test
    public void aGroupRoomOpenedFromTheChatsListShowsItsOfflineMessageAndTellsTheSenderItWasRead() throws Exception {
        // The message is posted to group "d2" as the other member before the receiver logs in, so
        // it waits on the server as an offline message.
        session.login("bob");
        send("d2", true, "hi sales");
        session.login("alice");
        // The receiver loads the company's departments before fetching offline messages. Every
        // group test here does this first, before the group "d2" ("Sales") is used.
        WebServerIF.getInstance(session.app).getCompanyDepts("demo");
        WeldaBexApplication.fetchOfflineMessages(session.app, 0L, new HashSet<>());

        // A plain Activity stands in for the chats list only to catch the intent that
        // ChattingActivity.start builds. The room is then built from that same captured intent.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ChattingActivity.start(list, "d2", "Sales", 0, null, -1L);
        Intent opened = Shadows.shadowOf(list).getNextStartedActivity();
        // Checks what start put into the intent for this target id (target_type 2) before the room
        // reads it.
        assertEquals(2, opened.getIntExtra("target_type", 0));
        ChattingActivity room = Robolectric.buildActivity(ChattingActivity.class, opened).setup().get();
        // The adapter fills from the database after setup, so the test waits for the first item
        // before checking the title and contents.
        await(() -> !room.mAdapter.getData().isEmpty());
        assertEquals("Sales", room.titleBarBinding.titleText.getText().toString());
        boolean shown = false;
        // Some items carry no message, so a null check comes before the content comparison. |=
        // keeps the flag true once any matching item has been seen.
        for (ChatItem item : room.mAdapter.getData()) {
            shown |= item.message != null && "hi sales".equals(item.message.content);
        }
        assertTrue(shown);

        // The login is not switched until this device holds no unread receipts for "d2" any more,
        // so the switch does not happen while the room is still handling them.
        await(() -> ChatDatabase.getInstance(session.app).getUnreadReceipts("d2").isEmpty());
        session.login("bob");
        WeldaBexApplication.fetchOfflineMessages(session.app, 0L, new HashSet<>());
        // On the sender's side the receipt count comes back 0, and the stored copy of his message
        // shows readCount 1: the one other member who opened it.
        assertEquals(0, WebServerIF.getInstance(session.app).getMsgReceiptCount());
        assertEquals(1, ChatDatabase.getInstance(session.app).fetchChatMessagesWithUser("d2").get(0).readCount);

        // bob opens the room and its receipts from his message's menu.
        WebServerIF.getInstance(session.app).getCompanyDepts("demo");
        // The same placeholder activity starts a second room, now as the sender.
        // getNextStartedActivity takes each intent off the queue once, so the two rooms never
        // share an intent.
        ChattingActivity.start(list, "d2", "Sales", 0, null, -1L);
        ChattingActivity bobRoom = Robolectric.buildActivity(ChattingActivity.class, Shadows.shadowOf(list).getNextStartedActivity()).setup().get();
        // A long click on the balloon opens the message's menu. The menu's buttons sit in the
        // popup's R.id.layout group, and the receipt entry is found there by its label.
        rowOf(bobRoom, "hi sales").findViewById(R.id.balloon_layout).performLongClick();
        ViewGroup menu = bobRoom.mAdapter.getBottomButtonBoard().popupView.findViewById(R.id.layout);
        withText(menu, bobRoom.getString(R.string.message_menu_show_receipt)).performClick();
        MessageReceiptActivity receipts = Robolectric.buildActivity(MessageReceiptActivity.class,
                Shadows.shadowOf(bobRoom).getNextStartedActivity()).setup().get();
        // laidOut lays out the read list before it is searched, so the row for the reader exists
        // as a child view to be found by its name.
        await(() -> withText(laidOut(receipts.readListView), "Alice Abe") != null);
    }

    @Test
    public void aMessageThatArrivesWhileTheRoomIsOpenShowsInItAndIsRead() throws Exception {
        // The room is open before the message is sent, so the message has to arrive while the room
        // is on screen rather than being loaded when it opens.
        ChattingActivity room = Robolectric.buildActivity(ChattingActivity.class, buddyRoom("102")).setup().get();
        OtherUser bob = new OtherUser(session, "bob");
        // OtherUser.send takes an action name and then alternating field names and values. Here
        // the sender posts a plain text (type "0") to user "101".
        bob.send("send_message_buddy", "buddy_id", "101", "message_type", "0", "message_content", "Are we still on for lunch?");
        // A push makes the app fetch what waits for it on the server. The room's coming to the foreground fetches
        // too, maybe before bob's send, and the app starts no fetch while one runs: the push comes after that one.
        await(() -> !WeldaBexApplication.offlineFetchRunning);
        WeldaBexApplication.getOfflineMessages(session.app);
        // Waits until the row with this exact body text has been laid out in the open room.
        rowOf(room, "Are we still on for lunch?");
        await(() -> {
            // The condition asks the server, as the sender, for his message receipts and is met
            // once exactly one is listed. Checked exceptions cannot leave the lambda, so they are
            // rethrown as AssertionError, which ends the wait with the cause rather than making it
            // look like a false result.
            try {
                return bob.send("get_message_receipt", "timestamp", "0").getAsJsonObject("body")
                        .getAsJsonArray("get_message_receipt").size() == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    /**
     * NATIVE graphics mode makes the back arrow's image a real drawable, so the getDrawable check
     * below is meaningful.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theTitleBarsBackArrowClosesARoomOpenedFromItsChatsRow() throws Exception {
        // The account is saved before the main screen opens, because openStart shows the chats
        // list as the logged-in user.
        session.saveAccount();
        new OtherUser(session, "bob").send("send_message_buddy", "buddy_id", "101", "message_type", "0", "message_content", "Gate 4 at noon");
        SmsFragment chats = (SmsFragment) TestSession.openStart().smsFragment;
        // Waits for the chats list to lay out a row with the sender's name before tapping it.
        // tapRow would find nothing in a list that has not been laid out yet.
        await(() -> withText(laidOut(chats.recyclerView), "Bob Baba") != null);
        tapRow(chats.recyclerView, "Bob Baba");
        // session.started returns the ChattingActivity intent that the row tap launched, and the
        // room is built from it just as the system would start it.
        ChattingActivity room = Robolectric.buildActivity(ChattingActivity.class, session.started(ChattingActivity.class)).setup().get();
        rowOf(room, "Gate 4 at noon");
        // The arrow shows its image and a finger on it closes the room; the menu button no code of the room uses does not show.
        android.widget.ImageButton back = TestViews.withinWindow(room.findViewById(R.id.title_back_btn));
        assertTrue(back.getDrawable() != null);
        assertFalse(room.findViewById(R.id.title_menu_btn).isShown());
        back.performClick();
        // The click makes the room call finish, which isFinishing reports at once without a looper
        // step.
        assertTrue(room.isFinishing());
    }

    @Test
    public void theFirstReplyButtonOfAnArrivedButtonMessageSendsItsWordToTheSender() throws Exception {
        ChattingActivity room = Robolectric.buildActivity(ChattingActivity.class, buddyRoom("102")).setup().get();
        OtherUser bob = new OtherUser(session, "bob");
        // This message type gives the row reply buttons. The first one is expected to read "OK",
        // as checked below.
        bob.send("send_message_buddy", "buddy_id", "101", "message_type", "secure_btn", "message_content", "Was it you who signed in?");
        await(() -> !WeldaBexApplication.offlineFetchRunning);
        WeldaBexApplication.getOfflineMessages(session.app);
        // The reply button is looked up inside the row whose body text is the question, so a
        // button from another row cannot be picked up by mistake.
        Button first = rowOf(room, "Was it you who signed in?").findViewById(R.id.reply_btn_1);
        assertEquals("OK", first.getText().toString());
        first.performClick();
        await(() -> {
            try {
                // Asks the server, as the sender, for offline messages after message id 1, and
                // looks in the raw JSON for a text of type "0" whose message is "OK", which is the
                // word on the tapped button.
                return bob.send("get_offline_message", "message_id", "1").toString().contains("\"type\":\"0\",\"message\":\"OK\"");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    /**
     * Approvals are shared as an "eas_share" message whose content is JSON. Its apply_id decides
     * the page that the details link opens.
     */
    @Test
    public void anApprovalSharedByABuddyOpensItsPageFromItsDetails() throws Exception {
        // The app's start stores the company's switches: approvals are on.
        WebServerIF.getInstance(session.app).getServerOnOffSet();
        ChattingActivity room = Robolectric.buildActivity(ChattingActivity.class, buddyRoom("102")).setup().get();
        OtherUser bob = new OtherUser(session, "bob");
        bob.send("send_message_buddy", "buddy_id", "101", "message_type", "eas_share",
                "message_content", "{\"title\":\"Trip to Osaka\",\"apply_id\":7}");
        await(() -> !WeldaBexApplication.offlineFetchRunning);
        WeldaBexApplication.getOfflineMessages(session.app);
        await(() -> withText(laidOut(room.messageRecyclerView), "Trip to Osaka") != null);
        // tapWord finds the row's details word by its label text and taps it. The started intent
        // is then taken from the room's shadow.
        TestViews.tapWord(room.messageRecyclerView, room.getString(R.string.title_detail));
        Intent opened = Shadows.shadowOf(room).getNextStartedActivity();
        EasWebActivity eas = Robolectric.buildActivity(EasWebActivity.class, opened).setup().get();
        // The web view loads its URL after setup, so the test first waits for any URL and then
        // compares it. Here that is the server's base URL followed by "eas/detail/" and the
        // apply_id: for 7, "eas/detail/7".
        await(() -> Shadows.shadowOf(eas.mBinding.webView).getLastLoadedUrl() != null);
        assertEquals(session.server.baseUrl() + "eas/detail/7", Shadows.shadowOf(eas.mBinding.webView).getLastLoadedUrl());
    }

    @Test
    public void aPhotoOnlyMomentSharedByABuddyShowsItsCreator() throws Exception {
        // The moment's JSON carries only the moment id and creator id, so the row can only show
        // the creator line, formatted from the creator's display name.
        ChattingActivity room = Robolectric.buildActivity(ChattingActivity.class, buddyRoom("102")).setup().get();
        // The link of a moment that has photos and no text carries no text.
        new OtherUser(session, "bob").send("send_message_buddy", "buddy_id", "101", "message_type", "sendmoment",
                "message_content", "{\"moment_id\":\"1\",\"creator_uid\":\"102\"}");
        await(() -> !WeldaBexApplication.offlineFetchRunning);
        WeldaBexApplication.getOfflineMessages(session.app);
        // The expected text is the app's own moment_multilink_creator format with the name filled
        // in, so the check follows the resource wording rather than a hard-coded sentence.
        await(() -> withText(laidOut(room.messageRecyclerView), room.getString(R.string.moment_multilink_creator, "Bob Baba")) != null);
    }

    @Test
    public void aMomentSharedByABuddyOpensOnceTheSlowServerSendsItAndTheRoomAnswersMeanwhile() throws Exception {
        // The moment is created on the server first, and its id is read from
        // body.add_moment.moment_id in the reply, so the shared link points to a moment that
        // really exists.
        OtherUser bob = new OtherUser(session, "bob");
        String moment = bob.send("add_moment", "tag", "0", "text", "Crane schedule").getAsJsonObject("body")
                .getAsJsonObject("add_moment").get("moment_id").getAsString();
        // The server is slow with the moment: it is not stored on the device when its link is tapped.
        session.server.held.add("get_single_moment");
        // The room is built after get_single_moment is held, so any fetch of the moment the room
        // starts is kept waiting.
        ChattingActivity room = Robolectric.buildActivity(ChattingActivity.class, buddyRoom("102")).setup().get();
        bob.send("send_message_buddy", "buddy_id", "101", "message_type", "sendmoment",
                "message_content", "{\"moment_id\":\"" + moment + "\",\"creator_uid\":\"102\",\"content\":\"Crane schedule\"}");
        await(() -> !WeldaBexApplication.offlineFetchRunning);
        WeldaBexApplication.getOfflineMessages(session.app);
        // The creator line is the word the tap below aims at. Waiting for it ensures that the row
        // is laid out before the thread starts its five-second clock.
        String creator = room.getString(R.string.moment_multilink_creator, "Bob Baba");
        await(() -> withText(laidOut(room.messageRecyclerView), creator) != null);
        // The server answers five seconds later (so a tap that waits for it ends then).
        Thread answer = new Thread(() -> {
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // The held set is changed from a thread other than the main one, while the main thread
            // has moved on past the tap.
            session.server.held.remove("get_single_moment");
        });
        answer.start();
        TestViews.tapWord(room.messageRecyclerView, creator);
        // The tap came back before the server's answer: the room went on answering meanwhile.
        assertTrue(session.server.held.contains("get_single_moment"));
        // join makes sure that the release has happened before the test waits for the next screen
        // to open.
        answer.join();
        // A one-element array lets the lambda store the intent it took off the queue.
        // getNextStartedActivity removes the intent, so it has to be kept from the same call that
        // saw it.
        Intent[] opened = new Intent[1];
        await(() -> (opened[0] = Shadows.shadowOf(room).getNextStartedActivity()) != null);
        assertEquals(TimelineDetailActivity.class.getName(), opened[0].getComponent().getClassName());
        // calm lets any work the tap started finish before the test ends and tearDown stops the
        // session.
        TestSession.calm();
    }

    @Test
    public void aMomentSharedByABuddyShowsItsPlaceOnceFetched() throws Exception {
        // Creating an earlier moment first means the shared moment gets an id other than the first
        // one the server hands out.
        OtherUser bob = new OtherUser(session, "bob");
        // bob has posted before, so the shared moment's server id is not the one it gets on this device.
        bob.send("add_moment", "tag", "0", "text", "Lunch menu");
        // The place is set only on the server's copy of the moment, so it can only reach the row
        // by fetching the moment.
        String moment = bob.send("add_moment", "tag", "0", "text", "Site visit", "place", "Harbour gate 3")
                .getAsJsonObject("body").getAsJsonObject("add_moment").get("moment_id").getAsString();
        ChattingActivity room = Robolectric.buildActivity(ChattingActivity.class, buddyRoom("102")).setup().get();
        bob.send("send_message_buddy", "buddy_id", "101", "message_type", "sendmoment",
                "message_content", "{\"moment_id\":\"" + moment + "\",\"creator_uid\":\"102\",\"content\":\"Site visit\"}");
        await(() -> !WeldaBexApplication.offlineFetchRunning);
        WeldaBexApplication.getOfflineMessages(session.app);
        // The row fetches the moment from the server and then shows its place.
        await(() -> withText(laidOut(room.messageRecyclerView), "Harbour gate 3") != null);
        // After withText finds the place text in the laid-out list, isShown checks that the text
        // is also visible and not hidden inside the row.
        assertTrue(withText(room.messageRecyclerView, "Harbour gate 3").isShown());
    }

    @Test
    public void aBusinessCardSharedByABuddyShowsItsNameAndCompany() throws Exception {
        ChattingActivity room = Robolectric.buildActivity(ChattingActivity.class, buddyRoom("102")).setup().get();
        // A card message's content is JSON. The row shows its card_name and card_company_or_other
        // fields, while card_type and open_id only have to be present.
        new OtherUser(session, "bob").send("send_message_buddy", "buddy_id", "101", "message_type", "card", "message_content",
                "{\"card_type\":\"CCB\",\"open_id\":\"o1\",\"card_name\":\"Dan Doi\",\"card_company_or_other\":\"Harbour Co\"}");
        await(() -> !WeldaBexApplication.offlineFetchRunning);
        WeldaBexApplication.getOfflineMessages(session.app);
        await(() -> withText(laidOut(room.messageRecyclerView), "Dan Doi") != null);
        // The company text lives in the same row that was just laid out, so it is found without
        // another wait.
        assertTrue(withText(room.messageRecyclerView, "Harbour Co") != null);
    }

    @Test
    public void aMemberLeavesATemporaryGroupFromItsRoomsMenu() throws Exception {
        OtherUser bob = new OtherUser(session, "bob");
        // tempGroup creates a temporary group as its caller (here the other user, so he owns it)
        // with the given name and member ids, and returns the group's id.
        String group = bob.tempGroup("Lunch", "101");
        // chatRoom builds the intent for a group room with this id. The 3 is passed as it stands.
        ChattingActivity room = Robolectric.buildActivity(ChattingActivity.class, TestSession.chatRoom(group, 3)).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // tapMenuOption opens the room's menu and presses the entry with this label. Leaving then
        // asks for confirmation, and the dialog's positive button gives it.
        tapMenuOption(room, R.string.chat_room_option_quit);
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive).performClick();
        await(room::isFinishing);
        // The member ids are matched with their quotes, so "\"101\"" only matches the id 101
        // itself and not a longer id such as "1010".
        assertFalse(bob.send("get_group_members", "group_id", group).toString().contains("\"101\""));
    }

    @Test
    public void theOwnerDisbandsATemporaryGroupFromItsRoomsMenu() throws Exception {
        session.saveAccount();
        // Called with no name, OtherUser acts as the logged-in user, so this user creates the
        // group, owns it, and adds "102" as its member.
        String group = new OtherUser(session).tempGroup("Lunch", "102");
        OtherUser bob = new OtherUser(session, "bob");
        // The member posts into the group before the owner's room opens. The room then has this
        // message to show, which the test waits for before disbanding.
        bob.send("send_message_group", "group_id", group, "message_type", "0", "message_content", "Table booked");
        ChattingActivity room = Robolectric.buildActivity(ChattingActivity.class, TestSession.chatRoom(group, 3)).setup().get();
        // The owner's options show once the room knows its group's owner; she disbands it once she sees bob's message.
        await(() -> room.chatViewModel.groupRoom != null && room.chatViewModel.groupRoom.isManager());
        // Disbanding only after the message is laid out means a fully loaded room is the one that
        // gets closed.
        await(() -> withText(laidOut(room.messageRecyclerView), "Table booked") != null);
        tapMenuOption(room, R.string.chat_room_option_dismiss);
        // The positive button of the latest dialog confirms the disbanding. The server then drops
        // the member, which the loop below checks as the member himself.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive).performClick();
        await(() -> {
            try {
                return !bob.send("get_group_members", "group_id", group).toString().contains("\"102\"");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // The device leaves the group as the group's info does: marked disbanded, its room closed.
        await(room::isFinishing);
        // Disbanding also marks the group room in the device's database, which is what the chats
        // row and the reopened room read afterwards.
        assertTrue(ChatDatabase.getInstance(session.app).getGroupChatRoom(group).isDisbanded);
        // Its chats row stays; the room opened from it keeps the group disbanded and takes no text.
        SmsFragment chats = (SmsFragment) TestSession.openStart().smsFragment;
        await(() -> withText(laidOut(chats.recyclerView), "Lunch") != null);
        // Its menu offers no owner's options.
        assertOpensDisbanded(chats, "Lunch", group, R.string.chat_room_option_dismiss);
    }

    @Test
    public void aMembersGroupItsOwnerDisbandedOpensDisbandedFromItsChatsRow() throws Exception {
        session.saveAccount();
        OtherUser bob = new OtherUser(session, "bob");
        // This time the other user owns the group, and this user is one of two other members, so
        // the disbanding comes from the server and not from this device.
        String group = bob.tempGroup("Berth 6 riggers", "101", "105");
        bob.send("send_message_group", "group_id", group, "message_type", "0", "message_content", "Crane at 7");
        SmsFragment chats = (SmsFragment) TestSession.openStart().smsFragment;
        // The chats row is laid out before the group is disbanded, so the device learns of the
        // disbanding after it already holds the group.
        await(() -> withText(laidOut(chats.recyclerView), "Berth 6 riggers") != null);
        // The owner disbands the group on the server. Nothing on this device is told directly; the
        // checks below rely on the room learning it.
        bob.send("disband_group", "group_id", group);
        // The room opened from its chats row takes the group as disbanded, as the owner's does; its menu offers no
        // member's options.
        assertOpensDisbanded(chats, "Berth 6 riggers", group, R.string.chat_room_option_quit);
    }

    /** Taps the group's chats row: its room keeps the group disbanded, takes no text, and its menu offers Search but not the option. */
    private void assertOpensDisbanded(SmsFragment chats, String name, String group, int absentOption) throws Exception {
        // Opens the group's room by tapping its chats row, the same way a user would, and builds
        // the room from the intent that the tap launched.
        tapRow(chats.recyclerView, name);
        ChattingActivity room = Robolectric.buildActivity(ChattingActivity.class, session.started(ChattingActivity.class)).setup().get();
        // remoteTarget gets a value once the room has loaded its target, and only then do the
        // disbanded flag and the restriction have to hold.
        await(() -> room.chatViewModel.remoteTarget.getValue() != null);
        assertTrue(ChatDatabase.getInstance(session.app).getGroupChatRoom(group).isDisbanded);
        assertTrue(room.isRestricted());
        // The more button opens chatMenuPopup. The local search entry must be in its option grid,
        // laid out first, while the absent option must not appear anywhere in the popup.
        room.titleBarBinding.moreButton.performClick();
        assertTrue(withText(laidOut(room.chatMenuPopup.findViewById(R.id.option_gv)), room.getString(R.string.chat_room_option_search_local)) != null);
        assertNull(withText(room.chatMenuPopup, room.getString(absentOption)));
    }

    @Test
    public void theOwnerGivesATemporaryGroupAPictureFromItsRoomsMenu() throws Exception {
        // S3Transfers is reset first, and both permission sets are granted, before the picture is
        // picked.
        S3Transfers.reset();
        Shadows.shadowOf(session.app).grantPermissions(PermissionHelper.storagePermissions);
        Shadows.shadowOf(session.app).grantPermissions(PermissionHelper.mediaImagePermissions);
        // The main screen's start fetches the company's S3 settings, where the picture goes.
        session.saveAccount();
        TestSession.openStart();
        // The S3 settings land in the default preferences, and the test waits for their
        // "s3_use_session_token" key before going on, since the upload needs them.
        await(() -> AppPreferences.defaultPrefs.contains("s3_use_session_token"));
        OtherUser me = new OtherUser(session);
        String group = me.tempGroup("Lunch", "102");
        ChattingActivity room = Robolectric.buildActivity(ChattingActivity.class, TestSession.chatRoom(group, 3)).setup().get();
        // The owner's options show once the room knows its group's owner.
        await(() -> room.chatViewModel.groupRoom != null && room.chatViewModel.groupRoom.isManager());
        tapMenuOption(room, R.string.chat_room_option_icon);
        // The option shows a dialog; idling the looper lets it appear before its gallery entry is
        // pressed. The second idle lets the press start the picker, whose intent is then taken.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), room.getString(R.string.menu_photo_from_gallery)).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Intent picker = Shadows.shadowOf(room).getNextStartedActivity();
        // A real 200 x 200 PNG is written into the cache directory, so the room gets a readable
        // image file as the picker's result.
        java.io.File photo = new java.io.File(session.app.getCacheDir(), "lunch.png");
        // try-with-resources closes the stream, so the file is complete on disk before the result
        // is delivered.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(200, 200, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result is handed back with the captured picker intent and RESULT_OK. Its "result"
        // extra is an ArrayList holding one file path, the list of picked paths the room reads.
        Shadows.shadowOf(room).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("result", new ArrayList<>(java.util.Collections.singletonList(photo.getPath()))));
        // The condition asks for the group's info and is met once group_picture_s3_name is not
        // empty. Unlike the other waits, a failure here, such as a reply without that field,
        // counts as not yet and does not end the test.
        await(() -> {
            try {
                return !me.send("get_group_info", "group_id", group).getAsJsonObject("body").getAsJsonObject("get_group_info")
                        .get("group_picture_s3_name").getAsString().isEmpty();
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void aTextTheServerRefusesShowsTheFailureMarkWhoseTapSendsItAgain() throws Exception {
        OtherUser bob = new OtherUser(session, "bob");
        String group = bob.tempGroup("Lunch", "101");
        // The group is owned by the other user with this user as a member. The room waits for its
        // group to be known, so a send goes to a loaded group.
        ChattingActivity room = Robolectric.buildActivity(ChattingActivity.class, TestSession.chatRoom(group, 3)).setup().get();
        await(() -> room.chatViewModel.groupRoom != null);
        // bob takes alice out of the group: the server refuses her text to it.
        bob.send("remove_buddy_from_group", "group_id", group, "member_id[]", "101");
        ((EditText) room.findViewById(ViewIds.input_et)).setText("still on?");
        room.findViewById(ViewIds.btn_send).performClick();
        // findRow is called twice in the condition, so the row must exist before its failure mark
        // is checked. The mark has to be visible, not merely present in the layout.
        await(() -> findRow(room, "still on?") != null && findRow(room, "still on?").findViewById(R.id.imgMarkFailed).isShown());
        // The refused text's row must not carry the "sent" label at the same time as the failure
        // mark.
        assertNull(withText(rowOf(room, "still on?"), room.getString(R.string.msg_sent)));
        // bob takes her back; her tap on the mark sends the text again, and the group gets it.
        bob.send("add_group_member", "group_id", group, "buddy_id[]", "101");
        // With the member added back, tapping the failure mark sends the stored message again.
        rowOf(room, "still on?").findViewById(R.id.imgMarkFailed).performClick();
        ChatDatabase db = ChatDatabase.getInstance(session.app);
        // Only one message is in this chat, so any message reaching sentStatus 1 means the resend
        // went through.
        await(() -> db.fetchChatMessagesWithUser(group).stream().anyMatch(m -> m.sentStatus == 1));
        // Read as the group's owner, the offline messages after id 0 include the resent text,
        // which shows that the group received it.
        assertTrue(bob.send("get_offline_message", "message_id", "0").toString().contains("still on?"));
    }

    /** A finger on the list where this view stands, lifted after hold ms: the list hands the touch to what is under it. */
    private static void touch(View list, View target, long hold) {
        // The touch point starts at the target's centre and adds each view's left and top offset
        // until the list is reached. For example, a 200 x 40 text at (16, 8) in a row whose top is
        // 300 gives (100 + 16 + 0, 20 + 8 + 300) = (116, 328) in the list's coordinates. The list
        // must be an ancestor of the target, or the climb runs past the root.
        float x = target.getWidth() / 2f;
        float y = target.getHeight() / 2f;
        for (View v = target; v != list; v = (View) v.getParent()) {
            x += v.getLeft();
            y += v.getTop();
        }
        // DOWN goes out with no idle before it. Before UP the main looper's clock moves on by hold
        // ms, so a long-press check posted on DOWN runs when hold is longer than the long-press
        // timeout, and a tap comes out when hold is 0.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(action == MotionEvent.ACTION_UP ? hold : 0));
            // Both events are made with event times of 0 and recycled after dispatch. The list's
            // own touch handling passes each event on to the child under the point.
            MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
            list.dispatchTouchEvent(event);
            event.recycle();
        }
        // A final idle runs the click or menu work that the UP event posted.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The wait's condition cannot return the row, so the row is looked up once more after the
     * condition has held.
     */
    private static View rowOf(ChattingActivity room, String text) throws InterruptedException {
        await(() -> findRow(room, text) != null);
        return findRow(room, text);
    }

    /**
     * Each call measures the list at exactly 480 x 2000 and lays it out. Only rows that fit in
     * that height become children, so a row further down is not found until it is scrolled into
     * view.
     */
    private static View findRow(ChattingActivity room, String text) {
        RecyclerView list = room.messageRecyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only rows that have a message_detail_tv body are compared, and they must match the
            // whole text exactly. File and picture rows have no such body, which is why the tests
            // find those through TestViews.row instead.
            TextView body = list.getChildAt(i).findViewById(R.id.message_detail_tv);
            if (body != null && text.equals(body.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void anInviteFromABuddyRoomsMenuMakesAGroupWithThePickedMemberAndOpensIt() throws Exception {
        // The departments are loaded first, because the picker opened below starts from the
        // company's structure.
        WebServerIF.getInstance(session.app).getCompanyDepts("demo");
        ChattingActivity room = Robolectric.buildActivity(ChattingActivity.class, buddyRoom("102")).setup().get();
        tapMenuOption(room, R.string.chat_room_option_invite);
        // The invite starts the picker for a result, so its intent comes from the
        // started-for-result queue. It is kept, because receiveResult needs the same intent to
        // reach the room's result handler.
        Intent pick = Shadows.shadowOf(room).getNextStartedActivityForResult().intent;
        SelectContactsActivity picker = Robolectric.buildActivity(SelectContactsActivity.class, pick).setup().get();
        // The picker starts at the root department, whose members are everyone (bob already picked).
        await(() -> withText(laidOut(picker.contactsListView), "Carol Chiba") != null);
        // One tap picks a second member in addition to the buddy already picked. The picker then
        // needs a name for the new group.
        tapRow(picker.contactsListView, "Carol Chiba");
        nameNewGroup(picker, "Launch");
        // The picker's own result code and intent are passed back to the room, which creates the
        // group and starts a room for it.
        Shadows.shadowOf(room).receiveResult(pick, Shadows.shadowOf(picker).getResultCode(), Shadows.shadowOf(picker).getResultIntent());
        // The new room's intent carries the group's id under EXTRA_TARGET_UID. The member list is
        // then read from the server as the picked member.
        String gid = Shadows.shadowOf(room).getNextStartedActivity().getStringExtra(ChattingActivity.EXTRA_TARGET_UID);
        String members = new OtherUser(session, "carol").send("get_group_members", "group_id", gid).toString();
        // The reply is also the message of the assertion, so a failure prints the member list.
        // Both the buddy (102) and the picked member (103) must be listed.
        assertTrue(members, members.contains("\"member_id\":\"102\"") && members.contains("\"member_id\":\"103\""));
    }

    @Test
    public void aPickKeptThroughATurnOfTheScreenIsInTheGroupMade() throws Exception {
        WebServerIF.getInstance(session.app).getCompanyDepts("demo");
        ChattingActivity room = Robolectric.buildActivity(ChattingActivity.class, buddyRoom("102")).setup().get();
        tapMenuOption(room, R.string.chat_room_option_invite);
        Intent pick = Shadows.shadowOf(room).getNextStartedActivityForResult().intent;
        // The controller is kept, not only its activity, so that recreate can make the picker anew
        // as a screen turn does.
        ActivityController<SelectContactsActivity> turning = Robolectric.buildActivity(SelectContactsActivity.class, pick).setup();
        await(() -> withText(laidOut(turning.get().contactsListView), "Carol Chiba") != null);
        tapRow(turning.get().contactsListView, "Carol Chiba");
        // The screen turns: the picker is made anew, Carol still picked.
        SelectContactsActivity picker = turning.recreate().get();
        await(() -> withText(laidOut(picker.contactsListView), "Carol Chiba") != null);
        nameNewGroup(picker, "Launch");
        Shadows.shadowOf(room).receiveResult(pick, Shadows.shadowOf(picker).getResultCode(), Shadows.shadowOf(picker).getResultIntent());
        String gid = Shadows.shadowOf(room).getNextStartedActivity().getStringExtra(ChattingActivity.EXTRA_TARGET_UID);
        String members = new OtherUser(session, "carol").send("get_group_members", "group_id", gid).toString();
        // Only the member picked before the turn is checked, since the point here is that the pick
        // survived the recreate.
        assertTrue(members, members.contains("\"member_id\":\"103\""));
    }

    @Test
    public void theReceiptsOfAnOwnGroupMessageOpenFromItsMenuRightAfterSending() throws Exception {
        WebServerIF.getInstance(session.app).getCompanyDepts("demo");
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ChattingActivity.start(list, "d2", "Sales", 0, null, -1L);
        ChattingActivity room = Robolectric.buildActivity(ChattingActivity.class, Shadows.shadowOf(list).getNextStartedActivity()).setup().get();
        await(() -> room.chatViewModel.groupRoom != null);
        ((EditText) room.findViewById(ViewIds.input_et)).setText("agenda?");
        room.findViewById(ViewIds.btn_send).performClick();
        ChatDatabase db = ChatDatabase.getInstance(session.app);
        // The first message of "d2" has to reach sentStatus 1 before its menu is opened, because a
        // receipt belongs to a message the server has accepted.
        await(() -> !db.fetchChatMessagesWithUser("d2").isEmpty() && db.fetchChatMessagesWithUser("d2").get(0).sentStatus == 1);
        rowOf(room, "agenda?").findViewById(R.id.balloon_layout).performLongClick();
        withText(room.mAdapter.getBottomButtonBoard().popupView.findViewById(R.id.layout),
                room.getString(R.string.message_menu_show_receipt)).performClick();
        MessageReceiptActivity receipts = Robolectric.buildActivity(MessageReceiptActivity.class,
                Shadows.shadowOf(room).getNextStartedActivity()).setup().get();
        // The receipt screen stays open. It is not closed at once for a message sent only moments
        // before.
        assertFalse(receipts.isFinishing());
        // bob, Sales' other member, and erin of Logistics under it have not read it yet.
        await(() -> receipts.getString(R.string.msg_receipt_unread_count, 2).contentEquals(
                ((TextView) receipts.findViewById(R.id.unread_btn)).getText()));
    }

    @Test
    public void anOwnMessageRecalledFromItsMenuIsRecalledForTheBuddyToo() throws Exception {
        // The server's switches are stored before the room opens, as the room's menu may depend on
        // them.
        WebServerIF.getInstance(session.app).getServerOnOffSet();
        ChattingActivity room = Robolectric.buildActivity(ChattingActivity.class, buddyRoom("102")).setup().get();
        ((EditText) room.findViewById(ViewIds.input_et)).setText("oops");
        room.findViewById(ViewIds.btn_send).performClick();
        ChatDatabase db = ChatDatabase.getInstance(session.app);
        await(() -> !db.fetchChatMessagesWithUser("102").isEmpty() && db.fetchChatMessagesWithUser("102").get(0).sentStatus == 1);
        // uniqueKey names the message the same way on both users' devices. The test looks it up by
        // that key to check the recall, first here and then as the buddy.
        long key = db.fetchChatMessagesWithUser("102").get(0).uniqueKey;

        rowOf(room, "oops").findViewById(R.id.balloon_layout).performLongClick();
        ViewGroup menu = room.mAdapter.getBottomButtonBoard().popupView.findViewById(R.id.layout);
        // Every child of the menu's layout is cast to Button, and only the one labelled as recall
        // is clicked. A menu with any other kind of child would make this loop throw.
        for (int i = 0; i < menu.getChildCount(); i++) {
            Button button = (Button) menu.getChildAt(i);
            if (room.getString(R.string.message_menu_recall).equals(button.getText().toString())) {
                button.performClick();
            }
        }
        // Choosing an entry closes the menu's dialog before the recall's answer arrives.
        assertFalse(room.mAdapter.getBottomButtonBoard().popupView.dialog.isShowing());
        await(() -> db.getMessageByUniqueKey(key).recallDate > 0);
        // The own row tells its recall as one's own.
        String self = room.getString(R.string.message_recall_time_self, "");
        await(() -> findRow(room, "oops") != null
                && ((TextView) findRow(room, "oops").findViewById(R.id.msg_recall_date)).getText().toString().startsWith(self));

        session.login("bob");
        // The buddy's fetch brings in the recall as well, so the message with the same unique key
        // carries a recall date on his device.
        WeldaBexApplication.fetchOfflineMessages(session.app, 0L, new HashSet<>());
        assertTrue(ChatDatabase.getInstance(session.app).getMessageByUniqueKey(key).recallDate > 0);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aMessageForwardedFromItsMenuToTheOpenChatReachesThatChat() throws Exception {
        WebServerIF.getInstance(session.app).getCompanyDepts("demo");
        // The start fetches the company's server settings, the external chat links' limit among them.
        TestSession.openStart();
        // The room is opened only after the external chat link limit is stored, since the forward
        // screen offers external chats and the permission check below depends on it.
        await(AppPreferences::hasExtLinkLimit);
        // The room's controller is kept for the newIntent call later on, when the forward comes
        // back to the room that is still open.
        ActivityController<ChattingActivity> roomController = Robolectric.buildActivity(ChattingActivity.class, buddyRoom("102")).setup();
        ChattingActivity room = roomController.get();
        ((EditText) room.findViewById(ViewIds.input_et)).setText("fwd me");
        room.findViewById(ViewIds.btn_send).performClick();
        ChatDatabase db = ChatDatabase.getInstance(session.app);
        await(() -> !db.fetchChatMessagesWithUser("102").isEmpty() && db.fetchChatMessagesWithUser("102").get(0).sentStatus == 1);

        // A finger's long press on the text, inside its balloon, opens the message's menu.
        View text = TestViews.withinWindow(rowOf(room, "fwd me").findViewById(R.id.message_detail_tv));
        // The hold is the system's long-press timeout plus 100 ms, so the long press fires before
        // the finger is lifted.
        touch(room.messageRecyclerView, text, android.view.ViewConfiguration.getLongPressTimeout() + 100);
        ViewGroup menu = room.mAdapter.getBottomButtonBoard().popupView.findViewById(R.id.layout);
        withText(menu, room.getString(R.string.message_menu_forward)).performClick();
        // A forward the user may not make would show the no-permission toast. Its absence shows
        // that the forward went on to the picker.
        assertFalse(ShadowToast.showedToast(room.getString(R.string.operation_no_permission)));
        Intent forward = Shadows.shadowOf(room).getNextStartedActivity();
        ForwardMessageActivity picker = Robolectric.buildActivity(ForwardMessageActivity.class, forward).setup().get();
        RecyclerView targets = picker.mLatestTargetBox;
        // The target list is measured and laid out on each check, so its rows exist as children
        // while the list is loading.
        await(() -> {
            targets.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            targets.layout(0, 0, 480, 2000);
            return withText(targets, "Bob Baba") != null;
        });
        // A text may go to an external chat too: the header's entry, by its word, offers them.
        TestViews.tapWord(targets, picker.getString(R.string.external_chat_list_title));
        // The external chats entry starts its screen for a result. Taking that intent off the
        // queue also leaves the next plain started activity to be the forward's.
        assertEquals(org.garrorio.wowtalkbiz.contacts.ExternalChatListForwardActivity.class.getName(),
                Shadows.shadowOf(picker).getNextStartedActivityForResult().intent.getComponent().getClassName());
        View row = withText(targets, "Bob Baba");
        // withText returns the text view, so the loop climbs up to the row that is a direct child
        // of the list, the view that takes the click.
        while (row.getParent() != targets) {
            row = (View) row.getParent();
        }
        row.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive).performClick();
        // The room is still open under the forward screen: it takes the forward intent (CLEAR_TOP|SINGLE_TOP).
        roomController.newIntent(Shadows.shadowOf(picker).getNextStartedActivity());
        // After the forward the chat holds two messages: the original at index 0 and the forwarded
        // copy at index 1, which must reach sentStatus 1.
        await(() -> db.fetchChatMessagesWithUser("102").size() == 2 && db.fetchChatMessagesWithUser("102").get(1).sentStatus == 1);

        session.login("bob");
        WeldaBexApplication.fetchOfflineMessages(session.app, 0L, new HashSet<>());
        List<ChatMessage3> got = ChatDatabase.getInstance(session.app).fetchChatMessagesWithUser("101");
        // The buddy sees both the original and the forwarded copy, the second with the same text.
        assertEquals(2, got.size());
        assertEquals("fwd me", got.get(1).content);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void messagesPickedInTheRoomsSelectionAreForwardedTogether() throws Exception {
        // carol wrote to alice earlier: her chat is among the forward screen's targets. alice's file is in Bob's room.
        session.login("carol");
        send("101", false, "hello");
        // A 3000-byte file of zero bytes is written under external files, and sharing it through
        // the forward screen adds a file message to the chat with the buddy.
        java.io.File drawing = new java.io.File(session.app.getExternalFilesDir(null), "keel-drawing-r2.pdf");
        java.nio.file.Files.write(drawing.toPath(), new byte[3000]);
        ChattingActivity room = shareToBob(new Intent(Intent.ACTION_SEND).setType("application/pdf")
                .putExtra(Intent.EXTRA_STREAM, android.net.Uri.fromFile(drawing)));
        ChatDatabase db = ChatDatabase.getInstance(session.app);
        ((EditText) room.findViewById(ViewIds.input_et)).setText("Keel drawings are ready");
        room.findViewById(ViewIds.btn_send).performClick();
        // The chat now holds two sent messages: the shared file and the typed text.
        await(() -> db.fetchChatMessagesWithUser("102").stream().filter(m -> m.sentStatus == 1).count() == 2);
        // A finger's long press on the text, its menu's Select, then a finger on the file's mark.
        View text = withinWindow(TestViews.row(withinWindow(room.messageRecyclerView), "Keel drawings are ready").findViewById(R.id.message_detail_tv));
        touch(room.messageRecyclerView, text, android.view.ViewConfiguration.getLongPressTimeout() + 100);
        // The Select entry switches the room into selection mode. There the long-pressed text is
        // one pick, and the file's mark is tapped as a second pick.
        TestViews.fingerTap(withText(room.mAdapter.getBottomButtonBoard().popupView.findViewById(R.id.layout), room.getString(R.string.message_menu_multi_select)));
        TestViews.fingerTap(TestViews.row(room.messageRecyclerView, "keel-drawing-r2.pdf").findViewById(R.id.multi_select_iv));
        assertTrue(room.findViewById(R.id.multi_select_bar).isShown());
        // A picked message's mark, within the window, shows an image.
        android.widget.ImageView mark = withinWindow(TestViews.row(room.messageRecyclerView, "keel-drawing-r2.pdf").findViewById(R.id.multi_select_iv));
        // The mark must be selected, have a width, and hold a drawable, so the picked state can be
        // seen and is not only a flag.
        assertTrue(mark.isSelected() && mark.getWidth() > 0 && mark.getDrawable() != null);
        TestViews.fingerTap(room.findViewById(R.id.multi_forward_btn));
        ForwardMessageActivity picker = Robolectric.buildActivity(ForwardMessageActivity.class,
                Shadows.shadowOf(room).getNextStartedActivity()).setup().get();
        await(() -> withText(laidOut(picker.mLatestTargetBox), "Carol Chiba") != null);
        TestViews.fingerTap(withText(picker.mLatestTargetBox, "Carol Chiba"));
        TestViews.fingerTap(ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive));
        // Forwarding both picks to the third user's chat (103) stores two messages there, and both
        // must reach sentStatus 1.
        await(() -> db.fetchChatMessagesWithUser("103").stream().filter(m -> m.sentStatus == 1).count() == 2);
        // Every sent message in that chat has ioType 0, the same value the two forwarded copies
        // carry.
        assertTrue(db.fetchChatMessagesWithUser("103").stream().filter(m -> m.sentStatus == 1).allMatch(m -> m.ioType == 0));

        // alice's room with carol shows both as her own rows: on the right, "Sent".
        ChattingActivity carol = Robolectric.buildActivity(ChattingActivity.class, buddyRoom("103")).setup().get();
        await(() -> withText(laidOut(carol.messageRecyclerView), "keel-drawing-r2.pdf") != null);
        for (View row : new View[] {rowOf(carol, "Keel drawings are ready"), TestViews.row(carol.messageRecyclerView, "keel-drawing-r2.pdf")}) {
            View balloon = row.findViewById(R.id.balloon_layout);
            // The balloon's left gap is larger than its right gap, so the balloon sits toward the
            // right. For example, in a 480-wide row a balloon from 300 to 470 gives 300 > 10.
            assertTrue(balloon.getLeft() > row.getWidth() - balloon.getRight());
            org.junit.Assert.assertNotNull(withText(row, room.getString(R.string.msg_sent)));
        }
        // carol's new session gets both from alice, beside her own hello.
        assertEquals(3, new OtherUser(session, "carol").send("get_offline_message").getAsJsonObject("body")
                .getAsJsonObject("get_offline_message").getAsJsonArray("chat_record").size());
    }

    /**
     * The group is built here with more than 500 members, so forwarding to it first shows a dialog
     * whose Continue is pressed before the forward's own confirm.
     */
    @Test
    public void messagesPickedAndForwardedToAGroupOfOver500GoOnAfterItsContinue() throws Exception {
        WebServerIF server = WebServerIF.getInstance(session.app);
        server.getCompanyDepts("demo");
        // A group of 502: alice, bob and 500 users the administrator added.
        ArrayList<String> added = new ArrayList<>(List.of("102"));
        for (int uid = 1000; uid < 1500; uid++) {
            com.google.gson.JsonObject user = new com.google.gson.JsonObject();
            user.addProperty("uid", String.valueOf(uid));
            user.addProperty("user", "staff" + uid);
            user.addProperty("password", "staff-pass");
            user.addProperty("nickname", "Staff " + uid);
            // Each user is registered on the test server with a uid, login name, password and
            // nickname before being added to the group.
            session.server.addUser(user);
            added.add(String.valueOf(uid));
        }
        // createTempGroupChatRoom returns a pair whose second element is the JSON reply, and the
        // new group's id is read from it.
        String gid = server.createTempGroupChatRoom("Hall", 3).second.get("group_id").getAsString();
        server.addGroupMember(gid, added);
        // Members are added and the group's info and members are synced on the device before the
        // room opens, so the room knows the group's full size.
        server.getGroupInfo(gid);
        server.syncGroupMembers(gid);
        ChattingActivity room = Robolectric.buildActivity(ChattingActivity.class, TestSession.chatRoom(gid, 3)).setup().get();
        ChatDatabase db = ChatDatabase.getInstance(session.app);
        ((EditText) room.findViewById(ViewIds.input_et)).setText("Crate 17");
        room.findViewById(ViewIds.btn_send).performClick();
        // One sent message comes first, since the forward has a message to pick.
        await(() -> db.fetchChatMessagesWithUser(gid).stream().filter(m -> m.sentStatus == 1).count() == 1);
        rowOf(room, "Crate 17").findViewById(R.id.balloon_layout).performLongClick();
        withText(room.mAdapter.getBottomButtonBoard().popupView.findViewById(R.id.layout), room.getString(R.string.message_menu_multi_select)).performClick();
        room.findViewById(R.id.multi_forward_btn).performClick();
        ForwardMessageActivity picker = Robolectric.buildActivity(ForwardMessageActivity.class,
                Shadows.shadowOf(room).getNextStartedActivity()).setup().get();
        await(() -> withText(laidOut(picker.mLatestTargetBox), "Hall") != null);
        TestViews.tapRow(picker.mLatestTargetBox, "Hall");
        // Continue, then the forward's own OK.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive).performClick();
        // The forwarded copy lands in the same group, so the count of sent messages there goes
        // from 1 to 2.
        await(() -> db.fetchChatMessagesWithUser(gid).stream().filter(m -> m.sentStatus == 1).count() == 2);

        // The other member's offline messages hold the original and the forwarded copy, both sent
        // to the large group.
        assertEquals(2, new OtherUser(session, "bob").send("get_offline_message").getAsJsonObject("body")
                .getAsJsonObject("get_offline_message").getAsJsonArray("chat_record").size());
    }

    /** The forward screen as a text shared from another app opens it, and its header entry with this label. */
    private View sharedTextsEntry(ForwardMessageActivity[] picker, String text, int label) {
        // The share intent names ForwardMessageActivity directly, because Robolectric builds that
        // class from the intent and does no chooser lookup.
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        share.setClassName(session.app, ForwardMessageActivity.class.getName());
        // The array lets the caller receive the picker while the method returns the entry. The
        // caller then reads the started-for-result intent from picker[0].
        picker[0] = Robolectric.buildActivity(ForwardMessageActivity.class, share).setup().get();
        // Coming to the foreground, the app fetches the structure's changes and stores the members' places again: a list
        // of members read meanwhile is empty.
        await(() -> TestSession.idle(unnamed.ThreadPools.defaultExecutor));
        View entry = withText(laidOut(picker[0].mLatestTargetBox), session.app.getString(label));
        // The entry must be visible with a height above 0, so a click on it is one a finger could
        // make.
        assertTrue(entry.isShown() && entry.getHeight() > 0);
        return entry;
    }

    @Test
    public void aTextSharedThroughTheForwardScreensContactsEntryReachesThePickedMember() throws Exception {
        WebServerIF.getInstance(session.app).getCompanyDepts("demo");
        ForwardMessageActivity[] picker = new ForwardMessageActivity[1];
        // A text with a link (to a page of the stand-in, so its preview's fetch stays on this machine).
        String text = "Customs portal: " + session.server.baseUrl() + "eas/osaka";
        sharedTextsEntry(picker, text, R.string.tab_contacts).performClick();
        // The contacts entry starts the organization screen for a result. Its intent is kept for
        // receiveResult below.
        Intent pick = Shadows.shadowOf(picker[0]).getNextStartedActivityForResult().intent;
        assertEquals(OrganizationActivity.class.getName(), pick.getComponent().getClassName());
        OrganizationActivity org = Robolectric.buildActivity(OrganizationActivity.class, pick).setup().get();
        tapRow(org.findViewById(R.id.member_rv), "Carol Chiba");
        // The send's answer comes late, once the open room shows the text; its row then reads "Sent".
        session.server.held.add("send_message_buddy");
        // The organization screen starts the member's room itself. That room is built before the
        // result goes back to the forward screen, which then closes.
        ChattingActivity room = Robolectric.buildActivity(ChattingActivity.class, Shadows.shadowOf(org).getNextStartedActivity()).setup().get();
        Shadows.shadowOf(picker[0]).receiveResult(pick, Shadows.shadowOf(org).getResultCode(), Shadows.shadowOf(org).getResultIntent());
        assertTrue(picker[0].isFinishing());
        await(() -> withText(laidOut(room.messageRecyclerView), text) != null);
        session.server.held.remove("send_message_buddy");
        // Once released, the send's answer arrives, and the row with the link text then also shows
        // the "sent" label.
        await(() -> withText(TestViews.row(laidOut(room.messageRecyclerView), text), room.getString(R.string.msg_sent)) != null);
        // The page has no preview: its parse on the pool ends with none, and no error reaches the app's crash.
        java.util.List<Throwable> unhandled = new java.util.concurrent.CopyOnWriteArrayList<>();
        // RxJava's global error handler is replaced with a collector for the time the background
        // work runs. Setting it back to null afterwards lets later tests use the default handling.
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(unhandled::add);
        await(() -> TestSession.idle(unnamed.ThreadPools.defaultExecutor));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(null);
        // An empty list prints as "[]", so comparing strings shows any error that was caught in
        // the failure message.
        assertEquals("[]", unhandled.toString());
        // With no preview its row shows no card: no image, title or description, which a reused row could hold from another message.
        View linkRow = TestViews.row(laidOut(room.messageRecyclerView), text);
        // The row must show none of the three preview parts: image, title or description.
        assertFalse(linkRow.findViewById(R.id.ogp_image_iv).isShown() || linkRow.findViewById(R.id.ogp_title_tv).isShown()
                || linkRow.findViewById(R.id.ogp_desc_tv).isShown());
        // The test then waits until the text is stored in the chat with user "103" on this device.
        await(() -> holds(ChatDatabase.getInstance(session.app).fetchChatMessagesWithUser("103"), text));

        session.login("carol");
        WeldaBexApplication.fetchOfflineMessages(session.app, 0L, new HashSet<>());
        assertTrue(holds(ChatDatabase.getInstance(session.app).fetchChatMessagesWithUser("101"), text));
    }

    @Test
    public void aTextSharedThroughTheForwardScreensNewGroupEntryReachesTheNewGroup() throws Exception {
        WebServerIF.getInstance(session.app).getCompanyDepts("demo");
        ForwardMessageActivity[] picker = new ForwardMessageActivity[1];
        // The new-group entry starts the contact picker for a result.
        sharedTextsEntry(picker, "kick-off", R.string.forward_message_create_group).performClick();
        Intent pick = Shadows.shadowOf(picker[0]).getNextStartedActivityForResult().intent;
        SelectContactsActivity members = Robolectric.buildActivity(SelectContactsActivity.class, pick).setup().get();
        await(() -> withText(laidOut(members.contactsListView), "Carol Chiba") != null);
        tapRow(members.contactsListView, "Carol Chiba");
        // Two members are picked, so the picker asks for a group name in nameNewGroup.
        tapRow(members.contactsListView, "Dave Doi");
        nameNewGroup(members, "Kick-off");
        Shadows.shadowOf(picker[0]).receiveResult(pick, Shadows.shadowOf(members).getResultCode(), Shadows.shadowOf(members).getResultIntent());
        // On the picker's result the forward screen creates the group and starts its room. That
        // intent carries the new group's id.
        Intent groupRoom = Shadows.shadowOf(picker[0]).getNextStartedActivity();
        String gid = groupRoom.getStringExtra(ChattingActivity.EXTRA_TARGET_UID);
        // Building the room from that intent is what sends the shared text into the new group.
        Robolectric.buildActivity(ChattingActivity.class, groupRoom).setup();
        await(() -> holds(ChatDatabase.getInstance(session.app).fetchChatMessagesWithUser(gid), "kick-off"));

        session.login("carol");
        WeldaBexApplication.fetchOfflineMessages(session.app, 0L, new HashSet<>());
        assertTrue(holds(ChatDatabase.getInstance(session.app).fetchChatMessagesWithUser(gid), "kick-off"));
    }

    private static boolean shows(List<?> items, String text) {
        for (Object item : items) {
            // Accepts lists of either adapter items or plain messages: a ChatItem gives its
            // message, a ChatMessage3 is used as it is, and anything else gives null and is
            // skipped.
            ChatMessage3 m = item instanceof ChatItem ? ((ChatItem) item).message : item instanceof ChatMessage3 ? (ChatMessage3) item : null;
            if (m != null && text.equals(m.content)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aKeywordBotsKeysResetFromItsRoomsMenuBringsTheBotsAnswerIntoTheRoom() throws Exception {
        WebServerIF.getInstance(session.app).getCompanyDepts("demo");
        // "weather" is sent to user "106" as the logged-in user, through the server client, before
        // the room opens.
        send("106", false, "weather");
        ChattingActivity room = Robolectric.buildActivity(ChattingActivity.class, buddyRoom("106")).setup().get();
        tapMenuOption(room, R.string.chat_room_option_bot_key_reset);
        // The room's menu asks for a reset. The answer comes back as a message "Keywords cleared:
        // 1", stored in the chat with 106 and shown as a row in the room.
        await(() -> shows(ChatDatabase.getInstance(session.app).fetchChatMessagesWithUser("106"), "Keywords cleared: 1"));
        rowOf(room, "Keywords cleared: 1");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theChatLogOpenedFromTheRoomsMenuShowsTodaysMessagesFromTheServer() throws Exception {
        // The message is sent before the room opens, so the chat log opened from the menu has
        // something to list for today.
        send("102", false, "for the log");
        ChattingActivity room = Robolectric.buildActivity(ChattingActivity.class, buddyRoom("102")).setup().get();
        tapMenuOption(room, R.string.chat_room_option_chat_log);
        MessageHistoryActivity log = Robolectric.buildActivity(MessageHistoryActivity.class,
                Shadows.shadowOf(room).getNextStartedActivity()).setup().get();
        // The log's adapter holds plain messages or items, and shows matches either kind.
        await(() -> shows(log.messageAdapter.getData(), "for the log"));
        // The message's row, laid out by the window, reads it within the window; the day buttons and the back arrow are in reach.
        RecyclerView messages = log.findViewById(R.id.message_history_rv);
        // The row is found in the list after the window has laid it out, so the checks that follow
        // are on a row the window actually shows.
        await(() -> withText(TestViews.withinWindow(messages), "for the log") != null);
        TestViews.withinWindow(withText(messages, "for the log"));
        TestViews.withinWindow(log.findViewById(R.id.date_pre));
        TestViews.withinWindow(log.findViewById(R.id.date_next));
        // The back arrow is checked against the window before it is clicked, and the click
        // finishes the log screen.
        TestViews.withinWindow(log.findViewById(R.id.title_back_btn)).performClick();
        assertTrue(log.isFinishing());
    }

    @Test
    public void aSearchInTheRoomFromItsMenuListsTheRoomsMatchingMessage() throws Exception {
        session.login("bob");
        send("101", false, "meeting at ten");
        session.login("alice");
        // The buddy's text is fetched before the room opens, so a local search has a stored
        // message to find.
        WeldaBexApplication.fetchOfflineMessages(session.app, 0L, new HashSet<>());
        ChattingActivity room = Robolectric.buildActivity(ChattingActivity.class, buddyRoom("102")).setup().get();
        tapMenuOption(room, R.string.chat_room_option_search_local);
        // The search option replaces the title with a search bar. Its root becomes VISIBLE, and
        // the text box inside it is where the query goes.
        assertEquals(View.VISIBLE, room.titleBarBinding.searchBar.root.getVisibility());
        EditText box = room.titleBarBinding.header.inputText;
        box.setText("meeting");
        // onEditorAction with IME_ACTION_SEARCH is what the keyboard's search key sends. The room
        // then starts the results screen.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchResultMessageActivity results = Robolectric.buildActivity(SearchResultMessageActivity.class,
                Shadows.shadowOf(room).getNextStartedActivity()).setup().get();
        await(() -> shows(results.adapter.getData(), "meeting at ten"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aNoticeSoundPickedFromTheRoomsMenuIsKeptForThatChat() throws Exception {
        ChattingActivity room = Robolectric.buildActivity(ChattingActivity.class, buddyRoom("102")).setup().get();
        tapMenuOption(room, R.string.chat_room_option_notice);
        ChatNoticeSoundActivity sounds = Robolectric.buildActivity(ChatNoticeSoundActivity.class,
                Shadows.shadowOf(room).getNextStartedActivity()).setup().get();
        // The sound is picked by the text of entry 1 in the app's sound array, so the test follows
        // the array's wording.
        String second = sounds.getResources().getStringArray(R.array.chat_notice_sound)[1];
        TestViews.fingerTap(TestViews.row(withinWindow(sounds.mBinding.recyclerView), second));
        // After one tap the stored sound value for chat "102" is POWA's value.
        assertEquals(NoticeType.POWA.value(), AppPreferences.getChatNoticeSoundValue(NoticeType.DEFAULT.value(), "102"));
        // The chosen row shows its check mark.
        android.widget.ImageView mark = withinWindow(TestViews.row(sounds.mBinding.recyclerView, second).findViewById(R.id.selectedIV));
        org.junit.Assert.assertNotNull(mark.getDrawable());
    }

    @Test
    public void aGroupsNoticeTurnedOffFromTheRoomsMenuIsKept() throws Exception {
        WebServerIF.getInstance(session.app).getCompanyDepts("demo");
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ChattingActivity.start(list, "d2", "Sales", 0, null, -1L);
        ChattingActivity room = Robolectric.buildActivity(ChattingActivity.class,
                Shadows.shadowOf(list).getNextStartedActivity()).setup().get();
        await(() -> room.chatViewModel.groupRoom != null);
        // A group's notices start on in the database. Turning them off from the menu then flips
        // isShowNotice to false.
        assertTrue(ChatDatabase.getInstance(session.app).getGroupChatRoom("d2").isShowNotice);
        tapMenuOption(room, R.string.chat_room_option_notification_on);
        await(() -> !ChatDatabase.getInstance(session.app).getGroupChatRoom("d2").isShowNotice);
    }

    /** A viewer of PDF files on the device, as another app installs it. */
    private void installAPdfViewer() throws Exception {
        // A component of another package is registered with the package manager, and a VIEW filter
        // for application/pdf is added to it, so a view intent for a PDF resolves to it.
        android.content.ComponentName viewer = new android.content.ComponentName("com.example.viewer", "com.example.viewer.View");
        android.content.IntentFilter views = new android.content.IntentFilter(Intent.ACTION_VIEW);
        views.addCategory(Intent.CATEGORY_DEFAULT);
        views.addDataType("application/pdf");
        // The activity is added before its filter, since the filter is attached to that registered
        // component.
        Shadows.shadowOf(session.app.getPackageManager()).addActivityIfNotPresent(viewer);
        Shadows.shadowOf(session.app.getPackageManager()).addIntentFilterForActivity(viewer, views);
    }

    /**
     * Shares from another app to bob, who wrote to alice earlier, through the forward screen; the
     * room it opens, once the screen has taken what is shared.
     */
    private ChattingActivity shareToBob(Intent share) {
        // The buddy first writes to this user, so the chat with him exists on the device and is
        // one of the forward screen's recent targets.
        session.login("bob");
        send("101", false, "earlier");
        session.login("alice");
        // The company's settings (the S3 bucket), as the app's start stores them before anything is shared.
        new unnamed.StartupTask(session.app, 1).run();
        WebServerIF.getInstance(session.app).getCompanyDepts("demo");
        // The departments and offline messages are loaded before the share, so the forward screen
        // can list the buddy's chat.
        WeldaBexApplication.fetchOfflineMessages(session.app, 0L, new HashSet<>());
        share.setClassName(session.app, ForwardMessageActivity.class.getName());
        ForwardMessageActivity picker = Robolectric.buildActivity(ForwardMessageActivity.class, share).setup().get();
        // The picker has taken in what was shared once its own intent holds a "forward_message"
        // extra. The test waits for that and for the buddy's row together.
        await(() -> picker.getIntent().hasExtra("forward_message") && withText(laidOut(picker.mLatestTargetBox), "Bob Baba") != null);
        tapRow(picker.mLatestTargetBox, "Bob Baba");
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive).performClick();
        // Confirming starts the buddy's room, which is built here and handed to the caller. Each
        // call sends "earlier" again, so every call adds two messages to the chat: the greeting
        // and the share.
        return Robolectric.buildActivity(ChattingActivity.class, Shadows.shadowOf(picker).getNextStartedActivity()).setup().get();
    }

    @Test
    public void textSharedFromAnotherAppThroughTheForwardScreenReachesTheChosenChat() throws Exception {
        shareToBob(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "shared text"));
        ChatDatabase db = ChatDatabase.getInstance(session.app);
        await(() -> holds(db.fetchChatMessagesWithUser("102"), "shared text"));

        session.login("bob");
        WeldaBexApplication.fetchOfflineMessages(session.app, 0L, new HashSet<>());
        assertTrue(holds(ChatDatabase.getInstance(session.app).fetchChatMessagesWithUser("101"), "shared text"));
    }

    /** Whether the server's reply to this action, sent as the signed-in user, holds the text. */
    private boolean serverHolds(String text, String action, String... fields) {
        try {
            // The whole reply is searched as a string, so the text may match any field. It is used
            // where the text is unlikely to appear except in the wanted place.
            return new OtherUser(session).send(action, fields).toString().contains(text);
        } catch (Exception e) {
            // Checked exceptions are wrapped in an unchecked one, so the method can be called
            // inside await's lambdas.
            throw new RuntimeException(e);
        }
    }

    @Test
    public void aFileSharedFromAnotherAppThroughTheForwardScreenIsUploadedToTheChosenChatAndOpensFromItsRow() throws Exception {
        // The file is written under ".cache/task" in external files. Its parent folder is made
        // first, since writing would fail without it.
        java.io.File notes = new java.io.File(session.app.getExternalFilesDir(null), ".cache/task/notes.pdf");
        notes.getParentFile().mkdirs();
        java.nio.file.Files.write(notes.toPath(), "Ship on Friday".getBytes());
        // The stream is a content URI from FileUtils.getFileUri for the file.
        ChattingActivity room = shareToBob(new Intent(Intent.ACTION_SEND).setType("application/pdf")
                .putExtra(Intent.EXTRA_STREAM, unnamed.FileUtils.getFileUri(session.app, notes)));
        // The forward's confirm named the file by its name.
        assertEquals("notes.pdf", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_message)).getText().toString());
        ChatDatabase db = ChatDatabase.getInstance(session.app);
        // The chat holds the "earlier" greeting at index 0 and the shared file at index 1, which
        // must reach sentStatus 1.
        await(() -> db.fetchChatMessagesWithUser("102").size() == 2 && db.fetchChatMessagesWithUser("102").get(1).sentStatus == 1);
        assertEquals("notes.pdf", db.fetchChatMessagesWithUser("102").get(1).getFileName());

        // The copy the forward screen made opens in a viewer through the app's file provider.
        installAPdfViewer();
        // The storage permission is granted before the row is tapped. The open then goes on to the
        // viewer.
        Shadows.shadowOf(session.app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        await(() -> withText(laidOut(room.messageRecyclerView), "notes.pdf") != null);
        View file = TestViews.row(room.messageRecyclerView, "notes.pdf");
        // A click on the file's balloon opens the file. The started intent is a view with a
        // content URI, served through the app's file provider.
        file.findViewById(R.id.balloon_layout).performClick();
        Intent[] opened = new Intent[1];
        await(() -> (opened[0] = Shadows.shadowOf(room).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, opened[0].getAction());
        assertEquals("content", opened[0].getData().getScheme());

        // The same file shared as a file:// link is sent the same way.
        shareToBob(new Intent(Intent.ACTION_SEND).setType("application/pdf").putExtra(Intent.EXTRA_STREAM, android.net.Uri.fromFile(notes)));
        await(() -> db.fetchChatMessagesWithUser("102").size() == 4 && db.fetchChatMessagesWithUser("102").get(3).sentStatus == 1);
        assertEquals("notes.pdf", db.fetchChatMessagesWithUser("102").get(3).getFileName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPictureSharedFromAnotherAppThroughTheForwardScreenReachesTheChosenChatAsAPicture() throws Exception {
        java.io.File picture = new java.io.File(session.app.getExternalFilesDir(null), "Pictures/dock-door-7.png");
        picture.getParentFile().mkdirs();
        // The PNG is made with the JVM's own ImageIO, since Android's bitmaps need not give a real
        // encoded image without native graphics. Its bytes are kept to compare with what the
        // receiver downloads.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(160, 120, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", picture);
        byte[] shared = java.nio.file.Files.readAllBytes(picture.toPath());
        ChattingActivity room = shareToBob(new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, android.net.Uri.fromFile(picture)));
        ChatDatabase db = ChatDatabase.getInstance(session.app);
        // The greeting and the picture make 2 messages, the picture at index 1.
        await(() -> db.fetchChatMessagesWithUser("102").size() == 2 && db.fetchChatMessagesWithUser("102").get(1).sentStatus == 1);

        // The picture's Forward, from a finger's long press on it: the confirm names it a picture.
        View[] photo = new View[1];
        // The thumbnail view is looked up in the list as the window lays it out, and the test
        // waits until one exists.
        await(() -> (photo[0] = withinWindow(room.messageRecyclerView).findViewById(R.id.photo_thumb_iv)) != null);
        touch(room.messageRecyclerView, withinWindow(photo[0]), android.view.ViewConfiguration.getLongPressTimeout() + 100);
        TestViews.fingerTap(withText(room.mAdapter.getBottomButtonBoard().popupView.findViewById(R.id.layout), room.getString(R.string.message_menu_forward)));
        ForwardMessageActivity picker = Robolectric.buildActivity(ForwardMessageActivity.class, Shadows.shadowOf(room).getNextStartedActivity()).setup().get();
        await(() -> withText(laidOut(picker.mLatestTargetBox), "Bob Baba") != null);
        TestViews.fingerTap(withText(picker.mLatestTargetBox, "Bob Baba"));
        // The confirm's message is the app's photo word, so the forward was made as a picture and
        // not as a file.
        assertEquals(room.getString(R.string.apns_photo), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_message)).getText().toString());

        // Bob gets a picture: its file and thumbnail are in the store, not a path of alice's device.
        session.login("bob");
        WeldaBexApplication.fetchOfflineMessages(session.app, 0L, new HashSet<>());
        // On the buddy's side the picture is the second message from this user, after his own
        // greeting's place in the chat.
        ChatMessage3 got = ChatDatabase.getInstance(session.app).fetchChatMessagesWithUser("101").get(1);
        // The received message's type is "c". The null check's message is the content, so a
        // failure shows what was received.
        assertEquals("c", got.messageType);
        org.junit.Assert.assertNotNull(got.content, got.getCloudFileId());
        // The downloaded file must be byte for byte the PNG that was shared, and the thumbnail
        // must be non-empty.
        org.junit.Assert.assertArrayEquals(shared, ChatMediaTest.download(got.getCloudFileId()));
        assertTrue(ChatMediaTest.download(got.getThumbnailCloudId()).length > 0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFileSentInTheChatIsForwardedFromTheRoomsFilesAsOneSentFileOfItsSize() throws Exception {
        // carol wrote to alice earlier: her chat is among the forward screen's targets.
        session.login("carol");
        send("101", false, "hello");
        java.io.File plan = new java.io.File(session.app.getExternalFilesDir(null), ".cache/task/dock-plan.pdf");
        plan.getParentFile().mkdirs();
        // 3000 bytes are written, so the file row later shows "3 KB".
        java.nio.file.Files.write(plan.toPath(), new byte[3000]);
        // The file provider reads its roots once a process: this test's app's folders, not an earlier test's.
        ReflectionHelpers.setStaticField(androidx.core.content.FileProvider.class, "sCache", new java.util.HashMap<>());
        ChattingActivity room = shareToBob(new Intent(Intent.ACTION_SEND).setType("application/pdf")
                .putExtra(Intent.EXTRA_STREAM, unnamed.FileUtils.getFileUri(session.app, plan)));
        ChatDatabase db = ChatDatabase.getInstance(session.app);
        // The greeting and the shared file make 2 messages. The file at index 1 must be sent
        // before the room's Files list can show it.
        await(() -> db.fetchChatMessagesWithUser("102").size() == 2 && db.fetchChatMessagesWithUser("102").get(1).sentStatus == 1);

        // The room's Files, the file's option, its Forward and carol's chat, each tapped by a finger.
        TestViews.fingerTap(room.titleBarBinding.moreButton);
        TestViews.fingerTap(withText(room.chatMenuPopup, room.getString(R.string.chat_room_option_cloud_file)));
        ChatRemoteFileListActivity files = Robolectric.buildActivity(ChatRemoteFileListActivity.class,
                Shadows.shadowOf(room).getNextStartedActivity()).setup().get();
        await(() -> withText(laidOut(files.mFilesRV), "dock-plan.pdf") != null);
        // The row's option button is found in the row named by the file, so the forward acts on
        // that file.
        TestViews.fingerTap(TestViews.row(files.mFilesRV, "dock-plan.pdf").findViewById(R.id.cloud_file_option));
        TestViews.fingerTap(withText(ShadowDialog.getLatestDialog().findViewById(R.id.layout), files.getString(R.string.message_menu_forward)));
        ForwardMessageActivity picker = Robolectric.buildActivity(ForwardMessageActivity.class,
                Shadows.shadowOf(files).getNextStartedActivity()).setup().get();
        await(() -> withText(laidOut(picker.mLatestTargetBox), "Carol Chiba") != null);
        TestViews.fingerTap(withText(picker.mLatestTargetBox, "Carol Chiba"));
        // The confirm names the file as the chats list does, not by its message's content.
        View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The confirm text is the app's file word followed by the file name, with no space added,
        // so the two strings are joined directly.
        assertEquals(room.getString(R.string.apns_file) + "dock-plan.pdf", ((TextView) confirm.findViewById(R.id.alert_message)).getText().toString());
        TestViews.fingerTap(confirm.findViewById(R.id.alert_positive));

        // carol's room, as the forward opens it, holds the file once, sent, with its size.
        ChattingActivity carol = Robolectric.buildActivity(ChattingActivity.class, Shadows.shadowOf(picker).getNextStartedActivity()).setup().get();
        // The condition needs both the "sent" label on some laid-out row and the session being
        // quiet, so the room is done before rows are counted.
        await(() -> withText(laidOut(carol.messageRecyclerView), room.getString(R.string.msg_sent)) != null && TestSession.quiet());
        List<View> rows = new ArrayList<>();
        // Every laid-out child that holds the file name is collected. Exactly one such row means
        // the file was not shown twice in the receiver's room.
        for (int i = 0; i < laidOut(carol.messageRecyclerView).getChildCount(); i++) {
            if (withText(carol.messageRecyclerView.getChildAt(i), "dock-plan.pdf") != null) {
                rows.add(carol.messageRecyclerView.getChildAt(i));
            }
        }
        assertEquals(1, rows.size());
        org.junit.Assert.assertNotNull(withText(rows.get(0), room.getString(R.string.msg_sent)));
        // The size text of the single row is compared with "3 KB", the text shown for the
        // 3000-byte file.
        assertEquals("3 KB", ((TextView) rows.get(0).findViewById(R.id.file_size)).getText().toString());
    }

    @Test
    public void theRoomsFilesKeepTheirPickedFileTypeWhenTurned() throws Exception {
        ChattingActivity room = Robolectric.buildActivity(ChattingActivity.class, buddyRoom("102")).setup().get();
        tapMenuOption(room, R.string.chat_room_option_cloud_file);
        ActivityController<ChatRemoteFileListActivity> files = Robolectric.buildActivity(ChatRemoteFileListActivity.class,
                Shadows.shadowOf(room).getNextStartedActivity()).setup();
        // A wait the room still shows (its first load) ends before the finger reaches the files screen.
        await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() == null
                || !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        // The document tab's word is tapped inside the laid-out list, and recreate then checks
        // that the picked tab, position 2, survives.
        TestViews.fingerTap(withText(laidOut(files.get().mFilesRV), room.getString(R.string.cloud_file_management_tab_document)));
        assertEquals(2, files.recreate().get().mSubTabLayout.getSelectedTabPosition());
    }

    @Test
    public void theRoomsAlbumsOpenFromItsMenuAndANewOneIsCreatedThere() throws Exception {
        // An album named "Trip" for target "102" is created straight through the API with the
        // logged-in user's auth params, before the room opens.
        RetrofitUtil.execute("add_album", RetrofitUtil.createBizApi(false)
                .addAlbum(WebServerIF.getInstance(session.app).buildAuthParams(), "Trip", "102", 0));
        ChattingActivity room = Robolectric.buildActivity(ChattingActivity.class, buddyRoom("102")).setup().get();
        tapMenuOption(room, R.string.chat_room_option_album);
        AlbumListActivity albums = Robolectric.buildActivity(AlbumListActivity.class,
                Shadows.shadowOf(room).getNextStartedActivity()).setup().get();
        await(() -> withText(laidOut(albums.albumList), "Trip") != null);

        // A row's rename button renames the album on the server and in the row.
        TestViews.row(albums.albumList, "Trip").findViewById(R.id.rename_btn).performClick();
        AlbumCreateActivity rename = Robolectric.buildActivity(AlbumCreateActivity.class, Shadows.shadowOf(albums).getNextStartedActivity()).setup().get();
        rename.albumNameEdit.setText("Beach");
        // The title bar's right button saves the new name. The screen finishes once the rename is
        // accepted.
        rename.findViewById(R.id.title_right_1_btn).performClick();
        await(rename::isFinishing);
        // The album list is asked for target "102" in a one-to-one chat (is_group "0"), and the
        // reply must contain the new name.
        assertTrue(serverHolds("Beach", "get_album_list", "target_id", "102", "is_group", "0"));
        // The list row is updated on this screen as well, and is found again in the laid-out list.
        org.junit.Assert.assertNotNull(withText(laidOut(albums.albumList), "Beach"));

        // The same right button on the album list opens the create screen.
        albums.findViewById(R.id.title_right_1_btn).performClick();
        AlbumCreateActivity create = Robolectric.buildActivity(AlbumCreateActivity.class, Shadows.shadowOf(albums).getNextStartedActivity()).setup().get();
        create.albumNameEdit.setText("Party");
        create.findViewById(R.id.title_right_1_btn).performClick();
        await(() -> serverHolds("Party", "get_album_list", "target_id", "102", "is_group", "0"));

        // A row's menu deletes the album from the server.
        TestViews.row(laidOut(albums.albumList), "Beach").findViewById(R.id.menu_btn).performClick();
        TestViews.tapWord(Shadows.shadowOf(session.app).getLatestPopupWindow().getContentView(), albums.getString(R.string.album_delete_menu));
        // The deletion is confirmed when the album list no longer contains the name.
        await(() -> !serverHolds("Beach", "get_album_list", "target_id", "102", "is_group", "0"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theAppointmentsOpenFromTheRoomsMenuAndOneMadeThereGoesToTheRoomsPerson() throws Exception {
        WebServerIF.getInstance(session.app).getServerOnOffSet();
        // The appointment is made an hour from now. The list below finds it by its place field,
        // "weekly report", on an Appointment item.
        RetrofitUtil.execute("create_appointment", RetrofitUtil.createBizApi(false).createAppointment(
                WebServerIF.getInstance(session.app).buildAuthParams(), System.currentTimeMillis() + 3600_000L, 0, 0,
                "weekly report", 1, "Sales", 0, "d2", new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), "0"));
        WebServerIF.getInstance(session.app).getCompanyDepts("demo");
        ChattingActivity room = Robolectric.buildActivity(ChattingActivity.class, buddyRoom("102")).setup().get();
        tapMenuOption(room, R.string.chat_appointment);
        AppointmentListActivity list = Robolectric.buildActivity(AppointmentListActivity.class,
                Shadows.shadowOf(room).getNextStartedActivity()).setup().get();
        await(() -> {
            // The adapter mixes Appointment items with other entries, so each item's type is
            // checked before its place is read.
            for (Object item : list.mAdapter.getData()) {
                if (item instanceof Appointment && "weekly report".equals(((Appointment) item).place)) {
                    return true;
                }
            }
            return false;
        });

        // The search bar's filter: its popup's row opens the choices, where "Sent" is picked by its word.
        list.mSearchBinding.filterLabel.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        list.mFilterBinding.filterLabel.performClick();
        Intent choices = Shadows.shadowOf(list).getNextStartedActivityForResult().intent;
        AppointmentFilterActivity filter = Robolectric.buildActivity(AppointmentFilterActivity.class, choices).setup().get();
        // Picking the "sent" choice by its word finishes the choices screen. Its result is
        // delivered to the list with the captured intent.
        TestViews.tapWord(filter.getWindow().getDecorView(), filter.getString(R.string.chat_appointment_filter_sent_success));
        assertTrue(filter.isFinishing());
        Shadows.shadowOf(list).receiveResult(choices, Shadows.shadowOf(filter).getResultCode(), Shadows.shadowOf(filter).getResultIntent());
        assertEquals(AppointmentFilter.FILTER_SENT_SUCCESS, list.filter);

        // A tap on the shade below the filter's popup closes it.
        View shade = list.popupView.getRootView();
        shade.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 160, 460, 0));
        shade.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 160, 460, 0));
        // One made there goes to the room's person.
        list.mTitleBarBinding.actionText.performClick();
        CreateAppointmentActivity create = Robolectric.buildActivity(CreateAppointmentActivity.class,
                Shadows.shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        // The create screen's target is already the room's person, shown by name.
        assertEquals("Bob Baba", create.mBinding.sendTargetTV.getText().toString());
        create.mBinding.contentET.setText("call me");
        // Its repeat row opens the periods: one is tapped, then OK, within the window.
        TestViews.withinWindow(create.mBinding.periodTV).performClick();
        Intent periods = Shadows.shadowOf(create).getNextStartedActivityForResult().intent;
        AppointmentPeriodActivity repeat = Robolectric.buildActivity(AppointmentPeriodActivity.class, periods).setup().get();
        String everyDay = repeat.getString(R.string.appointment_repeat_every_day);
        TestViews.withinWindow(TestViews.row(TestViews.withinWindow(repeat.findViewById(R.id.periodRV)), everyDay)).performClick();
        TestViews.withinWindow(TestViews.withText(repeat.getWindow().getDecorView(), repeat.getString(R.string.ok))).performClick();
        Shadows.shadowOf(create).receiveResult(periods, Shadows.shadowOf(repeat).getResultCode(), Shadows.shadowOf(repeat).getResultIntent());
        // The every-day word appears in the period row once the repeat screen's result is
        // received.
        assertEquals(everyDay, create.mBinding.periodTV.getText().toString());
        create.mBinding.titleBarLayout.actionText.performClick();
        // The server's appointment list, searched by the new text, must hold target "102" and
        // freq_type 2, the value the every-day repeat sends.
        await(() -> serverHolds("\"target_id\":\"102\"", "get_appointment_list", "search_content", "call me"));
        assertTrue(serverHolds("\"freq_type\":2", "get_appointment_list", "search_content", "call me"));
    }

    @Test
    public void aReplyChosenFromAMessagesMenuIsSentAsAReplyToThatMessage() throws Exception {
        session.login("bob");
        send("101", false, "lunch?");
        session.login("alice");
        WeldaBexApplication.fetchOfflineMessages(session.app, 0L, new HashSet<>());
        ChatDatabase db = ChatDatabase.getInstance(session.app);
        // The key of the question is kept, so the reply's reference can later be compared with it.
        long asked = db.fetchChatMessagesWithUser("102").get(0).uniqueKey;
        ChattingActivity room = Robolectric.buildActivity(ChattingActivity.class, buddyRoom("102")).setup().get();
        await(() -> !room.mAdapter.getData().isEmpty());
        rowOf(room, "lunch?").findViewById(R.id.balloon_layout).performLongClick();
        withText(room.mAdapter.getBottomButtonBoard().popupView.findViewById(R.id.layout),
                room.getString(R.string.message_menu_ref)).performClick();
        // The reply entry sets the input's reference. The quote is checked only after it is set.
        await(() -> room.inputManager.reference != null);
        // The input board shows the quote while it is kept.
        View quote = room.findViewById(R.id.refLayout);
        assertEquals(View.VISIBLE, quote.getVisibility());
        // The quote's text ends with the quoted message. Anything placed before it is not checked.
        assertTrue(((TextView) quote.findViewById(R.id.refContentTV)).getText().toString().endsWith("lunch?"));
        ((EditText) room.findViewById(ViewIds.input_et)).setText("yes, at noon");
        room.findViewById(ViewIds.btn_send).performClick();
        await(() -> db.fetchChatMessagesWithUser("102").size() == 2 && db.fetchChatMessagesWithUser("102").get(1).sentStatus == 1);
        // Once the reply is sent, the quote is GONE, so the next text is not sent as a reply too.
        assertEquals(View.GONE, quote.getVisibility());

        session.login("bob");
        WeldaBexApplication.fetchOfflineMessages(session.app, 0L, new HashSet<>());
        ChatMessage3 reply = ChatDatabase.getInstance(session.app).fetchChatMessagesWithUser("101").get(1);
        // The buddy gets a message of type "ref" whose reference id is the question's unique key.
        assertEquals("ref", reply.messageType);
        assertEquals(asked, reply.getRefId());
    }

    @Test
    public void aTextSavedAsANoteOpensTheNoteScreenWithItAndItsSaveKeepsItForTheRoom() throws Exception {
        session.login("bob");
        send("101", false, "Forklift rota: Tom on Monday");
        session.login("alice");
        WeldaBexApplication.fetchOfflineMessages(session.app, 0L, new HashSet<>());
        ChattingActivity room = Robolectric.buildActivity(ChattingActivity.class, buddyRoom("102")).setup().get();
        rowOf(room, "Forklift rota: Tom on Monday").findViewById(R.id.balloon_layout).performLongClick();
        withText(room.mAdapter.getBottomButtonBoard().popupView.findViewById(R.id.layout),
                room.getString(R.string.message_menu_save_as_note)).performClick();
        // The save-as-note entry starts the note screen with the message text already in its
        // detail field.
        NoteActivity note = Robolectric.buildActivity(NoteActivity.class, Shadows.shadowOf(room).getNextStartedActivity()).setup().get();
        assertEquals("Forklift rota: Tom on Monday", ((EditText) note.findViewById(R.id.note_detail_et)).getText().toString());
        TestViews.tapWord(note.writeTitleBar, note.getString(R.string.ok));
        // The notes for the chat with "102" (is_group "0") must hold part of the saved text.
        await(() -> serverHolds("Tom on Monday", "get_notes", "note_info", "{\"chat_target_id\":\"102\",\"is_group\":\"0\"}"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aMemberMentionedInAGroupRoomGetsTheMessageAsMentioningHim() throws Exception {
        WebServerIF.getInstance(session.app).getCompanyDepts("demo");
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ChattingActivity.start(list, "d2", "Sales", 0, null, -1L);
        ChattingActivity room = Robolectric.buildActivity(ChattingActivity.class,
                Shadows.shadowOf(list).getNextStartedActivity()).setup().get();
        await(() -> room.chatViewModel.groupRoom != null);
        EditText input = room.findViewById(ViewIds.input_et);
        // Typing "@" with the cursor at the end starts the member picker for a result.
        input.append("@");
        input.setSelection(input.length());
        Intent pick = Shadows.shadowOf(room).getNextStartedActivityForResult().intent;
        ReplyMembersActivity members = Robolectric.buildActivity(ReplyMembersActivity.class, pick).setup().get();
        await(() -> withText(laidOut(members.recyclerView), "Alice Abe") != null && withText(members.recyclerView, "Bob Baba") != null);
        // A letter typed in the search lists the members whose names hold it.
        withinWindow(members.searchEditText).setText("o");
        await(() -> withText(laidOut(members.recyclerView), "Bob Baba") != null && withText(members.recyclerView, "Alice Abe") == null);
        tapRow(members.recyclerView, "Bob Baba");
        // The picked member is delivered with RESULT_OK, and the room puts his mention into the
        // input.
        Shadows.shadowOf(room).receiveResult(pick, Activity.RESULT_OK, Shadows.shadowOf(members).getResultIntent());
        // The cursor is moved back to the end before more text is appended. The expected content
        // is then the mention followed by the text.
        input.setSelection(input.length());
        input.append("see the plan");
        room.findViewById(ViewIds.btn_send).performClick();
        ChatDatabase db = ChatDatabase.getInstance(session.app);
        await(() -> !db.fetchChatMessagesWithUser("d2").isEmpty() && db.fetchChatMessagesWithUser("d2").get(0).sentStatus == 1);

        session.login("bob");
        WeldaBexApplication.fetchOfflineMessages(session.app, 0L, new HashSet<>());
        ChatMessage3 got = ChatDatabase.getInstance(session.app).fetchChatMessagesWithUser("d2").get(0);
        assertEquals("@Bob Baba see the plan", got.content);
        // The stored message, looked up by key, has bit 4 set in atSomebody, which is what marks
        // the mention on the receiver's side.
        assertTrue((ChatDatabase.getInstance(session.app).getMessageByUniqueKey(got.uniqueKey).atSomebody & 4) != 0);
    }

    @Test
    public void aNoteWrittenInTheRoomsNotesIsListedFromTheServer() throws Exception {
        // As the start command runs the app: the push stand-in beside the server.
        session.server.mps = mps = MpsStandInServer.start();
        ChattingActivity room = Robolectric.buildActivity(ChattingActivity.class, buddyRoom("102")).setup().get();
        tapMenuOption(room, R.string.chat_room_option_note);
        NoteListActivity notes = Robolectric.buildActivity(NoteListActivity.class,
                Shadows.shadowOf(room).getNextStartedActivity()).setup().get();
        // The list's third title button starts the note screen for a result.
        notes.titleBarBinding.thirdButton.performClick();
        Intent write = Shadows.shadowOf(notes).getNextStartedActivityForResult().intent;
        NoteActivity note = Robolectric.buildActivity(NoteActivity.class, write).setup().get();
        ((EditText) note.findViewById(R.id.note_title_et)).setText("Plan");
        ((EditText) note.findViewById(R.id.note_detail_et)).setText("Ship on Friday");
        // The right button of the write title bar saves the note and finishes the screen. Its
        // result is passed back to the list.
        note.writeTitleBar.findViewById(R.id.title_right_1_btn).performClick();
        await(note::isFinishing);
        Shadows.shadowOf(notes).receiveResult(write, Shadows.shadowOf(note).getResultCode(), Shadows.shadowOf(note).getResultIntent());
        await(() -> {
            for (Object item : notes.adapter.getData()) {
                // The adapter holds Note items among other entries, so the type is checked before
                // the title is compared.
                if (item instanceof Note && "Plan".equals(((Note) item).title)) {
                    return true;
                }
            }
            return false;
        });
        // A note made now is dated today: its row reads the time of day, not a date.
        View row = TestViews.row(laidOut(notes.binding.recyclerView), "Plan");
        // The pattern accepts "9:05" or "14:30" and rejects a date such as "3/14".
        assertTrue(((TextView) row.findViewById(R.id.time_tv)).getText().toString().matches("\\d+:\\d\\d"));
    }

    /** A note of the room with Bob, written and then edited by alice: its log holds two entries. */
    private void editedNote(String chat) throws Exception {
        // The chat JSON arrives without its closing brace. Each request appends fields and "}", so
        // create_note sends chat + title and detail + "}".
        OtherUser me = new OtherUser(session);
        String id = me.send("create_note", "note_info", chat + ",\"title\":\"Plan\",\"detail\":\"Ship\"}")
                .getAsJsonObject("body").getAsJsonObject("create_note").get("msg_content_id").getAsString();
        // The note_id is the id from create's msg_content_id, inserted without quotes. Updating
        // the detail adds a second log entry.
        me.send("update_note", "note_info", chat + ",\"note_id\":" + id + ",\"detail\":\"Ship soon\"}");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aNoteDeletedFromItsMenuIsGoneFromTheServer() throws Exception {
        // With "}" added, chat gives {"chat_target_id":"102","is_group":"0"}, the note_info that
        // the note requests use.
        String chat = "{\"chat_target_id\":\"102\",\"is_group\":\"0\"";
        editedNote(chat);
        ChattingActivity room = Robolectric.buildActivity(ChattingActivity.class, buddyRoom("102")).setup().get();
        tapMenuOption(room, R.string.chat_room_option_note);
        NoteListActivity notes = Robolectric.buildActivity(NoteListActivity.class,
                Shadows.shadowOf(room).getNextStartedActivity()).setup().get();
        await(() -> withText(laidOut(notes.binding.recyclerView), "Plan") != null);
        View row = TestViews.row(notes.binding.recyclerView, "Plan");
        // The row's log list is folded in until its arrow is tapped.
        assertFalse(row.findViewById(R.id.log_lv).isShown());
        row.findViewById(R.id.expand_arrow).performClick();
        assertTrue(row.findViewById(R.id.log_lv).isShown());
        // Its second entry, the row laid out by the window, reads within it.
        withinWindow(((ViewGroup) row.findViewById(R.id.log_lv)).getChildAt(1).findViewById(R.id.log_tv));
        // A tap on the note's title opens it.
        touch(laidOut(notes.binding.recyclerView), withText(row, "Plan"), 0);
        NoteActivity note = Robolectric.buildActivity(NoteActivity.class,
                Shadows.shadowOf(notes).getNextStartedActivityForResult().intent).setup().get();
        // The more button turns VISIBLE once the note has loaded, and the read-view checks wait
        // for that.
        await(() -> note.moreButton.getVisibility() == View.VISIBLE);
        // The read view shows none of the edit view's parts.
        assertFalse(note.findViewById(R.id.field_clear_btn).isShown());
        assertFalse(note.findViewById(R.id.char_nums_tv).isShown());
        note.moreButton.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        // Delete closes the menu dialog, and a confirm then appears. The confirm is taken only
        // after an idle.
        withText(menu.getWindow().getDecorView(), note.getString(R.string.menu_delete)).performClick();
        assertFalse(menu.isShowing());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), note.getString(R.string.ok)).performClick();
        await(() -> {
            // The server's get_notes list for the chat must become empty, and any failure ends the
            // wait with the cause.
            try {
                return new OtherUser(session).send("get_notes", "note_info", chat + "}")
                        .getAsJsonObject("body").getAsJsonArray("get_notes").size() == 0;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    @Test
    public void aNoteDeletedFromItsRowsMenuIsGoneFromTheServer() throws Exception {
        String chat = "{\"chat_target_id\":\"102\",\"is_group\":\"0\"";
        // A note made with no edit has a row whose menu button opens a popup holding the delete
        // word.
        new OtherUser(session).send("create_note", "note_info", chat + ",\"title\":\"Plan\",\"detail\":\"Ship\"}");
        ChattingActivity room = Robolectric.buildActivity(ChattingActivity.class, buddyRoom("102")).setup().get();
        tapMenuOption(room, R.string.chat_room_option_note);
        NoteListActivity notes = Robolectric.buildActivity(NoteListActivity.class,
                Shadows.shadowOf(room).getNextStartedActivity()).setup().get();
        await(() -> withText(laidOut(notes.binding.recyclerView), "Plan") != null);
        TestViews.row(notes.binding.recyclerView, "Plan").findViewById(R.id.menu_btn).performClick();
        TestViews.tapWord(Shadows.shadowOf(session.app).getLatestPopupWindow().getContentView(), notes.getString(R.string.menu_delete));
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), notes.getString(R.string.ok)).performClick();
        // Deleting goes through the row's popup and a confirm, and the note's title is then gone
        // from the server's list.
        await(() -> !serverHolds("Plan", "get_notes", "note_info", chat + "}"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aNotesEditButtonInTheFullViewOpensItToEdit() throws Exception {
        editedNote("{\"chat_target_id\":\"102\",\"is_group\":\"0\"");
        ChattingActivity room = Robolectric.buildActivity(ChattingActivity.class, buddyRoom("102")).setup().get();
        tapMenuOption(room, R.string.chat_room_option_note);
        NoteListActivity notes = Robolectric.buildActivity(NoteListActivity.class,
                Shadows.shadowOf(room).getNextStartedActivity()).setup().get();
        await(() -> withText(laidOut(notes.binding.recyclerView), "Plan") != null);
        // view_change switches the list to its full view. The test waits for ex_edit_btn to show,
        // which exists only in that view.
        TestViews.row(notes.binding.recyclerView, "Plan").findViewById(R.id.view_change).performClick();
        await(() -> TestViews.row(laidOut(notes.binding.recyclerView), "Plan").findViewById(R.id.ex_edit_btn).isShown());
        // The full view's log, unfolded and laid out by the window, reads its second entry within it.
        View row = TestViews.row(notes.binding.recyclerView, "Plan");
        withinWindow(row.findViewById(R.id.expand_arrow)).performClick();
        withinWindow(((ViewGroup) row.findViewById(R.id.ex_log_lv)).getChildAt(1).findViewById(R.id.log_tv));
        TestViews.row(notes.binding.recyclerView, "Plan").findViewById(R.id.ex_edit_btn).performClick();
        Intent edit = Shadows.shadowOf(notes).getNextStartedActivityForResult().intent;
        assertEquals(NoteActivity.class.getName(), edit.getComponent().getClassName());
        // The edit intent opens NoteActivity with display_mode 1, while the read view opened by a
        // tap needs no such extra.
        assertEquals(1, edit.getIntExtra("display_mode", 0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFileSentInTheChatIsListedInTheRoomsFilesAndFoundByTheirSearch() throws Exception {
        session.login("bob");
        for (String name : new String[] {"plan.pdf", "costs.xlsx"}) {
            // Each file message is type "u" with JSON content naming the file, its size and its
            // s3_file_name under "files/". It is sent as the buddy to "101".
            ChatMessage3 file = new ChatMessage3();
            file.contactId = "101";
            file.messageType = "u";
            file.content = "{\"file_name\":\"" + name + "\",\"size\":3,\"s3_file_name\":\"files/" + name + "\"}";
            assertEquals(0, WebServerIF.getInstance(session.app).sendChatMessage(file, null, null));
        }
        session.login("alice");
        ChattingActivity room = Robolectric.buildActivity(ChattingActivity.class, buddyRoom("102")).setup().get();
        tapMenuOption(room, R.string.chat_room_option_cloud_file);
        ChatRemoteFileListActivity files = Robolectric.buildActivity(ChatRemoteFileListActivity.class,
                Shadows.shadowOf(room).getNextStartedActivity()).setup().get();
        await(() -> withText(laidOut(files.mFilesRV), "plan.pdf") != null);
        // A file the store does not hold: its download fails, the wait ends with the failure told and nothing opens.
        TestViews.tapWord(files.mFilesRV, "costs.xlsx");
        await(() -> !files.isDownloadPending());
        assertNull(Shadows.shadowOf(files).getNextStartedActivity());
        assertTrue(withText(org.robolectric.shadows.ShadowToast.getLatestToast().getView(), files.getString(R.string.messagecomposer_download_file_failure)) != null);
        // The right title button opens the search field. "plan" then narrows the list once the key
        // is sent.
        files.findViewById(R.id.title_right_1_btn).performClick();
        files.mSearchET.setText("plan");
        // The keyboard's action key: the field's action, or a new line where it names none.
        EditorInfo keyboard = new EditorInfo();
        InputConnection keys = files.mSearchET.onCreateInputConnection(keyboard);
        // If the field's imeOptions carry IME_FLAG_NO_ENTER_ACTION, a newline is committed.
        // Otherwise its action (imeOptions & IME_MASK_ACTION, such as IME_ACTION_SEARCH) is
        // performed.
        if ((keyboard.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) {
            keys.commitText("\n", 1);
        } else {
            keys.performEditorAction(keyboard.imeOptions & EditorInfo.IME_MASK_ACTION);
        }
        await(() -> withText(laidOut(files.mFilesRV), "plan.pdf") != null && withText(files.mFilesRV, "costs.xlsx") == null);
        // The found file, in the company's file store, downloads on a tap and opens in a viewer.
        java.net.HttpURLConnection upload = (java.net.HttpURLConnection) new java.net.URL(
                session.server.baseUrl() + "s3/demo/transferfile/demo/files/plan.pdf").openConnection();
        upload.setRequestMethod("PUT");
        upload.setDoOutput(true);
        upload.getOutputStream().write("pdf".getBytes());
        assertEquals(200, upload.getResponseCode());
        installAPdfViewer();
        // The file provider reads its roots once a process: this test's app's folders, not an earlier test's.
        ReflectionHelpers.setStaticField(androidx.core.content.FileProvider.class, "sCache", new java.util.HashMap<>());
        // The user waits a moment: a row's tap holds the row off for 800 ms against a double tap.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View plan = TestViews.row(laidOut(files.mFilesRV), "plan.pdf");
        assertTrue(plan.isShown() && plan.isEnabled());
        // A slow store: while its answer is held the reserved file stays empty, and no viewer opens on it.
        session.server.held.add("s3");
        TestViews.tapWord(files.mFilesRV, "plan.pdf");
        await(TestSession::quiet);
        assertNull(Shadows.shadowOf(files).getNextStartedActivity());
        assertTrue(files.isDownloadPending());
        session.server.held.remove("s3");
        Intent[] opened = new Intent[1];
        await(() -> (opened[0] = Shadows.shadowOf(files).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, opened[0].getAction());
        // The viewer's content URI reads back the three uploaded bytes, "pdf".
        assertEquals("pdf", new String(session.app.getContentResolver().openInputStream(opened[0].getData()).readAllBytes()));
        assertFalse(files.isDownloadPending());
        // The search's Cancel takes the screen back to the list: its search bar is gone, and the list,
        // loaded again, holds both files (the load ends before the test does).
        TestViews.withinWindow(files.findViewById(R.id.cancel_btn)).performClick();
        // Cancel hides the search field and reloads the list. Both files are listed again once the
        // load ends.
        assertFalse(files.mSearchET.isShown());
        await(() -> withText(laidOut(files.mFilesRV), "costs.xlsx") != null && withText(files.mFilesRV, "plan.pdf") != null);
    }

    @Test
    public void aPullOnTheListLoadsTheEarlierMessagesFromTheServerUntilThereAreNoMore() throws Exception {
        OtherUser bob = new OtherUser(session, "bob");
        long early = 0;
        // Eight texts are sent: i from 0 to 4 are "Early 0" to "Early 4", and 5 to 7 are "Late 5"
        // to "Late 7".
        for (int i = 0; i < 8; i++) {
            long id = bob.send("send_message_buddy", "buddy_id", "101", "message_type", "0", "message_content", (i < 5 ? "Early " : "Late ") + i)
                    .getAsJsonObject("body").getAsJsonObject("send_message_buddy").get("id").getAsLong();
            // early keeps the id of the last early text (i = 4), since each early id overwrites it
            // and late ids leave it alone.
            early = i < 5 ? id : early;
        }
        // The device holds only the late ones, as after an offline start that came later.
        WeldaBexApplication.fetchOfflineMessages(session.app, early, new HashSet<>());
        ChattingActivity room = Robolectric.buildActivity(ChattingActivity.class, buddyRoom("102")).setup().get();
        await(() -> messageRows(room) == 3);
        pullDown(room);
        // The pull loads the 5 earlier texts from the server, bringing the count of non-separator
        // items to 8.
        await(() -> loadEnded(room) && messageRows(room) == 8);
        // Scrolling to the top lays out the oldest text, so "Early 0" can be found.
        room.messageRecyclerView.scrollToPosition(0);
        assertTrue(withText(laidOut(room.messageRecyclerView), "Early 0") != null);
        // Nothing is earlier: the next pull ends its spinner too.
        pullDown(room);
        await(() -> loadEnded(room));
        // A second pull finds nothing earlier, so the count stays 8.
        assertEquals(8, messageRows(room));
    }

    private static long messageRows(ChattingActivity room) {
        // Separators are left out, so only message items are counted.
        return room.mAdapter.getData().stream().filter(item -> !item.isSeparator()).count();
    }

    /** Whether the pull's spinner stopped; the room's load takes its time (at least 1.5 s) on the main looper's clock. */
    private static boolean loadEnded(ChattingActivity room) {
        // Each call moves the main looper's clock by 500 ms. A load of at least 1.5 s therefore
        // needs three or more calls of the await condition.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return !room.mChatPanelBinding.swipe.isRefreshing();
    }

    /** A finger drags the message list down from its top and lets go; the spinner turns while the room loads. */
    private static void pullDown(ChattingActivity room) {
        View swipe = laidOut(room.mChatPanelBinding.swipe);
        long t = SystemClock.uptimeMillis();
        // The finger goes down at (100, 10) and moves down in 40 px steps to 640, 16 moves, before
        // lifting at 640.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100f, 10f, 0));
        for (int y = 40; y <= 640; y += 40) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100f, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100f, 640f, 0));
        // The spinner turns right after the finger lifts, so isRefreshing must be true before the
        // room is told of the pull.
        assertTrue(room.mChatPanelBinding.swipe.isRefreshing());
        // The spinner's move into place ends (Robolectric draws no frame to end it), which tells the room of the pull.
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(swipe, "mCircleView"), "onAnimationEnd");
    }

    /** The picker's OK with several picked, then its naming popup: the new group's name, confirmed; the picker closes. */
    private static void nameNewGroup(SelectContactsActivity picker, String name) {
        // OK with several picked opens a naming popup. After an idle it is found through
        // inputConfirmPopup.
        picker.okBtn.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        View naming = picker.inputConfirmPopup.getPopupImplView();
        ((EditText) naming.findViewById(R.id.et_input)).setText(name);
        // Confirming the name finishes the picker with its result, which the callers then hand
        // back to their screen.
        naming.findViewById(R.id.tv_confirm).performClick();
        await(picker::isFinishing);
    }
}
