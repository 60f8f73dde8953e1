package org.garrorio.wowtalkbiz.common.search;

import static android.os.Looper.getMainLooper;
import static org.garrorio.wowtalkbiz.TestSession.await;
import static org.garrorio.wowtalkbiz.TestViews.laidOut;
import static org.garrorio.wowtalkbiz.TestViews.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

import org.garrorio.wowtalkbiz.OtherUser;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.TestSession;
import org.garrorio.wowtalkbiz.TestViews;
import org.garrorio.wowtalkbiz.WeldaBexApplication;
import org.garrorio.wowtalkbiz.model.IContact;
import org.garrorio.wowtalkbiz.sms.ChattingActivity;
import org.garrorio.wowtalkbiz.sms.SelectContactsActivity;
import org.garrorio.wowtalkbiz.sms.SelectGroupsActivity;
import org.garrorio.wowtalkbiz.sms.SelectRecentTalkActivity;
import org.garrorio.wowtalkbiz.sms.SmsFragment;
import org.garrorio.wowtalkbiz.ui.ContactInfoActivity;
import org.garrorio.wowtalkbiz.ui.StartActivity;
import org.garrorio.wowtalkbiz.wow.task.NewTaskCreateActivity;
import org.garrorio.wowtalkbiz.wow.task.NewTaskStatusSelectedListActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.WebServerIF;

