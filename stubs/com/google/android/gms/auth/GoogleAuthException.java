/*
 * Stand-in for Google sign-in (play-services-auth), a sign-in service that is not rebuilt: a token
 * request that failed.
 */
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {
    public GoogleAuthException() {
    }

    public GoogleAuthException(String message) {
        super(message);
    }
}
