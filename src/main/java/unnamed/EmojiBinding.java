/*
 * Data-binding class for a layout with emoji text and count views that declares no bindable
 * variables. dirtyFlags tracks pending work: invalidateAll sets it to 1 and requests a rebind.
 * executeBindings clears it without updating any view, and hasPendingBindings reports whether it
 * is non-zero. Every read and write of dirtyFlags is synchronized on the instance.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import org.garrorio.wowtalkbiz.R;

public final class EmojiBinding extends ViewDataBinding {

    /**
     * Maps the emoji text and count view ids to their binding indices 1 and 2.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long dirtyFlags;

    static {
        sViewsWithIds.put(R.id.emoji_text, 1);
        sViewsWithIds.put(R.id.emoji_count, 2);
    }

    public EmojiBinding(Object obj, View view, int i) {
        super(obj, view, i);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean onFieldChange(int i, Object obj, int i2) {
        // No observable fields are bound, so a field change never triggers a rebind.
        return false;
    }

    /** No variables are declared, so none is accepted. */
    @Override
    public final boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }
}
