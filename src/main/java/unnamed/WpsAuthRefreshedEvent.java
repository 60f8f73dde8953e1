/*
 * An event with no fields; posting an instance is the whole signal.
 */
package unnamed;

public final class WpsAuthRefreshedEvent {
}
