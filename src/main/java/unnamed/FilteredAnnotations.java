/*
 * Wraps another Annotations and exposes only annotations whose FqName the predicate accepts.
 * Lookups by name ask the predicate first and reach the delegate only on acceptance; isEmpty and
 * iterator rescan the delegate on each call, skipping annotations with a null FqName.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public final class FilteredAnnotations implements Annotations {
    public final Annotations delegate;
    public final Function1<FqName, Boolean> predicate;
    public FilteredAnnotations(Annotations annotations, FqNameFilter fqNameFilter) {
        this.delegate = annotations;
        this.predicate = fqNameFilter;
    }
    @Override
    public final AnnotationDescriptor findAnnotation(FqName fqName) {
        Intrinsics.checkNotNullParameter(fqName, "fqName");
        // A rejected name returns null even when the delegate holds that annotation.
        if (this.predicate.invoke(fqName).booleanValue()) {
            return this.delegate.findAnnotation(fqName);
        }
        return null;
    }
    @Override
    public final boolean isEmpty() {
        Annotations annotations = this.delegate;
        boolean z = true;
        // Shortcut for a delegate that is also an empty Collection; otherwise the scan below runs.
        if ((annotations instanceof Collection) && ((Collection<?>) annotations).isEmpty()) {
            return true;
        }
        Iterator<AnnotationDescriptor> it = annotations.iterator();
        FqName fqName;
        do {
            if (!it.hasNext()) {
                return z;
            }
            fqName = it.next().getFqName();
        } while (fqName == null || !this.predicate.invoke(fqName).booleanValue());
        z = false;
        return z;
    }
    @Override
    public final Iterator<AnnotationDescriptor> iterator() {
        Annotations annotations = this.delegate;
        // Each call copies the matching annotations into a new list, so the returned iterator is
        // unaffected by later changes to the delegate.
        ArrayList arrayList = new ArrayList();
        Iterator<AnnotationDescriptor> it = annotations.iterator();
        while (it.hasNext()) {
            AnnotationDescriptor next = it.next();
            FqName fqName = next.getFqName();
            if (fqName != null && this.predicate.invoke(fqName).booleanValue()) {
                arrayList.add(next);
            }
        }
        return arrayList.iterator();
    }
    @Override
    public final boolean hasAnnotation(FqName fqName) {
        Intrinsics.checkNotNullParameter(fqName, "fqName");
        // A rejected name answers false without consulting the delegate.
        if (this.predicate.invoke(fqName).booleanValue()) {
            return this.delegate.hasAnnotation(fqName);
        }
        return false;
    }
}
