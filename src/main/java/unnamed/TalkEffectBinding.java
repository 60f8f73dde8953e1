/*
 * View binding for the talk effect setting layout. inflate() inflates the layout without a parent,
 * and the constructor looks up the title bar and the effect image by id. The layout's root must be
 * a LinearLayout, or the constructor's cast fails.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import org.garrorio.wowtalkbiz.R;

public final class TalkEffectBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TitleBarBinding titleBarLayout;
    public final ImageView showEffectWidget;

    private TalkEffectBinding(View root) {
        this.rootView = (LinearLayout) root;
        this.titleBarLayout = TitleBarBinding.bind(root.findViewById(R.id.title_bar_layout));
        this.showEffectWidget = root.findViewById(R.id.show_effect_widget);
    }

    public static TalkEffectBinding inflate(LayoutInflater inflater) {
        // Because the parent is null and attachToRoot is false, the caller must place getRoot()
        // somewhere itself.
        return new TalkEffectBinding(inflater.inflate(R.layout.talk_effect_setting, null, false));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
