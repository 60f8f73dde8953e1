/*
 * A named item that exposes a source of Annotations and a sink Name.
 */
package unnamed;

public interface Provider extends Nameable {
    Annotations getSource();

    Name getSink();
}
