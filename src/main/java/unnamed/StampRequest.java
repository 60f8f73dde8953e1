/*
 * Carries one stamp together with the forced and hasTransition flags as a single value.
 */
package unnamed;

public final class StampRequest {
    public Stamp stamp;
    public boolean forced;
    public boolean hasTransition;
}
