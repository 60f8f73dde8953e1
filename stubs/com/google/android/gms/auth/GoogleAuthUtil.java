/*
 * Stand-in for Google sign-in (play-services-auth), a sign-in service that is not rebuilt: every
 * account on the device is signed in, and its token names the account and the scope it was asked for.
 */
package com.google.android.gms.auth;

import android.content.Context;
import android.text.TextUtils;

public final class GoogleAuthUtil {
    public static final String GOOGLE_ACCOUNT_TYPE = "com.google";

    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, String accountName, String scope) throws GoogleAuthException {
        if (TextUtils.isEmpty(accountName)) {
            throw new GoogleAuthException("BadUsername");
        }
        return "stand-in:" + accountName + ":" + scope;
    }

    public static void clearToken(Context context, String token) {
    }
}
