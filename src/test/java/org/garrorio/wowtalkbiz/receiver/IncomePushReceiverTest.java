/*
 * Checks that a recall push delivered through FCMService marks an already stored chat message as
 * recalled. Bob sends alice a message through the web server, the local data is wiped, and alice
 * logs in and fetches it. A y_msg_recall push carrying the message's unique key and a recall
 * timestamp is then handed straight to onMessageReceived.
 */
package org.garrorio.wowtalkbiz.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;

import java.util.HashSet;

import org.garrorio.wowtalkbiz.TestSession;
import org.garrorio.wowtalkbiz.WeldaBexApplication;
import org.garrorio.wowtalkbiz.fcm.FCMService;
import org.garrorio.wowtalkbiz.ui.ManageAccountsActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.WebServerIF;

import unnamed.ChatMessage3;

@RunWith(RobolectricTestRunner.class)
public class IncomePushReceiverTest {
    private TestSession session;

    @Before
    public void setUp() throws Exception {
        // No login here: the test logs in as bob first and as alice later on the same session.
        session = new TestSession();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void aRecallPushMarksTheStoredMessageRecalled() throws Exception {
        session.login("bob");
        ChatMessage3 sent = new ChatMessage3();
        sent.contactId = "101";
        sent.messageType = "0";
        sent.content = "wrong room";
        sent.ioType = 1;
        sent.sentDate = System.currentTimeMillis();
        // A result of 0 is expected. The lookups below rely on sent.uniqueKey holding the
        // message's key once it has been sent.
        assertEquals(0, WebServerIF.getInstance(session.app).sendChatMessage(sent, null, null));
        // Wiping bob's local data before alice logs in means her copy can come only from the
        // server.
        ManageAccountsActivity.deleteAllLocalData(session.app, false);
        session.login("alice");
        // The first element of the fetch result is expected to be 0. The fetched message starts
        // with recallDate 0, not recalled.
        assertEquals(0, (int) (Integer) WeldaBexApplication.fetchOfflineMessages(session.app, 0L, new HashSet<>())[0]);
        assertEquals(0, ChatDatabase.getInstance(session.app).getMessageByUniqueKey(sent.uniqueKey).recallDate);

        // bob recalls it: the push arrives through Firebase messaging.
        RemoteMessage push = new RemoteMessage.Builder("fcm").addData("to_uid", "101").addData("type", "y_msg_recall")
                .addData("id", String.valueOf(sent.uniqueKey)).addData("recall_timestamp", "1700000100")
                .addData("sender", "102").addData("from_uid", "102").build();
        // The service is created but not started. onMessageReceived is called directly with the
        // built message.
        Robolectric.buildService(FCMService.class).create().get().onMessageReceived(push);
        // Work the push posted to the main looper runs here, before the database is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        ChatMessage3 stored = ChatDatabase.getInstance(session.app).getMessageByUniqueKey(sent.uniqueKey);
        assertNotNull(stored);
        // The recall_timestamp string is stored as the long 1700000100.
        assertEquals(1700000100L, stored.recallDate);
        assertTrue(stored.isRecalled());
    }
}
