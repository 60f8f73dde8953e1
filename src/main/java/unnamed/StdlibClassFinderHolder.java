/*
 * Holds one shared ListJoiner, built once during class initialization from the name
 * StdlibClassFinder and the value 1.
 */
package unnamed;

public final class StdlibClassFinderHolder {
    public static final ListJoiner stdlibFinder;

    static {
        stdlibFinder = new ListJoiner("StdlibClassFinder", 1);
    }
}
