/*
 * An event that carries one integer type and nothing else.
 */
package unnamed;

public final class VersionEvent {
    public int type;
}
