package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import org.garrorio.wowtalkbiz.R;

/**
 * Binding of two layouts that share this name: a title bar (titleLayout, backButton, titleText,
 * filterLabel, refreshButton) and, with kind 2, the appointment search filter popup
 * (sub_search_appointment_filter_popupwindow: filterLabel is its filterTypeTV, with searchOKBtn
 * and searchResetBtn). The views of the other layout stay null.
 */
public final class FilterBinding implements ViewBinding {
    public final View root;
    public final LinearLayout titleLayout;
    public final ImageButton backButton;
    public final TextView titleText;
    public final TextView filterLabel;
    public final ImageButton refreshButton;
    public final Button searchOKBtn;
    public final Button searchResetBtn;
    public final int kind;

    public FilterBinding(View root) {
        this.root = root;
        titleLayout = (LinearLayout) root;
        backButton = root.findViewById(R.id.backButton);
        titleText = root.findViewById(R.id.titleText);
        filterLabel = root.findViewById(R.id.filterLabel);
        refreshButton = root.findViewById(R.id.refreshButton);
        searchOKBtn = null;
        searchResetBtn = null;
        kind = 0;
    }

    public FilterBinding(RelativeLayout root, TextView filterTypeTV, Button searchOKBtn, Button searchResetBtn, int kind) {
        this.root = root;
        titleLayout = null;
        backButton = null;
        titleText = null;
        filterLabel = filterTypeTV;
        refreshButton = null;
        this.searchOKBtn = searchOKBtn;
        this.searchResetBtn = searchResetBtn;
        this.kind = kind;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static FilterBinding bind(View root) {
        return new FilterBinding(root);
    }
}
