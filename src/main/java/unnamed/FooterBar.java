/*
 * A view binding over a layout that is already inflated. bind wraps the given root and looks up
 * the title text and the right-hand button by id once, in the constructor. If the layout lacks
 * either id, findViewById leaves that field null.
 */
package unnamed;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import org.garrorio.wowtalkbiz.R;

public final class FooterBar implements ViewBinding {
    public final View root;
    public final TextView titleText;
    public final ImageButton searchButton;

    private FooterBar(View root) {
        this.root = root;
        this.titleText = root.findViewById(R.id.title_tv);
        this.searchButton = root.findViewById(R.id.title_right_1_btn);
    }

    public static FooterBar bind(View root) {
        return new FooterBar(root);
    }

    @Override
    public View getRoot() {
        return root;
    }
}
