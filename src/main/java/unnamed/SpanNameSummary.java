/*
 * Value object implementing SpanStore.SpanCounts with two count maps, one keyed by Object for
 * latency-sampled spans and one keyed by SpanStatus.Code for error-sampled spans, compared and
 * hashed by value.
 */
package unnamed;

import java.util.Map;

public final class SpanNameSummary extends SpanStore.SpanCounts {
  public final Map<Object, Integer> numbersOfLatencySampledSpans;
  public final Map<SpanStatus.Code, Integer> numbersOfErrorSampledSpans;

  public SpanNameSummary(
      Map<Object, Integer> numbersOfLatencySampledSpans,
      Map<SpanStatus.Code, Integer> numbersOfErrorSampledSpans) {
    // A null map throws NullPointerException naming the argument; the maps are stored as passed,
    // so later changes to them show through the getters.
    if (numbersOfLatencySampledSpans == null) {
      throw new NullPointerException("Null numbersOfLatencySampledSpans");
    }
    this.numbersOfLatencySampledSpans = numbersOfLatencySampledSpans;
    if (numbersOfErrorSampledSpans == null) {
      throw new NullPointerException("Null numbersOfErrorSampledSpans");
    }
    this.numbersOfErrorSampledSpans = numbersOfErrorSampledSpans;
  }

  @Override
  public Map<SpanStatus.Code, Integer> getErrorCounts() {
    return numbersOfErrorSampledSpans;
  }

  @Override
  public Map<Object, Integer> getLatencyCounts() {
    return numbersOfLatencySampledSpans;
  }

  @Override
  public String toString() {
    return "PerSpanNameSummary{"
        + "numbersOfLatencySampledSpans=" + numbersOfLatencySampledSpans + ", "
        + "numbersOfErrorSampledSpans=" + numbersOfErrorSampledSpans
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Compares through the SpanCounts getters, so any SpanCounts implementation holding equal maps
    // counts as equal, not only this class.
    if (o instanceof SpanStore.SpanCounts) {
      SpanStore.SpanCounts that = (SpanStore.SpanCounts) o;
      return (this.numbersOfLatencySampledSpans.equals(that.getLatencyCounts()))
           && (this.numbersOfErrorSampledSpans.equals(that.getErrorCounts()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    // Starting from 1, the result is ((1000003 ^ latencyHash) * 1000003) ^ errorHash, with int
    // overflow wrapping.
    h$ *= 1000003;
    h$ ^= numbersOfLatencySampledSpans.hashCode();
    h$ *= 1000003;
    h$ ^= numbersOfErrorSampledSpans.hashCode();
    return h$;
  }
}
