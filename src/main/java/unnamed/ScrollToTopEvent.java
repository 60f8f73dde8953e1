/*
 * An empty marker type: instances carry no data, so only the type itself conveys anything.
 */
package unnamed;

public final class ScrollToTopEvent {
}
