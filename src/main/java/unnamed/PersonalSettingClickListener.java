/*
 * One listener class serves two actions on the personal settings screen, chosen by the value given
 * at construction: 0 closes the screen and any other value opens the translation settings screen.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.view.View;

import org.garrorio.wowtalkbiz.me.PersonalSettingActivity;
import org.garrorio.wowtalkbiz.me.TranslationSettingActivity;

public final class PersonalSettingClickListener implements View.OnClickListener {
    public final int action;
    public final PersonalSettingActivity activity;

    public PersonalSettingClickListener(PersonalSettingActivity personalSettingActivity, int action) {
        this.action = action;
        this.activity = personalSettingActivity;
    }

    @Override  // android.view.View$OnClickListener
    public void onClick(View view) {
        PersonalSettingActivity personalSettingActivity = this.activity;
        // Only 0 is special; any other action, negative included, opens translation settings.
        switch (this.action) {
            case 0: {
                int i = PersonalSettingActivity.DEFAULT_VALUE;
                // The activity is checked for null before either branch uses it.
                Intrinsics.checkNotNullParameter(personalSettingActivity, "this$0");
                personalSettingActivity.finish();
                return;
            }
            default: {
                int i = PersonalSettingActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(personalSettingActivity, "this$0");
                personalSettingActivity.startActivity(new Intent(personalSettingActivity, TranslationSettingActivity.class));
                return;
            }
        }
    }
}
