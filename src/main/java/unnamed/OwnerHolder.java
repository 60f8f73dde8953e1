package unnamed;

/**
 * A callback that keeps the object it reports to: ActionRunnable (mode 3) reads the search result
 * adapter back from its contact lookup callback as this owner.
 */
public class OwnerHolder {
    public final Object owner;

    public OwnerHolder(Object owner) {
        this.owner = owner;
    }
}
