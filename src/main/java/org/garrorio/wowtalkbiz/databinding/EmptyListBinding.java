/*
 * Gives typed access to the empty-list layout. inflate builds the layout's FrameLayout root. The
 * constructor then looks up the progress bar and result text once and keeps them in final fields,
 * and getRoot returns the frame for a caller to attach.
 */
package org.garrorio.wowtalkbiz.databinding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import org.garrorio.wowtalkbiz.R;

public final class EmptyListBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final ProgressBar loadingView;
    public final TextView resultView;

    private EmptyListBinding(FrameLayout rootView) {
        this.rootView = rootView;
        this.loadingView = rootView.findViewById(R.id.loading_view);
        this.resultView = rootView.findViewById(R.id.result_view);
    }

    public static EmptyListBinding inflate(LayoutInflater inflater) {
        // The null parent with attachToRoot false leaves the frame detached, and the cast throws
        // ClassCastException if the layout's root is not a FrameLayout.
        return new EmptyListBinding((FrameLayout) inflater.inflate(R.layout.empty_list_view, null, false));
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
