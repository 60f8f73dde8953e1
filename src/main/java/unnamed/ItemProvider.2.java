package unnamed;

/**
 * Source of a ProvidedItem. Each subclass decides what provide returns.
 */
public abstract class ItemProvider {
    public abstract ProvidedItem provide();
}
