/*
 * Holds typed references to the views of the personal_setting layout. inflate creates the tree
 * with no parent, and the private constructor resolves each child once by its id. The included
 * title bar is wrapped in its own TitleBarBinding, and its children are reached through that
 * object. getRoot returns the top LinearLayout for the caller to attach.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import org.garrorio.wowtalkbiz.R;

public final class PersonalSettingBinding implements ViewBinding {
    /**
     * This field is public and is also returned by getRoot, so callers can use it as a
     * LinearLayout without a cast.
     */
    public final LinearLayout rootView;
    public final TitleBarBinding titleBarLayout;
    public final RelativeLayout languageLayout;
    public final TextView languageTV;
    public final RelativeLayout translationLayout;
    public final TextView translationCurrentLangTV;
    public final ImageView chatStatusIV;
    public final ImageView showDeletedChatIV;
    public final View dividerCallAudio;
    public final RelativeLayout chatUploadFileLayout;
    public final TextView chatUploadFileTV;
    public final View dividerChatUpload;
    public final RelativeLayout chatUploadWpsPermissionLayout;
    public final TextView chatUploadWpsPermissionTV;
    public final RelativeLayout layoutPttSetting;

    private PersonalSettingBinding(View root) {
        // The cast requires the layout's top element to be a LinearLayout; any other type there
        // makes construction throw ClassCastException.
        this.rootView = (LinearLayout) root;
        // The included bar is found by its include id and handed to TitleBarBinding.bind, instead
        // of being kept as a plain view.
        this.titleBarLayout = TitleBarBinding.bind(root.findViewById(R.id.title_bar_layout));
        this.languageLayout = root.findViewById(R.id.languageLayout);
        this.languageTV = root.findViewById(R.id.languageTV);
        this.translationLayout = root.findViewById(R.id.translationLayout);
        this.translationCurrentLangTV = root.findViewById(R.id.translationCurrentLangTV);
        this.chatStatusIV = root.findViewById(R.id.chatStatusIV);
        this.showDeletedChatIV = root.findViewById(R.id.showDeletedChatIV);
        this.dividerCallAudio = root.findViewById(R.id.dividerCallAudio);
        this.chatUploadFileLayout = root.findViewById(R.id.chatUploadFileLayout);
        this.chatUploadFileTV = root.findViewById(R.id.chatUploadFileTV);
        this.dividerChatUpload = root.findViewById(R.id.dividerChatUpload);
        this.chatUploadWpsPermissionLayout = root.findViewById(R.id.chatUploadWpsPermissionLayout);
        this.chatUploadWpsPermissionTV = root.findViewById(R.id.chatUploadWpsPermissionTV);
        this.layoutPttSetting = root.findViewById(R.id.layout_ptt_setting);
    }

    public static PersonalSettingBinding inflate(LayoutInflater inflater) {
        return new PersonalSettingBinding(inflater.inflate(R.layout.personal_setting, null, false));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
