/*
 * Zero-argument lambda that lazily builds the annotations attached to a member of the given
 * source. It yields a single deprecation annotation, made with the source module's built-ins, or
 * the shared empty annotations when none is produced.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;
import java.util.List;

public final class LazyMemberList extends Lambda implements Function0 {

    public final MembersSource container;
    public LazyMemberList(final MembersSource d) {
        super(0);
        container = d;
    }

    @Override
    public final java.lang.Object invoke() {
        // listOfNotNull drops a null annotation, so the list holds zero or one element.
        List memberAnnotations = CollectionUtils.listOfNotNull(ReflectionMessages.createDeprecatedAnnotation(container.module.getBuiltIns(), "This member is not fully supported by Kotlin compiler, so it may be absent or have different signature in next major version", null, 6));
        return memberAnnotations.isEmpty() ? Annotations.Companion.EMPTY : new ItemList(memberAnnotations);
    }
}
