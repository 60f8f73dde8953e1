/*
 * Covers the personal settings screen and the screens its rows open: app and translation language,
 * safety area, call volume, talk effect, stamp suggestions and WPS upload permission. Each test
 * opens PersonalSettingActivity from the intent the Me tab starts, follows one row, changes one
 * value, and checks both the screen and AppPreferences. Some tests first write preferences or
 * company features on the test server, so that a row appears or a download is served locally. The
 * main looper is idled by hand, so lists get view holders and posted work runs before anything is
 * asserted.
 */
package org.garrorio.wowtalkbiz.me;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.TestSession;
import org.garrorio.wowtalkbiz.TestViews;
import org.garrorio.wowtalkbiz.me.safetyarea.RegionSettingActivity;
import org.garrorio.wowtalkbiz.me.safetyarea.SelectAreaActivity;
import org.garrorio.wowtalkbiz.ui.StartActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.weldabex.api.AppPreferences;

import unnamed.AreaRepository;

@RunWith(RobolectricTestRunner.class)
public class PersonalSettingActivityTest {
    /**
     * Opened fresh in setUp and stopped in tearDown. Its server supplies assets and company data
     * to the screens under test.
     */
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
        // Idling lets the RecyclerView lay out its rows. Without it,
        // findViewHolderForAdapterPosition would return null.
        shadowOf(getMainLooper()).idle();
        // Position 1 is the English row, as the locale check that follows shows.
        languageList.findViewHolderForAdapterPosition(1).itemView.performClick();
        // getAppLocale returns a Pair, and its second value holds the language code.
        TestSession.await(() -> "en".equals(AppPreferences.getAppLocale().second));
        // Changing the app language starts StartActivity, and the test checks that intent.
        Intent restart = shadowOf(languages).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), restart.getComponent().getClassName());

        personal.findViewById(R.id.translationLayout).performClick();
        TranslationSettingActivity translation = Robolectric.buildActivity(TranslationSettingActivity.class,
                shadowOf(personal).getNextStartedActivity()).setup().get();
        RecyclerView translationList = translation.findViewById(R.id.languageRV);
        shadowOf(getMainLooper()).idle();
        // Position 0 of the translation list is Japanese, as the translation code check shows.
        translationList.findViewHolderForAdapterPosition(0).itemView.performClick();
        TestSession.await(() -> "ja".equals(AppPreferences.getCurrentTransCode()));
        // The holder is looked up again inside the wait, since the list may rebind its rows after
        // the selection changes.
        TestSession.await(() -> translationList.findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.selectedIV).getVisibility() == View.VISIBLE);
    }

    @Test
    public void anAreaPickedInTheRegionSettingIsSavedAndShown() {
        // Points the area-code download at the test server's asset. commit writes it at once, so
        // the value is stored before the screen reads it.
        AppPreferences.defaultPrefs.edit()
                .putString("area_code_url", session.server.baseUrl() + "assets/areacode.json").commit();
        PersonalSettingActivity personal = Robolectric.buildActivity(PersonalSettingActivity.class,
                MeTab.tap(R.id.personal_setting_tv)).setup().get();
        personal.findViewById(R.id.safety_area).performClick();
        ActivityController<RegionSettingActivity> regionScreen = Robolectric.buildActivity(RegionSettingActivity.class,
                shadowOf(personal).getNextStartedActivity()).setup();
        RegionSettingActivity region = regionScreen.get();
        String notSet = region.getString(R.string.safety_area_not_set);
        TextView first = region.findViewById(R.id.region_1_value_tv);
        // The picker lists the stored area tree, which the download writes after creating its file.
        TestSession.await(() -> notSet.contentEquals(first.getText()) && AreaRepository.getInstance().cachedAreaJson() != null);

        region.findViewById(R.id.region_1_layout).performClick();
        SelectAreaActivity select = Robolectric.buildActivity(SelectAreaActivity.class,
                shadowOf(region).getNextStartedActivity()).setup().get();
        RecyclerView areas = select.findViewById(R.id.select_area_list);
        shadowOf(getMainLooper()).idle();
        // Position 1 of the area list is Osaka; its code and name are checked below.
        areas.findViewHolderForAdapterPosition(1).itemView.performClick();
        // saving turns false when the select screen has finished storing the pick.
        TestSession.await(() -> !select.saving);

        // Pausing and resuming the region screen makes it show the stored area again. The label
        // check that follows relies on this.
        regionScreen.pause().resume();
        TestSession.await(() -> "Osaka".contentEquals(first.getText()));
        // The area is stored as a code and name pair: 27 and Osaka.
        assertEquals(new Pair<>(27, "Osaka"), AppPreferences.getIntAndStringPref("safety_area_1"));
    }

    @Test
    public void aDraggedCallVolumeIsStoredAndTheResetButtonStoresTheDefault() {
        PersonalSettingActivity personal = Robolectric.buildActivity(PersonalSettingActivity.class,
                MeTab.tap(R.id.personal_setting_tv)).setup().get();
        personal.findViewById(R.id.call_audio_setting).performClick();
        CallAudioSetting audio = Robolectric.buildActivity(CallAudioSetting.class,
                shadowOf(personal).getNextStartedActivity()).setup().get();
        // Idling lays the bar out, so getWidth and getHeight are no longer zero when the drag is
        // computed.
        shadowOf(getMainLooper()).idle();
        SeekBar bar = audio.findViewById(R.id.seekbar_view);
        TextView shown = audio.findViewById(R.id.progress_tv);
        assertEquals("50", shown.getText().toString());

        // The drag runs along the middle of the bar from x = 1 to its full width, so it ends at
        // the top of the range, which the screen shows as 350.
        float y = bar.getHeight() / 2f;
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            float x = action == MotionEvent.ACTION_DOWN ? 1 : bar.getWidth();
            // All three events carry time 0 and the same y, so the only thing that changes is x.
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        }
        shadowOf(getMainLooper()).idle();
        assertEquals("350", shown.getText().toString());
        // -1 as the default tells a missing value apart from any value the bar could store.
        assertEquals(350, AppPreferences.prefs.getInt("recording_volume_settings", -1));

        // The reset is asserted without idling, so both the label and the preference change while
        // the click is handled.
        audio.findViewById(R.id.mic_set_default).performClick();
        assertEquals("50", shown.getText().toString());
        assertEquals(50, AppPreferences.prefs.getInt("recording_volume_settings", -1));
    }

    /**
     * Runs with native graphics, so the scroll below acts on real layout sizes.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theTalkEffectSwitchIsSavedForTheNextVisit() {
        // The company's thanks letters and points are on, so the effect shows until the user switches it off.
        session.server.company().getAsJsonObject("features").addProperty("use_thanks_profiling_flag", 1);
        // Together with the flag above, this turns on the company features that the talk effect
        // row depends on.
        session.server.company().getAsJsonObject("features").addProperty("use_thanks_point_flag", 1);
        PersonalSettingActivity personal = Robolectric.buildActivity(PersonalSettingActivity.class,
                MeTab.tap(R.id.personal_setting_tv)).setup().get();
        // The screen copies the company flags into preferences after it starts, so the test waits
        // for both flags before looking for the row.
        TestSession.await(() -> AppPreferences.isThanksProfilingFlag() && AppPreferences.defaultPrefs.getBoolean("thanks_point_flag", false));
        // The last row is a scroll away on the default screen: the window lays it out, a finger brings it up.
        personal.getWindow().getDecorView().requestLayout();
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        View row = personal.findViewById(R.id.thanks_point_effect_setting);
        // Passing true asks the parents to scroll at once, so the row is on screen before it is
        // clicked.
        row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()), true);
        org.garrorio.wowtalkbiz.TestViews.withinWindow(row).performClick();
        // The intent is kept so that a second screen can be built from it, standing for the next
        // visit.
        Intent open = shadowOf(personal).getNextStartedActivity();
        TalkEffectSetting effect = Robolectric.buildActivity(TalkEffectSetting.class, open).setup().get();
        assertTrue(effect.findViewById(R.id.show_effect_widget).isSelected());
        effect.findViewById(R.id.show_effect_widget).performClick();

        // A new instance built from the same intent has only stored state to go on, so it shows
        // whether the switch was saved.
        TalkEffectSetting again = Robolectric.buildActivity(TalkEffectSetting.class, open).setup().get();
        assertFalse(again.findViewById(R.id.show_effect_widget).isSelected());
        assertFalse(AppPreferences.isThanksEffectShown());
    }

    @Test
    public void theStampSuggestionSwitchAndLanguageAreSavedForTheNextVisit() {
        PersonalSettingActivity personal = Robolectric.buildActivity(PersonalSettingActivity.class,
                MeTab.tap(R.id.personal_setting_tv)).setup().get();
        personal.findViewById(R.id.stamp_setting).performClick();
        Intent open = shadowOf(personal).getNextStartedActivity();
        StampSuggestSetting stamps = Robolectric.buildActivity(StampSuggestSetting.class, open).setup().get();
        assertTrue(stamps.mBinding.showStampWidget.isSelected());
        stamps.mBinding.showStampWidget.performClick();
        stamps.mBinding.stampLanguages.performClick();
        // Idling shows the language board that the click opened, so its button can be found and
        // tapped.
        shadowOf(getMainLooper()).idle();
        // The button is found by its English label text.
        TestViews.tapBoardButton(stamps.getString(R.string.stamp_widget_lang_en));

        StampSuggestSetting again = Robolectric.buildActivity(StampSuggestSetting.class, open).setup().get();
        assertFalse(again.mBinding.showStampWidget.isSelected());
        // The new instance shows the English label, so the language pick was saved along with the
        // switch.
        assertEquals(again.getString(R.string.stamp_widget_lang_en), again.mBinding.stampLanguages.getText().toString());
    }

    @Test
    public void theWpsPermissionPickedForUploadedFilesIsShownOnItsRow() {
        // The company's WPS cooperation is on and the user's WPS account is bound.
        AppPreferences.defaultPrefs.edit().putInt("wps_online_mode", 1).putBoolean("wps_auth_bind", true).commit();
        // Written with commit before the screen is built, so the row reads both values when it
        // sets itself up.
        PersonalSettingActivity personal = Robolectric.buildActivity(PersonalSettingActivity.class,
                MeTab.tap(R.id.personal_setting_tv)).setup().get();
        assertEquals(View.VISIBLE, personal.mBinding.chatUploadWpsPermissionLayout.getVisibility());
        personal.mBinding.chatUploadWpsPermissionLayout.performClick();
        Intent open = shadowOf(personal).getNextStartedActivity();
        ChatFileUploadWpsPermissionActivity permission = Robolectric.buildActivity(ChatFileUploadWpsPermissionActivity.class,
                open).setup().get();
        permission.findViewById(R.id.permissionPreviewBtn).performClick();
        // Tapping the preview option finishes the permission screen straight away.
        assertTrue(permission.isFinishing());

        // The result carries no data, so the row's new label must come from what the permission
        // screen stored, not from the result intent.
        shadowOf(personal).receiveResult(open, Activity.RESULT_OK, null);
        assertEquals(personal.getString(R.string.personal_setting_chat_file_upload_wps_permission_preview),
                personal.mBinding.chatUploadWpsPermissionTV.getText().toString());
    }
}
