/*
 * Combines several package sources so they answer package queries together, with debugName as its
 * string form. Fragment queries run over the providers in list order, adding each one's fragments
 * to a single list. Sub-package queries merge each provider's answer into one set.
 */
package unnamed;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class CompositePackageProvider implements PackageProvider {
    public final String debugName;
    public final List<WorkSpecFinder> providers;

    @Override
    public final boolean isEmpty(FqName fqName) {
        Intrinsics.checkNotNullParameter(fqName, "fqName");
        Iterable<WorkSpecFinder> iterable = this.providers;
        boolean z = true;
        if (!(iterable instanceof Collection) || !((Collection) iterable).isEmpty()) {
            Iterator<WorkSpecFinder> it = iterable.iterator();
            do {
                if (!it.hasNext()) {
                    return z;
                }
            } while (SegmentIndex.isEmpty(it.next(), fqName));
            z = false;
        }
        return z;
    }

    @Override
    public final List<TypedDescriptor> getPackageFragments(FqName fqName) {
        Intrinsics.checkNotNullParameter(fqName, "fqName");
        ArrayList arrayList = new ArrayList();
        Iterator<WorkSpecFinder> it = this.providers.iterator();
        while (it.hasNext()) {
            SegmentIndex.collectFragments(it.next(), fqName, arrayList);
        }
        return CollectionsKt.toList(arrayList);
    }

    @Override
    public final void collectPackageFragments(FqName fqName, ArrayList arrayList) {
        Intrinsics.checkNotNullParameter(fqName, "fqName");
        Iterator<WorkSpecFinder> it = this.providers.iterator();
        while (it.hasNext()) {
            SegmentIndex.collectFragments(it.next(), fqName, arrayList);
        }
    }

    @Override
    public final Collection<FqName> getSubPackagesOf(FqName fqName, Function1<? super Name, Boolean> nameFilter) {
        Intrinsics.checkNotNullParameter(fqName, "fqName");
        Intrinsics.checkNotNullParameter(nameFilter, "nameFilter");
        HashSet hashSet = new HashSet();
        Iterator<WorkSpecFinder> it = this.providers.iterator();
        while (it.hasNext()) {
            // A HashSet removes names reported by more than one provider, and the result keeps no
            // provider order.
            hashSet.addAll(it.next().getSubPackagesOf(fqName, nameFilter));
        }
        return hashSet;
    }

    @Override
    public final String toString() {
        return this.debugName;
    }

    public CompositePackageProvider(List<? extends WorkSpecFinder> providers, String debugName) {
        Intrinsics.checkNotNullParameter(debugName, "debugName");
        this.providers = (List<WorkSpecFinder>) providers;
        this.debugName = debugName;
        providers.size();
        CollectionsKt.toSet((Iterable) providers).size();
    }
}
