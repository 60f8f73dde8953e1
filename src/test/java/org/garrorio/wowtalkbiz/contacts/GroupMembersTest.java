/*
 * Robolectric tests that drive the chat menu of a temporary group and of a department chat,
 * through to the member screens it opens. Each test starts its own session logged in as alice in
 * setUp and stops it in tearDown. Group tests first build the room on the server with
 * openGroupChat, which also stores the group id in gid for later server and database checks.
 * menuOption taps an entry of the chat's menu and returns the intent it starts. The test then
 * builds that screen itself from the intent and uses settingsMenu to reach the delete and owner
 * modes.
 */
package org.garrorio.wowtalkbiz.contacts;

import static org.garrorio.wowtalkbiz.TestSession.await;
import static org.garrorio.wowtalkbiz.TestViews.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.OtherUser;
import org.garrorio.wowtalkbiz.TestSession;
import org.garrorio.wowtalkbiz.TestViews;
import org.garrorio.wowtalkbiz.sms.ChattingActivity;
import org.garrorio.wowtalkbiz.ui.DeptChatInfoActivity;
import org.garrorio.wowtalkbiz.ui.GroupChatInfoActivity;
import org.garrorio.wowtalkbiz.ui.ModifyTempGroupChatNameActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.GroupMember;
import org.weldabex.api.JsonHelper;
import org.weldabex.api.WebServerIF;

import unnamed.RetrofitUtil;

/** The chat menu of a temporary group (members, removing one, renaming) and of a department. */
@RunWith(RobolectricTestRunner.class)
public class GroupMembersTest {
    /**
     * Built fresh for each test in setUp and stopped in tearDown, so no session carries over
     * between tests.
     */
    private TestSession session;
    /**
     * Set only by openGroupChat; the department test never sets it, and any check on gid must come
     * after openGroupChat has run.
     */
    private String gid;

