package org.garrorio.wowtalkbiz.me;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.TestSession;
import org.garrorio.wowtalkbiz.ui.StartActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.weldabex.api.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class PersonalSettingActivityTest {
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
    public void englishBecomesTheAppLanguageAndJapaneseTheTranslationLanguage() {
        PersonalSettingActivity personal = Robolectric.buildActivity(PersonalSettingActivity.class,
                MeTab.tap(R.id.personal_setting_tv)).setup().get();

        personal.findViewById(R.id.languageLayout).performClick();
        AppLangSettingActivity languages = Robolectric.buildActivity(AppLangSettingActivity.class,
                shadowOf(personal).getNextStartedActivity()).setup().get();
        RecyclerView languageList = languages.findViewById(R.id.languageRV);
        shadowOf(getMainLooper()).idle();
        languageList.findViewHolderForAdapterPosition(1).itemView.performClick();
        MeTab.until(() -> "en".equals(AppPreferences.getAppLocale().second));
        Intent restart = shadowOf(languages).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), restart.getComponent().getClassName());

        personal.findViewById(R.id.translationLayout).performClick();
        TranslationSettingActivity translation = Robolectric.buildActivity(TranslationSettingActivity.class,
                shadowOf(personal).getNextStartedActivity()).setup().get();
        RecyclerView translationList = translation.findViewById(R.id.languageRV);
        shadowOf(getMainLooper()).idle();
        translationList.findViewHolderForAdapterPosition(0).itemView.performClick();
        MeTab.until(() -> "ja".equals(AppPreferences.getCurrentTransCode()));
        MeTab.until(() -> translationList.findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.selectedIV).getVisibility() == View.VISIBLE);
    }
}
