/*
 * Watches the annotations reported during a class visit and records in a shared BooleanRef whether
 * the flag annotation appeared. The caller owns the ref and reads it after the visit; visitEnd
 * does nothing.
 */
package unnamed;

public final class EnableFlagInterceptor implements ClassVisitor.Callbacks {
    public final BooleanRef found;

    public EnableFlagInterceptor(BooleanRef booleanRef) {
        this.found = booleanRef;
    }

    @Override // unnamed.ClassVisitor.Callbacks
    public final void visitEnd() {
    }

    @Override // unnamed.ClassVisitor.Callbacks
    public final ClassVisitor.Transaction visitAnnotation(Annotations annotations, SourceElement sourceElement) {
        if (annotations.equals(AnnotationIds.flagAnnotation)) {
            // The ref is only ever set here and never reset, so one match stays true even if later
            // annotations differ.
            this.found.b = true;
        }
        return null;
    }
}
