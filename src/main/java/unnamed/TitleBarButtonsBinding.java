/*
 * A data binding for a bar with four image buttons and no bindable variables: setVariable and
 * onFieldChange always return false. The only work executeBindings does is clear all four click
 * listeners once invalidateAll has marked the binding dirty. dirtyFlags holds the pending bits and
 * is read and reset under the object's lock. VIEW_IDS maps the title views' ids to slots in the
 * mapped view array.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import org.garrorio.wowtalkbiz.R;

public final class TitleBarButtonsBinding extends ToolbarButtonsBinding {

    public static final SparseIntArray VIEW_IDS = new SparseIntArray();
    public long dirtyFlags;

    public TitleBarButtonsBinding(Object obj, View view, ImageButton imageButton, ImageButton imageButton1, ImageButton imageButton2, ImageButton imageButton3) {
        super(obj, view, imageButton, imageButton1, imageButton2, imageButton3);
    }

    @Override
    public final void executeBindings() {
        long flags;
        synchronized (this) {
            // The flags are copied and cleared under the lock, so a flag set after this point
            // triggers another pass instead of being lost.
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }
        // invalidateAll sets bit 2, and 2 & 3 is non-zero, so every full rebind sets all four
        // buttons' listeners to null.
        if ((flags & 3L) != 0L) {
            firstButton.setOnClickListener(null);
            secondButton.setOnClickListener(null);
            thirdButton.setOnClickListener(null);
            fourthButton.setOnClickListener(null);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Any pending bit means a rebind is due. Only executeBindings sets the flags back to
            // zero.
            if (dirtyFlags == 0L)
                return false;
        }
        return true;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2L;
        }
        // requestRebind schedules executeBindings instead of running it immediately.
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int i, Object obj, int j) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        return false;
    }

    /** ViewDataBinding.mapBindings, open to the module's mapper. */
    public static Object[] mapBindings(DataBindingComponent component, View root, int numBindings, IncludedLayouts includes, SparseIntArray viewsWithIds) {
        return ViewDataBinding.mapBindings(component, root, numBindings, includes, viewsWithIds);
    }

    static {
        VIEW_IDS.put(R.id.title_tv, 5);
        VIEW_IDS.put(R.id.title_status_tv, 6);
        VIEW_IDS.put(R.id.title_right_buttons, 7);
    }
}
