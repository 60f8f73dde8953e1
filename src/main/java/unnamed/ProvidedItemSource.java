/*
 * Subclasses supply a ProvidedItem each time provide is called.
 */
package unnamed;

public abstract class ProvidedItemSource {
    public abstract ProvidedItem provide();
}
