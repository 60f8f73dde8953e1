/*
 * Contract that rates overridability for two ClassInfo values and a Descriptor, and reports which
 * kinds of result its caller should keep.
 */
package unnamed;

public interface OverrideChecker {
    ResultFilter getFilter();

    OverridabilityResult getOverridability(ClassInfo classInfo, ClassInfo classInfo2, Descriptor descriptor);

    public enum OverridabilityResult {
        OVERRIDABLE,
        CONFLICT,
        INCOMPATIBLE,
        UNKNOWN
    }

    public enum ResultFilter {
        CONFLICTS_ONLY,
        SUCCESS_ONLY,
        BOTH
    }
}