    @Before
    public void setUp() throws Exception {
        session = new TestSession().login("alice");
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /** The chat of a temporary group as the contact picker makes it: alice, with bob and carol added. */
    ChattingActivity openGroupChat() throws Exception {
        // The server client bound to this session's app; the same calls later read the group's
        // state back for the assertions.
        WebServerIF server = WebServerIF.getInstance(session.app);
        // The room is created as "Lunch" for 3 members; the answer's second part is JSON whose
        // group_id becomes gid.
        gid = server.createTempGroupChatRoom("Lunch", 3).second.get("group_id").getAsString();
        // The two other members are added by uid: 102 and 103 (bob and carol in the later checks).
        server.addGroupMember(gid, new ArrayList<>(List.of("102", "103")));
        // The group's info and member list are fetched into local storage before the chat screen
        // is built, so the screen finds the group already stored.
        server.getGroupInfo(gid);
        server.syncGroupMembers(gid);
        // The chat is opened on the room's intent built by TestSession.chatRoom from the group id
        // and the member count 3.
        ChattingActivity chat = Robolectric.buildActivity(ChattingActivity.class, TestSession.chatRoom(gid, 3)).setup().get();
        // The condition holds at once, so this await is used only for what await itself does
        // before its first check.
        await(() -> true);
        return chat;
    }

    /** Taps the chat menu's option with the given label and returns the screen it opens. */
    static Intent menuOption(ChattingActivity chat, int label) throws Exception {
        // The title bar's more button opens chat.chatMenuPopup, which is searched for the label
        // below.
        chat.titleBarBinding.moreButton.performClick();
        await(() -> withText(chat.chatMenuPopup, chat.getString(label)) != null);
        // The option's row takes the tap.
        ((View) withText(chat.chatMenuPopup, chat.getString(label)).getParent()).performClick();
        // peek only checks that a start has been recorded, without consuming it; the consuming
        // read follows on the next line.
        await(() -> Shadows.shadowOf(chat).peekNextStartedActivity() != null);
        return Shadows.shadowOf(chat).getNextStartedActivity();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theChatMenuOpensTheGroupsMembers() throws Exception {
        Intent members = menuOption(openGroupChat(), R.string.chat_room_option_members);
        // The members option of a temporary group must lead to the group info screen, whereas a
        // department chat leads to DeptChatInfoActivity.
        assertEquals(GroupChatInfoActivity.class.getName(), members.getComponent().getClassName());
        GroupChatInfoActivity info = Robolectric.buildActivity(GroupChatInfoActivity.class, members).setup().get();
        TextView count = info.findViewById(R.id.title_member_count_tv);
        // The title count reads the formatted member-count string for 3: alice plus the two
        // members added in openGroupChat.
        await(() -> count.getText().toString().equals(info.getString(R.string.groupchat_members_title_with_count, 3)));
        // Before a mode the title shows no Cancel.
        assertFalse(withText(info.getWindow().getDecorView(), info.getString(R.string.cancel)).isShown());

        // The owner's menu: copying the id closes it; then delete, pick bob, confirm.
        info.findViewById(R.id.title_set_btn).performClick();
        await(() -> true);
        // The most recent dialog is the settings menu opened by the tap just above.
        android.app.Dialog menu = ShadowDialog.getLatestDialog();
        withText(menu.getWindow().getDecorView(), info.getString(R.string.groupchat_menu_copy_id)).performClick();
        // The copy-id option closes the menu by itself, with no separate dismiss.
        assertFalse(menu.isShowing());
        settingsMenu(info, R.string.groupchat_menu_del);
        // Tapping bob's row in delete mode picks him rather than opening his profile.
        ContactsTest.rowWithText(info.findViewById(R.id.members_rv), "Bob Baba").performClick();
        // Bob's mark shows him picked; a finger on Cancel leaves the mode, and it is entered again.
        ImageView mark = TestViews.withinWindow(ContactsTest.rowWithText(info.findViewById(R.id.members_rv), "Bob Baba").findViewById(R.id.img_delete));
        // Bob counts as picked only when the mark is selected, has a real width and has a
        // drawable, which together mean a visible tick and not just a flag.
        assertTrue(mark.isSelected() && mark.getWidth() > 0 && mark.getDrawable() != null);
        TestViews.fingerTap(withText(info.getWindow().getDecorView(), info.getString(R.string.cancel)));
        // Leaving the mode brings back the settings button and hides the Done title.
        assertTrue(info.findViewById(R.id.title_set_btn).isShown() && !info.findViewById(R.id.title_done_tv).isShown());
        settingsMenu(info, R.string.groupchat_menu_del);
        ContactsTest.rowWithText(info.findViewById(R.id.members_rv), "Bob Baba").performClick();
        // Done asks for confirmation; the positive button of the latest dialog confirms the
        // removal.
        info.findViewById(R.id.title_done_tv).performClick();
        await(() -> true);
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive).performClick();
        // This waits until a server sync reports 0 and the local member list holds 2, which is the
        // 3 members minus bob.
        await(() -> WebServerIF.getInstance(session.app).syncGroupMembers(gid) == 0
                && ChatDatabase.getInstance(info).getGroupMembers(gid).size() == 2);

        // The owner's change of owner: carol picked and confirmed is the group's owner.
        settingsMenu(info, R.string.groupchat_menu_owner);
        ContactsTest.rowWithText(info.findViewById(R.id.members_rv), "Carol Chiba").performClick();
        info.findViewById(R.id.title_done_tv).performClick();
        await(() -> true);
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive).performClick();
        // The check is made as carol through her own request, and her uid 103 must be the
        // creator_uid the server now reports.
        OtherUser carol = new OtherUser(session, "carol");
        await(() -> {
            try {
                return carol.send("get_group_info", "group_id", gid).getAsJsonObject("body")
                        .getAsJsonObject("get_group_info").get("creator_uid").getAsString().equals("103");
            } catch (Exception e) {
                // The request's checked exceptions are rethrown unchecked, so a failed request
                // ends the test rather than being read as false.
                throw new RuntimeException(e);
            }
        });
    }

