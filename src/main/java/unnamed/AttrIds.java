/*
 * Holds int resource attribute ids as public static constants so other classes can read attribute
 * values by id; the numbers are opaque identifiers.
 */
package unnamed;

public final class AttrIds {

    public static final int ttcIndex = 0x7f04060b;
    public static final int fontProviderAuthority = 0x7f04025c;
    public static final int fontProviderCerts = 0x7f04025d;
    public static final int fontProviderFetchStrategy = 0x7f04025e;
    public static final int fontProviderFetchTimeout = 0x7f04025f;
    public static final int fontProviderPackage = 0x7f040260;
    public static final int fontProviderQuery = 0x7f040261;
    public static final int fontStyle = 0x7f040263;
    public static final int fontVariationSettings = 0x7f040264;
    public static final int fontWeight = 0x7f040265;
    public static final int font = 0x7f04025a;
    public static final int elevation = 0x7f0401e3;
    public static final int alpha = 0x7f040036;

    /**
     * This field is assigned in the static block rather than at its declaration, so it is not a
     * compile-time constant and callers read it at run time instead of having the value inlined.
     */
    public static final int drawerLayoutStyle;

    static {
        drawerLayoutStyle = 0x7f0401d5;
    }
}
