/*
 * A mutable event carrying a type, a timestamp and a group id.
 */
package unnamed;

public final class TempGroupIconEvent {
    public int type;
    public long timestamp;
    public String groupId;
}
