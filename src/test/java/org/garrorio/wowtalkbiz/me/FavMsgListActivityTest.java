/*
 * Tests the favourites list and the favourite video player. Each test first logs the session in as
 * the sender and sends messages through WebServerIF. It then logs back in as the receiver and
 * marks favourites, either on the server through OtherUser's add_fav call or from the chat
 * screen's long-press menu. The list is opened from the me tab, and the test waits until its
 * adapter holds the expected number of rows. Dialog buttons are tapped by label in the latest
 * dialog, and main-looper work is idled after each tap.
 */
package org.garrorio.wowtalkbiz.me;

import static android.os.Looper.getMainLooper;
import static org.garrorio.wowtalkbiz.TestViews.row;
import static org.garrorio.wowtalkbiz.TestViews.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.HashSet;

import androidx.recyclerview.widget.RecyclerView;

import org.garrorio.wowtalkbiz.OtherUser;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.TestSession;
import org.garrorio.wowtalkbiz.TestViews;
import org.garrorio.wowtalkbiz.WeldaBexApplication;
import org.garrorio.wowtalkbiz.sms.ChattingActivity;
import org.garrorio.wowtalkbiz.ui.StartActivity;
import org.junit.After;
import org.weldabex.api.WebServerIF;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ChatMessage3;
import unnamed.ThreadPools;

@RunWith(RobolectricTestRunner.class)
public class FavMsgListActivityTest {
    private TestSession session;

