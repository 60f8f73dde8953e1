package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import androidx.viewbinding.ViewBinding;
import org.garrorio.wowtalkbiz.R;

public final class ChatFileUploadWayBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TitleBarBinding titleBar;
    public final RadioButton radio0;
    public final RadioButton radio1;
    public final RadioButton radio2;

    private ChatFileUploadWayBinding(View root) {
        this.rootView = (LinearLayout) root;
        this.titleBar = TitleBarBinding.bind(root.findViewById(R.id.title_bar_layout));
        this.radio0 = root.findViewById(R.id.upload_dynamic);
        this.radio1 = root.findViewById(R.id.upload_wps);
        this.radio2 = root.findViewById(R.id.upload_weldabex);
    }

    public static ChatFileUploadWayBinding inflate(LayoutInflater inflater) {
        return new ChatFileUploadWayBinding(inflater.inflate(R.layout.chat_file_upload_way, null, false));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
