/*
 * Holds four consecutive int id constants for fingerprint resources, 2131362783 through
 * 2131362786.
 */
package unnamed;

public final class FingerprintResIds {
    public static final int fingerprint_description = 2131362783;
    public static final int fingerprint_error = 2131362784;
    public static final int fingerprint_icon = 2131362785;
    public static final int fingerprint_subtitle = 2131362786;
}
