/*
 * Drawable container that shows the child whose state set matches the current state, falling back
 * to the child matching StateSet.WILD_CARD. The per-child state sets live in a StateListState.
 * Drawables built from the same constant state share it until mutate gives one of them its own
 * copy.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.StateSet;

public class StateDrawable extends DrawableContainerBase {
    public boolean mutated;
    public StateListState stateListState;

    /**
     * Leaves stateListState null, so setConstantState must run before onStateChange or mutate,
     * which both dereference it.
     */
    public StateDrawable() {
    }

    public StateDrawable(StateListState stateListState, Resources resources) {
        setConstantState(new StateListState(stateListState, this, resources));
        // Selects the initial child for the current state.
        onStateChange(getState());
    }

    @Override
    public final void applyTheme(Resources.Theme theme) {
        super.applyTheme(theme);
        onStateChange(getState());
    }

    public StateListState cloneConstantState() {
        return new StateListState(this.stateListState, this, null);
    }

    @Override
    public DrawableContainerBase.ContainerState newConstantState() {
        return cloneConstantState();
    }

    @Override
    public void setConstantState(DrawableContainerBase.ContainerState drawableContainerState) {
        this.containerState = drawableContainerState;
        int i = this.currentIndex;
        // A negative currentIndex means no child is selected, so none is fetched.
        if (i >= 0) {
            Drawable drawable = drawableContainerState.getChild(i);
            this.currentDrawable = drawable;
            if (drawable != null) {
                initDrawable(drawable);
            }
        }
        this.lastDrawable = null;
        // A container state of another type leaves stateListState unchanged.
        if (drawableContainerState instanceof StateListState) {
            this.stateListState = (StateListState) drawableContainerState;
        }
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    public Drawable mutate() {
        // The flag makes the copy happen once, and later calls return this without copying again.
        if (!this.mutated) {
            super.mutate();
            this.stateListState.cloneStateSets();
            this.mutated = true;
        }
        return this;
    }

    @Override
    public boolean onStateChange(int[] iArr) {
        boolean onStateChange = super.onStateChange(iArr);
        int indexOfStateSet = this.stateListState.indexOfStateSet(iArr);
        // When no set matches the state, the first child whose set matches the wildcard is used,
        // or -1 if none does.
        if (indexOfStateSet < 0) {
            indexOfStateSet = this.stateListState.indexOfStateSet(StateSet.WILD_CARD);
        }
        // Reports a change if either the superclass or the new selection did.
        if (!selectDrawable(indexOfStateSet) && !onStateChange) {
            return false;
        }
        return true;
    }

    public static class StateListState extends DrawableContainerBase.ContainerState {
        public int[][] stateSets;

        public StateListState(StateListState stateListState, StateDrawable stateDrawable, Resources resources) {
            super(stateListState, stateDrawable, resources);
            if (stateListState != null) {
                // Shares the source's outer array rather than copying it; cloneStateSets copies it
                // when needed.
                this.stateSets = stateListState.stateSets;
            } else {
                this.stateSets = new int[this.drawables.length][];
            }
        }

        @Override
        public void cloneStateSets() {
            int[][] iArr = this.stateSets;
            int[][] iArr2 = new int[iArr.length][];
            // Copies each inner array so later edits no longer reach other drawables, and null
            // entries stay null.
            for (int length = iArr.length - 1; length >= 0; length--) {
                int[][] iArr3 = this.stateSets;
                iArr2[length] = iArr3[length] != null ? (int[]) iArr3[length].clone() : null;
            }
            this.stateSets = iArr2;
        }

        public final int indexOfStateSet(int[] iArr) {
            int[][] iArr2 = this.stateSets;
            // Scans only the first childCount entries and returns the first match, so child order
            // sets priority. With child 0 {pressed} and child 1 {}, a pressed state picks 0 and
            // any other state picks 1.
            int i = this.childCount;
            for (int i2 = 0; i2 < i; i2++) {
                if (StateSet.stateSetMatches(iArr2[i2], iArr)) {
                    return i2;
                }
            }
            return -1;
        }

        @Override
        public Drawable newDrawable() {
            return new StateDrawable(this, null);
        }

        @Override
        public Drawable newDrawable(Resources resources) {
            return new StateDrawable(this, resources);
        }
    }
}
