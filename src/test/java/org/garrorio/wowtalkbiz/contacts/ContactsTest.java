package org.garrorio.wowtalkbiz.contacts;

import static org.garrorio.wowtalkbiz.TestSession.await;
import static org.garrorio.wowtalkbiz.TestViews.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.garrorio.wowtalkbiz.OtherUser;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.SplashActivity;
import org.garrorio.wowtalkbiz.TestSession;
import org.garrorio.wowtalkbiz.TestViews;
import org.garrorio.wowtalkbiz.cooperation.googleapps.EventsActivity;
import org.garrorio.wowtalkbiz.call.PersonalCallActivity;
import org.garrorio.wowtalkbiz.sms.ChattingActivity;
import org.garrorio.wowtalkbiz.sms.FavoriteContactWidget;
import org.garrorio.wowtalkbiz.sms.FavoriteContactWidgetConfigureActivity;
import org.garrorio.wowtalkbiz.sms.SelectContactsActivity;
import org.garrorio.wowtalkbiz.sms.SelectFrequentsActivity;
import org.garrorio.wowtalkbiz.sms.SmsFragment;
import org.garrorio.wowtalkbiz.wow.task.NewTaskCreateActivity;
import org.garrorio.wowtalkbiz.ui.ContactInfoActivity;
import org.garrorio.wowtalkbiz.ui.DeptInfosOfMemberActivity;
import org.garrorio.wowtalkbiz.ui.FavoriteGroupsSortActivity;
import org.garrorio.wowtalkbiz.ui.PickDeptAndGroupActivity;
import org.garrorio.wowtalkbiz.ui.StartActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.weldabex.api.AppPreferences;
import org.weldabex.api.ChatDatabase;

