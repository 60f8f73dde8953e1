/*
 * Forwards each annotation visit to the AnnotationLoader, passing along the list given at
 * construction, and returns the loader's result as the visitor's transaction. visitEnd does
 * nothing.
 */
package unnamed;

import java.util.ArrayList;

public final class SessionBinder implements ClassVisitor.Callbacks {
    public final AnnotationLoader<Object, AnnotationLoader.Storage<Object>> handlers;
    public final ArrayList<Object> ws;

    public SessionBinder(AnnotationLoader<Object, AnnotationLoader.Storage<Object>> loader, ArrayList<Object> arrayList) {
        this.handlers = loader;
        this.ws = arrayList;
    }

    @Override
    public final void visitEnd() {
    }

    @Override
    public final ClassVisitor.Transaction visitAnnotation(Annotations annotations, SourceElement sourceElement) {
        return this.handlers.loadAnnotation(annotations, sourceElement, this.ws);
    }
}
