/*
 * Abstract base combining parcel framing, delegated result writing and transition propagation.
 * writeSerializable and writeMap forward to the subclass's getDelegate. writeValue and readValue
 * wrap subclass-defined writeToParcel and readFromParcel with a leading int marker. toString
 * renders SQL details when mode is 1.
 */
package unnamed;

import android.os.Parcel;
import android.view.ViewGroup;

import androidx.transition.Transition;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public abstract class VisibilityPropagation implements ResultWriter, TransitionPropagationPolicy {
    /**
     * Keys of the values this propagation stores; getVisibilityCenter reads the second key.
     */
    public static final String[] PROPAGATION_PROPERTIES = {"android:visibilityPropagation:visibility",
            "android:visibilityPropagation:center"};
    /**
     * Selects the toString format; only 1 has its own case.
     */
    public final int mode;

    public VisibilityPropagation(int mode) {
        this.mode = mode;
    }

    @Override
    public void writeSerializable(Serializable serializable) {
        getDelegate().writeSerializable(serializable);
    }

    @Override
    public void writeValue(Object value, Parcel to) {
        // Writes -1 for null, otherwise 1 and then the value; readValue must consume the same
        // marker first to stay aligned.
        if (value == null) {
            to.writeInt(-1);
        } else {
            to.writeInt(1);
            writeToParcel(value, to);
        }
    }

    /**
     * Returns center[i] from the stored center array, or -1 when the state is null or has no
     * center entry.
     */
    public static int getVisibilityCenter(TransitionState values, int i) {
        int[] center;
        if (values != null && (center = (int[]) values.values.get("android:visibilityPropagation:center")) != null) {
            return center[i];
        }
        return -1;
    }

    public Object readValue(Parcel from) {
        // Any marker other than -1 leads to a read, so the 1 written by writeValue is not itself
        // checked.
        return from.readInt() == -1 ? null : readFromParcel(from);
    }

    @Override
    public void writeMap(String key, HashMap map) {
        getDelegate().writeMap(key, map);
    }

    public abstract long createAnimator(ViewGroup sceneRoot, Transition transition, TransitionState startValues, TransitionState endValues);

    public abstract Object getArgument(String key);

    public abstract ResultWriter getDelegate();

    public abstract boolean isTransitionRequired();

    public abstract Object readFromParcel(Parcel parcel);

    public boolean hasNoResult() {
        // True only when noResult is exactly Boolean.TRUE; null or any other value gives false.
        return Boolean.TRUE.equals(getArgument("noResult"));
    }

    public abstract String getSql();

    @Override
    public String toString() {
        switch (this.mode) {
            case 1:
                // Joins three parts with spaces, e.g. getSql "query", sql "SELECT 1" and arguments
                // [] give "query SELECT 1 []".
                return getSql() + " " + ((String) getArgument("sql")) + " " + ((List) getArgument("arguments"));
            default:
                return super.toString();
        }
    }

    public abstract void writeToParcel(Object value, Parcel to);
}
