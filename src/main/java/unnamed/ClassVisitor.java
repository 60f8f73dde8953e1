/*
 * Callback contracts for reading a class: a class visitor exposes its header, id and location and
 * walks its members and annotations. Annotation arguments arrive through nested visitors, where a
 * nested annotation or array returns a further visitor for its contents, and each visitor has a
 * visitEnd call.
 */
package unnamed;

public interface ClassVisitor {
    ClassHeader getHeader();

    void visitMembers(MemberVisitor visitor);

    void visitAnnotations(AnnotationVisitor visitor);

    Annotations getClassId();

    String getLocation();

    interface ArgumentVisitor {
        void visitEnd();

        void visitClassifier(Name name, SimpleClassifier classifier);

        ArrayVisitor visitArray(Name name);

        void visitEnum(Name name, Annotations classId, Name entryName);

        ArgumentVisitor visitAnnotation(Annotations classId, Name name);

        void visit(Name name, Object value);
    }

    interface ArrayVisitor {
        void visitEnd();

        ArgumentVisitor visitAnnotation(Annotations classId);

        void visit(Object value);

        void visitEnum(Annotations classId, Name entryName);

        void visitClassifier(SimpleClassifier classifier);
    }

    interface AnnotationVisitor {
        void visitEnd();

        ArgumentVisitor visitAnnotation(Annotations classId, SourceElement source);
    }
}
