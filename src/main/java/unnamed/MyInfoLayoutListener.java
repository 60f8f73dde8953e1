package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.widget.ObservableScrollView;

/**
 * Once the "Me" tab's user info header is laid out, its bottom edge becomes the scroll offset past
 * which the collapsed title shows, and the scroll view starts reporting to the fragment.
 */
public final class MyInfoLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final MeFragment fragment;
    public final View infoLayout;
    public final View rootView;

    public MyInfoLayoutListener(MeFragment fragment, View infoLayout, View rootView) {
        this.fragment = fragment;
        this.infoLayout = infoLayout;
        this.rootView = rootView;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so this runs once, on the first layout pass.
        infoLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        fragment.scrollThreshold = infoLayout.getBottom();
        // The listener is attached only after scrollThreshold holds the header's bottom edge.
        ObservableScrollView scrollView = rootView.findViewById(R.id.scroll_view);
        scrollView.setScrollViewListener(fragment.scrollListener);
    }
}
