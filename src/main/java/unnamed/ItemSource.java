/*
 * Abstract source that decides whether it accepts an item and returns that item's targets.
 */
package unnamed;

public abstract class ItemSource<F> {
    public abstract Continuation2[] getTargets(SourceItem item);

    public abstract boolean accepts(SourceItem item);
}
