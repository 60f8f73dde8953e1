package unnamed;

/**
 * Adds only constructors over WrapperException, taking a message, a cause, or both.
 */
public final class ReportingException extends WrapperException {
    private static final long serialVersionUID = 1L;

    public ReportingException(String detailMessage) {
        super(detailMessage);
    }

    public ReportingException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public ReportingException(Throwable throwable) {
        super(throwable);
    }
}
