/*
 * Returns typed descriptors for one qualified name, and qualified names filtered by a
 * caller-supplied predicate on names.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import java.util.Collection;
import java.util.List;

public interface WorkSpecFinder {
    List<TypedDescriptor> findTasks(FqName id);

    Collection<FqName> findWorkSpecs(FqName name, Function1<? super Name, Boolean> scheduled);
}
