/*
 * Wraps a Google auth exception whose wrapped value must be a UserRecoverableAuthException. The
 * getters narrow the inherited auth exception and the cause to that type.
 */
package unnamed;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.UserRecoverableAuthException;

public class RecoverableAuthException extends GoogleAuthBase {
    private static final long serialVersionUID = 1;

    public RecoverableAuthException(GoogleAuthException googleAuthException) {
        super(googleAuthException);
    }

    public UserRecoverableAuthException getRecoverableException() {
        // Throws ClassCastException if the wrapped exception is of any other kind.
        return (UserRecoverableAuthException) super.getAuthException();
    }

    @Override
    public GoogleAuthException getAuthException() {
        return getRecoverableException();
    }

    @Override
    public Throwable getCause() {
        // The cause is the same object the auth exception getter returns.
        return getRecoverableException();
    }
}
