/*
 * Runtime exception that stores an error code and format arguments. getMessage builds the text
 * from ErrorMessages on each call rather than at construction.
 */
package unnamed;

public final class MessageParseException extends RuntimeException {
    private static final long serialVersionUID = -7230344536456543576L;
    public final Object[] formatArgs;
    public final Integer errorCode;

    public MessageParseException(int i, Object... objArr) {
        this.errorCode = Integer.valueOf(i);
        this.formatArgs = objArr;
    }

    @Override
    public final String getMessage() {
        return ErrorMessages.INSTANCE.getParseMessage(this.errorCode, this.formatArgs);
    }
}
