/*
 * An interface with one no-argument start method that returns nothing.
 */
package unnamed;

public interface ContactsController {
    void start();
}
