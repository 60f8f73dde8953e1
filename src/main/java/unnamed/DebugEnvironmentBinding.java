/*
 * View binding for the debug environment screen. inflate builds the layout, wraps its title text
 * and back button in a TitleBar, and finds the data list.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import org.garrorio.wowtalkbiz.R;

public final class DebugEnvironmentBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TitleBar titleBar;
    public final RecyclerView dataRV;

    public DebugEnvironmentBinding(LinearLayout rootView, TitleBar titleBar, RecyclerView dataRV) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.dataRV = dataRV;
    }

    public static DebugEnvironmentBinding inflate(LayoutInflater inflater) {
        // The layout is inflated with no parent and is not attached, so the caller must attach the
        // root, for example with setContentView.
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.activity_debug_environment, null, false);
        TitleBar titleBar = new TitleBar(root.findViewById(R.id.title_tv), root.findViewById(R.id.title_back_btn));
        return new DebugEnvironmentBinding(root, titleBar, root.findViewById(R.id.dataRV));
    }

    /**
     * Returns the inflated LinearLayout, narrowing the ViewBinding return type.
     */
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Holds the title row's text and back button so callers can reach them together.
     */
    public static final class TitleBar {
        public final TextView titleText;
        public final ImageButton backButton;

        public TitleBar(TextView titleText, ImageButton backButton) {
            this.titleText = titleText;
            this.backButton = backButton;
        }
    }
}
