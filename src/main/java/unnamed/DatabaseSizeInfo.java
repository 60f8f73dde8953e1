/*
 * Holds two immutable long values, a database size and a maximum size, fixed at construction.
 */
package unnamed;

public final class DatabaseSizeInfo {
    public final long databaseSize;
    public final long maxSize;

    public DatabaseSizeInfo(long databaseSize, long maxSize) {
        this.databaseSize = databaseSize;
        this.maxSize = maxSize;
    }
}
