/*
 * AutoValue value type with a name, a start time and an end time.
 */
package unnamed;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class TimeRange2 {

    public abstract String name();

    public abstract long startTime();

    public abstract long endTime();
}
