/*
 * Pairs a tab view with its tab_tv text view; bindTabView looks the text view up by id, so payload
 * is null when the view has no such child.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import org.garrorio.wowtalkbiz.R;

public final class SubAtDeptTabBinding {
    public final View root;
    public final TextView payload;

    public SubAtDeptTabBinding(View root, TextView payload) {
        this.root = root;
        this.payload = payload;
    }

    public static SubAtDeptTabBinding bindTabView(View view) {
        return new SubAtDeptTabBinding(view, view.findViewById(R.id.tab_tv));
    }
}
