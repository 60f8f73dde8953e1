/*
 * Wraps a view hierarchy in a fixed record of four objects and an int tag. bind fills it from a
 * root LinearLayout and three required TextViews, with tag 1, and getRoot casts the kind slot back
 * to LinearLayout.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class BindingOrProvider implements ViewBinding {

    public final int first;

    public final Object kind;

    public final Object second;

    public final Object third;

    public final Object fourth;

    public BindingOrProvider(Object obj, Object obj2, Object obj3, Object obj4, int i) {
        this.first = i;
        this.kind = obj;
        this.second = obj2;
        this.third = obj3;
        this.fourth = obj4;
    }

    /**
     * Looks up the three children in order. i always holds the id tried last, so the exception
     * names the first one missing, and any null lookup skips the rest.
     */
    public static BindingOrProvider bind(View view) {
        int i = ViewIds.title_cancel_btn;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
        if (textView != null) {
            i = ViewIds.title_right_1_btn;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
            if (textView2 != null) {
                i = ViewIds.title_tv;
                TextView textView3 = (TextView) ViewBindings.findChildViewById(view, i);
                if (textView3 != null) {
                    // The root goes into kind, which getRoot reads; the three TextViews fill
                    // second to fourth.
                    return new BindingOrProvider((LinearLayout) view, textView, textView2, textView3, 1);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    public View getRoot() {
        return (LinearLayout) this.kind;
    }
}
