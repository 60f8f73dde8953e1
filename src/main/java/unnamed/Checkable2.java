/*
 * Declares a single boolean query, isActive, for implementers to answer.
 */
package unnamed;

public interface Checkable2 {
    boolean isActive();
}
