/*
 * A checked exception with no members of its own, marked deprecated.
 */
package unnamed;

@Deprecated
public final class DeprecatedException extends Exception {
}
