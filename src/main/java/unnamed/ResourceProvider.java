/*
 * Marker interface that adds nothing to BaseProvider and gives implementations a distinct type.
 */
package unnamed;

public interface ResourceProvider extends BaseProvider {
}
