/*
 * Contract for recording named durations, with a tag and reset.
 */
package unnamed;

public interface EventRecorder {
    void reset();

    String getTag();

    void record(long duration, String typeName);
}
