/*
 * Picks one PlatformDispatcher at class load: ModernDispatcher when DefaultSettings reports no
 * version or a version of 34 or more, and FallbackDispatcher otherwise. Companion serializes as
 * CompanionSerialized, whose readResolve returns the shared companion field, so deserializing
 * yields that same instance.
 */
package unnamed;

import java.io.Serializable;

public abstract class DispatcherHolder {
    public static final Companion companion = new Companion();
    public static final PlatformDispatcher dispatcher;

    static {
        Integer num = DefaultSettings.instance.version;
        dispatcher = (num == null || num.intValue() >= 34) ? new ModernDispatcher() : new FallbackDispatcher();
    }

    public static final class Companion extends DispatcherHolder implements Serializable {

        public static final class CompanionSerialized implements Serializable {
            private static final long serialVersionUID = 0;
            public static final CompanionSerialized INSTANCE = new CompanionSerialized();

            private final Object readResolve() {
                return companion;
            }
        }

        private final Object writeReplace() {
            return CompanionSerialized.INSTANCE;
        }
    }
}
