/*
 * Base scope that contributes nothing. Function, variable and descriptor lookups return
 * EmptyItems.INSTANCE, and classifier lookup returns null, each after a Kotlin non-null check on
 * its arguments. The function and variable name sets are built from getContributedDescriptors with
 * a kind filter, so they stay empty unless a subclass overrides that method.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public abstract class EmptyMemberScope implements DescriptorScope {
    @Override
    public Set<DescriptorName> getFunctionNames() {
        // Only NamedDescriptor elements contribute. The LinkedHashSet keeps first-seen order and
        // merges duplicate names.
        Iterable<Node> iter = getContributedDescriptors(KindFilter.FUNCTIONS, NameFilters.ALL);
        LinkedHashSet<DescriptorName> result = new LinkedHashSet<>();
        for (Object element : iter) {
            if (element instanceof NamedDescriptor) {
                DescriptorName name = ((NamedDescriptor) element).getName();
                // A null name throws through the Kotlin intrinsic instead of entering the set.
                Intrinsics.checkNotNullExpressionValue(name, "it.name");
                result.add(name);
            }
        }
        return result;
    }

    @Override
    public Collection<? extends MemberDescriptor> getContributedFunctions(DescriptorName name, LookupSite location) {
        // Null arguments throw even though the result never depends on them.
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(location, "location");
        return EmptyItems.INSTANCE;
    }

    @Override
    public Collection<? extends NamedDescriptor> getContributedVariables(DescriptorName name, LookupSite location) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(location, "location");
        return EmptyItems.INSTANCE;
    }

    @Override
    public Set<DescriptorName> getVariableNames() {
        // Same derivation as getFunctionNames, but with the VARIABLES kind filter.
        Iterable<Node> iter = getContributedDescriptors(KindFilter.VARIABLES, NameFilters.ALL);
        LinkedHashSet<DescriptorName> result = new LinkedHashSet<>();
        for (Object element : iter) {
            if (element instanceof NamedDescriptor) {
                DescriptorName name = ((NamedDescriptor) element).getName();
                Intrinsics.checkNotNullExpressionValue(name, "it.name");
                result.add(name);
            }
        }
        return result;
    }

    @Override
    public SourceElement2 getContributedClassifier(DescriptorName name, LookupSite location) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(location, "location");
        return null;
    }

    @Override
    public Collection<Node> getContributedDescriptors(KindFilter kindFilter, UnaryFunction<? super DescriptorName, Boolean> nameFilter) {
        Intrinsics.checkNotNullParameter(kindFilter, "kindFilter");
        Intrinsics.checkNotNullParameter(nameFilter, "nameFilter");
        return EmptyItems.INSTANCE;
    }

    @Override
    public Set<DescriptorName> getClassifierNames() {
        // Returns null, not an empty set, so callers must handle null.
        return null;
    }
}