/** The contacts tab, the organisation tree, a member's profile and the organisation as a forward's picker. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    private TestSession session;

    @Before
    public void setUp() throws Exception {
        session = new TestSession().login("alice");
    }

    @After
    public void tearDown() {
        session.stop();
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** The main screen as the start opens it, with the company structure loaded. */
    static StartActivity startScreen() throws InterruptedException {
        StartActivity start = TestSession.openStart();
        await(() -> Boolean.TRUE.equals(start.getViewModel().getLoadFinished().getValue()));
        return start;
    }

    /** The organisation screen as the contacts tab's shortcut opens it. */
    OrganizationActivity openOrganization(StartActivity start) throws InterruptedException {
        return organizationScreen(start).get();
    }

    ActivityController<OrganizationActivity> organizationScreen(StartActivity start) throws InterruptedException {
        start.findViewById(R.id.tab_contacts_layout).performClick();
        await(() -> start.findViewById(R.id.organization_tv) != null);
        start.findViewById(R.id.organization_tv).performClick();
        Intent intent = Shadows.shadowOf(start).getNextStartedActivity();
        assertEquals(OrganizationActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(OrganizationActivity.class, intent).setup();
    }

    static List<String> shown(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        return texts(list);
    }

    static View rowWithText(RecyclerView list, String text) {
        // A sync that ends meanwhile loads the list again: its rows come back once the load ends.
        TestSession.settle(() -> shown(list).contains(text));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text + " not in " + texts(list));
    }

    @Test
    public void theContactsTabOpensTheDepartmentTreeAndItsMembers() throws Exception {
        OrganizationActivity org = openOrganization(startScreen());
        RecyclerView depts = org.findViewById(R.id.dept_rv);
        RecyclerView members = org.findViewById(R.id.member_rv);
        rowWithText(depts, "All members");
        rowWithText(members, "Alice Abe");
        // The root's arrow opens its departments; a department's name shows its members.
        rowWithText(depts, "All members").findViewById(R.id.img_arrow).performClick();
        rowWithText(depts, "Sales").findViewById(R.id.group_name).performClick();
        rowWithText(members, "Bob Baba");
        // The whole company's tree, not only the user's own departments.
        rowWithText(depts, "Development").findViewById(R.id.group_name).performClick();
        rowWithText(members, "Carol Chiba");
        rowWithText(depts, "Sales").findViewById(R.id.img_arrow).performClick();
        rowWithText(depts, "Logistics");
    }

    @Test
    public void aSubDepartmentMembersProfileNamesHerDepartmentAndListsItsPlaceInTheTree() throws Exception {
        // The launcher's screens are kept, so that the app can go home and come back.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        ActivityController<StartActivity> main = Robolectric.buildActivity(StartActivity.class,
                Shadows.shadowOf(splash.get()).getNextStartedActivity()).setup();
        splash.pause().stop().destroy();
        await(() -> Boolean.TRUE.equals(main.get().getViewModel().getLoadFinished().getValue()));
        ActivityController<OrganizationActivity> orgScreen = organizationScreen(main.get());
        OrganizationActivity org = orgScreen.get();
        RecyclerView depts = org.findViewById(R.id.dept_rv);
        RecyclerView members = org.findViewById(R.id.member_rv);
        rowWithText(depts, "All members").findViewById(R.id.img_arrow).performClick();
        rowWithText(depts, "Sales").findViewById(R.id.img_arrow).performClick();
        rowWithText(depts, "Logistics").findViewById(R.id.group_name).performClick();
        rowWithText(members, "Erin Endo").performClick();
        ActivityController<ContactInfoActivity> infoScreen = Robolectric.buildActivity(ContactInfoActivity.class,
                Shadows.shadowOf(org).getNextStartedActivity()).setup();
        main.pause().stop();
        orgScreen.pause().stop();
        ContactInfoActivity info = infoScreen.get();
        assertEquals("Logistics", ((TextView) info.findViewById(R.id.dept_tv)).getText().toString());

        info.findViewById(R.id.dept_layout).performClick();
        ActivityController<DeptInfosOfMemberActivity> deptsScreen = Robolectric.buildActivity(DeptInfosOfMemberActivity.class,
                Shadows.shadowOf(info).getNextStartedActivity()).setup();
        // Her department under its parents.
        await(() -> shown(deptsScreen.get().deptsView).equals(List.of("All members", "Sales", "Logistics")));
        deptsScreen.pause().stop().destroy();

        // Home, while the administrator puts Bob into Logistics; back to the app, whose return updates the structure,
        // and back from her profile: the organisation shows Logistics, its members read again.
        infoScreen.pause().stop();
        session.server.addToDepartment("102", "d4");
        infoScreen.restart().resume();
        // The return's update stores Bob in Logistics while her profile is still shown.
        await(() -> TestSession.quiet() && ChatDatabase.getInstance(info).getDeptMembers("d4", false).stream()
                .anyMatch(member -> "102".equals(member.userId)));
        infoScreen.pause();
        orgScreen.restart().resume();
        infoScreen.stop().destroy();
        await(() -> shown(members).contains("Bob Baba"));
        assertEquals(List.of("Bob Baba", "Erin Endo"), shown(members).stream().sorted().toList());
    }

    /** Bob's profile, opened from his row in the organisation's Sales department. */
    ContactInfoActivity openBobsProfile(StartActivity start) throws InterruptedException {
        OrganizationActivity org = openOrganization(start);
        RecyclerView depts = org.findViewById(R.id.dept_rv);
        rowWithText(depts, "All members").findViewById(R.id.img_arrow).performClick();
        rowWithText(depts, "Sales").findViewById(R.id.group_name).performClick();
        rowWithText(org.findViewById(R.id.member_rv), "Bob Baba").performClick();
        Intent intent = Shadows.shadowOf(org).getNextStartedActivity();
        ContactInfoActivity info = Robolectric.buildActivity(ContactInfoActivity.class, intent).setup().get();
        assertEquals("Bob Baba", ((TextView) info.findViewById(R.id.name_tv)).getText().toString());
        // The profile's fetch of Bob ends, as a user sees it loaded (a later end stores the server's earlier state).
        await(() -> TestSession.idle(unnamed.ThreadPools.defaultExecutor));
        return info;
    }

    @Test
    public void aMembersProfileStartsAChatACallAMailAndADial() throws Exception {
        ContactInfoActivity info = openBobsProfile(startScreen());
        View screen = info.getWindow().getDecorView();
        TestViews.tapWord(screen, info.getString(R.string.single_chat_title_default));
        Intent chat = Shadows.shadowOf(info).getNextStartedActivity();
        assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("102", chat.getStringExtra("target_uid"));

        // His email row mails him; his mobile and phone rows dial him.
        TestViews.tapWord(screen, "bob@demo.example");
        Intent mail = Shadows.shadowOf(info).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:bob@demo.example", mail.getDataString());
        TestViews.tapWord(screen, "090-0000-0102");
        assertEquals("tel:090-0000-0102", Shadows.shadowOf(info).getNextStartedActivity().getDataString());
        TestViews.tapWord(screen, "03-0000-0102");
        assertEquals("tel:03-0000-0102", Shadows.shadowOf(info).getNextStartedActivity().getDataString());

        // The call button's menu: a free call to bob.
        TestViews.tapWord(screen, info.getString(R.string.input_free_call));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        withText(menu, info.getString(R.string.contact_info_free_call)).performClick();
        Intent call = Shadows.shadowOf(info).getNextStartedActivity();
        assertEquals(PersonalCallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("102", call.getStringExtra("target_uid"));
    }

    @Test
    public void aMembersProfileOpensHisCalendar() throws Exception {
        // Bob's temporary group with alice: her chats row looks it up, members and all, and Bob's profile keeps his email.
        OtherUser bob = new OtherUser(session, "bob");
        bob.send("send_message_group", "group_id", bob.tempGroup("Quay walk Friday", "101", "103"),
                "message_type", "0", "message_content", "Meet at the quay");
        StartActivity start = startScreen();
        await(() -> withText(TestViews.laidOut(((SmsFragment) start.smsFragment).recyclerView), "Quay walk Friday") != null);
        ContactInfoActivity info = openBobsProfile(start);
        View word = withText(TestViews.laidOut(info.getWindow().getDecorView()), info.getString(R.string.ga_caledar));
        assertTrue(word.isShown() && word.getHeight() > 0);
        ((View) word.getParent()).performClick();
        Intent calendar = Shadows.shadowOf(info).getNextStartedActivity();
        assertEquals(EventsActivity.class.getName(), calendar.getComponent().getClassName());
        assertEquals("bob@demo.example", calendar.getStringExtra("target_email"));
    }

    @Test
    public void aFavouriteMarkedOnAProfileIsListedInTheContactsTab() throws Exception {
        StartActivity start = startScreen();
        ContactInfoActivity info = openBobsProfile(start);
        info.findViewById(R.id.favorite_tv).performClick();
        await(() -> ChatDatabase.getInstance(info).getBuddyDetail("102").isFavorite);
        RecyclerView favourites = start.findViewById(R.id.contacts_rv);
        await(() -> shown(favourites).contains("Bob Baba"));
    }

    @Test
    public void theOrganisationPicksTheMemberAForwardGoesTo() throws Exception {
        // The start's structure update is under way while Sales is opened: its answer is held until then.
        session.server.held.add("get_company_structure_updates");
        StartActivity start = startScreen();
        // As the forward screen's contacts row opens it: its own extras and the pick flag.
        org.garrorio.wowtalkbiz.model.ForwardMessage message = new org.garrorio.wowtalkbiz.model.ForwardMessage();
        message.msgType = "0";
        message.content = "see you at ten";
        Intent intent = new Intent(start, OrganizationActivity.class)
                .putExtra("forward_message", message).putExtra("is_to_select_contact", true);
        OrganizationActivity org = Robolectric.buildActivity(OrganizationActivity.class, intent).setup().get();
        RecyclerView depts = org.findViewById(R.id.dept_rv);
        rowWithText(depts, "All members").findViewById(R.id.img_arrow).performClick();
        View sales = rowWithText(depts, "Sales").findViewById(R.id.group_name);
        assertTrue(sales.isShown() && sales.isEnabled());
        sales.performClick();
        // Meanwhile the administrator puts Carol into Sales: once the update has stored it, the open department lists her.
        session.server.addToDepartment("103", "d2");
        session.server.held.remove("get_company_structure_updates");
        rowWithText(org.findViewById(R.id.member_rv), "Carol Chiba");
        rowWithText(org.findViewById(R.id.member_rv), "Bob Baba").performClick();
        await(() -> Shadows.shadowOf(org).peekNextStartedActivity() != null);
        Intent chat = Shadows.shadowOf(org).getNextStartedActivity();
        assertEquals("102", chat.getStringExtra("target_uid"));
        assertEquals("see you at ten",
                ((org.garrorio.wowtalkbiz.model.ForwardMessage) chat.getParcelableExtra("forward_message")).content);
    }

    @Test
    public void aMainScreenClosedDuringItsContactsLoadLeavesTheNextOneToLoadThem() throws Exception {
        // The main screen is closed while its structure sync waits for the server's answer.
        session.server.held.add("get_company_structure");
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        ActivityController<StartActivity> first = Robolectric.buildActivity(StartActivity.class,
                Shadows.shadowOf(splash.get()).getNextStartedActivity()).setup();
        await(() -> StartActivity.running);
        first.pause().stop().destroy();
        session.server.held.remove("get_company_structure");
        TestSession.calm();
        // Meanwhile the administrator puts Carol into Sales: the next main screen loads the structure again.
        session.server.addToDepartment("103", "d2");
        OrganizationActivity org = openOrganization(startScreen());
        rowWithText(org.findViewById(R.id.dept_rv), "All members").findViewById(R.id.img_arrow).performClick();
        rowWithText(org.findViewById(R.id.dept_rv), "Sales").findViewById(R.id.group_name).performClick();
        rowWithText(org.findViewById(R.id.member_rv), "Carol Chiba");
    }

    @Test
    public void theOrganisationForwardsSharedFilesToTheTappedMember() throws Exception {
        StartActivity start = startScreen();
        // As the forward screen's contacts row opens it when two items were shared to the app.
        ArrayList<org.garrorio.wowtalkbiz.model.ForwardMessage> shared = new ArrayList<>();
        for (String text : new String[]{"berth plan", "crane slots"}) {
            org.garrorio.wowtalkbiz.model.ForwardMessage message = new org.garrorio.wowtalkbiz.model.ForwardMessage();
            message.msgType = "0";
            message.content = text;
            shared.add(message);
        }
        Intent intent = new Intent(start, OrganizationActivity.class)
                .putParcelableArrayListExtra("forward_outer_multi_message", shared).putExtra("is_to_select_contact", true);
        OrganizationActivity org = Robolectric.buildActivity(OrganizationActivity.class, intent).setup().get();
        RecyclerView depts = org.findViewById(R.id.dept_rv);
        rowWithText(depts, "All members").findViewById(R.id.img_arrow).performClick();
        rowWithText(depts, "Sales").findViewById(R.id.group_name).performClick();
        rowWithText(org.findViewById(R.id.member_rv), "Bob Baba").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive).performClick();
        Intent chat = Shadows.shadowOf(org).getNextStartedActivity();
        assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("102", chat.getStringExtra("target_uid"));
        assertEquals(2, chat.getParcelableArrayListExtra("forward_outer_multi_message").size());
    }

    @Test
    public void favouriteDepartmentsAreListedInTheContactsTabInTheOrderSet() throws Exception {
        StartActivity start = startScreen();
        OrganizationActivity org = openOrganization(start);
        RecyclerView depts = org.findViewById(R.id.dept_rv);
        rowWithText(depts, "All members").findViewById(R.id.img_arrow).performClick();
        rowWithText(depts, "Sales").findViewById(R.id.action_iv).performClick();
        rowWithText(depts, "All members").findViewById(R.id.action_iv).performClick();
        RecyclerView favourites = start.findViewById(R.id.contacts_rv);
        await(() -> shown(favourites).contains("Sales") && shown(favourites).contains("All members"));

        // The favourites row's grabber opens their order; the one the tab lists second is put on top.
        List<String> tab = shown(favourites);
        String top = tab.indexOf("Sales") < tab.indexOf("All members") ? "All members" : "Sales";
        String other = top.equals("Sales") ? "All members" : "Sales";
        rowWithText(depts, org.getString(R.string.contacts_favorites)).findViewById(R.id.action_iv).performClick();
        Intent intent = Shadows.shadowOf(org).getNextStartedActivity();
        FavoriteGroupsSortActivity sort = Robolectric.buildActivity(FavoriteGroupsSortActivity.class, intent).setup().get();
        // The screen shows both favourites.
        View screen = TestViews.laidOut(sort.getWindow().getDecorView());
        for (String group : List.of(top, other)) {
            View name = withText(screen, group);
            assertTrue(group, name != null && name.isShown() && name.getHeight() > 0);
        }
        RecyclerView rows = sort.findViewById(R.id.sort_rv);
        if (!shown(rows).get(0).equals(top)) {
            sort.adapter.draggableModule.itemTouchHelperCallback.onMove(rows,
                    rows.findViewHolderForAdapterPosition(1), rows.findViewHolderForAdapterPosition(0));
        }
        assertEquals(List.of(top, other), shown(rows));
        TestViews.tapView(sort.getWindow().getDecorView(), R.id.title_back_btn);
        await(() -> shown(favourites).indexOf(top) < shown(favourites).indexOf(other));
    }

    @Test
    public void aBusinessCardOfTheCardServerOpensAndIsKeptAmongTheExternalFavourites() throws Exception {
        StartActivity start = startScreen();
        start.findViewById(R.id.tab_contacts_layout).performClick();
        await(() -> start.findViewById(R.id.external_tv) != null && start.findViewById(R.id.external_tv).isShown());
        start.findViewById(R.id.external_tv).performClick();
        Intent favouritesIntent = Shadows.shadowOf(start).getNextStartedActivity();
        ExternalContactListActivity favourites = Robolectric.buildActivity(ExternalContactListActivity.class, favouritesIntent).setup().get();

        // The favourites' header opens all the company's cards.
        favourites.favHeaderView.findViewById(R.id.ext_contacts_list_tv).performClick();
        ExternalContactListActivity all = Robolectric.buildActivity(ExternalContactListActivity.class,
                Shadows.shadowOf(favourites).getNextStartedActivity()).setup().get();
        RecyclerView cards = all.findViewById(R.id.recyclerView);
        await(() -> shown(cards).contains("Kenta Kaneko") && shown(cards).contains("Mina Mori"));

        // A card opens with its company, department and title.
        rowWithText(cards, "Kenta Kaneko").performClick();
        ExternalContactActivity card = Robolectric.buildActivity(ExternalContactActivity.class,
                Shadows.shadowOf(all).getNextStartedActivity()).setup().get();
        RecyclerView properties = card.findViewById(R.id.rv);
        await(() -> shown(properties).containsAll(List.of("Acme Trading", "Purchasing", "Buyer")));
        // Its phone row dials the number; its email row's icon mails the address.
        rowWithText(properties, "+81-3-0000-0001").findViewById(R.id.valueTV).performClick();
        Intent dial = Shadows.shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+81-3-0000-0001", dial.getDataString());
        rowWithText(properties, "kaneko@acme.example").findViewById(R.id.oprIV).performClick();
        Intent mail = Shadows.shadowOf(card).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:kaneko@acme.example", mail.getDataString());

        // Its star keeps it among the favourites, which the contacts tab's entry then lists.
        rowWithText(cards, "Kenta Kaneko").findViewById(R.id.favIV).performClick();
        await(() -> rowWithText(cards, "Kenta Kaneko").findViewById(R.id.favIV).isSelected());
        ExternalContactListActivity again = Robolectric.buildActivity(ExternalContactListActivity.class, favouritesIntent).setup().get();
        RecyclerView kept = again.findViewById(R.id.recyclerView);
        await(() -> shown(kept).contains("Kenta Kaneko"));
        assertTrue(!shown(kept).contains("Mina Mori"));
    }

    @Test
    public void aWidgetConfiguredWithAFavouriteShowsItAndATapOpensItsChat() throws Exception {
        StartActivity start = startScreen();
        ContactInfoActivity info = openBobsProfile(start);
        info.findViewById(R.id.favorite_tv).performClick();
        await(() -> ChatDatabase.getInstance(info).getBuddyDetail("102").isFavorite);
        // The launcher adds the widget and opens its configure screen with the widget's id.
        AppWidgetManager widgets = AppWidgetManager.getInstance(session.app);
        int id = Shadows.shadowOf(widgets).createWidget(FavoriteContactWidget.class, R.layout.favorite_contact_widget);
        FavoriteContactWidgetConfigureActivity configure = Robolectric.buildActivity(FavoriteContactWidgetConfigureActivity.class,
                new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get();
        // The contact field, found by its word, opens the contact picker.
        TestViews.tapWord(configure.getWindow().getDecorView(), configure.getString(R.string.group_vcall_select));
        Intent pickIntent = Shadows.shadowOf(configure).getNextStartedActivity();
        SelectContactsActivity pick = Robolectric.buildActivity(SelectContactsActivity.class, pickIntent).setup().get();
        // A single pick is taken at its tap: the picker's bottom bar hides, and its OK with it.
        assertTrue(!pick.findViewById(R.id.btn_ok).isShown());
        RecyclerView members = pick.findViewById(R.id.contacts_list_view);
        await(() -> shown(members).contains("Alice Abe"));
        // Opened after the main screen's load, the picker shows no wait over its list.
        assertTrue(!pick.loadingDialog.isShowing());
        // The picker's favourites: a tap on bob picks him. On the default screen the list has the room below the search,
        // the letter index at its side, and the row is within its visible area.
        pick.getWindow().getDecorView().requestLayout();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        String frequentWord = pick.getString(R.string.contacts_frequent);
        assertTrue(members.getHeight() + " px high", withText(members, frequentWord) != null);
        View frequent = TestViews.row(members, frequentWord).findViewById(R.id.frequent_contacts);
        android.graphics.Rect list = new android.graphics.Rect();
        android.graphics.Rect row = new android.graphics.Rect();
        assertTrue(frequent.isShown() && frequent.isEnabled() && members.getGlobalVisibleRect(list) && frequent.getGlobalVisibleRect(row));
        assertTrue(list + " " + row, list.contains(row));
        frequent.performClick();
        Intent favouritesIntent = Shadows.shadowOf(pick).getNextStartedActivity();
        SelectFrequentsActivity favourites = Robolectric.buildActivity(SelectFrequentsActivity.class, favouritesIntent).setup().get();
        RecyclerView rows = favourites.findViewById(R.id.contacts_list_view);
        await(() -> shown(rows).contains("Bob Baba"));
        rowWithText(rows, "Bob Baba").performClick();
        Shadows.shadowOf(pick).receiveResult(favouritesIntent, Shadows.shadowOf(favourites).getResultCode(), Shadows.shadowOf(favourites).getResultIntent());
        Shadows.shadowOf(configure).receiveResult(pickIntent, Shadows.shadowOf(pick).getResultCode(), Shadows.shadowOf(pick).getResultIntent());
        assertEquals("Bob Baba", ((TextView) configure.findViewById(R.id.submission_target_name)).getText().toString());
        TestViews.tapWord(configure.getWindow().getDecorView(), configure.getString(R.string.ok));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(configure).getResultCode());

        View widget = Shadows.shadowOf(widgets).getViewFor(id);
        assertEquals("Bob Baba", ((TextView) widget.findViewById(R.id.sender_name)).getText().toString());
        widget.findViewById(R.id.sender_name).performClick();
        Intent tap = Shadows.shadowOf(session.app).getNextStartedActivity();
        StartActivity fromWidget = Robolectric.buildActivity(StartActivity.class, tap).setup().get();
        Intent chat = Shadows.shadowOf(fromWidget).getNextStartedActivity();
        assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("102", chat.getStringExtra("target_uid"));
    }

    @Test
    public void theCardListsSearchBoxFindsACardWhoseScreenOffersAChatLink() throws Exception {
        // The administrator allows chats with external guests.
        session.server.company().getAsJsonObject("features").addProperty("external_temp_chat_flag", 1);
        StartActivity start = startScreen();
        start.findViewById(R.id.tab_contacts_layout).performClick();
        await(() -> start.findViewById(R.id.external_tv) != null && start.findViewById(R.id.external_tv).isShown());
        // All cards, as the external favourites' header opens them.
        ExternalContactListActivity all = Robolectric.buildActivity(ExternalContactListActivity.class,
                new Intent(start, ExternalContactListActivity.class).putExtra("extra_is_favorite", false)
                        .putExtra("extra_share_contact", false)).setup().get();
        RecyclerView cards = all.findViewById(R.id.recyclerView);
        await(() -> shown(cards).contains("Kenta Kaneko"));

        EditText box = all.findViewById(R.id.searchInput);
        box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        box.setText("Mori");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> shown(cards).contains("Mina Mori"));
        assertTrue(!shown(cards).contains("Kenta Kaneko"));

        // The found card's screen offers a chat link, made on the link screen for that card.
        rowWithText(cards, "Mina Mori").performClick();
        ExternalContactActivity card = Robolectric.buildActivity(ExternalContactActivity.class,
                Shadows.shadowOf(all).getNextStartedActivity()).setup().get();
        View link = card.findViewById(R.id.linkIV);
        await(link::isShown);
        link.performClick();
        Intent create = Shadows.shadowOf(card).getNextStartedActivity();
        assertEquals(ExternalChatLinkCreateActivity.class.getName(), create.getComponent().getClassName());
        assertEquals(card.getIntent().getStringExtra("external_open_id"), create.getStringExtra("external_open_id"));
        // The link is made in the card's name, which its header shows.
        assertEquals("Mina Mori", create.getStringExtra("external_name"));
        assertEquals("Mina Mori", card.mHeaderNameBinding.nameText.getText().toString());
        // With the company's switch on, the card's invite opens the invite screen.
        TestSession.settle(AppPreferences::isExternalChatEnabled);
        card.findViewById(R.id.emptyImage).performClick();
        assertEquals(ExternalInviteActivity.class.getName(), Shadows.shadowOf(card).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aDepartmentPickedInTheMemberPickerGivesATaskItsMembers() throws Exception {
        // The main screen's structure sync is under way while the picker opens: its answer is held until then.
        session.server.held.add("get_company_structure");
        StartActivity start = TestSession.openStart();
        // The new task is opened once the device holds her own contact, whom it makes the assignee.
        await(session::ownContactStored);
        NewTaskCreateActivity create = Robolectric.buildActivity(NewTaskCreateActivity.class,
                new Intent(start, NewTaskCreateActivity.class)).setup().get();
        create.findViewById(R.id.task_retated_staff).performClick();
        Intent pickIntent = Shadows.shadowOf(create).getNextStartedActivity();
        SelectContactsActivity pick = Robolectric.buildActivity(SelectContactsActivity.class, pickIntent).setup().get();
        RecyclerView members = pick.findViewById(R.id.contacts_list_view);
        // The picker waits for the sync: its wait shows until the sync ends.
        assertTrue(pick.loadingDialog.isShowing());
        session.server.held.remove("get_company_structure");
        await(() -> !pick.loadingDialog.isShowing());
        // The picker's groups row: Sales is ticked and taken.
        await(() -> pick.contactsLoaded && shown(members).contains(pick.getString(R.string.chat_select_groups)));
        // The related staff: the company's members under the root, not only alice.
        await(() -> shown(members).contains("Carol Chiba"));
        // The tree never opened: Bob and Carol ticked, Carol taken out by her chip (the second), ticked again
        // and unticked by her row.
        for (String name : new String[] {"Bob Baba", "Carol Chiba"}) {
            reachable(() -> TestViews.row(members, name)).performClick();
        }
        RecyclerView strip = pick.findViewById(R.id.selected_rv);
        reachable(() -> strip.getLayoutManager().findViewByPosition(1)).performClick();
        assertTrue(!reachable(() -> TestViews.row(members, "Carol Chiba")).findViewById(R.id.img_selected).isSelected());
        for (int tap = 0; tap < 2; tap++) {
            reachable(() -> TestViews.row(members, "Carol Chiba")).performClick();
        }
        assertTrue(!reachable(() -> TestViews.row(members, "Carol Chiba")).findViewById(R.id.img_selected).isSelected());
        assertTrue(texts(strip).contains("1"));
        // The title opens the department tree's panel; a tap on the panel beside the tree closes it.
        pick.findViewById(R.id.title_tv).performClick();
        assertTrue(pick.findViewById(R.id.groups_iteration).isShown());
        pick.findViewById(R.id.layout_groups).performClick();
        assertTrue(!pick.findViewById(R.id.groups_iteration).isShown());
        rowWithText(members, pick.getString(R.string.chat_select_groups)).findViewById(R.id.my_groups).performClick();
        Intent groupsIntent = Shadows.shadowOf(pick).getNextStartedActivity();
        PickDeptAndGroupActivity groups = Robolectric.buildActivity(PickDeptAndGroupActivity.class, groupsIntent).setup().get();
        RecyclerView rooms = groups.findViewById(R.id.groupRV);
        await(() -> shown(rooms).contains("Sales"));
        // The company's departments, not only alice's, each with its count (Sales: alice and bob).
        assertTrue(shown(rooms).toString(), shown(rooms).contains("Development") && texts(rowWithText(rooms, "Sales")).contains("(2)"));
        rowWithText(rooms, "Sales").performClick();
        groups.findViewById(R.id.title_right_3_btn).performClick();
        await(groups::isFinishing);
        Shadows.shadowOf(pick).receiveResult(groupsIntent, Shadows.shadowOf(groups).getResultCode(), Shadows.shadowOf(groups).getResultIntent());
        TestViews.tapWord(pick.getWindow().getDecorView(), pick.getString(R.string.ok));
        Shadows.shadowOf(create).receiveResult(pickIntent, Shadows.shadowOf(pick).getResultCode(), Shadows.shadowOf(pick).getResultIntent());
        assertTrue(create.task.memberIds.toString(), create.task.memberIds.contains("102") && !create.task.memberIds.contains("103"));
    }

    @Test
    public void aRelatedStaffPickKeptThroughATurnOfTheScreenIsInTheNewTask() throws Exception {
        StartActivity start = TestSession.openStart();
        await(session::ownContactStored);
        NewTaskCreateActivity create = Robolectric.buildActivity(NewTaskCreateActivity.class,
                new Intent(start, NewTaskCreateActivity.class)).setup().get();
        create.findViewById(R.id.task_retated_staff).performClick();
        Intent pickIntent = Shadows.shadowOf(create).getNextStartedActivity();
        ActivityController<SelectContactsActivity> turning = Robolectric.buildActivity(SelectContactsActivity.class, pickIntent).setup();
        await(() -> withText(TestViews.laidOut(turning.get().contactsListView), "Carol Chiba") != null);
        TestViews.tapRow(turning.get().contactsListView, "Carol Chiba");
        // The screen turns: the picker is made anew before its list has loaded again, Carol still picked.
        SelectContactsActivity pick = turning.recreate().get();
        await(() -> withText(TestViews.laidOut(pick.contactsListView), "Carol Chiba") != null);
        assertTrue(pick.okBtn.isShown() && pick.okBtn.isEnabled());
        pick.okBtn.performClick();
        Shadows.shadowOf(create).receiveResult(pickIntent, Shadows.shadowOf(pick).getResultCode(), Shadows.shadowOf(pick).getResultIntent());
        assertTrue(create.task.memberIds.toString(), create.task.memberIds.contains("103"));
    }

    /** The view as its window lays it out on the default screen, found again once laid out (a list may rebind its rows, the strip scrolls to the newest). */
    private static View reachable(java.util.function.Supplier<View> find) {
        find.get().requestLayout();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        return TestViews.withinWindow(find.get());
    }
}
