/*
 * Holds a message pattern and its arguments. When a throwable is passed, it is taken to be the
 * last argument and is left out of argArray.
 */
package unnamed;

public final class ParameterizedMessage {
    public final String messagePattern;
    public final Object[] argArray;

    static {
        new ParameterizedMessage(null, null, null);
    }

    public ParameterizedMessage(String messagePattern, Throwable throwable, Object[] arguments) {
        this.messagePattern = messagePattern;
        if (throwable == null) {
            this.argArray = arguments;
        } else if (arguments == null || arguments.length == 0) {
            throw new IllegalStateException("non-sensical empty or null argument array");
        } else {
            // the throwable is the last argument, keep only the ones before it
            int length = arguments.length - 1;
            Object[] trimmed = new Object[length];
            System.arraycopy(arguments, 0, trimmed, 0, length);
            this.argArray = trimmed;
        }
    }
}
