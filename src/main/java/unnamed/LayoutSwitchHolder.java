/*
 * View binding that keeps a root group, three child views, two extra objects and a layout type.
 * getRoot casts the group to ConstraintLayout or LinearLayout depending on that type.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LayoutSwitchHolder implements ViewBinding {
    public final ViewGroup group;
    public final View firstView;
    public final View secondView;
    public final int layoutType;
    public final View thirdView;

    public final Object firstObject;
    public final Object secondObject;

    public LayoutSwitchHolder(ViewGroup group, View view, View view2, View view3, Object obj, Object obj2, int type) {
        this.layoutType = type;
        this.group = group;
        this.firstView = view;
        this.secondView = view2;
        this.thirdView = view3;
        this.firstObject = obj;
        this.secondObject = obj2;
    }

    @Override
    public final View getRoot() {
        // Type 0 expects the group to be a ConstraintLayout and every other value expects a
        // LinearLayout. A group of the wrong class makes the cast throw ClassCastException, so
        // callers must pass a type that matches the group.
        switch (this.layoutType) {
            case 0:
                return (ConstraintLayout) this.group;
            default:
                return (LinearLayout) this.group;
        }
    }
}
