package unnamed;

/**
 * The app's helpers for the company id as it is stored and shown. (The name is shared with a
 * renamed copy of a colour library's tables; the colour members are not the app's and stay out.)
 */
public final class ColorMath {

    public ColorMath() {
    }

    /** The stored company id as the app uses it: trimmed, "" for none. */
    public static String normalize(String companyId) {
        return companyId == null ? "" : companyId.trim();
    }

    /** The company id for a map of account fields; null when there is none, so it is left out. */
    public static String formatCompanyId(String companyId) {
        String id = normalize(companyId);
        return id.isEmpty() ? null : id;
    }

    /**
     * The prefix that a login name of this company starts with, before one separator character
     * and the user's own id: the company id itself.
     */
    public static String getCompanyPrefix(String companyId) {
        return normalize(companyId);
    }

    /** The company id as the AD sign-in request sends it: the MD5 digest the server's requests use. */
    public static String hash(String companyId) {
        return SqlArgs.encode(normalize(companyId));
    }
}
