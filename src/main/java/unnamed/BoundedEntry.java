/*
 * Final subclass of BoundedEntryBase that only forwards params and size.
 */
package unnamed;

public final class BoundedEntry extends BoundedEntryBase {

  public BoundedEntry(BoundedEntryBase.Params params, long size) {
    super(params, size);
  }

}
