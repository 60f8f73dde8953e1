/*
 * Binds the views of the keyword search empty state: a LinearLayout root holding the clear-history
 * text, the flow layout of history tags, the history section and a no-result layout wrapped in
 * Extra. bind only calls the constructor, which looks every view up once, so the fields keep
 * whatever findViewById returned then.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.zhy.view.flowlayout.TagFlowLayout;

import org.garrorio.wowtalkbiz.R;

public final class KeywordSearchEmptyBinding implements ViewBinding {
    public final LinearLayout root;
    public final TextView first;
    public final TagFlowLayout second;
    public final LinearLayout third;
    public final Extra extra;

    public KeywordSearchEmptyBinding(View root) {
        // The cast requires the given root to be a LinearLayout; any other view throws
        // ClassCastException.
        this.root = (LinearLayout) root;
        first = root.findViewById(R.id.clearHistoryTV);
        second = root.findViewById(R.id.keywordFlowLayout);
        third = root.findViewById(R.id.historyLayout);
        // Extra only wraps the no-result layout, so callers reach it as extra.rootLayout.
        extra = new Extra(root.findViewById(R.id.noResultLayout));
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static KeywordSearchEmptyBinding bind(View root) {
        return new KeywordSearchEmptyBinding(root);
    }

    public static final class Extra {
        public final View rootLayout;

        public Extra(View rootLayout) {
            this.rootLayout = rootLayout;
        }
    }
}
