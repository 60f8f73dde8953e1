/*
 * A connection state that can copy itself or produce a Chain for given ChainOptions.
 */
package unnamed;

public interface Chain extends ConnectionState {
    Chain copy();

    Chain withOptions(ChainOptions options);
}
