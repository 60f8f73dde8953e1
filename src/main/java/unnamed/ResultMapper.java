package unnamed;

/**
 * Converts a resource of one type into a resource of another type.
 *
 * @param <Z> the type of the resource being transformed.
 * @param <R> the type of the resource that will be returned.
 */
public interface ResultMapper<Z, R> {
    /**
     * Maps the resource to type R; the options accompany each call.
     */
    DecodedResource<R> transform(DecodedResource<Z> resource, ResourceOptions options);
}
