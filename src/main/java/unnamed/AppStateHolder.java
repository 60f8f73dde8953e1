/*
 * An empty final class with no fields, methods or state to hold.
 */
package unnamed;

public final class AppStateHolder {
}
