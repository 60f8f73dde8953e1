package unnamed;

import android.text.TextUtils;

/** Text helpers of the login screen. */
public final class BasicTextUtils {

    private BasicTextUtils() {
    }

    /** The login-name prefix of the company (ColorMath.getCompanyPrefix); null for no company id. */
    public static String parseCompanyPrefix(String companyId) {
        return TextUtils.isEmpty(companyId) ? null : ColorMath.getCompanyPrefix(companyId);
    }
}
