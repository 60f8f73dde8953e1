/*
 * A view binding for the stamp suggestion settings layout: inflate builds the view tree and the
 * constructor looks up its parts by id once.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import org.garrorio.wowtalkbiz.R;

public final class StampSuggestBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TitleBarBinding titleBarLayout;
    public final ImageView showStampWidget;
    public final TextView stampLanguages;

    private StampSuggestBinding(View root) {
        this.rootView = (LinearLayout) root;
        // The title bar is an included layout, bound through its own binding; findViewById returns
        // null for a missing id, so the image and text fields are null when the layout lacks them.
        this.titleBarLayout = TitleBarBinding.bind(root.findViewById(R.id.title_bar_layout));
        this.showStampWidget = root.findViewById(R.id.show_stamp_widget);
        this.stampLanguages = root.findViewById(R.id.stamp_languages);
    }

    public static StampSuggestBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached, so the caller must add getRoot() to its window
        // or parent itself.
        return new StampSuggestBinding(inflater.inflate(R.layout.stamp_suggest_setting, null, false));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
