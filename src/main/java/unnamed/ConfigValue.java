/*
 * Holds a delta, a maximum allowed delay and a set of flags, and compares equal to any
 * Config.Value with the same three values.
 */
package unnamed;

import java.util.Set;

public final class ConfigValue extends Config.Value {
  public final long delta;
  public final long maxAllowedDelay;
  public final Set<Config.Flag> flags;

  public ConfigValue(long delta, long maxAllowedDelay, Set flags) {
    this.delta = delta;
    this.maxAllowedDelay = maxAllowedDelay;
    // The flags set is kept as the same reference, so a null set makes equals and hashCode throw
    // NullPointerException.
    this.flags = flags;
  }

  @Override
  public final long getDelta() {
    return delta;
  }

  @Override
  public final Set<Config.Flag> getFlags() {
    return flags;
  }

  @Override
  public final long getMaxAllowedDelay() {
    return maxAllowedDelay;
  }

  @Override
  public final boolean equals(Object other) {
    if (other == this) {
      return true;
    }
    if (!(other instanceof Config.Value)) {
      return false;
    }
    Config.Value value = (Config.Value) other;
    // Any Config.Value implementation is compared through its getters, so a different subclass
    // with matching values counts as equal.
    return this.delta == value.getDelta() && this.maxAllowedDelay == value.getMaxAllowedDelay() && this.flags.equals(value.getFlags());
  }

  @Override
  public int hashCode() {
    long deltaBits = this.delta;
    long delayBits = this.maxAllowedDelay;
    // Each long is folded to an int by XORing its high and low halves, then mixed in the order
    // delta, delay, flags using multiplier 1000003.
    return ((((((int) (deltaBits ^ (deltaBits >>> 32))) ^ 1000003) * 1000003) ^ ((int) ((delayBits >>> 32) ^ delayBits))) * 1000003) ^ this.flags.hashCode();
  }

  @Override
  public String toString() {
    return "ConfigValue{delta=" + this.delta + ", maxAllowedDelay=" + this.maxAllowedDelay + ", flags=" + this.flags + "}";
  }

}
