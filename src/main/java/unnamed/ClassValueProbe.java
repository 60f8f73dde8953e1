/*
 * Sets probeResult once, at class load, to 1 if java.lang.ClassValue can be loaded and to 0 if the
 * lookup throws anything.
 */
package unnamed;

public final class ClassValueProbe {

    public static final int probeResult;

    static {
        Object probe;
        try {
            probe = Class.forName("java.lang.ClassValue");
        } catch (Throwable th) {
            probe = Outcomes.failure(th);
        }
        if (!(probe instanceof Outcome.Failure)) {
            probe = Boolean.TRUE;
        }
        Boolean available = (Boolean) (probe instanceof Outcome.Failure ? Boolean.FALSE : probe);
        probeResult = available ? 1 : 0;
    }
}
