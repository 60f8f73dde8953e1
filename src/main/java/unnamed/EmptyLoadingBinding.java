/*
 * Binds a layout with an empty-state panel and a loading panel: bind() looks up each required
 * child under the given root view and builds the binding only if all of them are present. Only the
 * root, the empty layout and the loading layout are kept; the text, image and progress bar views
 * are checked for presence and then dropped.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The three Object fields hold the views that bind() finds: the root, empty and loading layouts.
 */
public final class EmptyLoadingBinding implements ViewBinding {
    public final Object rootLayout;
    public final Object emptyLayout;
    public final Object loadingLayout;

    public EmptyLoadingBinding(final Object rootLayout, final Object emptyLayout,
            final Object loadingLayout) {
        this.rootLayout = rootLayout;
        this.emptyLayout = emptyLayout;
        this.loadingLayout = loadingLayout;
    }

    @Override
    public View getRoot() {
        // The cast holds for instances made by bind(), which stores rootView only after casting it
        // to RelativeLayout; a different object given to the public constructor fails here with
        // ClassCastException.
        return (RelativeLayout) rootLayout;
    }

    public static EmptyLoadingBinding bind(View rootView) {
        // Every required child view must exist; otherwise the first missing id is reported.
        int id;
        // For example, if emptyIv is absent, id still holds ViewIds.empty_iv when the break
        // reaches the throw, so the message names that view.
        missingId: {
            id = ViewIds.empty_content_tv;
            TextView emptyContentTv =
                    (TextView) ViewBindings.findChildViewById(rootView, id);
            if (emptyContentTv == null) {
                break missingId;
            }

            id = ViewIds.empty_iv;
            ImageView emptyIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (emptyIv == null) {
                break missingId;
            }

            id = ViewIds.emptyLayout;
            RelativeLayout emptyLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (emptyLayout == null) {
                break missingId;
            }

            id = ViewIds.empty_title_tv;
            TextView emptyTitleTv = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (emptyTitleTv == null) {
                break missingId;
            }

            // The root is cast without a lookup, so a root that isn't a RelativeLayout throws
            // ClassCastException rather than the missing-view error.
            RelativeLayout rootLayout = (RelativeLayout) rootView;

            id = ViewIds.loadingLayout;
            LinearLayout loadingLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (loadingLayout == null) {
                break missingId;
            }

            id = ViewIds.loadingPB;
            ProgressBar loadingPB = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (loadingPB == null) {
                break missingId;
            }

            id = ViewIds.loadingTV;
            TextView loadingTv = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (loadingTv == null) {
                break missingId;
            }

            // Reached only when all seven lookups returned a view.
            return new EmptyLoadingBinding(rootLayout, emptyLayout, loadingLayout);
        }
        // getResourceName turns the numeric id into its resource name for the message, and throws
        // Resources.NotFoundException if the id is unknown.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
