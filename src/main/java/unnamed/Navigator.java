/*
 * A node that also exposes a source element through getNavigator.
 */
package unnamed;

public interface Navigator extends Node {
    SourceElement getNavigator();
}
