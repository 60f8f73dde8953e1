package unnamed;

/**
 * The login screen's state (ActivityLoginBinding's variable): idle, or which kind of login is
 * running.
 */
public enum LoginState {
    LOGIN_NOT,
    LOGIN_DEFAULT,
    LOGIN_AD,
    LOGIN_D_ACCOUNT;

    /** True while any login is running; the form is locked then. */
    public final boolean isLogin() {
        return this != LOGIN_NOT;
    }
}
