package org.garrorio.wowtalkbiz.sms;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.TestSession;
import org.garrorio.wowtalkbiz.ui.ManageAccountsActivity;
import org.garrorio.wowtalkbiz.ui.StartActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.weldabex.api.WebServerIF;

import unnamed.ChatMessage3;

@RunWith(RobolectricTestRunner.class)
public class SmsFragmentTest {
    private TestSession session;

    @Before
    public void setUp() throws Exception {
        session = new TestSession();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void theChatsTabListsTheServersChatsWithTheirUnreadCounts() throws Exception {
        // bob writes to alice twice from this device, then the device is handed to alice.
        session.login("bob");
        for (String text : new String[]{"hello alice", "are you there?"}) {
            ChatMessage3 message = new ChatMessage3();
            message.contactId = "101";
            message.messageType = "0";
            message.content = text;
            message.ioType = 1;
            message.sentDate = System.currentTimeMillis();
            assertEquals(0, WebServerIF.getInstance(session.app).sendChatMessage(message, null, null));
        }
        ManageAccountsActivity.deleteAllLocalData(session.app, false);
        session.login("alice");

        StartActivity start = TestSession.openStart();
        SmsFragment chats = (SmsFragment) start.smsFragment;
        TestSession.settle(() -> !chats.adapter.getData().isEmpty());
        Thread.sleep(500);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, chats.adapter.getData().size());
        start.getWindow().getDecorView().measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        start.getWindow().getDecorView().layout(0, 0, 480, 1600);
        View row = chats.recyclerView.getLayoutManager().findViewByPosition(chats.adapter.getHeaderLayoutCount());
        assertEquals("Bob Baba", ((TextView) row.findViewById(R.id.name_tv)).getText().toString());
        assertEquals("are you there?", ((TextView) row.findViewById(R.id.msg_tv)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.unread_text)).getText().toString());
        assertEquals("2", ((TextView) start.findViewById(R.id.unread_count_tv)).getText().toString());
    }
}
