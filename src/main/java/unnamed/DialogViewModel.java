/*
 * Holds a layout's views: the RelativeLayout root, an ImageButton under title_back_btn and a
 * TextView under title_tv. bind looks both up under the given root and casts that root to
 * RelativeLayout, so any other root view throws.
 */
package unnamed;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class DialogViewModel implements ViewBinding {
    public final RelativeLayout first;
    public final ImageButton second;
    public final TextView third;

    public DialogViewModel(RelativeLayout first, ImageButton second, TextView third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public RelativeLayout getRoot() {
        return first;
    }

    public static DialogViewModel bind(View root) {
        return new DialogViewModel((RelativeLayout) root, root.findViewById(ViewIds.title_back_btn), root.findViewById(ViewIds.title_tv));
    }
}
