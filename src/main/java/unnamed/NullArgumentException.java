/*
 * NullPointerException subtype with a plain constructor and a message constructor.
 */
package unnamed;

public final class NullArgumentException extends NullPointerException {

    public NullArgumentException() {
    }

    public NullArgumentException(String s) {
        super(s);
    }

}
