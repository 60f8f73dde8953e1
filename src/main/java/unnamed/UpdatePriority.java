/*
 * Four levels in declared order, so ordinal runs from 0 for IMMEDIATE to 3 for LOW.
 */
package unnamed;

public enum UpdatePriority {
    IMMEDIATE,
    HIGH,
    NORMAL,
    LOW
}
