/*
 * Holds three values of independent types, with value equality, hashing and a text form. Two
 * triples are equal when their parts are pairwise equal, and nulls are allowed in any position.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class Triple<A, B, C> implements Serializable {
  public final A first;
  public final B second;
  public final C third;

  public Triple(A first, B second, C third) {
    this.first = first;
    this.second = second;
    this.third = third;
  }

  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    // The check uses the raw type, so triples with different type arguments can still be equal if
    // their parts are.
    if (!(other instanceof Triple)) {
      return false;
    }

    Triple other2 = (Triple) other;
    return
        Intrinsics.areEqual(this.first, other2.first) && Intrinsics.areEqual(this.second, other2.second) && Intrinsics.areEqual(this.third, other2.third);
  }

  public final int hashCode() {
    // Null parts count as 0. Example: part hashes 1, 2 and 3 give (1*31+2)*31+3 = 1026.
    int result = first == null ? 0 : first.hashCode();
    result = result * 31 + (second == null ? 0 : second.hashCode());
    return result * 31 + (third == null ? 0 : third.hashCode());
  }

  public final String toString() {
    return "(" + first + ", " + second + ", " + third + ')';
  }
}
