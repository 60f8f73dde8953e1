/*
 * IllegalArgumentException whose stack trace drops every frame from ExceptionBase, so traces start
 * at the caller's code.
 */
package unnamed;

import java.util.ArrayList;

public final class TrimmedStackException extends IllegalArgumentException {

    public static final String HIDDEN_CLASS_NAME;

    static {
        // Frames are matched by exact class name, so frames from nested or subclasses of
        // ExceptionBase are kept.
        String name = ExceptionBase.class.getName();
        HIDDEN_CLASS_NAME = name;
    }
    public TrimmedStackException(String message) {
        super(message);
    }

    @Override
    public final synchronized java.lang.Throwable fillInStackTrace() {
        StackTraceElement[] stackTrace;
        // The full trace is captured first and then filtered; Throwable's constructor calls this
        // method, so trimming happens when the exception is created.
        super.fillInStackTrace();
        stackTrace = getStackTrace();

        ArrayList mtrace = new ArrayList();
        for (StackTraceElement stackTraceElement : stackTrace) {
            if (!stackTraceElement.getClassName().equals(HIDDEN_CLASS_NAME)) {
                mtrace.add(stackTraceElement);
            }
        }
        setStackTrace((StackTraceElement[]) mtrace.toArray(new StackTraceElement[0]));
        return this;
    }
}
