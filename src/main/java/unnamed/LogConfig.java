/*
 * Holds one shared ConsoleLogger in a static field, null until assigned.
 */
package unnamed;

public final class LogConfig {
    public static ConsoleLogger instance;
}