    @Test
    public void theBackKeyDropsTheDeleteModesPicks() throws Exception {
        Intent members = menuOption(openGroupChat(), R.string.chat_room_option_members);
        GroupChatInfoActivity info = Robolectric.buildActivity(GroupChatInfoActivity.class, members).setup().get();
        // This waits until carol's row is listed, so both rows can be tapped.
        await(() -> ContactsTest.shown(info.findViewById(R.id.members_rv)).contains("Carol Chiba"));
        // Bob picked for removal, then the back key leaves the mode.
        settingsMenu(info, R.string.groupchat_menu_del);
        ContactsTest.rowWithText(info.findViewById(R.id.members_rv), "Bob Baba").performClick();
        // Only the key-down event is sent, and that alone is enough to leave the delete mode.
        info.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(info.findViewById(R.id.title_set_btn).isShown());
        // Entered again, only Carol is picked and removed: Bob stays.
        settingsMenu(info, R.string.groupchat_menu_del);
        ContactsTest.rowWithText(info.findViewById(R.id.members_rv), "Carol Chiba").performClick();
        info.findViewById(R.id.title_done_tv).performClick();
        await(() -> true);
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive).performClick();
        // The check is for fewer than 3 rather than exactly 2, so the next lines can name who was
        // removed; with the earlier pick still held, bob would be gone as well.
        await(() -> WebServerIF.getInstance(session.app).syncGroupMembers(gid) == 0
                && ChatDatabase.getInstance(info).getGroupMembers(gid).size() < 3);
        List<String> left = new ArrayList<>();
        // Nicknames of the stored members after the sync are collected to check who stayed.
        for (GroupMember m : ChatDatabase.getInstance(info).getGroupMembers(gid)) left.add(m.nickname);
        assertTrue(left.toString(), left.contains("Bob Baba") && !left.contains("Carol Chiba"));
    }

    @Test
    public void aDepartmentChatsMenuOpensItsMembers() throws Exception {
        // The contacts screen is started first, as ContactsTest does, before the department chat
        // "d2" is built with 2 members.
        ContactsTest.startScreen();
        ChattingActivity chat = Robolectric.buildActivity(ChattingActivity.class, TestSession.chatRoom("d2", 2)).setup().get();
        Intent members = menuOption(chat, R.string.chat_room_option_members);
        assertEquals(DeptChatInfoActivity.class.getName(), members.getComponent().getClassName());
        DeptChatInfoActivity info = Robolectric.buildActivity(DeptChatInfoActivity.class, members).setup().get();
        await(() -> ContactsTest.shown(info.findViewById(R.id.members_rv)).contains("Bob Baba"));

        // Its settings menu copies the department chat's id.
        info.findViewById(R.id.title_set_btn).performClick();
        // The main looper is run until idle, so the settings dialog is shown before its window is
        // searched.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ArrayList<View> copy = new ArrayList<>();
        // findViewsWithText gathers every view whose text matches; the first match is taken as the
        // copy option.
        menu.findViewsWithText(copy, info.getString(R.string.groupchat_menu_copy_id), View.FIND_VIEWS_WITH_TEXT);
        copy.get(0).performClick();
        ClipboardManager clipboard = (ClipboardManager) info.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text must be the department chat's own id, "d2".
        assertEquals("d2", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aTemporaryGroupIsRenamedButNotToAnEmptyName() throws Exception {
        Intent rename = menuOption(openGroupChat(), R.string.chat_room_option_change_group_name);
        ModifyTempGroupChatNameActivity screen = Robolectric.buildActivity(ModifyTempGroupChatNameActivity.class, rename).setup().get();
        EditText name = screen.findViewById(R.id.group_name_et);
        // The rename screen opens with the current name from openGroupChat already filled in.
        assertEquals("Lunch", name.getText().toString());
        // A name of only spaces counts as empty, so save stays disabled.
        name.setText("  ");
        assertFalse(screen.findViewById(R.id.save_btn).isEnabled());
        name.setText("Team lunch");
        screen.findViewById(R.id.save_btn).performClick();
        // Saving finishes the screen once the rename is done; both the local room and the server's
        // group info must then show the new name.
        await(screen::isFinishing);
        assertEquals("Team lunch", ChatDatabase.getInstance(screen).getGroupChatRoom(gid).groupName);
        assertEquals("Team lunch", WebServerIF.getInstance(session.app).getGroupInfo(gid).second.groupName);
    }

    @Test
    public void aContactsSyncOnAWorkerThreadHidesTheMenuOfADisbandedGroup() throws Exception {
        Intent members = menuOption(openGroupChat(), R.string.chat_room_option_members);
        GroupChatInfoActivity info = Robolectric.buildActivity(GroupChatInfoActivity.class, members).setup().get();
        await(() -> info.findViewById(R.id.title_set_btn).isShown());
        // The group is disbanded on the server and found so (get_group_info's answer 1000 marks it, as it does for the
        // screens' own fetches still under way); then the contacts sync runs off the main thread.
        WebServerIF api = WebServerIF.getInstance(session.app);
        // The group is disbanded straight through the HTTP API, bypassing the screens; errno 0
        // means the server accepted it.
        assertEquals(0, JsonHelper.parseErrNo(RetrofitUtil.execute("disband_group",
                RetrofitUtil.createBizApi(false).disbandGroup(api.buildAuthParams(), gid))));
        // After disbanding, the group info call answers 1000 rather than 0.
        assertEquals(1000, (int) api.getGroupInfo(gid).first);
        // The contacts sync runs inside a FutureTask on a new thread, so it is off the main thread
        // as the test name requires.
        FutureTask<Integer> sync = new FutureTask<>(() -> WebServerIF.getInstance(session.app).getCompanyDepts("demo"));
        new Thread(sync).start();
        // get blocks until the sync ends and rethrows any failure it met; 0 is the expected
        // answer.
        assertEquals(0, (int) sync.get());
        // The screen must hide its settings button once the sync on the other thread has found the
        // group gone.
        await(() -> !info.findViewById(R.id.title_set_btn).isShown());
    }

    /** Opens the member screen's settings menu and taps its option. */
    private static void settingsMenu(GroupChatInfoActivity info, int option) throws Exception {
        info.findViewById(R.id.title_set_btn).performClick();
        await(() -> true);
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), info.getString(option)).performClick();
    }
}
