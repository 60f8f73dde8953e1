/*
 * Pairs a Tag with a signed offset; the text form prefixes any nonzero offset, so offset -2 gives
 * "-2" followed by the tag's text, while offset 0 gives the tag alone.
 */
package unnamed;

public final class ValueTag {
  public final int offset;
  public final Tag tag;

  public ValueTag(final int offset, final Tag tag) {
    // Offsets outside -53 to 53 and a null tag are rejected.
    if (-53 > offset || 53 < offset || null == tag) {
      throw new IllegalArgumentException();
    }
    this.offset = offset;
    this.tag = tag;
  }

  public final String describe() {
    final Tag tag = this.tag;
    final int offset = this.offset;
    return (0 != offset) ? String.valueOf(offset) + tag : tag.toString();
  }

  @Override
  public final boolean equals(final Object o) {
    if(!(o instanceof ValueTag)) {
      return false;
    }
    final ValueTag other = (ValueTag) o;
    // Tags are compared by identity.
    return this.offset == other.offset && this.tag == other.tag;
  }

  @Override
  public final int hashCode() {
    return offset ^ (tag.hashCode() * 53);
  }

  @Override
  public final String toString() {
    return describe();
  }
}
