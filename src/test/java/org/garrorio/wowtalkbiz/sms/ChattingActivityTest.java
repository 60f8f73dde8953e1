package org.garrorio.wowtalkbiz.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.TestSession;
import org.garrorio.wowtalkbiz.WeldaBexApplication;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.WebServerIF;

import unnamed.ChatItem;
import unnamed.ChatMessage3;
import unnamed.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class ChattingActivityTest {
    private TestSession session;

    @Before
    public void setUp() throws Exception {
        session = new TestSession().login("alice");
    }

    @After
    public void tearDown() {
        session.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The intent the chats list builds for a buddy's row. */
    private Intent buddyRoom(String uid) {
        Intent intent = new Intent(session.app, ChattingActivity.class);
        intent.putExtra("target_uid", uid);
        intent.putExtra("specified_message_id", -1L);
        intent.putExtra("target_type", 1);
        intent.putExtra("target_ext_scope", 0);
        return intent;
    }

    private static boolean holds(List<ChatMessage3> messages, String text) {
        for (ChatMessage3 m : messages) {
            if (text.equals(m.content)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aTextSentFromTheInputBoardReachesTheBuddyAndAnEmptyOneIsRefused() throws Exception {
        ChattingActivity room = Robolectric.buildActivity(ChattingActivity.class, buddyRoom("102")).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        EditText input = room.findViewById(ViewIds.input_et);
        input.setText("   ");
        room.findViewById(ViewIds.btn_send).performClick();
        input.setText("hello bob");
        room.findViewById(ViewIds.btn_send).performClick();
        ChatDatabase db = ChatDatabase.getInstance(session.app);
        await(() -> holds(db.fetchChatMessagesWithUser("102"), "hello bob")
                && db.fetchChatMessagesWithUser("102").get(0).sentStatus == 1);
        assertEquals(1, db.fetchChatMessagesWithUser("102").size());
        assertEquals("", input.getText().toString());

        session.login("bob");
        WeldaBexApplication.fetchOfflineMessages(session.app, 0L, new HashSet<>());
        assertTrue(holds(ChatDatabase.getInstance(session.app).fetchChatMessagesWithUser("101"), "hello bob"));
    }

    /** Sends a text as the logged-in user through the app's server client. */
    private void send(String target, boolean group, String text) {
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
        session.login("bob");
        send("d2", true, "hi sales");
        session.login("alice");
        WebServerIF.getInstance(session.app).getCompanyDepts("demo");
        WeldaBexApplication.fetchOfflineMessages(session.app, 0L, new HashSet<>());

        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ChattingActivity.start(list, "d2", "Sales", 0, null, -1L);
        Intent opened = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(2, opened.getIntExtra("target_type", 0));
        ChattingActivity room = Robolectric.buildActivity(ChattingActivity.class, opened).setup().get();
        await(() -> !room.mAdapter.getData().isEmpty());
        assertEquals("Sales", room.titleBarBinding.titleText.getText().toString());
        boolean shown = false;
        for (ChatItem item : room.mAdapter.getData()) {
            shown |= item.message != null && "hi sales".equals(item.message.content);
        }
        assertTrue(shown);

        await(() -> ChatDatabase.getInstance(session.app).getUnreadReceipts("d2").isEmpty());
        session.login("bob");
        WeldaBexApplication.fetchOfflineMessages(session.app, 0L, new HashSet<>());
        assertEquals(0, WebServerIF.getInstance(session.app).getMsgReceiptCount());
        assertEquals(1, ChatDatabase.getInstance(session.app).fetchChatMessagesWithUser("d2").get(0).readCount);
    }

    /** Lays the message list out so its rows are views, as on a screen. */
    private static View rowOf(ChattingActivity room, String text) {
        RecyclerView list = room.messageRecyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView body = list.getChildAt(i).findViewById(R.id.message_detail_tv);
            if (body != null && text.equals(body.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    @Test
    public void anOwnMessageRecalledFromItsMenuIsRecalledForTheBuddyToo() throws Exception {
        WebServerIF.getInstance(session.app).getServerOnOffSet();
        ChattingActivity room = Robolectric.buildActivity(ChattingActivity.class, buddyRoom("102")).setup().get();
        ((EditText) room.findViewById(ViewIds.input_et)).setText("oops");
        room.findViewById(ViewIds.btn_send).performClick();
        ChatDatabase db = ChatDatabase.getInstance(session.app);
        await(() -> !db.fetchChatMessagesWithUser("102").isEmpty() && db.fetchChatMessagesWithUser("102").get(0).sentStatus == 1);
        long key = db.fetchChatMessagesWithUser("102").get(0).uniqueKey;

        rowOf(room, "oops").findViewById(R.id.balloon_layout).performLongClick();
        ViewGroup menu = room.mAdapter.getBottomButtonBoard().popupView.findViewById(R.id.layout);
        for (int i = 0; i < menu.getChildCount(); i++) {
            Button button = (Button) menu.getChildAt(i);
            if (room.getString(R.string.message_menu_recall).equals(button.getText().toString())) {
                button.performClick();
            }
        }
        await(() -> db.getMessageByUniqueKey(key).recallDate > 0);

        session.login("bob");
        WeldaBexApplication.fetchOfflineMessages(session.app, 0L, new HashSet<>());
        assertTrue(ChatDatabase.getInstance(session.app).getMessageByUniqueKey(key).recallDate > 0);
    }
}
