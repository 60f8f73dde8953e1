/*
 * Declares a Nameable type that also exposes a Descriptor2 content value.
 */
package unnamed;

public interface ValueProvider extends Nameable {
    Descriptor2 getContent();
}
