/*
 * Finds the call audio setting screen's views once, by id, in an inflated
 * activity_call_audio_setting layout and keeps them as final fields: the title bar's own binding,
 * a seek bar, its progress text and the mic_set_default view.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import org.garrorio.wowtalkbiz.R;

public final class ActivityCallAudioSettingBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TitleBarBinding titleBarLayout;
    public final TextView progress;
    public final SeekBar seekbarView;
    public final TextView micSetDefault;

    private ActivityCallAudioSettingBinding(View root) {
        // The layout's root must be a LinearLayout, or this cast throws a ClassCastException.
        this.rootView = (LinearLayout) root;
        this.titleBarLayout = TitleBarBinding.bind(root.findViewById(R.id.title_bar_layout));
        this.progress = root.findViewById(R.id.progress_tv);
        this.seekbarView = root.findViewById(R.id.seekbar_view);
        this.micSetDefault = root.findViewById(R.id.mic_set_default);
    }

    public static ActivityCallAudioSettingBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached, so the caller must attach getRoot itself.
        return new ActivityCallAudioSettingBinding(inflater.inflate(R.layout.activity_call_audio_setting, null, false));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
