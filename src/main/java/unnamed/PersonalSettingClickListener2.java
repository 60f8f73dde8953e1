/*
 * One click listener class serves two controls of the personal settings screen, chosen by mode.
 * Mode 0 opens the chat file upload screen through the activity's result launcher. Any other mode
 * toggles the clicked view's selected state and saves it as the show-deleted-session preference.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import androidx.activity.result.ActivityResultLauncher;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import org.weldabex.api.AppPreferences;
import org.garrorio.wowtalkbiz.me.ChatFileUploadWayActivity;
import org.garrorio.wowtalkbiz.me.PersonalSettingActivity;

public final class PersonalSettingClickListener2 implements View.OnClickListener {
    /**
     * 0 launches the upload screen; any other value toggles the preference.
     */
    public final int mode;
    public final PersonalSettingActivity activity;

    public PersonalSettingClickListener2(PersonalSettingActivity personalSettingActivity, int i) {
        this.mode = i;
        this.activity = personalSettingActivity;
    }

    @Override
    public final void onClick(View view) {
        PersonalSettingActivity personalSettingActivity = this.activity;
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNullParameter(personalSettingActivity, "this$0");
                ActivityResultLauncher<Intent> launcher = personalSettingActivity.chatUploadLauncher;
                if (launcher != null) {
                    launcher.launch(new Intent(personalSettingActivity, ChatFileUploadWayActivity.class));
                    return;
                } else {
                    // A launcher that was never assigned fails with an uninitialized-property
                    // error that names it.
                    Intrinsics.throwUninitializedPropertyAccessException("mActivityResult4ChatFileUpload");
                    throw null;
                }
            default:
                Intrinsics.checkNotNullParameter(personalSettingActivity, "this$0");
                // The view's selection is flipped first, and that new state is the value that gets
                // saved.
                view.setSelected(!view.isSelected());
                // Fails early when the activity's preference field has not been set.
                if (personalSettingActivity.mPref == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mPref");
                    throw null;
                }
                boolean selected = view.isSelected();
                SharedPreferences.Editor edit = AppPreferences.defaultPrefs.edit();
                edit.putBoolean("show_deleted_session_flag", selected);
                // apply commits in memory and writes to disk in the background, so the click does
                // not wait on storage.
                edit.apply();
                // Switching the option off also queues a task for the activity on
                // ThreadPools.highExecutor.
                if (!view.isSelected()) {
                    ThreadPools.highExecutor.execute(new DispatchRunnable(personalSettingActivity, 15));
                }
                return;
        }
    }
}
