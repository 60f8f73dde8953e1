/*
 * Decides whether a member of a class descriptor passes a filter. Two shared singleton filters are
 * provided: one rejects members that carry the EXCLUDED annotation, and the other accepts every
 * member.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public interface ClassFilter {

    boolean accept(Descriptor classDescriptor, MemberDescriptor symbolData);

    public static final class NonDeprecatedFilter implements ClassFilter {
        public static final NonDeprecatedFilter INSTANCE = new NonDeprecatedFilter();

        @Override
        public boolean accept(Descriptor classDescriptor, MemberDescriptor symbolData) {
            Intrinsics.checkNotNullParameter(classDescriptor, "classDescriptor");
            return !symbolData.getAnnotations().hasAnnotation(AnnotationNames.EXCLUDED);
        }
    }

    public static final class AcceptAllFilter implements ClassFilter {
        public static final AcceptAllFilter INSTANCE = new AcceptAllFilter();

        @Override
        public boolean accept(Descriptor classDescriptor, MemberDescriptor symbolData) {
            // The descriptor is null-checked but not otherwise consulted; the result is always
            // true.
            Intrinsics.checkNotNullParameter(classDescriptor, "classDescriptor");
            return true;
        }
    }
}
