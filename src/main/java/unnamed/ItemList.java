/*
 * Annotations view over a list of descriptors. Iteration and isEmpty go straight to the list,
 * toString prints it, and findAnnotation and hasAnnotation use the interface's default
 * implementations on this object.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

public final class ItemList implements Annotations {
    public final List<AnnotationDescriptor> items;

    public ItemList(List<? extends AnnotationDescriptor> list) {
        // Keeps the caller's list itself rather than a copy, so later changes to that list show
        // through.
        this.items = (List<AnnotationDescriptor>) list;
    }

    @Override // unnamed.Annotations
    public final AnnotationDescriptor findAnnotation(FqName fqName) {
        return Annotations.DefaultImpls.findAnnotation(this, fqName);
    }

    @Override // unnamed.Annotations
    public final boolean hasAnnotation(FqName fqName) {
        return Annotations.DefaultImpls.hasAnnotation(this, fqName);
    }

    @Override // java.lang.Iterable
    public final Iterator<AnnotationDescriptor> iterator() {
        return this.items.iterator();
    }

    @Override // unnamed.Annotations
    public final boolean isEmpty() {
        return this.items.isEmpty();
    }

    public final String toString() {
        return this.items.toString();
    }
}
