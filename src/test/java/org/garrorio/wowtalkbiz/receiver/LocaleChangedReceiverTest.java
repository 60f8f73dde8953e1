package org.garrorio.wowtalkbiz.receiver;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Looper;

import org.garrorio.wowtalkbiz.SplashActivity;
import org.garrorio.wowtalkbiz.TestSession;
import org.garrorio.wowtalkbiz.ui.StartActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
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
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        Robolectric.buildActivity(StartActivity.class, next).setup();
        for (int i = 0; i < 100 && "ja".equals(AppPreferences.defaultPrefs.getString("locale_language", "")); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertEquals("en", AppPreferences.defaultPrefs.getString("locale_language", ""));
    }
}
