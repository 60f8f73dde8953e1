/*
 * Holds two static constants built from short string keys.
 */
package unnamed;

public final class TextKeys {

    public static final E50.a KEY_A =
            E50.a.a("a");

    public static final E50.a OPTIONS =
            E50.a.a("fc", "sc", "sw", "t");
}
