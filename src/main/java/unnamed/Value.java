package unnamed;

/**
 * Base type for values; the subclasses expose either a Long or a String.
 */
public abstract class Value {
  public static abstract class LongValue extends Value {
    public abstract Long getLongValue();
  }
  public static abstract class StringValue extends Value {
    public abstract String getStringValue();
  }
}
