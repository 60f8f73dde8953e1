/*
 * Data-binding holder for a layout with four image buttons: the constructor hands the root view to
 * ViewDataBinding with 0 as its last argument and keeps the four buttons as final fields in the
 * order given.
 */
package unnamed;

import android.view.View;
import android.widget.ImageButton;

import androidx.databinding.ViewDataBinding;

public abstract class ToolbarButtonsBinding extends ViewDataBinding {
    public final ImageButton firstButton;
    public final ImageButton fourthButton;
    public final ImageButton secondButton;
    public final ImageButton thirdButton;

    public ToolbarButtonsBinding(Object obj, View view, ImageButton imageButton, ImageButton imageButton2, ImageButton imageButton3, ImageButton imageButton4) {
        super(obj, view, 0);
        this.firstButton = imageButton;
        this.secondButton = imageButton2;
        this.thirdButton = imageButton3;
        this.fourthButton = imageButton4;
    }
}
