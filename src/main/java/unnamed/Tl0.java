/*
 * ILoggerFactory that ignores the requested name and returns the same Sl0.b for every call.
 */
package unnamed;

import org.slf4j.ILoggerFactory;

public final class Tl0 implements ILoggerFactory {

    @Override
    public final Zc0 d(final String string) {
        return Sl0.b;
    }
}
