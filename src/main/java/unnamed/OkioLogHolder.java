/*
 * Holds one shared JDK logger named "okio.Okio" for static use.
 */
package unnamed;

import java.util.logging.Logger;

public final class OkioLogHolder {
    public static final Logger logger = Logger.getLogger("okio.Okio");
}
