/*
 * Holds one integer constant, beep, that other code can reference.
 */
package unnamed;

public final class SoundResources {
    public static final int beep = 2131951617;
}
