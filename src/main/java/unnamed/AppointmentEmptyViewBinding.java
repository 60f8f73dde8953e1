/*
 * View binding for the appointment list's empty view: a FrameLayout root holding an empty-state
 * content block with its text, and a keyword-search empty layout bound separately.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import org.garrorio.wowtalkbiz.R;

public final class AppointmentEmptyViewBinding implements ViewBinding {
    public final FrameLayout root;
    public final Content content;
    public final KeywordSearchEmptyBinding searchKeywordOrEmptyLayout;

    public AppointmentEmptyViewBinding(View root) {
        // The inflated root must be a FrameLayout or this cast throws.
        this.root = (FrameLayout) root;
        // The emptyContent view must be a LinearLayout, since Content casts it.
        content = new Content(root.findViewById(R.id.emptyContent));
        searchKeywordOrEmptyLayout = KeywordSearchEmptyBinding.bind(root.findViewById(R.id.searchKeywordOrEmptyLayout));
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static AppointmentEmptyViewBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent, so the caller attaches the root and its layout params apply
        // only then.
        return new AppointmentEmptyViewBinding(inflater.inflate(R.layout.appointment_empty_view, null, false));
    }

    public static final class Content {
        public final LinearLayout root;
        public final TextView emptyText;

        public Content(View root) {
            this.root = (LinearLayout) root;
            emptyText = root.findViewById(R.id.empty_tv);
        }
    }
}
