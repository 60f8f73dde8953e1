/*
 * A ClassCastException subtype that carries only the given message.
 */
package unnamed;

public final class CastFailureException extends ClassCastException {

    public CastFailureException(String message) {
      super(message);
    }

}
