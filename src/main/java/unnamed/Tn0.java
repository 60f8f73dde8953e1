/*
 * GP subclass that passes its two files and reason string straight to the GP constructor.
 */
package unnamed;

import java.io.File;

public final class Tn0 extends GP {
    public Tn0(final File file, final File other, final String reason) {
        super(file, other, reason);
    }
}
