/*
 * AutoValue value type bundling session settings, a timeout and the BufferPool returned by
 * getClock.
 */
package unnamed;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class SessionConfig {

  public abstract SessionSettings getSettings();

  public abstract long getTimeout();

  public abstract BufferPool getClock();

}
