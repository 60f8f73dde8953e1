/*
 * Models one attachment point of a layout widget and its link to a target anchor on another
 * widget. connectWithMargins checks the pair with isValidConnection, stores the target and the
 * margins, and adds this anchor to the target's dependents set; reset undoes that link.
 * notifyDependents and hasWrapContentDependent walk the dependents set. getMargin chooses between
 * the normal margin and the gone margin based on visibility, and a solved position can be stored
 * with setFinalValue and read back with getFinalValue.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public final class ConstraintAnchor {
    public final ConstraintWidget owner;
    public final AnchorType type;

    public SolverVariable solverVariable;
    public ConstraintAnchor target;

    /**
     * Anchors that point at this one. The set is created on first connection and set back to null
     * once it is empty, so readers must handle null.
     */
    public HashSet<ConstraintAnchor> dependents = null;
    public int margin = 0;
    /**
     * Integer.MIN_VALUE means no gone margin is set, and getMargin then falls back to margin.
     */
    public int goneMargin = Integer.MIN_VALUE;

    public boolean hasFinalValue;

    public int finalValue;

    public ConstraintAnchor(ConstraintWidget owner, AnchorType type) {
        this.owner = owner;
        this.type = type;
    }

    public final void connect(ConstraintAnchor constraintAnchor, int margin) {
        // Passes Integer.MIN_VALUE as the gone margin and does not force the link, so a link is
        // made only when isValidConnection accepts it.
        connectWithMargins(constraintAnchor, margin, Integer.MIN_VALUE, false);
    }

    public final boolean connectWithMargins(ConstraintAnchor constraintAnchor, int margin, int goneMargin, boolean forceConnection) {
        // A null target disconnects: reset clears the link and the margins, and the call still
        // reports success.
        if (constraintAnchor == null) {
            reset();
            return true;
        }
        // forceConnection skips the type check, so callers can link pairs that isValidConnection
        // would refuse, such as LEFT to TOP.
        if (!forceConnection && !isValidConnection(constraintAnchor)) {
            return false;
        }
        this.target = constraintAnchor;
        if (constraintAnchor.dependents == null) {
            constraintAnchor.dependents = new HashSet<>();
        }
        HashSet<ConstraintAnchor> hashSet = this.target.dependents;
        if (hashSet != null) {
            hashSet.add(this);
        }
        this.margin = margin;
        this.goneMargin = goneMargin;
        return true;
    }

    /**
     * Passes the owner widget of each dependent anchor to ConstraintGroups.getOrCreateWidgetGroup
     * with the same dimension, list and group, so widgets hanging off this anchor are grouped
     * along with it.
     */
    public final void notifyDependents(int dimension, WidgetGroup groupToAdd, ArrayList set) {
        HashSet<ConstraintAnchor> hashSet = this.dependents;
        if (hashSet != null) {
            Iterator<ConstraintAnchor> it = hashSet.iterator();
            while (it.hasNext()) {
                ConstraintWidget constraintWidget = it.next().owner;
                ConstraintGroups.getOrCreateWidgetGroup(constraintWidget, dimension, set, groupToAdd);
            }
        }
    }

    public final int getFinalValue() {
        // Returns 0 while no value has been set, so a solved value of 0 can only be told apart
        // from an unset one by checking hasFinalValue.
        if (!this.hasFinalValue) {
            return 0;
        }
        return this.finalValue;
    }

    public final int getMargin() {
        // An owner with visibility 8 adds no margin. Otherwise a set gone margin is used only when
        // the target's owner has visibility 8. For example, with margin 16 and goneMargin 4, a
        // target at visibility 8 gives 4 and any other target gives 16.
        if (this.owner.visibility == 8) {
            return 0;
        }
        int goneMargin = this.goneMargin;
        if (goneMargin != Integer.MIN_VALUE) {
            ConstraintAnchor constraintAnchor = this.target;
            if (constraintAnchor != null && constraintAnchor.owner.visibility == 8) {
                return goneMargin;
            }
        }
        return this.margin;
    }

    // Returns the owner's anchor on the opposite side, or null for types without one.
    public final ConstraintAnchor getAnchorOfType() {
        switch (this.type) {
            case CENTER:
            case BASELINE:
            case CENTER_X:
            case CENTER_Y:
            case NONE:
                return null;
            case LEFT:
                return this.owner.right;
            case RIGHT:
                return this.owner.left;
            case TOP:
                return this.owner.bottom;
            case BOTTOM:
                return this.owner.top;
            default:
                throw new AssertionError(this.type.name());
        }
    }

    /**
     * True when some dependent's opposite-side anchor is itself connected, that is, when a widget
     * attached here is also constrained on its other side.
     */
    public final boolean hasWrapContentDependent() {
        HashSet<ConstraintAnchor> hashSet = this.dependents;
        if (hashSet == null) {
            return false;
        }
        Iterator<ConstraintAnchor> it = hashSet.iterator();
        while (it.hasNext()) {
            if (it.next().getAnchorOfType().isConnected()) {
                return true;
            }
        }
        return false;
    }

    public final boolean isConnected() {
        return this.target != null;
    }

    public final boolean isValidConnection(ConstraintAnchor constraintAnchor) {
        if (constraintAnchor == null) {
            return false;
        }
        AnchorType anchorType = this.type;
        ConstraintWidget constraintWidget = constraintAnchor.owner;
        AnchorType anchorType2 = constraintAnchor.type;
        // A pair of the same type is accepted, except BASELINE to BASELINE, which needs both
        // widgets to have a baseline.
        if (anchorType2 == anchorType) {
            return anchorType != AnchorType.BASELINE || (constraintWidget.hasBaseline && this.owner.hasBaseline);
        }
        switch (anchorType) {
            case CENTER:
                // CENTER links to every other type except BASELINE, CENTER_X and CENTER_Y.
                return (anchorType2 == AnchorType.BASELINE || anchorType2 == AnchorType.CENTER_X || anchorType2 == AnchorType.CENTER_Y) ? false : true;
            case LEFT:
            case RIGHT:
                boolean isHorizontal = anchorType2 == AnchorType.LEFT || anchorType2 == AnchorType.RIGHT;
                // Horizontal sides accept LEFT or RIGHT targets, and a Guideline target also
                // accepts CENTER_X. RIGHT to another widget's LEFT passes, while RIGHT to TOP
                // fails.
                return constraintWidget instanceof Guideline ? isHorizontal || anchorType2 == AnchorType.CENTER_X : isHorizontal;
            case TOP:
            case BOTTOM:
                boolean isVertical = anchorType2 == AnchorType.TOP || anchorType2 == AnchorType.BOTTOM;
                return constraintWidget instanceof Guideline ? isVertical || anchorType2 == AnchorType.CENTER_Y : isVertical;
            case BASELINE:
                // BASELINE accepts anything except LEFT and RIGHT, so TOP, BOTTOM and CENTER pass.
                return (anchorType2 == AnchorType.LEFT || anchorType2 == AnchorType.RIGHT) ? false : true;
            case CENTER_X:
            case CENTER_Y:
            case NONE:
                return false;
            default:
                throw new AssertionError(anchorType.name());
        }
    }

    public final void reset() {
        HashSet<ConstraintAnchor> hashSet;
        ConstraintAnchor constraintAnchor = this.target;
        // Removes this anchor from the old target's set, and sets that set to null once it is
        // empty, so the target no longer lists the dropped link.
        if (constraintAnchor != null && (hashSet = constraintAnchor.dependents) != null) {
            hashSet.remove(this);
            if (this.target.dependents.size() == 0) {
                this.target.dependents = null;
            }
        }
        this.dependents = null;
        this.target = null;
        this.margin = 0;
        this.goneMargin = Integer.MIN_VALUE;
        // Clears the stored solved value, so getFinalValue returns 0 until setFinalValue runs
        // again.
        this.hasFinalValue = false;
        this.finalValue = 0;
    }

    public final void createSolverVariable() {
        SolverVariable solverVariable = this.solverVariable;
        // Reuses an existing variable by resetting it instead of allocating a new one on each
        // call.
        if (solverVariable == null) {
            this.solverVariable = new SolverVariable(SolverVariable.Type.UNRESTRICTED);
        } else {
            solverVariable.reset();
        }
    }

    public final void setFinalValue(int value) {
        this.finalValue = value;
        this.hasFinalValue = true;
    }

    @Override
    public final String toString() {
        return this.owner.debugName + ":" + this.type.toString();
    }

    public enum AnchorType {
        NONE,
        LEFT,
        TOP,
        RIGHT,
        BOTTOM,
        BASELINE,
        CENTER,
        CENTER_X,
        CENTER_Y
    }
}
