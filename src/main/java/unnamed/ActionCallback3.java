/*
 * Callback contract with a single no-argument run method that returns nothing.
 */
package unnamed;

public interface ActionCallback3 {
    void run();
}