import unnamed.ChatMessage3;
import unnamed.WowTabFragment;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private TestSession session;

    @Before
    public void setUp() throws Exception {
        new AppPreferences(RuntimeEnvironment.getApplication()); // this test's settings, as in a new process
        session = new TestSession().login("alice");
    }

    @After
    public void tearDown() {
        // The main screen's loads still running (the timeline's) end and are handed on here; else
        // their rows are laid out in the next test's start in this JVM, before it has an app.
        TestSession.settle(TestSession::quiet);
        session.stop();
    }

    /** Whether some text under root contains the words. */
    private static boolean shows(View root, String words) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(words)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), words)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aMessageIsFoundInTheCloudFromTheChatsSearchsMessagesTab() throws Exception {
        bobWritesTheFiguresAndMore();
        new OtherUser(session, "carol").send("send_message_buddy", "buddy_id", "101", "message_type", "0", "message_content", "Quarterly plan");
        new OtherUser(session, "erin").send("send_message_buddy", "buddy_id", "101", "message_type", "0", "message_content", "Quarterly memo");
        // The server search is the Messages tab's, under its found rows (the timeline tab's search has no Messages tab).
        moreInCloudAfterAMessagesSearch("Quarterly").performClick();
        SearchInCloudActivity inCloud = Robolectric.buildActivity(SearchInCloudActivity.class,
                session.started(SearchInCloudActivity.class)).setup().get();
        await(() -> shows(inCloud.mBinding.resultList, "Quarterly figures") && shows(inCloud.mBinding.resultList, "Quarterly plan"));
        // A tap on the found chat opens it at that message.
        rowShowing(inCloud.mBinding.resultList, "Quarterly figures").performClick();
        assertOpensAtTheFigures(session.started(ChattingActivity.class));

        // The filter's Sender: a finger picks Bob in the contacts picker, its OK hands him to the filter, whose Search lists only his talk;
        // Sender's Edit again starts from Bob: a finger adds Erin, and the Search lists both their talks.
        for (String who : new String[] {"Bob Baba", "Erin Endo"}) {
            TestViews.fingerTap(inCloud.mBinding.searchBar.filterLabel);
            android.app.Dialog filter = ShadowDialog.getLatestDialog();
            TestViews.fingerTap(filter.findViewById(R.id.contact_edit_tv));
            Intent pick = shadowOf(inCloud).getNextStartedActivityForResult().intent;
            SelectContactsActivity picker = Robolectric.buildActivity(SelectContactsActivity.class, pick).setup().get();
            await(() -> withText(laidOut(picker.contactsListView), who) != null);
            ShadowDialog.reset(); // the picker's window lies over the filter's dialog
            fingerOnRow(picker.contactsListView, who);
            TestViews.fingerTap(picker.okBtn);
            shadowOf(inCloud).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            TestViews.fingerTap(filter.findViewById(R.id.search_tv));
            boolean both = who.startsWith("Erin");
            await(() -> shows(inCloud.mBinding.resultList, "Quarterly figures") && shows(inCloud.mBinding.resultList, "Quarterly memo") == both
                    && !shows(inCloud.mBinding.resultList, "Quarterly plan"));
        }
        // Conversation's Edit: a finger picks Carol's and Erin's talks; opened again, a finger on Carol's takes it back.
        TestViews.fingerTap(inCloud.mBinding.searchBar.filterLabel);
        android.app.Dialog talksFilter = ShadowDialog.getLatestDialog();
        for (String[] taps : new String[][] {{"Carol Chiba", "Erin Endo"}, {"Carol Chiba"}}) {
            TestViews.fingerTap(talksFilter.findViewById(R.id.group_edit_tv));
            pickTalks(inCloud, shadowOf(inCloud).getNextStartedActivityForResult().intent, taps);
        }
        TestViews.fingerTap(talksFilter.findViewById(R.id.search_tv));
        assertTrue(inCloud.mBinding.searchBar.filterLabel.getText().toString()
                .endsWith(inCloud.getString(R.string.search_filter_message_conversation_count, "1")));

        // A word the server holds nowhere, sent with the keyboard's key, finds nothing and says so in a word within the window.
        inCloud.mBinding.searchBar.searchEdit.setText("kraken");
        EditorInfo keyboard = new EditorInfo();
        inCloud.mBinding.searchBar.searchEdit.onCreateInputConnection(keyboard).performEditorAction(keyboard.imeOptions & EditorInfo.IME_MASK_ACTION);
        String none = inCloud.getString(R.string.chat_screens_no_result);
        await(() -> withText(TestViews.withinWindow(inCloud.mBinding.resultList), none) != null);
        TestViews.withinWindow(withText(inCloud.mBinding.resultList, none));
    }

    @Test
    public void aMessageOnlyOnTheServerFoundByTheCloudSearchOpensItsRoomAtThatMessage() throws Exception {
        OtherUser bob = new OtherUser(session, "bob");
        long last = 0;
        for (int i = 0; i < 31; i++) {
            last = bob.send("send_message_buddy", "buddy_id", "101", "message_type", "0", "message_content",
                    i == 15 ? "Berth log 05 osprey hull survey" : "Log " + i)
                    .getAsJsonObject("body").getAsJsonObject("send_message_buddy").get("id").getAsLong();
        }
        // Alice's device knows Bob but holds none of his messages (its offline start is after them); the chats search's server search looks for it.
        ChatDatabase.getInstance(session.app).saveOfflineMessageId(last);
        WebServerIF.getInstance(session.app).getCompanyDepts("demo");
        // The chats search's Messages tab finds nothing on the device; its server search is on screen under the empty view.
        moreInCloudAfterAMessagesSearch("osprey").performClick();
        SearchInCloudActivity inCloud = Robolectric.buildActivity(SearchInCloudActivity.class,
                session.started(SearchInCloudActivity.class)).setup().get();
        await(() -> shows(inCloud.mBinding.resultList, "osprey"));
        assertTrue(ChatDatabase.getInstance(session.app).fetchChatMessagesWithUser("102").isEmpty());
        rowShowing(inCloud.mBinding.resultList, "osprey").performClick();
        ChattingActivity room = Robolectric.buildActivity(ChattingActivity.class, session.started(ChattingActivity.class)).setup().get();
        // The server's page around it: ten before, the message, ten after.
        await(() -> room.mAdapter.getItemCount() >= 21);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotNull(withText(room.messageRecyclerView, "Berth log 05 osprey hull survey"));
        assertNull(withText(room.messageRecyclerView, "Log 25"));
    }

    /** The company's search_message_flag on, the chats search's Messages tab searched for the word: its server search, shown, on and on screen. */
    private View moreInCloudAfterAMessagesSearch(String word) {
        session.server.company().getAsJsonObject("features").addProperty("search_message_flag", 1);
        WebServerIF.getInstance(session.app).getServerOnOffSet();
        SearchActivity search = chatsSearch(TestSession.openStart());
        search.typeTabs.getTabAt(search.searchTypes.indexOf(unnamed.SearchResultType.MESSAGE)).select();
        search.searchEdit.setText(word);
        search.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> search.viewModel.searchResult.getValue() != null);
        laidOut(search.resultRecycler);
        // Once the looper has settled (the search ended), the found rows end the list: no load-more row left "Loading…".
        await(() -> !search.viewModel.getSearchJob().isActive());
        assertNull(withText(laidOut(search.resultRecycler), "Loading…"));
        View more = search.cloudFooterView.findViewById(R.id.moreInCloudTV);
        assertTrue(more.isShown() && more.isEnabled() && more.getGlobalVisibleRect(new Rect()));
        return more;
    }

    /** Bob writes the figures, then more than a screen of other messages; Alice's app fetches them as after a push. */
    private void bobWritesTheFiguresAndMore() throws Exception {
        session.login("bob");
        for (int i = 0; i < 27; i++) {
            ChatMessage3 sent = new ChatMessage3();
            sent.contactId = "101";
            sent.messageType = "0";
            sent.content = i == 0 ? "Quarterly figures" : "Note " + i;
            WebServerIF.getInstance(session.app).sendChatMessage(sent, null, null);
        }
        session.login("alice");
        WeldaBexApplication.fetchOfflineMessages(session.app, 0L, new HashSet<>());
    }

    /** Bob's room opened by a search shows the figures, not the newest messages. */
    private static void assertOpensAtTheFigures(Intent opened) {
        ChattingActivity room = Robolectric.buildActivity(ChattingActivity.class, opened).setup().get();
        await(() -> room.mAdapter.getItemCount() >= 27);
        shadowOf(getMainLooper()).idle();
        assertNotNull(withText(room.messageRecyclerView, "Quarterly figures"));
        assertNull(withText(room.messageRecyclerView, "Note 26"));
    }

    /** The laid-out list's row that shows the words. */
    private static View rowShowing(RecyclerView list, String words) {
        TestViews.laidOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), words)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + words);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theCloudSearchsConversationPickerListsTheRecentTalks() throws Exception {
        // Five talks: carol's, bob's, erin's and two groups bob made.
        for (String user : new String[] {"carol", "bob", "erin"}) {
            new OtherUser(session, user).send("send_message_buddy", "buddy_id", "101", "message_type", "0",
                    "message_content", "lunch?");
        }
        OtherUser bob = new OtherUser(session, "bob");
        for (String name : new String[] {"Crane crew", "Night shift"}) {
            String group = bob.tempGroup(name, "101");
            WebServerIF.getInstance(session.app).getGroupInfo(group);
            bob.send("send_message_group", "group_id", group, "message_type", "0", "message_content", "lunch?");
        }
        WeldaBexApplication.fetchOfflineMessages(session.app, 0L, new HashSet<>());
        SearchInCloudActivity inCloud = Robolectric.buildActivity(SearchInCloudActivity.class,
                new Intent(session.app, SearchInCloudActivity.class)).setup().get();
        // The app's coming to the foreground stores the structure (carol among its members) on the
        // pool; the picker lists a talk whose person is stored and reloads only when a talk changes.
        await(() -> TestSession.idle(unnamed.ThreadPools.defaultExecutor));
        // The filter's conversations button opens the recent talks.
        inCloud.mBinding.searchBar.filterLabel.performClick();
        shadowOf(getMainLooper()).idle();
        android.app.Dialog filter = ShadowDialog.getLatestDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.group_edit_tv).performClick();
        SelectRecentTalkActivity talks = Robolectric.buildActivity(SelectRecentTalkActivity.class,
                shadowOf(inCloud).getNextStartedActivity()).setup().get();
        await(() -> withText(laidOut(talks.contactsRecyclerView), "Carol Chiba") != null);
        assertEquals(5, talks.contactAdapter.getData().size());
        // The picker's window lies over the filter's dialog, which Robolectric would still take as the one on top.
        ShadowDialog.reset();

        // A finger picks each talk, and the strip of picks follows; a picked row's tick draws otherwise than unpicked.
        RecyclerView talkRows = talks.contactsRecyclerView;
        int header = talks.contactAdapter.getHeaderLayoutCount();
        android.graphics.Bitmap unpicked = drawn(rowAt(talkRows, header).findViewById(R.id.select_iv));
        for (int i = 0; i < 5; i++) {
            tapAndSeePicks(talkRows, header + i, talks.selectedListView, i + 1);
        }
        assertFalse(unpicked.sameAs(drawn(rowAt(talkRows, header).findViewById(R.id.select_iv))));

        // Its "Select groups" opens the groups to pick from with the five picks (the two groups first, then the four
        // departments); a finger picks each department and takes it back, the strip following; their OK closes them.
        TestViews.fingerTap(rowAt(talkRows, 0).findViewById(R.id.select_group_tv));
        SelectGroupsActivity groups = Robolectric.buildActivity(SelectGroupsActivity.class,
                shadowOf(talks).getNextStartedActivityForResult().intent).setup().get();
        await(() -> groups.adapter.getData().size() == 6);
        for (int i = 0; i < 8; i++) {
            tapAndSeePicks(groups.groupsRecycler, 2 + i % 4, groups.selectedList, i < 4 ? 6 + i : 12 - i);
        }
        TestViews.tapWord(groups.getWindow().getDecorView(), groups.getString(R.string.ok));
        assertTrue(groups.isFinishing());
        // Every pick but Carol taken back, the picker's OK answers her.
        for (int i = 0, picks = 5; i < 5; i++) {
            if (!"103".equals(talks.contactAdapter.contacts.get(i).getId())) {
                tapAndSeePicks(talkRows, header + i, talks.selectedListView, --picks);
            }
        }
        TestViews.tapWord(talks.getWindow().getDecorView(), talks.getString(R.string.ok));
        assertEquals(Activity.RESULT_OK, shadowOf(talks).getResultCode());
        ArrayList<IContact> picked = shadowOf(talks).getResultIntent().getParcelableArrayListExtra("select_contacts");
        assertEquals("103", picked.get(0).getId());
        // Carol's talk, handed back to the filter, shows there; the filter's clear takes it away again.
        shadowOf(inCloud).receiveResult(new Intent(inCloud, SelectRecentTalkActivity.class), Activity.RESULT_OK, shadowOf(talks).getResultIntent());
        View talk = filter.findViewById(R.id.conversation_1_iv);
        assertTrue(talk.isShown());
        filter.findViewById(R.id.clean_sender_tv).performClick();
        assertFalse(talk.isShown());
    }

    /** The list's row at this position, scrolled into the window. */
    private static View rowAt(RecyclerView list, int position) {
        list.scrollToPosition(position);
        TestViews.withinWindow(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger on the list's row that shows the words, scrolled within the window. */
    private static void fingerOnRow(RecyclerView list, String words) {
        TestViews.fingerTap(rowAt(list, list.getChildAdapterPosition(rowShowing(list, words))));
    }

    /** The recent-talk picker the caller started: a finger on each talk named, then its OK, whose answer the caller gets. */
    private static void pickTalks(Activity caller, Intent pick, String... taps) {
        SelectRecentTalkActivity talks = Robolectric.buildActivity(SelectRecentTalkActivity.class, pick).setup().get();
        await(() -> withText(laidOut(talks.contactsRecyclerView), taps[0]) != null);
        ShadowDialog.reset(); // the picker's window lies over the filter's dialog
        for (String who : taps) {
            fingerOnRow(talks.contactsRecyclerView, who);
        }
        TestViews.tapWord(talks.getWindow().getDecorView(), talks.getString(R.string.ok));
        shadowOf(caller).receiveResult(pick, shadowOf(talks).getResultCode(), shadowOf(talks).getResultIntent());
    }

    /** A finger taps a picker's row; its strip then shows an avatar a pick, the last within the window, and their count. */
    private static void tapAndSeePicks(RecyclerView list, int position, ViewGroup strip, int picks) {
        TestViews.fingerTap(rowAt(list, position));
        assertEquals(picks + 1, TestViews.withinWindow(strip).getChildCount());
        for (int i = 0; i < picks; i++) {
            assertTrue(strip.getChildAt(i).findViewById(R.id.avatar_iv).isShown());
        }
        assertEquals(String.valueOf(picks), ((TextView) strip.getChildAt(picks).findViewById(R.id.selected_count_tv)).getText().toString());
        if (picks > 0) {
            TestViews.withinWindow(strip.getChildAt(picks - 1).findViewById(R.id.avatar_iv));
        }
    }

    /** What the view draws. */
    private static android.graphics.Bitmap drawn(View view) {
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aMessageOnTheDeviceIsFoundByTheChatsSearch() throws Exception {
        bobWritesTheFiguresAndMore();

        SearchActivity search = chatsSearch(TestSession.openStart());
        // Nothing typed yet: the field's clear button is hidden.
        assertFalse(search.clearButton.isShown());
        TestViews.withinWindow(search.searchEdit).setText("Quarterly");
        // The keyboard's key: the action the field's own editor info names.
        EditorInfo keyboard = new EditorInfo();
        search.searchEdit.onCreateInputConnection(keyboard);
        search.searchEdit.onEditorAction(keyboard.imeOptions & EditorInfo.IME_MASK_ACTION);
        await(() -> shows(search.getWindow().getDecorView(), "Quarterly figures"));
        // The one found message opens Bob's room at that message, not at the newest ones.
        rowShowing(search.resultRecycler, "Quarterly figures").performClick();
        assertOpensAtTheFigures(session.started(ChattingActivity.class));

        // A word no message holds says so in a word within the window; an emptied field shows the earlier keyword again.
        String none = search.getString(R.string.me_no_result);
        search.searchEdit.setText("Sturgeon");
        search.searchEdit.onEditorAction(keyboard.imeOptions & EditorInfo.IME_MASK_ACTION);
        await(() -> shows(search.getWindow().getDecorView(), none));
        TestViews.withinWindow(withText(search.getWindow().getDecorView(), none));
        search.searchEdit.setText("");
        await(() -> shows(search.getWindow().getDecorView(), "Quarterly"));
        TestViews.withinWindow(withText(search.getWindow().getDecorView(), "Quarterly"));
    }

    /** The chats tab's search (messages and favourites), opened from the main screen's title bar. */
    private SearchActivity chatsSearch(StartActivity start) {
        SmsFragment chats = TestSession.openTab(start, StartActivity.TAB_SMS);
        chats.getView().findViewById(R.id.title_search_btn).performClick();
        return Robolectric.buildActivity(SearchActivity.class, session.started(SearchActivity.class)).setup().get();
    }

    /** The contacts tab's search, from the main screen with the company structure loaded, after a search for Bob. */
    private static SearchActivity contactsSearchForBob(StartActivity start) throws Exception {
        await(() -> Boolean.TRUE.equals(start.getViewModel().getLoadFinished().getValue()));
        start.findViewById(R.id.tab_contacts_layout).performClick();
        await(() -> start.findViewById(R.id.search_layout) != null);
        start.findViewById(R.id.search_layout).performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                shadowOf(start).getNextStartedActivity()).setup().get();
        search.searchEdit.setText("Bob");
        search.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return search;
    }

    @Test
    public void aColleagueOnTheDeviceIsFoundByTheContactsTabsSearch() throws Exception {
        SearchActivity search = contactsSearchForBob(TestSession.openStart());
        await(() -> shows(search.getWindow().getDecorView(), "Bob Baba"));
    }

    @Test
    public void theContactsFilterForGroupsListsBobsDepartmentAndNotBob() throws Exception {
        SearchActivity search = contactsSearchForBob(TestSession.openStart());
        await(() -> shows(search.getWindow().getDecorView(), "Bob Baba"));
        search.filterText.performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        View popup = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        RecyclerView types = popup.findViewById(R.id.tags_rv);
        types.measure(0, 0);
        types.layout(0, 0, 1080, 1000);
        types.findViewHolderForAdapterPosition(1).itemView.performClick();
        popup.findViewById(R.id.search_ok_btn).performClick();
        await(() -> !shows(search.getWindow().getDecorView(), "Bob Baba"));
        assertTrue(search.filterText.getText().toString().contains(search.getString(R.string.search_filter_contact_groups)));
        await(() -> shows(search.getWindow().getDecorView(), "Sales"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theMessagesFilteredBySenderAreOnlyBobs() throws Exception {
        for (String sender : new String[] {"bob", "carol"}) {
            session.login(sender);
            ChatMessage3 sent = new ChatMessage3();
            sent.contactId = "101";
            sent.messageType = "0";
            sent.content = "Quarterly figures from " + sender;
            WebServerIF.getInstance(session.app).sendChatMessage(sent, null, null);
        }
        session.login("alice");
        WeldaBexApplication.fetchOfflineMessages(session.app, 0L, new HashSet<>());

        SearchActivity search = chatsSearch(TestSession.openStart());
        for (int i = 0; i < search.typeTabs.getTabCount(); i++) {
            if (search.getString(R.string.search_type_message).contentEquals(search.typeTabs.getTabAt(i).getText())) {
                search.typeTabs.getTabAt(i).select();
            }
        }
        search.searchEdit.setText("Quarterly");
        search.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> shows(search.getWindow().getDecorView(), "from carol"));

        // The sender filter: Bob, as the contact picker hands him back.
        search.filterText.performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        View popup = search.popupView;
        // Sent between: each bound shows its word, and its picker's OK sets it to today.
        for (int[] bound : new int[][] {{R.id.search_message_start_time_layout, R.string.me_filter_start_time},
                {R.id.search_message_end_time_layout, R.string.me_filter_end_time}}) {
            ViewGroup time = TestViews.withinWindow(popup.findViewById(bound[0]));
            assertEquals(search.getString(bound[1]), ((TextView) time.getChildAt(0)).getHint().toString());
            time.performClick();
            ((android.app.DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        }
        popup.findViewById(R.id.search_message_sender_layout).performClick();
        Intent picker = shadowOf(search).getNextStartedActivity();
        ArrayList<Buddy> bob = new ArrayList<>(Collections.singletonList(ChatDatabase.getInstance(session.app).getBuddy("102")));
        shadowOf(search).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("select_contacts", bob));
        // The conversation's Edit beside it opens the recent talks, whose picks the filter takes as its request 2: a finger
        // picks Bob's and Carol's talks; opened again, a finger on Carol's takes it back.
        for (String[] taps : new String[][] {{"Bob Baba", "Carol Chiba"}, {"Carol Chiba"}}) {
            popup.findViewById(R.id.search_message_conversation_layout).performClick();
            org.robolectric.shadows.ShadowActivity.IntentForResult talks = shadowOf(search).getNextStartedActivityForResult();
            assertEquals(SelectRecentTalkActivity.class.getName(), talks.intent.getComponent().getClassName());
            assertEquals(2, talks.requestCode);
            pickTalks(search, talks.intent, taps);
        }
        popup.findViewById(R.id.search_ok_btn).performClick();
        await(() -> !shows(search.getWindow().getDecorView(), "from carol"));
        assertTrue(shows(search.getWindow().getDecorView(), "from bob"));
        assertTrue(search.filterText.getText().toString().contains(search.getString(R.string.search_filter_message_conversation_count, "1")));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bobsTwoMessagesFoundWithTheSenderFilterAreListedFromHisRoomsRow() throws Exception {
        session.login("bob");
        for (String words : new String[] {"Quarterly figures", "Quarterly memo"}) {
            ChatMessage3 sent = new ChatMessage3();
            sent.contactId = "101";
            sent.messageType = "0";
            sent.content = words;
            WebServerIF.getInstance(session.app).sendChatMessage(sent, null, null);
        }
        session.login("alice");
        WeldaBexApplication.fetchOfflineMessages(session.app, 0L, new HashSet<>());

        SearchActivity search = chatsSearch(TestSession.openStart());
        search.typeTabs.getTabAt(search.searchTypes.indexOf(unnamed.SearchResultType.MESSAGE)).select();
        search.searchEdit.setText("Quarterly");
        search.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> shows(search.getWindow().getDecorView(), "Bob Baba"));
        // The sender filter: Bob, as the contact picker hands him back.
        search.filterText.performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        search.popupView.findViewById(R.id.search_message_sender_layout).performClick();
        Intent picker = shadowOf(search).getNextStartedActivity();
        ArrayList<Buddy> bob = new ArrayList<>(Collections.singletonList(ChatDatabase.getInstance(session.app).getBuddy("102")));
        shadowOf(search).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("select_contacts", bob));
        search.popupView.findViewById(R.id.search_ok_btn).performClick();
        await(() -> !search.viewModel.getSearchJob().isActive() && shows(search.getWindow().getDecorView(), "Bob Baba"));

        // Two matches in Bob's room: its row opens the room's list of them, still filtered by Bob.
        rowShowing(search.resultRecycler, "Bob Baba").performClick();
        SearchResultMessageActivity results = Robolectric.buildActivity(SearchResultMessageActivity.class,
                session.started(SearchResultMessageActivity.class)).setup().get();
        await(() -> results.adapter.getData().size() == 2);
    }

    @Test
    public void aTaskOnTheDeviceIsFoundByTheTimelineTabsSearch() throws Exception {
        StartActivity start = TestSession.openStart();
        WowTabFragment wow = TestSession.openTab(start, StartActivity.TAB_WOW);
        wow.showTab(2);
        await(session::ownContactStored);
        wow.getView().findViewById(R.id.task_fab_layout).performClick();
        NewTaskCreateActivity create = Robolectric.buildActivity(NewTaskCreateActivity.class,
                shadowOf(start).getNextStartedActivity()).setup().get();
        ((TextView) create.findViewById(R.id.task_title)).setText("Write the minutes");
        create.findViewById(R.id.title_right_1_btn).performClick();
        await(session::taskSent);

        wow.getView().findViewById(R.id.title_search_btn).performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                shadowOf(start).getNextStartedActivity()).setup().get();
        search.searchEdit.setText("minutes");
        search.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> shows(search.getWindow().getDecorView(), "Write the minutes"));
    }

    @Test
    public void aColleagueMarkedFavouriteIsListedUnderFavouritesInTheChatsSearch() throws Exception {
        // Back on the same main screen after the profile: a second start stores the structure again meanwhile, and a search
        // while its department links are being stored finds no colleague. The start's loads (structure, favourites) end first.
        StartActivity start = TestSession.openStart();
        await(() -> Boolean.TRUE.equals(start.getViewModel().getLoadFinished().getValue())
                && TestSession.idle(unnamed.ThreadPools.defaultExecutor));
        SearchActivity contacts = contactsSearchForBob(start);
        await(() -> withText(contacts.resultRecycler, "Bob Baba") != null);
        View row = withText(contacts.resultRecycler, "Bob Baba");
        while (row.getParent() != contacts.resultRecycler) {
            row = (View) row.getParent();
        }
        row.performClick();
        ContactInfoActivity profile = Robolectric.buildActivity(ContactInfoActivity.class,
                shadowOf(contacts).getNextStartedActivity()).setup().get();
        // The star once the profile's own load has ended: its detail, swapped in from the pool between the star's flip
        // and the flag's read, sent the stored flag (is_favorite=0).
        await(() -> profile.loadTask.getStatus() == android.os.AsyncTask.Status.FINISHED);
        View star = profile.findViewById(R.id.favorite_tv);
        assertTrue(star.isShown() && star.isEnabled());
        star.performClick();
        await(() -> ChatDatabase.getInstance(session.app).getBuddyDetail("102").isFavorite);

        SearchActivity search = chatsSearch(start);
        search.searchEdit.setText("Bob");
        search.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> withText(search.resultRecycler, search.getString(R.string.search_type_favorite)) != null
                && withText(search.resultRecycler, "Bob Baba") != null);
    }

    @Test
    public void aSearchOnTheContactsTabReplacesTheChatsSearchStillRunning() throws Exception {
        // Once the start has stored the structure: while its department links are being stored, a search finds no colleague.
        StartActivity start = TestSession.openStart();
        await(() -> Boolean.TRUE.equals(start.getViewModel().getLoadFinished().getValue()));
        SearchActivity search = chatsSearch(start);
        search.searchEdit.setText("Chiba");
        search.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // At once, before the all-types search for Chiba ends: Bob, on the contacts tab.
        search.searchEdit.setText("Bob");
        search.typeTabs.getTabAt(search.searchTypes.indexOf(unnamed.SearchResultType.CONTACT)).select();
        await(() -> shows(search.getWindow().getDecorView(), "Bob Baba"));
        // The search for Chiba, had it gone on, would land within this second.
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            TestSession.settle(() -> true);
            Thread.sleep(50);
        }
        assertTrue(shows(search.getWindow().getDecorView(), "Bob Baba"));
        assertFalse(shows(search.getWindow().getDecorView(), "Carol Chiba"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aMomentIsFoundByTheTimelineTabsSearch() throws Exception {
        OtherUser bob = new OtherUser(session, "bob");
        bob.send("add_moment", "text", "Harbour picnic on Friday", "tag", "0");
        // Twenty newer matches fill the first page (20), so the picnic comes on the next one.
        ArrayList<String> expected = new ArrayList<>(Collections.singletonList("Harbour picnic on Friday"));
        for (int i = 1; i <= 20; i++) {
            bob.send("add_moment", "text", "Picnic tally " + i, "tag", "0");
            expected.add(0, "Picnic tally " + i);
        }
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.tab_wow_layout).performClick();
        shadowOf(getMainLooper()).idle();
        Fragment wow = start.getSupportFragmentManager().findFragmentByTag("tab_wow");
        // The timeline tab's header: its Timeline/Task switch and its search, with its image, within the window.
        android.widget.ImageButton searchButton = wow.getView().findViewById(R.id.title_search_btn);
        TestViews.withinWindow(wow.getView().findViewById(R.id.wow_type_layout));
        assertNotNull(TestViews.withinWindow(searchButton).getDrawable());
        searchButton.performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                shadowOf(start).getNextStartedActivity()).setup().get();
        search.searchEdit.setText("picnic");
        search.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> shows(search.getWindow().getDecorView(), "Picnic tally 20"));
        // Its Timeline tab, after that search has ended, lists the first page; scrolled to the list's end, its load-more brings the next page below it.
        TestViews.fingerTap(search.typeTabs.getTabAt(search.searchTypes.indexOf(unnamed.SearchResultType.TIMELINE)).view);
        await(() -> search.resultAdapter.getData().size() == 20);
        search.resultRecycler.scrollToPosition(search.resultAdapter.getItemCount() - 1);
        await(() -> shows(search.getWindow().getDecorView(), "Harbour picnic on Friday"));
        ArrayList<String> listed = new ArrayList<>();
        for (Object row : search.resultAdapter.getData()) {
            listed.add(((org.weldabex.api.Moment) ((SearchResultAdapter.ResultItem) row).result.data).text);
        }
        assertEquals(expected, listed);
    }

    @Test
    public void aClosedTaskIsFoundByTheClosedTasksSearch() throws Exception {
        OtherUser bob = new OtherUser(session, "bob");
        String taskId = bob.send("create_task", "task_title", "Renew the lease", "assigned_uid", "101")
                .getAsJsonObject("body").getAsJsonObject("create_task").get("task_id").getAsString();
        bob.send("update_task_info", "task_id", taskId, "status", "5", "task_title", "Renew the lease", "assigned_uid", "101");
        // An open task too: an empty list shows its empty view alone, without the closed-tasks entry below the tasks.
        bob.send("create_task", "task_title", "Order paper", "assigned_uid", "101");
        StartActivity start = TestSession.openStart();
        WowTabFragment wow = TestSession.openTab(start, StartActivity.TAB_WOW);
        wow.showTab(2);
        await(() -> shows(laidOut(wow.getView()), "Order paper"));
        // The task list's closed-tasks entry, by its word, then that list's search bar.
        TestViews.tapWord(wow.getView(), start.getString(R.string.new_task_close_task));
        Activity closed = Robolectric.buildActivity(NewTaskStatusSelectedListActivity.class,
                shadowOf(start).getNextStartedActivity()).setup().get();
        await(() -> shows(closed.getWindow().getDecorView(), "Renew the lease"));
        // Its search bar, found by its word, is tapped.
        View searchBar = (View) withText(closed.getWindow().getDecorView(), closed.getString(R.string.search_bar_tip)).getParent();
        assertEquals(R.id.not_focus_search_layout, searchBar.getId());
        searchBar.performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                shadowOf(closed).getNextStartedActivity()).setup().get();
        search.searchEdit.setText("lease");
        search.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> shows(search.getWindow().getDecorView(), "Renew the lease"));
    }
}
