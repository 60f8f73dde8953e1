/*
 * Finds the classes in a scope that directly extend a given class, searching nested scopes
 * recursively on request.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;
import java.util.LinkedHashSet;

public final class NestedClassCollector extends CollectorBase {
    // Adds every class of the scope that lists the given class among its direct supertypes;
    // expected classes are first resolved to their actual classifier, and nested scopes are searched when recursive is set.
    public static final void collectAccessibleDescriptors(Descriptor descriptor, LinkedHashSet<Descriptor> result, DescriptorScope scope, boolean recursive) {
        for (DeclarationElement element : (Collection<DeclarationElement>) DescriptorLookup.Defaults.getContributedDescriptors(scope, KindFilters.CLASSIFIERS, 2)) {
            if (element instanceof Descriptor) {
                Descriptor refined = (Descriptor) element;
                // An expected class is swapped for what the scope resolves under its name. A name
                // that resolves to neither kind of classifier is skipped.
                if (refined.isExpect()) {
                    Name name = refined.getName();
                    Intrinsics.checkNotNullExpressionValue(name, "descriptor.name");
                    SourceElement2 classifier = scope.findClassifier(name, NoLookupLocation.WHEN_GET_ALL_DESCRIPTORS);
                    if (classifier instanceof Descriptor) {
                        refined = (Descriptor) classifier;
                    } else if (classifier instanceof Objects3) {
                        refined = ((Objects3) classifier).getClassDescriptor();
                    } else {
                        refined = null;
                    }
                }
                if (refined == null) {
                    continue;
                }
                for (KotlinType supertype : refined.getTypeConstructor().getSupertypes()) {
                    if (DescriptorUtils.isSameClass(supertype, descriptor.getOriginal())) {
                        result.add(refined);
                        // Stops after the first matching supertype, so a class is added once even
                        // if several supertypes match.
                        break;
                    }
                }
                // Recursion goes into the inner classes of every class found, whether or not that
                // class was itself added.
                if (recursive) {
                    DescriptorScope innerScope = refined.getUnsubstitutedInnerClassesScope();
                    Intrinsics.checkNotNullExpressionValue(innerScope, "refinedDescriptor.unsubstitutedInnerClassesScope");
                    collectAccessibleDescriptors(descriptor, result, innerScope, recursive);
                }
            }
        }
    }

    protected NestedClassCollector() {
        super(0);
    }
}
