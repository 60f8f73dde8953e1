/*
 * AutoValue value type holding a Context, a key, and primary and secondary ApiConfig values.
 */
package unnamed;

import android.content.Context;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class PreferenceConfig {

  public abstract Context getContext();

  public abstract String getKey();

  public abstract ApiConfig getPrimary();

  public abstract ApiConfig getSecondary();

}
