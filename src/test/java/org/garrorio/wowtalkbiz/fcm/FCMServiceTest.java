/*
 * Robolectric tests that feed hand-built FCM data pushes to the app's messaging service and check
 * the notifications it posts and what reaches the sender. Each test logs in as alice through a
 * fresh TestSession and has a second account, bob, send a real message through the server, so the
 * push can reuse that stored message's id and timestamp. The test then creates an FCMService,
 * passes it the push, and finds the posted notification by its tag. Two tests go on to act on that
 * notification, by a direct reply or a tap that opens a chat room, and poll bob's offline messages
 * until the text arrives.
 */
package org.garrorio.wowtalkbiz.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;

import androidx.core.app.RemoteInput;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.garrorio.wowtalkbiz.OtherUser;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.TestSession;
import org.garrorio.wowtalkbiz.sms.ChattingActivity;
import org.garrorio.wowtalkbiz.ui.StartActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.weldabex.api.ChatDatabase;

@RunWith(RobolectricTestRunner.class)
public class FCMServiceTest {
    /**
     * Created in setUp and stopped in tearDown, so each test runs on its own login.
     */
    private TestSession session;

    @Before
    public void setUp() throws Exception {
        // In these tests alice is addressed as "101" and bob as "102", the values the push data
        // and sends rely on.
        session = new TestSession().login("alice");
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void bobsMessagePushedByFcmIsNotifiedAndTheDirectReplyReachesHim() throws Exception {
        OtherUser bob = new OtherUser(session, "bob");
        // The reply's body.send_message_buddy object carries the id and timestamp the push below
        // copies.
        JsonObject sent = bob.send("send_message_buddy", "buddy_id", "101", "message_type", "0",
                "message_content", "lunch at noon?").getAsJsonObject("body").getAsJsonObject("send_message_buddy");

        // The push as the system hands it to the app's messaging service, the app in the background.
        RemoteMessage push = new RemoteMessage.Builder("wowtalk@fcm").addData("to_uid", "101").addData("type", "txt")
                .addData("id", sent.get("id").getAsString()).addData("from_uid", "102").addData("nickname", "Bob Baba")
                .addData("msg", "lunch at noon?").addData("timestamp", sent.get("timestamp").getAsString()).build();
        // create() runs the service's onCreate before the push is handled, as the system would.
        Robolectric.buildService(FCMService.class).create().get().onMessageReceived(push);

        // The notification is found by the tag "102", bob's uid.
        StatusBarNotification shown = bobsNotification();
        assertNotNull(shown);
        assertEquals("lunch at noon?", shown.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Direct reply: the system sends the reply action's PendingIntent with the typed text filled in.
        Notification.Action reply = shown.getNotification().actions[0];
        Intent typedIn = new Intent();
        Bundle typed = new Bundle();
        typed.putCharSequence("reply_key", "yes, see you");
        // typedIn is the fill-in intent: send merges it into the action's intent, so the receiver
        // finds the text as RemoteInput results under "reply_key".
        RemoteInput.addResultsToIntent(new RemoteInput[]{new RemoteInput.Builder("reply_key").build()}, typedIn, typed);
        reply.actionIntent.send(session.app, 0, typedIn);

        // Polls bob's stored messages until the reply shows up there.
        TestSession.await(() -> bobHas(bob, "yes, see you"));
    }

    @Test
    public void aGroupMessagesNotificationOpensTheGroupsRoom() throws Exception {
        OtherUser bob = new OtherUser(session, "bob");
        // The main screen starts and goes to the background; then bob makes the group, which the device has not stored.
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        // Waits for the start screen to finish loading before backgrounding it, so the push
        // arrives with the app not in front.
        TestSession.await(() -> Boolean.TRUE.equals(start.get().getViewModel().getLoadFinished().getValue()));
        start.pause().stop();
        // The group is made only after that load, so the device has no stored room for it, which
        // the assertNull below confirms.
        String group = bob.tempGroup("Cold store team", "101");
        JsonObject sent = bob.send("send_message_group", "group_id", group, "message_type", "0",
                "message_content", "Freezer 3 reads minus 12").getAsJsonObject("body").getAsJsonObject("send_message_group");
        // In a group push, from_uid holds the group id and sender holds the author, with g and
        // chat_type both "1".
        RemoteMessage push = new RemoteMessage.Builder("101@fcm").addData("to_uid", "101").addData("type", "txt")
                .addData("id", sent.get("id").getAsString()).addData("from_uid", group).addData("sender", "102")
                .addData("g", "1").addData("chat_type", "1").addData("nickname", "Bob Baba")
                .addData("msg", "Freezer 3 reads minus 12").addData("timestamp", sent.get("timestamp").getAsString()).build();
        Robolectric.buildService(FCMService.class).create().get().onMessageReceived(push);

        // Tapping the notification hands its intent to the main screen, which opens the group's room.
        NotificationManager nm = (NotificationManager) session.app.getSystemService(Context.NOTIFICATION_SERVICE);
        StatusBarNotification shown = null;
        for (StatusBarNotification n : nm.getActiveNotifications()) {
            // Group notifications are tagged with the group id rather than the author's uid.
            if (group.equals(n.getTag())) {
                shown = n;
            }
        }
        assertNotNull(shown);
        assertNull(ChatDatabase.getInstance(session.app).getGroupChatRoom(group));
        shown.getNotification().contentIntent.send();
        // Hands the start screen the intent the session recorded for it, standing for the tap
        // reaching the running activity.
        start.newIntent(session.started(StartActivity.class));
        // The room is built from the intent the start screen launched in turn.
        ChattingActivity room = Robolectric.buildActivity(ChattingActivity.class, session.started(ChattingActivity.class)).setup().get();
        // The group's name as the title shows the room resolved the group even though it was not
        // stored locally.
        TestSession.await(() -> "Cold store team".contentEquals(room.titleBarBinding.titleText.getText()));
        // A reply typed there goes to the group (a room opened as a person's answers 'Operation failed').
        android.widget.EditText input = room.findViewById(unnamed.ViewIds.input_et);
        input.setText("Moving stock to freezer 2");
        android.view.View send = room.findViewById(unnamed.ViewIds.btn_send);
        // Checking the button first makes a hidden or disabled send fail here rather than as a
        // timeout in the await.
        assertTrue(send.isShown() && send.isEnabled());
        send.performClick();
        TestSession.await(() -> bobHas(bob, "Moving stock to freezer 2"));
    }

    @Test
    public void bobsBusinessCardPushedByFcmIsNotified() throws Exception {
        OtherUser bob = new OtherUser(session, "bob");
        // The same card JSON is used as the message content and as the push's msg.
        String card = "{\"card_type\":\"0\",\"open_id\":\"103\",\"card_name\":\"Carol Chiba\",\"card_company_or_other\":\"Sales\"}";
        JsonObject sent = bob.send("send_message_buddy", "buddy_id", "101", "message_type", "card",
                "message_content", card).getAsJsonObject("body").getAsJsonObject("send_message_buddy");

        // The card's push, the app in the background.
        RemoteMessage push = new RemoteMessage.Builder("wowtalk@fcm").addData("to_uid", "101").addData("type", "card")
                .addData("id", sent.get("id").getAsString()).addData("from_uid", "102").addData("nickname", "Bob Baba")
                .addData("msg", card).addData("timestamp", sent.get("timestamp").getAsString()).build();
        Robolectric.buildService(FCMService.class).create().get().onMessageReceived(push);

        StatusBarNotification shown = bobsNotification();
        assertNotNull(shown);
        // For a card, the notification shows the generic new-message string instead of the raw
        // JSON.
        assertEquals(session.app.getString(R.string.notification_new_message),
                shown.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /**
     * Returns the last active notification tagged "102", or null when none is posted.
     */
    private StatusBarNotification bobsNotification() {
        NotificationManager nm = (NotificationManager) session.app.getSystemService(Context.NOTIFICATION_SERVICE);
        StatusBarNotification shown = null;
        for (StatusBarNotification n : nm.getActiveNotifications()) {
            if ("102".equals(n.getTag())) {
                shown = n;
            }
        }
        return shown;
    }

    /**
     * Reads bob's offline chat records from message id "0" and searches their JSON text, so a
     * match anywhere in a record counts; any exception from the request is rethrown as an
     * AssertionError carrying its cause.
     */
    private static boolean bobHas(OtherUser bob, String text) {
        try {
            JsonArray chats = bob.send("get_offline_message", "message_id", "0").getAsJsonObject("body")
                    .getAsJsonObject("get_offline_message").getAsJsonArray("chat_record");
            return chats.toString().contains(text);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
