/*
 * Data binding for the title bar. Both constructors look up the back button, the left button, the
 * two right buttons and the title text in the root view, then pass them to the base binding.
 * setClickListener keeps one listener and attaches it to all four button fields, so a single
 * handler tells the buttons apart by view. The only binding state is the dirty flag: invalidateAll
 * sets it and requests a rebind, executeBindings clears it, and hasPendingBindings reports it.
 */
package unnamed;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import org.garrorio.wowtalkbiz.R;

public final class ToolbarBindingImpl extends ToolbarBinding {
    public long mDirtyFlags;

    public ToolbarBindingImpl(Object bindingComponent, View root) {
        super(bindingComponent, root, (ImageButton) root.findViewById(R.id.title_back_btn),
                (ImageButton) root.findViewById(R.id.title_left_btn),
                (ImageButton) root.findViewById(R.id.title_right_1_btn),
                (ImageButton) root.findViewById(R.id.title_right_2_btn),
                (TextView) root.findViewById(R.id.title_tv));
    }

    public static ToolbarBindingImpl bind(View root) {
        return new ToolbarBindingImpl(null, root);
    }

    public ToolbarBindingImpl(View root) {
        super(null, root, root.findViewById(R.id.title_back_btn), root.findViewById(R.id.title_left_btn),
                root.findViewById(R.id.title_right_1_btn), root.findViewById(R.id.title_right_2_btn),
                root.findViewById(R.id.title_tv));
    }

    @Override
    public void setClickListener(View.OnClickListener onClickListener) {
        clickListener = onClickListener;
        firstButton.setOnClickListener(onClickListener);
        secondButton.setOnClickListener(onClickListener);
        thirdButton.setOnClickListener(onClickListener);
        fourthButton.setOnClickListener(onClickListener);
    }

    @Override
    public void setSelected(Boolean bool) {
        enabled = bool;
        // Boolean.TRUE.equals keeps a null flag from unboxing, and null leaves the fourth button
        // unselected.
        fourthButton.setSelected(Boolean.TRUE.equals(bool));
    }

    @Override
    protected void executeBindings() {
        mDirtyFlags = 0L;
    }

    @Override
    public boolean hasPendingBindings() {
        return mDirtyFlags != 0L;
    }

    @Override
    public void invalidateAll() {
        mDirtyFlags = 1L;
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so a change is never reported as handled.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // No variable id is known here, so every id, with any value, reports false.
        return false;
    }
}
