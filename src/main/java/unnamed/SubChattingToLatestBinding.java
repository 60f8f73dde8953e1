/*
 * A data binding for the chat screen's to_latest part with no variables: the constructor maps the
 * root's views and passes slot 0 to ChattingSecondIncludeBinding, and a single dirty flag tracks
 * whether a rebind is pending.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import org.garrorio.wowtalkbiz.R;

public class SubChattingToLatestBinding extends ChattingSecondIncludeBinding {
    /**
     * Gives to_latest_text slot 1 in the array mapBindings fills; slot 0, cast to RelativeLayout,
     * is not keyed here.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.to_latest_text, 1);
    }

    public long mDirtyFlags;

    public SubChattingToLatestBinding(Object bindingComponent, View root) {
        // 2 is the size of the views array, slots 0 and 1.
        this(bindingComponent, root, mapBindings(null, root, 2, null, sViewsWithIds));
    }

    private SubChattingToLatestBinding(Object bindingComponent, View root, Object[] views) {
        super(bindingComponent, root, (RelativeLayout) views[0]);
        // Tags the root with this binding, so data binding can find the binding from the view
        // later.
        setRootTag(root);
    }

    public static SubChattingToLatestBinding bind(View root) {
        return new SubChattingToLatestBinding(null, root);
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
        // Any nonzero flag marks a rebind as pending until executeBindings sets it back to 0.
        mDirtyFlags = 1L;
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // No variables exist, so each id is refused with false.
        return false;
    }
}
