/*
 * Immutable value holding three clock readings, equal to any BaseStartupTime that carries the same
 * three values.
 */
package unnamed;

public final class StartupTime extends BaseStartupTime {
  public final long epochMillis;
  public final long elapsedRealtime;
  public final long uptimeMillis;

  public StartupTime(long epochMillis, long elapsedRealtime, long uptimeMillis) {
    this.epochMillis = epochMillis;
    this.elapsedRealtime = elapsedRealtime;
    this.uptimeMillis = uptimeMillis;
  }

  @Override
  public final long getEpochMillis() {
    return epochMillis;
  }

  @Override
  public final long getElapsedRealtime() {
    return elapsedRealtime;
  }

  @Override
  public final long getUptimeMillis() {
    return uptimeMillis;
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Compares through the getters, so a different BaseStartupTime subclass with equal readings
    // counts as equal.
    if (o instanceof BaseStartupTime) {
      BaseStartupTime that = (BaseStartupTime) o;
      return this.epochMillis == that.getEpochMillis()
          && this.elapsedRealtime == that.getElapsedRealtime()
          && this.uptimeMillis == that.getUptimeMillis();
    }
    return false;
  }

  @Override
  public final int hashCode() {
    long h1 = this.epochMillis;
    int h = 1;
    // Each long is folded to an int by XORing its high and low halves, then mixed in with the
    // multiplier 1000003. Example: epochMillis 1 folds to 1, giving h = 1000003 ^ 1 = 1000002.
    h = h * 1000003 ^ (int) (h1 ^ (h1 >>> 32));
    long h2 = this.elapsedRealtime;
    h = h * 1000003 ^ (int) (h2 ^ (h2 >>> 32));
    long h3 = this.uptimeMillis;
    h = h * 1000003 ^ (int) (h3 ^ (h3 >>> 32));
    return h;
  }

  @Override
  public final String toString() {
    return "StartupTime{"
        + "epochMillis="
        + epochMillis
        + ", elapsedRealtime="
        + elapsedRealtime
        + ", uptimeMillis="
        + uptimeMillis
        + "}";
  }
}
