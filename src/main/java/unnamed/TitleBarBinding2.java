/*
 * Data binding for a title bar with the four image buttons held by ToolbarButtonsBinding and a
 * title text. dirtyFlags is guarded by the instance lock. invalidateAll sets it,
 * hasPendingBindings tests it, and executeBindings takes and clears it.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import org.garrorio.wowtalkbiz.R;

/**
 * Binding of title_bar_second_right_two_btns: the title and four right buttons, whose click
 * listeners each full rebind clears. No variables.
 */
public final class TitleBarBinding2 extends ToolbarButtonsBinding {
    /**
     * Maps title_tv to slot 5 of the views array that mapBindings fills.
     */
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();
    public final TextView titleText;
    public long dirtyFlags;

    public TitleBarBinding2(Object bindingComponent, View root, ImageButton firstButton, ImageButton secondButton, ImageButton thirdButton, ImageButton fourthButton, TextView titleText) {
        super(bindingComponent, root, firstButton, secondButton, thirdButton, fourthButton);
        this.titleText = titleText;
    }

    @Override
    protected void executeBindings() {
        long flags;
        // Reading and clearing under one lock means an invalidateAll arriving after this point
        // sets the flag again and triggers another pass, instead of being wiped.
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }
        // A pass with no dirty flag leaves the listeners as they are.
        if (flags != 0L) {
            firstButton.setOnClickListener(null);
            secondButton.setOnClickListener(null);
            thirdButton.setOnClickListener(null);
            fourthButton.setOnClickListener(null);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 1 is the only flag this binding uses.
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so no change asks for a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // false tells the caller the variable id is not accepted, as this layout declares none.
        return false;
    }

    /** ViewDataBinding.mapBindings, open to the module's mapper. */
    public static Object[] mapBindings(DataBindingComponent component, View root, int numBindings, IncludedLayouts includes, SparseIntArray viewsWithIds) {
        return ViewDataBinding.mapBindings(component, root, numBindings, includes, viewsWithIds);
    }

    static {
        VIEW_IDS.put(R.id.title_tv, 5);
    }
}
