/*
 * Tests the about and help entries of the me tab. Before each test MeTab.alice gives a logged-in
 * session. MeTab.tap then opens the main screen, taps one entry and returns the intent it started,
 * and the screen under test is built from that intent. Taps are made by visible text through
 * TestViews. Results are read from the clipboard, from started intents, from the latest dialog and
 * from the web view's last loaded URL. Where the app posts work to the main looper, the test idles
 * the looper before checking.
 */
package org.garrorio.wowtalkbiz.me;

import static android.os.Looper.getMainLooper;
import static org.garrorio.wowtalkbiz.TestViews.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import java.time.Duration;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.TestSession;
import org.garrorio.wowtalkbiz.TestViews;
import org.garrorio.wowtalkbiz.ui.AboutPageActivity;
import org.garrorio.wowtalkbiz.ui.FAQPageActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AboutPageActivityTest {
    private TestSession session;

    @Before
    public void setUp() throws Exception {
        session = MeTab.alice();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void theAboutPageShowsTheVersionCopiesTheDeviceIdAndOpensTheReleaseNotesAndFeedback() {
        AboutPageActivity about = Robolectric.buildActivity(AboutPageActivity.class,
                MeTab.tap(R.id.about_tv)).setup().get();
        // The shown version may carry a "-[D]" marker, which is stripped so only "1.0.0" is
        // compared.
        assertEquals("1.0.0", ((TextView) about.findViewById(R.id.txt_version)).getText().toString().replace("-[D]", ""));
        String deviceId = ((TextView) about.findViewById(R.id.txt_uuid)).getText().toString();
        assertFalse(deviceId.isEmpty());

        android.view.View page = about.getWindow().getDecorView();
        // Tapping the copy word puts the shown device id on the clipboard, and the first clip item
        // must equal the text on screen.
        TestViews.tapWord(page, about.getString(R.string.menu_copy));
        ClipboardManager clip = (ClipboardManager) session.app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(deviceId, clip.getPrimaryClip().getItemAt(0).getText().toString());

        // The release notes open in the app's page; the feedback row offers the mail apps.
        TestViews.tapWord(page, about.getString(R.string.aboutpage_release_note));
        Intent notes = shadowOf(about).getNextStartedActivity();
        assertEquals(FAQPageActivity.class.getName(), notes.getComponent().getClassName());
        assertEquals("https://www.product.example/support/release_note/", notes.getParcelableExtra("key_uri").toString());
        TestViews.tapWord(page, about.getString(R.string.aboutpage_feedback));
        // Feedback starts a chooser, so the mail intent is the one wrapped in its EXTRA_INTENT. It
        // must be a SENDTO to the support mailto address.
        Intent mail = shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getDataString().startsWith("mailto:support@product.example"));
    }

    @Test
    public void theHelpMenuOpensTheSupportPageInTheApp() {
        // MeTab.tap returns the next started activity, which is null here because the help entry
        // shows a dialog instead.
        Intent faq = MeTab.tap(R.id.help_tv);
        // No screen yet: the help menu shows its three links.
        assertEquals(null, faq);
        Dialog menu = ShadowDialog.getLatestDialog();
        withText(menu.getWindow().getDecorView(), session.app.getString(R.string.me_support_user_support_page)).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(menu.isShowing());

        // The support page is started from the application, so it is read from the application's
        // shadow rather than the main screen's.
        Intent opened = shadowOf(session.app).getNextStartedActivity();
        assertEquals(FAQPageActivity.class.getName(), opened.getComponent().getClassName());
        FAQPageActivity page = Robolectric.buildActivity(FAQPageActivity.class, opened).setup().get();
        // The page gets window focus and the looper runs 500 ms ahead before the URL is read,
        // because setup alone does not load it.
        page.onWindowFocusChanged(true);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("https://support.messenger.example/", shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void aSupportPageLinkToAnAppThatIsNotInstalledOpensItsWebAddressInTheBrowser() {
        Intent faq = MeTab.tap(R.id.help_tv);
        assertEquals(null, faq);
        Dialog menu = ShadowDialog.getLatestDialog();
        withText(menu.getWindow().getDecorView(), session.app.getString(R.string.me_support_user_support_page)).performClick();
        shadowOf(getMainLooper()).idle();
        FAQPageActivity page = Robolectric.buildActivity(FAQPageActivity.class, shadowOf(session.app).getNextStartedActivity()).setup().get();
        // A browser is installed; the planner app the link names is not.
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Open");
        IntentFilter opens = new IntentFilter(Intent.ACTION_VIEW);
        opens.addCategory(Intent.CATEGORY_DEFAULT);
        opens.addDataScheme("https");
        shadowOf(session.app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(session.app.getPackageManager()).addIntentFilterForActivity(browser, opens);
        // An intent URI names the planner scheme and package and carries a URL-encoded
        // browser_fallback_url. The test expects the decoded form of that URL in the chooser
        // below.
        String link = "intent://plan/open?utm_source=support#Intent;scheme=planner;package=com.example.planner;"
                + "S.browser_fallback_url=https%3A%2F%2Fplanner.example%2Fget;end";
        // true means the client handled the link itself: it opens the fallback address through a
        // chooser and finishes the page.
        assertTrue(shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, link));
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("https://planner.example/get", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
        assertTrue(page.isFinishing());
    }
}
