/* Stand-in for GuideView's component (com.binioter.guideview, R8 name b), which no registry serves: a view shown beside the highlighted target, with its vertical offset. */
package com.binioter.guideview;

import android.view.LayoutInflater;
import android.view.View;

public interface b {
    View a(LayoutInflater inflater);

    int b();
}
