/*
 * Declares a final StringHolder subclass adding no members of its own.
 */
package unnamed;

public final class EmptyStringHolder extends StringHolder {

}
