/* Stand-in for GuideView's Component (a library that no registry serves): getView(inflater) gives the view shown beside the highlighted target, getYOffset() how far below the target it sits. */
package com.binioter.guideview;

import android.view.LayoutInflater;
import android.view.View;

public interface Component {
    View getView(LayoutInflater inflater);

    int getYOffset();
}
