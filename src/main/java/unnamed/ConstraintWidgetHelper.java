/*
 * Pins a widget whose dimension behaviour is MATCH_PARENT between fixed start and end values, one
 * axis at a time, registering both with the tracker and storing the resulting size on the widget.
 * An axis is skipped when the container's behaviour on it is WRAP_CONTENT.
 */
package unnamed;

public final class ConstraintWidgetHelper {
    public static final boolean[] FLAGS = new boolean[3];

    public static void applyMatchParentConstraints(ru constraintWidgetContainer, Va0 tracker, qu constraintWidget) {
        // p and q are reset to -1 first, so after the call each is 2 only for an axis that was
        // handled here.
        constraintWidget.p = -1;
        constraintWidget.q = -1;
        qu.b dimensionBehaviour = constraintWidgetContainer.V[0];
        qu.b dimensionBehaviour2 = qu.b.WRAP_CONTENT;
        if (dimensionBehaviour != dimensionBehaviour2 && constraintWidget.V[0] == qu.b.MATCH_PARENT) {
            ju constraintAnchor = constraintWidget.K;
            int i = constraintAnchor.g;
            // Example: K.g = 8, u() = 400 and M.g = 16 give width = 384, so d records 8 and 384,
            // and X becomes 376, raised to e0 if e0 is larger.
            int width = constraintWidgetContainer.u() - constraintWidget.M.g;
            ju constraintAnchor2 = constraintWidget.M;
            constraintAnchor.i = tracker.k(constraintAnchor);
            constraintAnchor2.i = tracker.k(constraintAnchor2);
            tracker.d(constraintAnchor.i, i);
            tracker.d(constraintAnchor2.i, width);
            constraintWidget.p = 2;
            constraintWidget.b0 = i;
            int i2 = width - i;
            constraintWidget.X = i2;
            int i3 = constraintWidget.e0;
            if (i2 < i3) {
                constraintWidget.X = i3;
            }
        }
        if (constraintWidgetContainer.V[1] != dimensionBehaviour2 && constraintWidget.V[1] == qu.b.MATCH_PARENT) {
            ju constraintAnchor3 = constraintWidget.L;
            int i4 = constraintAnchor3.g;
            int height = constraintWidgetContainer.o() - constraintWidget.N.g;
            ju constraintAnchor4 = constraintWidget.N;
            constraintAnchor3.i = tracker.k(constraintAnchor3);
            constraintAnchor4.i = tracker.k(constraintAnchor4);
            tracker.d(constraintAnchor3.i, i4);
            tracker.d(constraintAnchor4.i, height);
            // Vertically, O also gets a tracker variable, fixed at d0 plus the top offset, when d0
            // is positive or j0 equals 8.
            if (constraintWidget.d0 > 0 || constraintWidget.j0 == 8) {
                ju constraintAnchor5 = constraintWidget.O;
                constraintAnchor5.i = tracker.k(constraintAnchor5);
                tracker.d(constraintWidget.O.i, constraintWidget.d0 + i4);
            }
            constraintWidget.q = 2;
            constraintWidget.c0 = i4;
            int i5 = height - i4;
            constraintWidget.Y = i5;
            int i6 = constraintWidget.f0;
            if (i5 < i6) {
                constraintWidget.Y = i6;
            }
        }
    }

    /**
     * True when every bit of i2 is set in i: hasFlag(6, 2) is true, hasFlag(4, 2) is false, and i2
     * = 0 always gives true.
     */
    public static final boolean hasFlag(int i, int i2) {
        return (i & i2) == i2;
    }
}
