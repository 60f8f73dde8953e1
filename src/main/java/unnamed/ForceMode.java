/*
 * Three force modes; FORCE_NONE is first, so its ordinal is 0.
 */
package unnamed;

public enum ForceMode {
    FORCE_NONE,
    FORCE_SQUARE,
    FORCE_RECTANGLE
}
