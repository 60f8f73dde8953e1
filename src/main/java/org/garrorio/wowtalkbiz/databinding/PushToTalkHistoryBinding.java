/*
 * Gives typed access to the push-to-talk history screen. inflate creates the LinearLayout root,
 * and the constructor finds the swipe-refresh layout and recycler view and wraps the included
 * title bar in its own TitleBarBinding. The back-button listener is kept here and also set on the
 * title bar's back button, so getBackButton returns the last one set.
 */
package org.garrorio.wowtalkbiz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import org.garrorio.wowtalkbiz.R;

public final class PushToTalkHistoryBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TitleBarBinding titleBarLayout;
    public final SwipeRefreshLayout refreshLayout;
    public final RecyclerView recyclerView;
    private View.OnClickListener backButton;

    private PushToTalkHistoryBinding(LinearLayout rootView) {
        this.rootView = rootView;
        // bind casts the found view to RelativeLayout, so the included title bar's root must be
        // one or construction throws.
        this.titleBarLayout = TitleBarBinding.bind(rootView.findViewById(R.id.title_bar_layout));
        this.refreshLayout = rootView.findViewById(R.id.refresh_layout);
        this.recyclerView = rootView.findViewById(R.id.recycler_view);
    }

    public static PushToTalkHistoryBinding inflate(LayoutInflater inflater) {
        return new PushToTalkHistoryBinding((LinearLayout) inflater.inflate(R.layout.activity_push_to_talk_history, null, false));
    }

    public View.OnClickListener getBackButton() {
        return backButton;
    }

    public void setBackButton(View.OnClickListener backButton) {
        this.backButton = backButton;
        // Passing null clears both the stored listener and the button's listener.
        titleBarLayout.titleBackBtn.setOnClickListener(backButton);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
