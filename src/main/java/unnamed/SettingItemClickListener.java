/*
 * One click listener class serving two rows of PersonalSettingActivity, with the row chosen by the
 * action code given at construction. Action 0 starts the TalkEffectSetting screen; any other code
 * flips the clicked view's selected state and saves the new state as a boolean preference.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.view.View;

import org.weldabex.api.AppPreferences;
import org.garrorio.wowtalkbiz.me.PersonalSettingActivity;
import org.garrorio.wowtalkbiz.me.TalkEffectSetting;

public final class SettingItemClickListener implements View.OnClickListener {
    // 0 opens the talk effect settings, any other value toggles the status flag
    public final int action;
    public final PersonalSettingActivity activity;

    public SettingItemClickListener(PersonalSettingActivity personalSettingActivity, int action) {
        this.action = action;
        this.activity = personalSettingActivity;
    }

    @Override
    public final void onClick(View view) {
        PersonalSettingActivity personalSettingActivity = this.activity;
        switch (action) {
            case 0: {
                int defaultValue = PersonalSettingActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(personalSettingActivity, "this$0");
                // Uses an explicit Intent built from the activity, so no extra data is passed to
                // the new screen.
                personalSettingActivity.startActivity(new Intent(personalSettingActivity, TalkEffectSetting.class));
                return;
            }
            default: {
                int defaultValue = PersonalSettingActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(personalSettingActivity, "this$0");
                // The view is toggled first, so the saved value is the new state: an unselected
                // view becomes selected and true is stored.
                view.setSelected(!view.isSelected());
                // mPref is only checked for initialization; the value is written to
                // AppPreferences.defaultPrefs under "show_status_flag".
                if (personalSettingActivity.mPref != null) {
                    boolean isSelected = view.isSelected();
                    BaseModel.putBooleanPref(AppPreferences.defaultPrefs, "show_status_flag", isSelected);
                    return;
                } else {
                    // When this throws, the view has already been toggled and nothing has been
                    // saved.
                    Intrinsics.throwUninitializedPropertyAccessException("mPref");
                    throw null;
                }
            }
        }
    }
}
