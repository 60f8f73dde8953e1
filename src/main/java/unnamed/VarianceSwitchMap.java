/*
 * Builds a lookup from each Variance constant's ordinal to a fixed case number for switch
 * statements: INVARIANT is 1, IN is 2 and OUT is 3. Any other ordinal, or a constant missing at
 * run time, stays 0.
 */
package unnamed;

public final class VarianceSwitchMap {
    public static final int[] $SwitchMap$unnamed$Variance;

    static {
        int[] mapping = new int[Variance.values().length];
        try {
            mapping[Variance.INVARIANT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[Variance.IN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[Variance.OUT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$unnamed$Variance = mapping;
    }
}
