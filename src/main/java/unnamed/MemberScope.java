/*
 * Lookup contract for a scope's named functions, classifiers and type aliases, with name sets
 * listing what each lookup can find.
 */
package unnamed;

import java.util.Collection;
import java.util.Set;

public interface MemberScope {
    Set<Name> getFunctionNames();

    ClassDescriptor2 getClassifier(Name name);

    Set<Name> getClassNames();

    Set<Name> getTypeAliasNames();

    TypeAlias getTypeAlias(Name name);

    Collection<FunctionDescriptor> getContributedFunctions(Name name);

    /**
     * A stateless singleton scope: both lookups by name return null, and every set or collection
     * query returns the shared EmptySet or EmptyList instance, so callers never get null
     * collections.
     */
    public final class Empty implements MemberScope {
        public static final Empty INSTANCE = new Empty();

        @Override
        public final Set<Name> getFunctionNames() {
            EmptySet emptySet = EmptySet.INSTANCE;
            return emptySet;
        }

        @Override
        public final ClassDescriptor2 getClassifier(Name name) {
            return null;
        }

        @Override
        public final Set<Name> getClassNames() {
            EmptySet emptySet = EmptySet.INSTANCE;
            return emptySet;
        }

        @Override
        public final Set<Name> getTypeAliasNames() {
            EmptySet emptySet = EmptySet.INSTANCE;
            return emptySet;
        }

        @Override
        public final TypeAlias getTypeAlias(Name name) {
            return null;
        }

        @Override
        public final Collection getContributedFunctions(Name name) {
            EmptyList emptyList = EmptyList.INSTANCE;
            return emptyList;
        }
    }
}
