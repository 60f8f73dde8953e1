package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Collects annotations of fields and methods, keyed by their signatures.
 */
public final class AnnotationCollector {

    /**
     * The storage loads every annotation, and the shared map receives each member's list under its
     * signature key.
     */
    public AnnotationCollector(AnnotationStore storage, HashMap annotationsBySignature, ClassVisitor visitor,
            HashMap map) {
        this.storage = storage;
        this.annotationsBySignature = annotationsBySignature;
        this.visitor = visitor;
    }
    
    /**
     * Field keys join name and descriptor with "#", so field "count" with descriptor "I" becomes
     * "count#I".
     */
    public final BaseCollector visitField(Name name, String desc) {
        BaseCollector bc = new BaseCollector(new Signature(name.asString() + "#" + desc));
        return bc;
    }
        
    /**
     * Method keys put the descriptor straight after the name, e.g. "run()V". Parameter keys add
     * "@" and an index to this.
     */
    public final MethodCollector visitMethod(Name name, String desc) {
        MethodCollector mc = new MethodCollector(new Signature(name.asString().concat(desc)));
        return mc;
    }
    
    public class BaseCollector implements ClassVisitor.Callbacks {
        // The signature of the method or field.
        public final Signature signature;
        // The annotations collected so far.
        public final ArrayList<Object> collected = new ArrayList<>();
        
        public BaseCollector(Signature sh) {
            signature = sh;
        }
        
        @Override
        public final ClassVisitor.Transaction visitAnnotation(
                AnnotationDescriptor annotationClass, SourceElement source) {
            // The storage appends what it loads to this member's own list.
            return AnnotationCollector.this.storage.loadAnnotation(annotationClass, source, collected);
        }
        
        /**
         * Only non-empty lists are stored, so a member with no annotations gets no map entry.
         */
        @Override
        public final void end() {
            if (!collected.isEmpty()) {
                annotationsBySignature.put(signature, collected);
            }
        }
    }
    
    public final class MethodCollector extends AnnotationCollector.BaseCollector {
        
        public MethodCollector(Signature sh) {
            super(sh);
        }
        
        /**
         * A parameter's list is created and stored on its first annotation, then reused. Several
         * annotations on one parameter therefore build up in one entry.
         */
        public final AnnotationVisitor visitParameterAnnotation(int i, AnnotationDescriptor ad,
                SourceElement lc) {
            Signature sig = signature;
            // Parameter annotations are keyed by the method signature, "@" and the parameter index.
            Signature s = new Signature(sig.signature + "@" + i);
            
            AnnotationCollector collector = AnnotationCollector.this;
            List<Object> annotations = collector.annotationsBySignature.get(s);
            if (annotations == null) {
                annotations = new ArrayList<Object>();
                collector.annotationsBySignature.put(s, annotations);
            }
            return collector.storage.loadAnnotation(ad, lc, annotations);
        }
    }
    
    // Loads annotations into the lists it is given.
    public final AnnotationStore<Object, Object> storage;
    // Map from member signature to the annotations collected for it.
    public final HashMap<Signature, List<Object>> annotationsBySignature;
    // Kept from the constructor; not read in this class.
    public final ClassVisitor visitor;
}
