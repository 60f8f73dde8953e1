/*
 * Holds a single DefaultSettings, created when the class initializes and shared by every reader of
 * instance.
 */
package unnamed;

public final class SharedDefaults {

    public static final DefaultSettings instance = new DefaultSettings();
}
