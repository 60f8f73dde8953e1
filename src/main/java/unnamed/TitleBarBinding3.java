/*
 * View binding for a title bar with back button, title and one action text. Five action-named
 * fields all point at the same title_action_tv view, and a badge is looked up separately.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import org.garrorio.wowtalkbiz.R;

public final class TitleBarBinding3 implements ViewBinding {
    public final View rootView;
    public final ImageView backButton;
    public final TextView titleText;
    public final TextView clearView;
    public final TextView actionText;
    public final TextView textView;
    public final TextView rightAction;
    public final TextView okButton;
    public final TextView rightBadge;

    public TitleBarBinding3(View rootView, ImageView backButton, TextView titleText, TextView clearView) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.titleText = titleText;
        this.clearView = clearView;
        // actionText, textView, rightAction and okButton are the same view as clearView, so
        // setting text or a listener on one changes all five.
        this.actionText = clearView;
        this.textView = clearView;
        this.rightAction = clearView;
        this.okButton = clearView;
        // Looked up from the root rather than passed in; findViewById gives null when the layout
        // has no title_badge_tv.
        this.rightBadge = rootView.findViewById(R.id.title_badge_tv);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static TitleBarBinding3 bind(View view) {
        // Each lookup yields null if the id is missing from the inflated layout, and no check is
        // made here.
        return new TitleBarBinding3(view, view.findViewById(R.id.title_back_btn), view.findViewById(R.id.title_tv),
                view.findViewById(R.id.title_action_tv));
    }
}