    @Before
    public void setUp() throws Exception {
        session = MeTab.alice();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /** Taps the button of the menu or confirmation that is showing. */
    private static void tapInLatestDialog(String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        withText(dialog.getWindow().getDecorView(), label).performClick();
        // Idling runs the work the click posted, so the next dialog or screen exists before the
        // caller looks for it.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void aMessageIsAddedToFavouritesListedAndDeleted() throws Exception {
        // Bob writes to Alice; her app fetches it as it does after a push. His earlier agenda she keeps from another of
        // her devices.
        session.login("bob");
        ChatMessage3 agenda = new ChatMessage3();
        agenda.contactId = "101";
        agenda.messageType = "0";
        agenda.content = "Agenda";
        // Each message's uniqueKey is read after sending, to name it in add_fav.
        WebServerIF.getInstance(session.app).sendChatMessage(agenda, null, null);
        ChatMessage3 sent = new ChatMessage3();
        sent.contactId = "101";
        sent.messageType = "0";
        sent.content = "Quarterly figures";
        WebServerIF.getInstance(session.app).sendChatMessage(sent, null, null);
        session.login("alice");
        // Only the agenda is made a favourite on the server. The second message is added from the
        // chat screen, so the list ends with two rows.
        new OtherUser(session).send("add_fav", "msg_id[]", String.valueOf(agenda.uniqueKey));
        // Brings the sent messages into the app's store before the chat screen opens, which is
        // where the second message is found.
        WeldaBexApplication.fetchOfflineMessages(session.app, 0L, new HashSet<>());

        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // startChat only starts an intent; the chat screen is built from it on the next line.
        ChattingActivity.startChat(start, "102");
        ChattingActivity chat = Robolectric.buildActivity(ChattingActivity.class,
                shadowOf(start).getNextStartedActivity()).setup().get();
        TestSession.await(() -> withText(chat.messageRecyclerView, "Quarterly figures") != null);
        // Long-pressing the message's balloon opens the message menu, whose favourite item is
        // tapped next.
        row(chat.messageRecyclerView, "Quarterly figures").findViewById(R.id.balloon_layout).performLongClick();
        shadowOf(getMainLooper()).idle();
        tapInLatestDialog(chat.getString(R.string.message_menu_favorite));

        FavMsgListActivity favourites = Robolectric.buildActivity(FavMsgListActivity.class,
                MeTab.tap(R.id.favorites_tv)).setup().get();
        // Both favourites must arrive: the one added on the server and the one added from the
        // chat.
        TestSession.await(() -> favourites.adapter.getData().size() == 2);
        RecyclerView list = favourites.findViewById(R.id.dataRV);
        shadowOf(getMainLooper()).idle();
        assertNotNull(withText(list, "Quarterly figures"));
        // The two rows show whole: the list asks for no more, and each favourite is listed once.
        TestViews.laidOut(list);
        shadowOf(getMainLooper()).idle();
        // Any load that layout started runs on highExecutor. The recount comes only after that
        // pool is idle and its results have reached the main looper.
        TestSession.await(() -> TestSession.idle(ThreadPools.highExecutor));
        shadowOf(getMainLooper()).idle();
        // Still exactly 2. A further page load would have added rows, or listed a favourite twice.
        assertEquals(2, favourites.adapter.getData().size());

        row(list, "Quarterly figures").performLongClick();
        shadowOf(getMainLooper()).idle();
        // Delete asks for confirmation, so two dialogs are tapped in turn.
        tapInLatestDialog(favourites.getString(R.string.menu_delete));
        tapInLatestDialog(favourites.getString(R.string.ok));
        TestSession.await(() -> favourites.adapter.getData().size() == 1);
        assertEquals(1, favourites.adapter.getData().size());
    }

    @Test
    public void aFavouriteVideoOpensInThePlayer() throws Exception {
        // Bob sends Alice a video; she keeps it among her favourites from another of her devices.
        session.login("bob");
        ChatMessage3 video = new ChatMessage3();
        video.contactId = "101";
        video.messageType = "e";
        // The asserted local name "clip-1.mp4" matches pathoffileincloud plus ext from this JSON.
        video.content = "{\"pathoffileincloud\":\"clip-1\",\"pathofthumbnailincloud\":\"clip-1-thumb\",\"ext\":\"mp4\",\"duration\":5}";
        WebServerIF.getInstance(session.app).sendChatMessage(video, null, null);
        // Bob's device has put the clip in the company's file store (the stand-in's S3 bucket "demo").
        HttpURLConnection upload = (HttpURLConnection) new URL(
                session.server.baseUrl() + "s3/demo/uploadfile/clip-1").openConnection();
        upload.setRequestMethod("PUT");
        upload.setDoOutput(true);
        upload.getOutputStream().write(new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        assertEquals(200, upload.getResponseCode());
        session.login("alice");
        new OtherUser(session).send("add_fav", "msg_id[]", String.valueOf(video.uniqueKey));

        FavMsgListActivity favourites = Robolectric.buildActivity(FavMsgListActivity.class,
                MeTab.tap(R.id.favorites_tv)).setup().get();
        // A single favourite, the video.
        TestSession.await(() -> favourites.adapter.getData().size() == 1);
        shadowOf(getMainLooper()).idle();
        ((RecyclerView) favourites.findViewById(R.id.dataRV)).getChildAt(0).performClick();
        FavMsgActivity detail = Robolectric.buildActivity(FavMsgActivity.class,
                shadowOf(favourites).getNextStartedActivity()).setup().get();
        detail.findViewById(R.id.videoPlayIV).performClick();
        FavoriteVideoPlayActivity player = Robolectric.buildActivity(FavoriteVideoPlayActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // The player keeps the path of the file it plays in a tag on the video view.
        String path = (String) player.findViewById(R.id.jzvdVideoView).getTag(R.id.view_video_path);
        assertEquals("clip-1.mp4", new File(path).getName());
        // The player starts the clip by itself, fetching it first into the file it plays.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        // The download is complete once the file's length equals the 8 bytes uploaded.
        TestSession.await(() -> new File(path).length() == 8);
        // Its controls pause, mute and start it again, and back closes the screen.
        for (int control : new int[] {R.id.start, R.id.mute_iv, R.id.start, R.id.back}) {
            // Each click is followed by idling, so each control's posted work runs before the next
            // control is tapped.
            player.findViewById(control).performClick();
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(player.isFinishing());
    }
}
