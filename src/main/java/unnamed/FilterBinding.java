package unnamed;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import org.garrorio.wowtalkbiz.R;

public final class FilterBinding implements ViewBinding {
    public final LinearLayout titleLayout;
    public final ImageButton backButton;
    public final TextView titleText;
    public final TextView filterLabel;
    public final ImageButton refreshButton;

    public FilterBinding(View root) {
        titleLayout = (LinearLayout) root;
        backButton = root.findViewById(R.id.backButton);
        titleText = root.findViewById(R.id.titleText);
        filterLabel = root.findViewById(R.id.filterLabel);
        refreshButton = root.findViewById(R.id.refreshButton);
    }

    @Override
    public LinearLayout getRoot() {
        return titleLayout;
    }

    public static FilterBinding bind(View root) {
        return new FilterBinding(root);
    }
}
