/*
 * TimedItemBase built from a builder plus a time-since-boot value, adding nothing else.
 */
package unnamed;

public final class TimestampedItem extends TimedItemBase {

    public TimestampedItem(TimedItemBase.Builder builder, long timeSinceBoot) {
        super(builder, timeSinceBoot);
    }
}
