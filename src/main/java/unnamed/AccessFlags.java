package unnamed;

/** A set of int flags; {@link #toString()} gives the simple class name. */
public abstract class AccessFlags {

    public abstract int getFlags();

    /** All flags except the two excluded ones. */
    public static final class DefaultFlags extends AccessFlags {

        public static final DefaultFlags INSTANCE = new DefaultFlags();

        public static final int flags;

        @Override
        public final int getFlags() {
            return flags;
        }

        static {
            // All bits except the two excluded ones. For example, ALL = 0b1111 with the excluded
            // bits 0b0001 and 0b0100 gives 0b1010.
            flags = FlagConstants.ALL & ~FlagConstants.EXCLUDED_FIRST & ~FlagConstants.EXCLUDED_SECOND;
        }

    }

    /**
     * Always returns 0.
     */
    public static final class NoFlags extends AccessFlags {
        public static final NoFlags INSTANCE = new NoFlags();
        @Override
        public final int getFlags() {
            return 0;
        }
    }

    @Override
    public final String toString() {
        // The name comes from the runtime class, for example "NoFlags".
        return getClass().getSimpleName();
    }
}
