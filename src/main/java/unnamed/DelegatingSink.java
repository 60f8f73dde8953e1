/*
 * Wraps an annotation-argument transaction and forwards every visit call unchanged. When the
 * transaction completes, the values list becomes an ArrayValue stored under key in the owning
 * collector's arguments map. The owner must be an AnnotationCollector, because complete() casts
 * it.
 */
package unnamed;

import java.util.ArrayList;

public final class DelegatingSink implements ClassVisitor.Transaction {
    public final ClassVisitor.Transaction inner;
    public final AnnotationLoader.Collector owner;
    public final Name key;
    public final ArrayList<ConstantValue> values;
    /**
     * Same object as inner: the forwarding methods go through this field, while complete() uses
     * inner.
     */
    public final ClassVisitor.Transaction delegate;

    public DelegatingSink(AnnotationCollector inner, AnnotationLoader.Collector owner, Name key, ArrayList values) {
        this.inner = inner;
        this.owner = owner;
        this.key = key;
        this.values = values;
        this.delegate = inner;
    }

    @Override // unnamed.ClassVisitor.Transaction
    public final void complete() {
        // values is read only after the inner transaction completes, so the stored array holds
        // whatever the list contains at that moment, compacted by CollectionUtils.
        this.inner.complete();
        ArrayValue arrayValue = new ArrayValue(CollectionUtils.compactList(this.values));
        ((AnnotationCollector) this.owner).arguments.put(this.key, arrayValue);
    }

    @Override // unnamed.ClassVisitor.Transaction
    public final void addTypeKey(Name name, ArrayTypeKey value) {
        this.delegate.addTypeKey(name, value);
    }

    @Override // unnamed.ClassVisitor.Transaction
    public final ClassVisitor.Session openArray(Name name) {
        return this.delegate.openArray(name);
    }

    @Override // unnamed.ClassVisitor.Transaction
    public final void addEnum(Name name, AnnotationDescriptor qualifierBinaryId, Name elementName) {
        this.delegate.addEnum(name, qualifierBinaryId, elementName);
    }

    @Override // unnamed.ClassVisitor.Transaction
    public final ClassVisitor.Transaction openAnnotation(AnnotationDescriptor qualifierBinaryId, Name elementName) {
        return this.delegate.openAnnotation(qualifierBinaryId, elementName);
    }

    @Override // unnamed.ClassVisitor.Transaction
    public final void addValue(Name name, Object value) {
        this.delegate.addValue(name, value);
    }
}
