/*
 * Deprecated marker interface typed by a Throwable subtype, with no members.
 */
package unnamed;

@Deprecated
public interface DeprecatedThrowable<T extends Throwable> {
}
