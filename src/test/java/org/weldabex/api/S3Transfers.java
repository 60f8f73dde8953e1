package org.weldabex.api;

/**
 * The S3 settings as a new install has them: AppPreferences keeps the settings of the first test
 * in one test JVM, which still name the S3 token and endpoint of an earlier test's stand-in.
 */
public final class S3Transfers {
    private S3Transfers() {
    }

    public static void reset() {
        AppPreferences.defaultPrefs.edit().remove("s3_use_session_token").remove("s3_session_token_expiration")
                .remove("s3_endpoint").commit();
    }
}
