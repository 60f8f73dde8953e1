/*
 * Checks that opening the main screen replaces a stored locale_language of ja with en, the
 * device's language.
 */
package org.garrorio.wowtalkbiz.receiver;

import static org.junit.Assert.assertEquals;

import org.garrorio.wowtalkbiz.TestSession;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.weldabex.api.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class LocaleChangedReceiverTest {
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
    public void theMainScreenTakesANewLanguageAndTheReceiverKeepsIt() throws Exception {
        // The app ran in Japanese last time; the device now speaks English.
        AppPreferences.defaultPrefs.edit().putString("locale_language", "ja").commit();
        TestSession.openStart();
        // The wait ends once the value is no longer ja. The assert then requires exactly en, not
        // just any change.
        TestSession.settle(() -> !"ja".equals(AppPreferences.defaultPrefs.getString("locale_language", "")));
        assertEquals("en", AppPreferences.defaultPrefs.getString("locale_language", ""));
    }
}
