/* Stand-in for GuideView's guide settings (a library that no registry serves): the highlighted target view, its corner radius and padding, whether touches on the target and outside the components are held back. */
package com.binioter.guideview;

import android.view.View;

public final class Configuration {
    public View targetView;
    public int corner;
    public int padding;
    public boolean overlayTarget;
    public boolean autoDismiss = true;
}
