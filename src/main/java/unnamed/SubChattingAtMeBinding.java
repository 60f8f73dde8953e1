/*
 * A data binding for the chat screen's at_me part that binds no variables: the constructor maps
 * the root's views and passes them to ChattingIncludeBinding, and its only state is a dirty flag
 * that invalidateAll raises and executeBindings clears.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.garrorio.wowtalkbiz.R;

public class SubChattingAtMeBinding extends ChattingIncludeBinding {
    /**
     * Maps each view id to its slot in the array mapBindings fills: 1 for the icon and 2 for the
     * text, matching the casts in the constructor; slot 0 is not keyed here.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.at_me_icon, 1);
        sViewsWithIds.put(R.id.at_me_text, 2);
    }

    public long mDirtyFlags;

    public SubChattingAtMeBinding(Object bindingComponent, View root) {
        // 3 is the size of the views array, slots 0 to 2.
        this(bindingComponent, root, mapBindings(null, root, 3, null, sViewsWithIds));
    }

    private SubChattingAtMeBinding(Object bindingComponent, View root, Object[] views) {
        super(bindingComponent, root, (ImageView) views[1], (RelativeLayout) views[0], (TextView) views[2]);
        // Tags the root with this binding, so data binding can find the binding from the view
        // later.
        setRootTag(root);
    }

    public static SubChattingAtMeBinding bind(View root) {
        return new SubChattingAtMeBinding(null, root);
    }

    @Override
    protected void executeBindings() {
        mDirtyFlags = 0L;
    }

    @Override
    public boolean hasPendingBindings() {
        // With no variables, a rebind is pending only between invalidateAll and the next
        // executeBindings.
        return mDirtyFlags != 0L;
    }

    @Override
    public void invalidateAll() {
        mDirtyFlags = 1L;
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observable fields or variables, so every id is refused with false.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }
}
