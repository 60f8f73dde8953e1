/*
 * Holds six named int identifiers, five as constants and one set at class initialisation.
 */
package unnamed;

public final class RefreshIds {
  public static final int FixedBehind = 2131361802;

  public static final int FixedFront = 2131361803;

  public static final int MatchLayout = 2131361806;

  public static final int Scale = 2131361813;

  public static final int Translate = 2131361817;

  /**
   * Assigned in the static block, so callers read it at run time.
   */
  public static final int srl_tag;

  static {
    srl_tag = 2131364018;
  }
}
