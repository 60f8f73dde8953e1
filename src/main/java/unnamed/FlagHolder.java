/*
 * Holds a nested key type whose static block registers four flag values with FlagRegistry.
 */
package unnamed;

@Deprecated
public final class FlagHolder
{


    public static final class EmptyKey
    {

        /**
         * Runs once, when EmptyKey is first initialized, registering the values 0, 1, 3 and 4 in
         * that order.
         */
        static
        {
            FlagRegistry.register(0);
            FlagRegistry.register(1);
            FlagRegistry.register(3);
            FlagRegistry.register(4);
        }

        @Override
        public final boolean equals(Object o)
        {
            if (this == o)
            {
                return true;
            }
            if (o == null)
            {
                return false;
            }
            if (this.getClass() != o.getClass())
            {
                return false;
            }
            EmptyKey flags = (EmptyKey) o;
            throw null;
        }

        @Override
        public final int hashCode()
        {
            throw null;
        }
    }
}
