/*
 * Wraps a title bar whose RelativeLayout root is stored as both rootView and titleBar. Its two
 * constructors fill different views. bind looks up the back button, title text and first right
 * button inside the root and leaves rightButton and rightIcon null. The public constructor takes
 * the right button, right icon and title text from its caller, finds only the back button, and
 * leaves titleRight1Btn null. Code reading a view the other path fills gets null.
 */
package org.garrorio.wowtalkbiz.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import org.garrorio.wowtalkbiz.R;

public final class TitleBarBinding implements ViewBinding {
    public final RelativeLayout rootView;
    public final RelativeLayout titleBar;
    public final ImageButton titleBackBtn;
    public final TextView titleText;
    public final ImageButton titleRight1Btn;
    public final LinearLayout rightButton;
    public final ImageButton rightIcon;

    private TitleBarBinding(RelativeLayout rootView) {
        this.rootView = rootView;
        this.titleBar = rootView;
        this.titleBackBtn = rootView.findViewById(R.id.title_back_btn);
        this.titleText = rootView.findViewById(R.id.title_text);
        this.titleRight1Btn = rootView.findViewById(R.id.title_right_1_btn);
        this.rightButton = null;
        this.rightIcon = null;
    }

    public TitleBarBinding(RelativeLayout rootView, LinearLayout rightButton, ImageButton rightIcon, TextView titleText) {
        this.rootView = rootView;
        this.titleBar = rootView;
        this.titleBackBtn = rootView.findViewById(R.id.title_back_btn);
        this.titleText = titleText;
        this.titleRight1Btn = null;
        this.rightButton = rightButton;
        this.rightIcon = rightIcon;
    }

    public static TitleBarBinding bind(View rootView) {
        // Throws ClassCastException if the view passed is not a RelativeLayout.
        return new TitleBarBinding((RelativeLayout) rootView);
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
