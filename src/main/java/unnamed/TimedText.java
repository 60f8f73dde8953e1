/*
 * Mutable holder pairing a text with a long timestamp; the fields start as null and 0.
 */
package unnamed;

public final class TimedText {
    public String text;
    public long timestamp;
}
