/*
 * Two-method logging interface, with a console implementation that prints "[LEVEL] message" to
 * standard output.
 */
package unnamed;

import java.util.logging.Level;

public interface Logger5 {

    final class ConsoleLogger implements Logger5 {
        @Override
        public final void logWithThrowable(Level level, String msg, Throwable throwable) {
            System.out.println("[" + level + "] " + msg);
            // The stack trace also goes to standard output, after the message line.
            throwable.printStackTrace(System.out);
        }

        @Override
        public final void log(Level level, String msg) {
            System.out.println("[" + level + "] " + msg);
        }
    }

    void logWithThrowable(Level level, String msg, Throwable throwable);

    void log(Level level, String msg);

}
