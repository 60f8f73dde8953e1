/*
 * Carries no data; an instance conveys only its type.
 */
package unnamed;

public final class ListChangedEvent {
}
