/*
 * Holds a volatile ready flag and a volatile ProtoMessage reference.
 */
package unnamed;

public class LazyValue2 {

    public volatile boolean ready;

    public volatile ProtoMessage holder;

    public LazyValue2() {
    }
}
