/*
 * View binding for the language setting layout. The private constructor finds the title bar
 * include and the languageRV list by id once. inflate builds it from activity_language_setting
 * with no parent, so the caller must attach the root.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import org.garrorio.wowtalkbiz.R;

public final class ActivityLanguageSettingBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TitleBarBinding titleBarLayout;
    public final RecyclerView languageRV;

    private ActivityLanguageSettingBinding(View root) {
        // Throws a ClassCastException unless the layout's root is a LinearLayout.
        this.rootView = (LinearLayout) root;
        this.titleBarLayout = TitleBarBinding.bind(root.findViewById(R.id.title_bar_layout));
        this.languageRV = root.findViewById(R.id.languageRV);
    }

    public static ActivityLanguageSettingBinding inflate(LayoutInflater inflater) {
        return new ActivityLanguageSettingBinding(inflater.inflate(R.layout.activity_language_setting, null, false));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
