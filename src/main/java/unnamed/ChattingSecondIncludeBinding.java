/*
 * Abstract data binding for a second included chatting layout. It exposes only the root relative
 * layout, which the subclass passes in.
 */
package unnamed;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

public abstract class ChattingSecondIncludeBinding extends ViewDataBinding {
    public final RelativeLayout rootLayout;

    public ChattingSecondIncludeBinding(Object bindingComponent, View root, RelativeLayout rootLayout) {
        super(bindingComponent, root, 0);
        this.rootLayout = rootLayout;
    }
}
