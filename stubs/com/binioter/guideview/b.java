/* Stand-in for GuideView's component (a library that no registry serves, kept under its shortened name b): a(inflater) gives the view shown beside the highlighted target, b() how far below the target it sits. */
package com.binioter.guideview;

import android.view.LayoutInflater;
import android.view.View;

public interface b {
    View a(LayoutInflater inflater);

    int b();
}
