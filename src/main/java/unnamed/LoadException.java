/*
 * Checked exception that adds no fields or constructors of its own.
 */
package unnamed;

public final class LoadException extends Exception {

}
