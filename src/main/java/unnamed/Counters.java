/*
 * Plain mutable holder of two int and two long counters, with no logic.
 */
package unnamed;

public final class Counters {
    public int hitCount;
    public long lastAccess;
    public int size;
    public long timestamp;
}
