/*
 * Robolectric tests that drive the chat room and the screens opened from it against the test
 * session's server, logged in as alice before each test and stopped after it. Most tests switch
 * the login to bob, or use OtherUser, to put messages, reactions, albums or appointments on the
 * server. They then log back in as alice, fetch offline messages, build ChattingActivity and poll
 * with await until the expected text is laid out and shown. The helpers shown, find and tapRow
 * turn a text into a view by a depth-first search over a measured tree, while send and appointment
 * post straight through the API. A screen started from another is taken from that activity's next
 * started intent and built in turn.
 */
package org.garrorio.wowtalkbiz.sms;

import static org.garrorio.wowtalkbiz.TestSession.await;
import static org.garrorio.wowtalkbiz.TestSession.buddyRoom;
import static org.garrorio.wowtalkbiz.TestViews.tapBoardButton;
import static org.garrorio.wowtalkbiz.TestViews.tapMenuOption;
import static org.garrorio.wowtalkbiz.TestViews.tapWord;
import static org.garrorio.wowtalkbiz.TestViews.withinWindow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.garrorio.wowtalkbiz.OtherUser;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.TestSession;
import org.garrorio.wowtalkbiz.TestViews;
import org.garrorio.wowtalkbiz.WeldaBexApplication;
import org.garrorio.wowtalkbiz.sms.album.AlbumActivity;
import org.garrorio.wowtalkbiz.sms.album.AlbumListActivity;
import org.garrorio.wowtalkbiz.sms.appointment.AppointmentDetailActivity;
import org.garrorio.wowtalkbiz.sms.appointment.AppointmentListActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.weldabex.api.AppPreferences;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.EmojiReaction;
import org.weldabex.api.WebServerIF;
import org.weldabex.server.TranslateStandInServer;

import unnamed.ChatMessage3;
import unnamed.RetrofitUtil;

/** The chat screens opened from a room's messages and lists: translation, reactions, album, appointment detail. */
@RunWith(RobolectricTestRunner.class)
public class ChatScreensTest {
    /**
     * Replaced in each setUp. It holds the app, the server handle and the current login, which
     * tests switch between users.
     */
    private TestSession session;

    @Before
    public void setUp() throws Exception {
        // Every test starts as alice. A test that acts as someone else calls login again and must
        // switch back before it opens alice's room or reads her database.
        session = new TestSession().login("alice");
    }

    @After
    public void tearDown() {
        // Cleared before the session stops, so the visible-windows switch that one test sets
        // cannot carry over into later tests in the same JVM.
        System.clearProperty("robolectric.areWindowsMarkedVisible");
        session.stop();
    }

    /** Lays a view out as on a screen and finds the text view showing this text (it and what holds it shown). */
    private static TextView shown(View root, String text) {
        // Exact specs of 480 by 2000 pixels force a full measure and layout pass, so a
        // RecyclerView binds the rows that fit and the text found is the text actually drawn. A
        // row lying wholly below 2000 pixels may not be bound and then is not found.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 2000);
        return find(root, text);
    }

