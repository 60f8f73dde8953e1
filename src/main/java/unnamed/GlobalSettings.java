/*
 * Holds one process-wide mutable switch, enabled by default.
 */
package unnamed;

public final class GlobalSettings {
    public static boolean enabled = true;
}
