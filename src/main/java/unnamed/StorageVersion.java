/*
 * Names the two storage versions, OLD and NEW, with OLD first in ordinal order.
 */
package unnamed;

public enum StorageVersion {
    OLD, NEW
}
