/*
 * Declares an abstract holder whose only nested subclass, Builder, creates its own
 * EmptySpanSampling instance when constructed.
 */
package unnamed;

public abstract class ConfigHolder3 {

    public static final class Builder extends ConfigHolder3 {
        public final SpanSampling.EmptySpanSampling builder = new SpanSampling.EmptySpanSampling();
    }
}
