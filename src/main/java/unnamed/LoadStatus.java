/*
 * States of a load: not started, running, or finished with a result.
 */
package unnamed;

public enum LoadStatus {
    NONE,
    LOADING,
    LOAD_RESULT
}
