/*
 * Declares a single hook that derives a ModelLoader from a given ModelLoaderRegistry.
 */
package unnamed;

public interface ArgumentResolver<T, Y> {

    ModelLoader<T, Y> projectionFor(ModelLoaderRegistry registry);

}
