/*
 * Deprecated base for resource sources that adds an abstract validity check.
 */
package unnamed;

@Deprecated
public abstract class ResourceHolder<ResourceT> implements ResourceSource<ResourceT> {
    public abstract boolean isValid();
}
