/*
 * Data-binding base for a toolbar layout with four image buttons and a text view. Generated
 * subclasses implement setClickListener and setSelected, and the clickListener and enabled fields
 * sit beside them.
 */
package unnamed;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ToolbarBinding extends ViewDataBinding {
    public abstract void setClickListener(View.OnClickListener onClickListener);

    public abstract void setSelected(Boolean bool);

    public final ImageButton firstButton;
    public final ImageButton secondButton;
    public final ImageButton thirdButton;
    public final ImageButton fourthButton;
    public final TextView textView;
    public View.OnClickListener clickListener;
    public Boolean enabled;

    public ToolbarBinding(Object obj, View view, ImageButton imageButton, ImageButton imageButton2, ImageButton imageButton3, ImageButton imageButton4, TextView textView) {
        // The 0 passed to ViewDataBinding is the number of local observable fields; the views are
        // captured once here and never change.
        super(obj, view, 0);
        this.firstButton = imageButton;
        this.secondButton = imageButton2;
        this.thirdButton = imageButton3;
        this.fourthButton = imageButton4;
        this.textView = textView;
    }
}
