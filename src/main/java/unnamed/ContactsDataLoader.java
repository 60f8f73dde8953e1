/*
 * An interface with one no-argument load method that returns nothing.
 */
package unnamed;

public interface ContactsDataLoader {
    void load();
}
