/*
 * Resolves a ResourceRef to its ResourceValue and exposes an Annotations2 value, on top of
 * ResourceProvider.
 */
package unnamed;

public interface ValueSource2 extends ResourceProvider {
    ResourceValue resolve(ResourceRef resourceRef);

    Annotations2 getValue();
}
