/*
 * Callback that takes no arguments and returns nothing, run only for its side effects.
 */
package unnamed;

public interface Action {
    void run();
}
