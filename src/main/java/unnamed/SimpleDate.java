/*
 * Year, month and day value that orders, compares and hashes dates by packing them into a single
 * int.
 */
package unnamed;

public class SimpleDate implements CalendarDate {
  public final int year;
  public final int month;
  public final int day;

  public SimpleDate(final int year, final int month, final int day) {
    this.year = year;
    this.month = month;
    this.day = day;
  }

  @Override
  public final int getMonth() {
    return this.month;
  }

  @Override
  public final boolean equals(final Object obj) {
    if(!(obj instanceof CalendarDate)) {
      return false;
    }
    return 0 == this.compareTo((CalendarDate) obj);
  }

  @Override
  public final int compareTo(final CalendarDate other) {
    // Day occupies the low 5 bits, month starts at bit 5 and year at bit 9; e.g. 2024-03-15 packs
    // to 15 + 96 + 1036288 = 1036399.
    final int thisValue = this.day + (this.month << 5) + (this.year << 9);
    final int otherValue = other.getDay() + (other.getMonth() << 5) + (other.getYear() << 9);

    if(thisValue != otherValue) {
      return thisValue - otherValue;
    }

    // On equal dates a plain date sorts before a CalendarDateTime, and two plain dates compare
    // equal.
    if(!(this instanceof CalendarDateTime)) {
      return (other instanceof CalendarDateTime) ? -1 : 0;
    }
    final CalendarDateTime thisExt = (CalendarDateTime) this;

    if(!(other instanceof CalendarDateTime)) {
      return 1;
    }
    final CalendarDateTime otherExt = (CalendarDateTime) other;

    // Seconds take the low 6 bits, minutes start at bit 6 and hours at bit 12.
    final int thisExtValue = thisExt.getSecond() + (thisExt.getMinute() << 6) + (thisExt.getHour() << 12);
    final int otherExtValue = otherExt.getSecond() + (otherExt.getMinute() << 6) + (otherExt.getHour() << 12);

    return thisExtValue - otherExtValue;
  }

  @Override
  public int hashCode() {
    return (this.year << 9) + (this.month << 5) + this.day;
  }

  @Override
  public final int getDay() {
    return this.day;
  }

  @Override
  public final int getYear() {
    return this.year;
  }

  @Override
  public String toString() {
    // Zero-padded yyyyMMdd, e.g. 20240315.
    return String.format("%04d%02d%02d", this.year, this.month, this.day);
  }
}
