/*
 * Checks that the chats list adapter puts each target's name and last message in its row, and
 * shows the unread badge only for a target with unread messages. The adapter sits in a
 * RecyclerView inside a Robolectric activity and gets two targets built by a helper. The list is
 * then measured and laid out at a fixed size, so its rows exist as children the test can read.
 */
package org.garrorio.wowtalkbiz.sms;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.garrorio.wowtalkbiz.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.weldabex.api.LatestChatTarget;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmsAdapterTest {

    /**
     * Builds a target whose chat id and display name are both the given name.
     */
    private static LatestChatTarget target(String name, String message, int unread) {
        LatestChatTarget t = new LatestChatTarget();
        t.chatId = name;
        t.displayName = name;
        t.lastMessage = message;
        t.unreadCount = unread;
        return t;
    }

    @Test
    public void showsEachChatWithItsLastMessageAndUnreadCount() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        SmsAdapter adapter = new SmsAdapter();
        rv.setAdapter(adapter);
        activity.setContentView(rv);
        adapter.setTargets(Arrays.asList(target("ann", "hello", 2), target("bob", "bye", 0)));
        // Without this exact 480 by 2000 measure and layout, the RecyclerView creates no child
        // rows and getChildAt returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);

        View first = rv.getChildAt(0);
        assertEquals("ann", ((TextView) first.findViewById(R.id.name_tv)).getText().toString());
        assertEquals("hello", ((TextView) first.findViewById(R.id.msg_tv)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.unread_text).getVisibility());
        assertEquals(View.GONE, rv.getChildAt(1).findViewById(R.id.unread_text).getVisibility());
    }
}
