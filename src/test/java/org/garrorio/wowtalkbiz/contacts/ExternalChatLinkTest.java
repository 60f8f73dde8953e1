/*
 * Robolectric tests drive the external chat link screens end to end: the create screen's confirm
 * starts the link's detail, the external chats list shows the contact's row whose link button
 * opens that detail, and the detail either deletes the link or changes its expiry. Each test runs
 * against a new session logged in before it and stopped after it. The steps depend on order: a
 * link must be created before the list can show its row, and the list is refreshed or rebuilt to
 * see changes made on the detail.
 */
package org.garrorio.wowtalkbiz.contacts;

import static org.garrorio.wowtalkbiz.TestSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.TestSession;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** An external contact's chat link: made on the create screen, listed, opened and deleted. */
@RunWith(RobolectricTestRunner.class)
public class ExternalChatLinkTest {
    /**
     * Set anew in setUp, so no test sees another test's links.
     */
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
    public void aCreatedLinkIsListedAndOpensItsDetail() throws Exception {
        // As the external contact's screen opens it for a guest with no link yet.
        Intent create = ExternalChatLinkCreateActivity.Companion.newIntent(session.app, "guest-1", "Guest One");
        ExternalChatLinkCreateActivity screen = Robolectric.buildActivity(ExternalChatLinkCreateActivity.class, create).setup().get();
        screen.findViewById(R.id.confirmButton).performClick();
        // Each check idles the main looper by 300 ms so delayed work can run, and only peeks at
        // the started intent so the next line can still take it.
        await(() -> {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return Shadows.shadowOf(screen).peekNextStartedActivity() != null;
        });
        // Taking the intent here leaves the create screen's queue empty.
        Intent detail = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(ExtChatLinkDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Starting the detail from the real intent shows it can be set up from it; the activity
        // itself is not used again.
        Robolectric.buildActivity(ExtChatLinkDetailActivity.class, detail).setup();

        // The external contacts list's chat button opens the list of links.
        ExternalChatListActivity list = Robolectric.buildActivity(ExternalChatListActivity.class,
                new Intent(session.app, ExternalChatListActivity.class)).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Rows fill in after the screen is set up, so the row is looked up only once its name
        // appears.
        await(() -> ContactsTest.shown(rows).contains("Guest One"));
        ContactsTest.rowWithText(rows, "Guest One").findViewById(R.id.linkIV).performClick();
        Intent opened = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(ExtChatLinkDetailActivity.class.getName(), opened.getComponent().getClassName());

        // The detail's delete, confirmed, takes the link off the list.
        ExtChatLinkDetailActivity info = Robolectric.buildActivity(ExtChatLinkDetailActivity.class, opened).setup().get();
        info.findViewById(R.id.confirmButton).performClick();
        await(() -> true);
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive).performClick();
        // Waiting for the detail to finish means the delete has gone through before the list is
        // refreshed.
        await(info::isFinishing);
        // The list does not drop the row on its own; the refresh button reloads it.
        list.findViewById(R.id.refreshButton).performClick();
        await(() -> !ContactsTest.shown(rows).contains("Guest One"));
    }

    /** The link's detail as the external chats list's link button opens it (to edit its expiry). */
    static ExtChatLinkDetailActivity openFromList(Intent listIntent) throws InterruptedException {
        // A new list activity is built on every call, so each call sees the links as currently
        // loaded rather than an earlier list's rows.
        ExternalChatListActivity list = Robolectric.buildActivity(ExternalChatListActivity.class, listIntent).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // The name is fixed, so this helper only works after a link for "Guest Two" has been
        // created.
        await(() -> ContactsTest.shown(rows).contains("Guest Two"));
        ContactsTest.rowWithText(rows, "Guest Two").findViewById(R.id.linkIV).performClick();
        return Robolectric.buildActivity(ExtChatLinkDetailActivity.class, Shadows.shadowOf(list).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aLinksExpiryIsChangedOnItsDetail() throws Exception {
        // The display name must match the "Guest Two" row that openFromList looks for.
        Intent create = ExternalChatLinkCreateActivity.Companion.newIntent(session.app, "guest-2", "Guest Two");
        ExternalChatLinkCreateActivity screen = Robolectric.buildActivity(ExternalChatLinkCreateActivity.class, create).setup().get();
        screen.findViewById(R.id.confirmButton).performClick();
        await(() -> {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return Shadows.shadowOf(screen).peekNextStartedActivity() != null;
        });
        Intent listIntent = new Intent(session.app, ExternalChatListActivity.class);
        ExtChatLinkDetailActivity info = openFromList(listIntent);

        // The expiry row opens the day picker; the picked day is sent and the screen closes.
        info.findViewById(R.id.footerText).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so 0 is the first month, which the assertion
        // below expects as "01".
        picker.updateDate(2030, 0, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The detail closing shows that the new expiry was sent.
        await(info::isFinishing);

        // The list, loaded again from the server, shows the new expiry on the link's detail.
        String expiry = ((TextView) openFromList(listIntent).findViewById(R.id.footerText)).getText().toString();
        // The shown text is the failure message, so a mismatch reports what the footer held.
        assertTrue(expiry, expiry.contains("2030-01-15"));
    }
}
