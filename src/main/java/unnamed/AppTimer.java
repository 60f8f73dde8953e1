/*
 * A java.util.Timer subclass that adds no members or overrides.
 */
package unnamed;

import java.util.Timer;

public final class AppTimer extends Timer {}
