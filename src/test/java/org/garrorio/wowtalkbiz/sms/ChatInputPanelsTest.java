package org.garrorio.wowtalkbiz.sms;

import static org.garrorio.wowtalkbiz.TestSession.await;
import static org.garrorio.wowtalkbiz.TestSession.buddyRoom;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.TestSession;
import org.garrorio.wowtalkbiz.TestViews;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import unnamed.FileUtils;

@RunWith(RobolectricTestRunner.class)
public class ChatInputPanelsTest {
    private TestSession session;

    @Before
    public void setUp() throws Exception {
        session = new TestSession().login("alice");
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theRoomsInputSwitchesBetweenTheStampPanelTheMediaPanelAndTheKeyboard() throws Exception {
        // The start downloads alice's stamp packs (the seed's packs 1 and 2).
        StampJobsTest.startsAndGetsPacks(session, 1, 2);
        // As the chats list opens a buddy's room.
        ChattingActivity room = Robolectric.buildActivity(ChattingActivity.class, buddyRoom("102")).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        InputMethodManager keyboard = (InputMethodManager) session.app.getSystemService(Context.INPUT_METHOD_SERVICE);
        View stamps = room.findViewById(R.id.panel_stamp);
        View media = room.findViewById(R.id.panel_media);
        assertFalse(stamps.isShown() || media.isShown());

        // The room fetches the stamp panel's config; the panel opened after it loads its packs and its buttons' listeners.
        await(new File(FileUtils.rootDir, "/.cache/moji/stamp/suggestion-config/suggestion_config.json")::exists);
        room.findViewById(R.id.btn_toggle_emotion).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(stamps.isShown());
        assertFalse(media.isShown());
        assertFalse(Shadows.shadowOf(keyboard).isSoftInputVisible());
        // A finger picks the second pack; the type button shows its image, and a finger's tap on it takes the panel back
        // to its first pack.
        RecyclerView packs = TestViews.withinWindow(room.findViewById(R.id.grid_facetype));
        TestViews.fingerTap(packs.getChildAt(1).findViewById(R.id.faceitem_stamp));
        assertEquals(1, room.inputManager.stampPanel.selectedIndex);
        ImageButton type = TestViews.withinWindow(room.findViewById(R.id.stamp_type));
        assertNotNull(type.getDrawable());
        TestViews.fingerTap(type);
        assertEquals(0, room.inputManager.stampPanel.selectedIndex);
        assertTrue(stamps.isShown());

        // A second trigger a moment later: the panel that trigger names replaces the open one.
        SystemClock.sleep(600);
        Thread.sleep(600);
        // A finger on the media toggle, which shows its image, and the other image once its panel is open.
        ImageButton toggle = TestViews.withinWindow(room.findViewById(R.id.btn_toggle_media));
        assertNotNull(toggle.getDrawable());
        Drawable closed = toggle.getDrawable().getCurrent();
        assertTrue(TestViews.fingerTap(toggle).isSelected());
        assertNotSame(closed, toggle.getDrawable().getCurrent());
        assertTrue(media.isShown());
        assertFalse(stamps.isShown());

        // The stamp toggle a moment later, then a finger on the input field: the keyboard comes back, and neither toggle
        // shows its panel open.
        SystemClock.sleep(600);
        Thread.sleep(600);
        View emotion = TestViews.fingerTap(room.findViewById(R.id.btn_toggle_emotion));
        assertTrue(emotion.isSelected() && stamps.isShown());
        TestViews.fingerTap(room.findViewById(R.id.input_et));
        assertFalse(emotion.isSelected() || toggle.isSelected());
        assertFalse(stamps.isShown() || media.isShown());
        assertTrue(Shadows.shadowOf(keyboard).isSoftInputVisible());
        assertEquals(View.VISIBLE, room.findViewById(R.id.input_et).getVisibility());
    }
}
