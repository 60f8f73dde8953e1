/*
 * Unchecked exception that can be built from a message, a cause, or both.
 */
package unnamed;

public class WrapperException extends RuntimeException {
    /**
     * The fixed id keeps serialized instances compatible.
     */
    static final long serialVersionUID = -4086729973971783390L;

    public WrapperException(String str) {
        super(str);
    }

    public WrapperException(String str, Throwable th) {
        super(str, th);
    }

    public WrapperException(Throwable th) {
        super(th);
    }
}