    /**
     * Searches depth-first, children in index order, and returns the first match or null. A match
     * is by substring, so "x 1" also matches inside "x 12".
     */
    private static TextView find(View view, String text) {
        // isShown is false unless the view and each ancestor up to the window are visible, so
        // hidden translations and gone views never match.
        if (view instanceof TextView && view.isShown()
                && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the list's row that shows this text. */
    private static void tapRow(RecyclerView list, String text) {
        View row = shown(list, text);
        // Climbs from the matched text to the list's direct child, the row that takes the click.
        // If the text is not shown, row is null and this throws NullPointerException.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        row.performClick();
        // Runs the main looper's pending work, so an activity start or list change caused by the
        // click has happened when this returns.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Posts a text message as whoever is logged in, with no callbacks. The receiver has it only
     * after fetching offline messages.
     */
    private void send(String target, String text) {
        ChatMessage3 m = new ChatMessage3();
        m.contactId = target;
        m.messageType = "0";
        m.content = text;
        m.ioType = 1;
        WebServerIF.getInstance(session.app).sendChatMessage(m, null, null);
    }

    private void appointment(String text, long sendTime, String buddy) {
        ArrayList<String> buddies = new ArrayList<>();
        buddies.add(buddy);
        // Creates the appointment through the business API with the logged-in user's auth params.
        // sendTime is a wall-clock time in milliseconds, and buddy is the only contact in the list
        // passed.
        RetrofitUtil.execute("create_appointment", RetrofitUtil.createBizApi(false).createAppointment(
                WebServerIF.getInstance(session.app).buildAuthParams(), sendTime, 0, 0,
                text, 0, "", 0, "", buddies, new ArrayList<>(), new ArrayList<>(), "0"));
    }

    @Test
    public void aMessageTranslatedFromItsMenuShowsItsTranslationInTheRoom() throws Exception {
        // The server is started per test and stopped in finally, so a failing await does not leave
        // it running.
        TranslateStandInServer translate = TranslateStandInServer.start();
        try {
            session.login("bob");
            // bob's message is sent to "101", and alice has it only after the fetch below. The
            // room she opens is the one with "102", where bob's messages show.
            send("101", "good morning");
            session.login("alice");
            WeldaBexApplication.fetchOfflineMessages(session.app, 0L, new HashSet<>());
            // The translation URL and the target language code "ja" are set before the room is
            // built.
            AppPreferences.defaultPrefs.edit().putString("translate_api_url", translate.url()).commit();
            AppPreferences.setCurrentTransCode("ja");
            ChattingActivity room = Robolectric.buildActivity(ChattingActivity.class, buddyRoom("102")).setup().get();
            await(() -> shown(room.messageRecyclerView, "good morning") != null);
            View row = shown(room.messageRecyclerView, "good morning");
            // Same climb as in tapRow. The long click must land on the row's balloon_layout, which
            // opens the bottom button board whose popup lists the message options.
            while (row.getParent() != room.messageRecyclerView) {
                row = (View) row.getParent();
            }
            row.findViewById(R.id.balloon_layout).performLongClick();
            find(room.mAdapter.getBottomButtonBoard().popupView.findViewById(R.id.layout),
                    room.getString(R.string.translation)).performClick();
            // The translated text alone is not enough: it must sit in translation_result_text, not
            // in the message's own text view.
            await(() -> {
                TextView t = shown(room.messageRecyclerView, "良い朝");
                return t != null && t.getId() == R.id.translation_result_text;
            });
            // Hide translation, from the translation's balloon, takes it off the room.
            View balloon = shown(room.messageRecyclerView, "良い朝");
            // Climbs from the translated text to the balloon that contains it, so the long click
            // opens the menu of the translation rather than of the message.
            while (balloon.getId() != R.id.balloon_layout) {
                balloon = (View) balloon.getParent();
            }
            balloon.performLongClick();
            find(room.mAdapter.getBottomButtonBoard().popupView.findViewById(R.id.layout),
                    room.getString(R.string.translation_hide)).performClick();
            // Once hidden, the text is either removed or no longer shown, so find returns null.
            await(() -> shown(room.messageRecyclerView, "良い朝") == null);
        } finally {
            translate.stop();
        }
    }

    @Test
    public void autoTranslationTurnedOnFromTheRoomsMenuTranslatesItsMessagesAndStaysOnWhenTheRoomOpensAgain() throws Exception {
        TranslateStandInServer translate = TranslateStandInServer.start();
        try {
            session.login("bob");
            send("101", "gut Morgen");
            session.login("alice");
            WeldaBexApplication.fetchOfflineMessages(session.app, 0L, new HashSet<>());
            AppPreferences.defaultPrefs.edit().putString("translate_api_url", translate.url()).commit();
            AppPreferences.setCurrentTransCode("ja");
            ChattingActivity room = Robolectric.buildActivity(ChattingActivity.class, buddyRoom("102")).setup().get();
            await(() -> shown(room.messageRecyclerView, "gut Morgen") != null);
            // The option's string names the current state. With translation off it reads
            // translation_off, and tapping it turns auto translation on. The reopened room's menu
            // must then read translation_on.
            tapMenuOption(room, R.string.chat_room_option_translation_off);
            await(() -> shown(room.messageRecyclerView, "良い朝") != null);
            // The room is finished before a new one is built, so what follows checks the setting
            // outlasts this activity.
            room.finish();

            // Opened again, the room is still translating: bob's next message is, and the menu offers to turn it off.
            session.login("bob");
            send("101", "danke");
            session.login("alice");
            // A second fetch stores bob's new message before the room is built again.
            WeldaBexApplication.fetchOfflineMessages(session.app, 0L, new HashSet<>());
            ChattingActivity again = Robolectric.buildActivity(ChattingActivity.class, buddyRoom("102")).setup().get();
            await(() -> shown(again.messageRecyclerView, "ありがとう") != null);
            again.titleBarBinding.moreButton.performClick();
            // chatMenuPopup exists only after the more button was clicked. Its option_gv grid
            // holds the option strings.
            assertNotNull(shown(again.chatMenuPopup.findViewById(R.id.option_gv), again.getString(R.string.chat_room_option_translation_on)));
        } finally {
            translate.stop();
        }
    }

    @Test
    public void aReactionPickedFromAMessagesMenuIsAddedToAMessageThatHadNone() throws Exception {
        // Enables reactions in the server's company features. The on/off and department fetches
        // that follow run as alice before her room opens.
        session.server.company().getAsJsonObject("features").addProperty("use_reaction_flag", 1);
        session.login("bob");
        send("101", "nice work");
        session.login("alice");
        WebServerIF.getInstance(session.app).getServerOnOffSet();
        WebServerIF.getInstance(session.app).getCompanyDepts("demo");
        WeldaBexApplication.fetchOfflineMessages(session.app, 0L, new HashSet<>());
        // The room's opening sync of reactions is under way while the smiley is picked: its answer is held until the row shows it.
        session.server.held.add("get_reactions");
        ChattingActivity room = Robolectric.buildActivity(ChattingActivity.class, buddyRoom("102")).setup().get();
        await(() -> shown(room.messageRecyclerView, "nice work") != null);
        View row = shown(room.messageRecyclerView, "nice work");
        while (row.getParent() != room.messageRecyclerView) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.balloon_layout).performLongClick();
        find(room.mAdapter.getBottomButtonBoard().popupView.findViewById(R.id.layout),
                room.getString(R.string.emoji_reaction_title)).performClick();
        // Reactions render as the emoji glyph, a space and the count, so "glyph 1" means a single
        // reaction of that type.
        String smiley = EmojiReaction.emojiForType("smiley");
        tapBoardButton(smiley);
        await(() -> shown(room.messageRecyclerView, smiley + " 1") != null);
        // The sync ends with a redraw of the stored reactions, once its answer is stored: the smiley stays.
        ChatDatabase db = ChatDatabase.getInstance(session.app);
        // A one-element array lets the observer lambda set the flag, since a lambda may capture
        // only effectively final locals.
        boolean[] synced = {false};
        // Each reactions redraw records whether the sync's timestamp for "102" has been stored.
        // synced therefore turns true only on a redraw that follows the held answer.
        room.chatViewModel.reaction.observe(room, drawn -> synced[0] = db.getLastGetReactionsTimestamp("102") > 0);
        session.server.held.remove("get_reactions");
        await(() -> synced[0]);
        // The smiley must survive the redraw of stored reactions that ends the sync.
        assertNotNull(shown(room.messageRecyclerView, smiley + " 1"));
    }

    @Test
    public void reactionsOnTheServerShowWhenTheRoomOpensAndTheirMoreButtonListsWhoReacted() throws Exception {
        session.server.company().getAsJsonObject("features").addProperty("use_reaction_flag", 1);
        WebServerIF.getInstance(session.app).getServerOnOffSet();
        OtherUser bob = new OtherUser(session, "bob");
        // bob creates a group with "101" and "105" as members and returns its id, which the room
        // is then opened with.
        String group = bob.tempGroup("Lunch", "101", "105");
        ChattingActivity room = Robolectric.buildActivity(ChattingActivity.class, TestSession.chatRoom(group, 3)).setup().get();
        // Waits for the group to load before typing, so the send goes to a room that is set up.
        await(() -> room.chatViewModel.groupRoom != null);
        ((EditText) room.findViewById(R.id.input_et)).setText("lunch at noon");
        room.findViewById(R.id.btn_send).performClick();
        ChatDatabase db = ChatDatabase.getInstance(session.app);
        // A uniqueKey above zero marks a message that has a server id. That id is used both as
        // msg_content_id and as chat_id for the reactions.
        await(() -> db.fetchChatMessagesWithUser(group).stream().anyMatch(m -> m.uniqueKey > 0));
        String id = String.valueOf(db.fetchChatMessagesWithUser(group).get(0).uniqueKey);
        // bob and erin react to alice's message on their devices.
        for (OtherUser user : new OtherUser[]{bob, new OtherUser(session, "erin")}) {
            user.send("add_reaction", "msg_content_id", id, "chat_id", id, "type", "smiley");
        }
        // The room opened again shows them under the message; their more button lists who reacted.
        ChattingActivity again = Robolectric.buildActivity(ChattingActivity.class, TestSession.chatRoom(group, 3)).setup().get();
        String smiley = EmojiReaction.emojiForType("smiley");
        await(() -> shown(again.messageRecyclerView, smiley + " 2") != null);
        View reactions = shown(again.messageRecyclerView, smiley + " 2");
        // Climbs from a chip to emoji_list, the container that also holds the more button labelled
        // with the reaction title.
        while (reactions.getId() != R.id.emoji_list) {
            reactions = (View) reactions.getParent();
        }
        tapWord(reactions, again.getString(R.string.emoji_reaction_title));
        // The started intent is checked and then used to build the list, so the list gets the
        // intent's extras.
        android.content.Intent list = Shadows.shadowOf(again).getNextStartedActivity();
        assertEquals(ReactionUserListActivity.class.getName(), list.getComponent().getClassName());
        ReactionUserListActivity who = Robolectric.buildActivity(ReactionUserListActivity.class, list).setup().get();
        await(() -> shown(who.getWindow().getDecorView(), "Bob Baba") != null && shown(who.getWindow().getDecorView(), "Erin Endo") != null);
    }

    /**
     * h1000dp gives the room the height for both of bob's rows, as the comment below needs. night
     * runs it with night resources.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "+h1000dp-night")
    public void aThankYouReactionGivenInAGroupRoomOpenedFromItsChatsRowPlaysItsEffectOnce() throws Exception {
        session.server.company().getAsJsonObject("features").addProperty("use_reaction_flag", 1);
        session.saveAccount();
        OtherUser bob = new OtherUser(session, "bob");
        String group = bob.tempGroup("Berth 6 day crew", "101", "103");
        // The thanked text is not the room's first row (the screen is tall enough for both): a row drawn above it takes no effect of its own.
        bob.send("send_message_group", "group_id", group, "message_type", "0", "message_content", "crane 1 is down");
        // The server's id for the second message is read from the response body's
        // send_message_group object.
        String id = bob.send("send_message_group", "group_id", group, "message_type", "0", "message_content", "crane 2 is free")
                .getAsJsonObject("body").getAsJsonObject("send_message_group").get("id").getAsString();
        // carol thanks bob on her device.
        OtherUser carol = new OtherUser(session, "carol");
        // Two reactions from carol make both a clapping chip and a smiley chip exist, each at 1,
        // for alice to tap later.
        carol.send("add_reaction", "msg_content_id", id, "chat_id", id, "type", "clapping");
        carol.send("add_reaction", "msg_content_id", id, "chat_id", id, "type", "smiley");
        // The chats list is the start screen's sms fragment. Tapping a row starts
        // ChattingActivity, whose intent session.started hands back.
        SmsFragment chats = (SmsFragment) TestSession.openStart().smsFragment;
        await(() -> shown(chats.recyclerView, "Berth 6 day crew") != null);
        tapRow(chats.recyclerView, "Berth 6 day crew");
        // The room's window shows as on a device, so that its animations run (tearDown clears this).
        System.setProperty("robolectric.areWindowsMarkedVisible", "true");
        ChattingActivity room = Robolectric.buildActivity(ChattingActivity.class, session.started(ChattingActivity.class)).setup().get();
        String clapping = EmojiReaction.emojiForType("clapping");
        await(() -> shown(room.messageRecyclerView, clapping + " 1") != null);
        // alice thanks him too with the reaction's button: its effect shows above the reactions once and is hidden again.
        tapWord(room.messageRecyclerView, clapping + " 1");
        await(() -> shown(room.messageRecyclerView, clapping + " 2") != null);
        View reactions = shown(room.messageRecyclerView, clapping + " 2");
        while (reactions.getId() != R.id.emoji_list) {
            reactions = (View) reactions.getParent();
        }
        // The effect starts a while after the row is drawn and plays for a few frames: the looper runs on one task at a time.
        LottieAnimationView effect = null;
        for (int n = 0; n < 5000 && (effect == null || !effect.isShown()); n++) {
            Shadows.shadowOf(Looper.getMainLooper()).runOneTask();
            // Looked up anew at each step, since the effect view may not exist inside the
            // reactions yet.
            effect = reactions.findViewById(R.id.animation_view);
        }
        assertTrue(effect != null && effect.isShown());
        LottieAnimationView played = effect;
        // Each poll moves the clock by 1 ms, so the animation advances frame by frame. The poll
        // passes once the composition has loaded and the view has gone again after playing.
        await(() -> {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
            return played.getComposition() != null && played.getVisibility() == View.GONE;
        });
        // A reaction that is no thanks plays none.
        String smiley = EmojiReaction.emojiForType("smiley");
        tapWord(room.messageRecyclerView, smiley + " 1");
        await(() -> shown(room.messageRecyclerView, smiley + " 2") != null);
        // Half a second is allowed for any effect to start before checking that none was added.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(null, reactions.findViewById(R.id.animation_view));
        // The room takes texts.
        ((EditText) room.findViewById(R.id.input_et)).setText("moving to berth 6");
        // The send is confirmed only when the message is stored with a server id, not just typed.
        room.findViewById(R.id.btn_send).performClick();
        await(() -> ChatDatabase.getInstance(session.app).fetchChatMessagesWithUser(group).stream()
                .anyMatch(m -> "moving to berth 6".equals(m.content) && m.uniqueKey > 0));
    }

    @Test
    public void anAppointmentWithOnePersonReachesThatPersonWhenItsTimeComes() throws Exception {
        // One second ahead, so the wait below stays short.
        long sendTime = System.currentTimeMillis() + 1000L;
        appointment("call me back", sendTime, "102");
        // Sleeps on the real clock in 100 ms steps until sendTime has strictly passed.
        while (System.currentTimeMillis() <= sendTime) {
            Thread.sleep(100);
        }
        // bob is "102", the appointment's only buddy. He must find its text as the first message
        // stored with "101".
        session.login("bob");
        WeldaBexApplication.fetchOfflineMessages(session.app, 0L, new HashSet<>());
        List<ChatMessage3> got = ChatDatabase.getInstance(session.app).fetchChatMessagesWithUser("101");
        assertTrue(!got.isEmpty() && "call me back".equals(got.get(0).content));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anAlbumTappedInTheRoomsAlbumsOpensWithItsName() throws Exception {
        // Creates the album "Trip" for "102" through the API and reads its id from the response
        // body's add_album object.
        long trip = org.weldabex.api.JsonHelper.getBodyObject(RetrofitUtil.execute("add_album", RetrofitUtil.createBizApi(false)
                .addAlbum(WebServerIF.getInstance(session.app).buildAuthParams(), "Trip", "102", 0)), "add_album").get("album_id").getAsLong();
        // A picture put in and taken out again: the album's log holds two entries, its creation the second.
        OtherUser me = new OtherUser(session);
        // The inner add_photo runs first, and its photo_id feeds remove_photo.
        me.send("remove_photo", "photo_id", me.send("add_photo", "album_id", "" + trip, "name", "a.png", "is_log", "1")
                .getAsJsonObject("body").getAsJsonObject("add_photo").get("photo_id").getAsString());
        ChattingActivity room = Robolectric.buildActivity(ChattingActivity.class, buddyRoom("102")).setup().get();
        tapMenuOption(room, R.string.chat_room_option_album);
        AlbumListActivity albums = Robolectric.buildActivity(AlbumListActivity.class,
                Shadows.shadowOf(room).getNextStartedActivity()).setup().get();
        // The album's row, laid out by the window, lies within it; a finger on it opens the album's photos.
        await(() -> TestViews.withText(TestViews.withinWindow(albums.albumList), "Trip") != null);
        // The row's log list must show the album-created entry within the window, not only hold
        // it.
        withinWindow(TestViews.withText(TestViews.row(albums.albumList, "Trip").findViewById(R.id.log_lv), albums.getString(R.string.album_log_create)));
        TestViews.withinWindow(TestViews.row(albums.albumList, "Trip")).performClick();
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class,
                Shadows.shadowOf(albums).getNextStartedActivity()).setup().get();
        // getText returns a CharSequence, so contentEquals compares it by characters.
        await(() -> "Trip".contentEquals(album.albumTitleView.getText()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anAppointmentTappedInTheRoomsAppointmentsShowsItsDetail() throws Exception {
        WebServerIF.getInstance(session.app).getServerOnOffSet();
        // One and two hours ahead, so both appointments are still upcoming when the list opens.
        appointment("weekly report", System.currentTimeMillis() + 3600_000L, "102");
        appointment("budget review", System.currentTimeMillis() + 7200_000L, "102");
        ChattingActivity room = Robolectric.buildActivity(ChattingActivity.class, buddyRoom("102")).setup().get();
        tapMenuOption(room, R.string.chat_appointment);
        AppointmentListActivity list = Robolectric.buildActivity(AppointmentListActivity.class,
                Shadows.shadowOf(room).getNextStartedActivity()).setup().get();
        await(() -> shown(list.mBinding.dataRV, "weekly report") != null && shown(list.mBinding.dataRV, "budget review") != null);
        // Its search: a word typed in the search bar and the keyboard's key (the action the field's
        // own editor info names) list the appointments that hold the word.
        EditText search = withinWindow(list.mSearchBinding.searchEdit);
        search.performClick();
        search.setText("weekly");
        EditorInfo keyboard = new EditorInfo();
        // onCreateInputConnection fills the EditorInfo with the field's options. Masking with
        // IME_MASK_ACTION keeps only the action id, which onEditorAction then delivers as if that
        // key were pressed.
        search.onCreateInputConnection(keyboard);
        search.onEditorAction(keyboard.imeOptions & EditorInfo.IME_MASK_ACTION);
        // The filter is proven by the other appointment disappearing while the match stays.
        await(() -> shown(list.mBinding.dataRV, "weekly report") != null && shown(list.mBinding.dataRV, "budget review") == null);
        tapRow(list.mBinding.dataRV, "weekly report");
        AppointmentDetailActivity detail = Robolectric.buildActivity(AppointmentDetailActivity.class,
                Shadows.shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        await(() -> shown(detail.getWindow().getDecorView(), "weekly report") != null
                && shown(detail.getWindow().getDecorView(), "Bob Baba") != null);
    }
}
